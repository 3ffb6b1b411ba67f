package br.com.telvania.api.model.order;

import java.io.Serializable;

/**
 * A status stage: the numeric status id (see TrackingStatusUtils) as text, its label and when it
 * was reached.
 */
public class StatusItem implements Serializable {

    private String id;
    private String status;
    private String time;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

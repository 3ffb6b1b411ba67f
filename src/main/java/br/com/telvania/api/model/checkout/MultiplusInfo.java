/*
 * A points total, an exchange flag and a list of messages, kept together as one serializable
 * value.
 */
package br.com.telvania.api.model.checkout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiplusInfo implements Serializable {
    /**
     * Defaults to 0 when never set.
     */
    private int multiplus_points;
    private boolean multiplusExchanceFlag;
    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null until the
     * setter replaces it.
     */
    private List<String> multiplus_messages = new ArrayList<>();

    public List<String> getMultiplus_messages() {
        return multiplus_messages;
    }

    public void setMultiplus_messages(List<String> multiplus_messages) {
        this.multiplus_messages = multiplus_messages;
    }


    public int getMultiplus_points() {
        return multiplus_points;
    }

    public void setMultiplus_points(int multiplus_points) {
        this.multiplus_points = multiplus_points;
    }


    public boolean isMultiplusExchanceFlag() {
        return multiplusExchanceFlag;
    }

    public void setMultiplusExchanceFlag(boolean multiplusExchanceFlag) {
        this.multiplusExchanceFlag = multiplusExchanceFlag;
    }
}

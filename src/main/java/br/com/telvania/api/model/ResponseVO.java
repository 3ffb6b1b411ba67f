package br.com.telvania.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of every service answer: {"isSuccess": true, "message": "...", "exception": "...",
 * "value": {...}}. Subclasses fix T so Gson reads value as their payload type.
 */
public class ResponseVO<T> implements Serializable {

    @SerializedName("isSuccess")
    private boolean success;

    private String message;

    private String exception;

    protected T value;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getException() {
        return exception;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}

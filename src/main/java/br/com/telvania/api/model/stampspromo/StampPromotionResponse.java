/*
 * Standalone wrapper, not a ResponseVO subclass: @SerializedName maps the JSON keys isSuccess and
 * value onto the success flag and the StampPromotionValue payload.
 */
package br.com.telvania.api.model.stampspromo;

import com.google.gson.annotations.SerializedName;

public class StampPromotionResponse {
    @SerializedName("isSuccess")
    private boolean success;
    @SerializedName("value")
    private StampPromotionValue value;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public StampPromotionValue getValue() {
        return value;
    }

    public void setValue(StampPromotionValue value) {
        this.value = value;
    }
}

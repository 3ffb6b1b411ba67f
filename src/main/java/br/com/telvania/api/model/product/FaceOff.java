/*
 * Pairs one positive and one negative Review.
 */
package br.com.telvania.api.model.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaceOff implements Serializable {
    /**
     * The JSON keys are just positive and negative; the annotations map them to the longer field
     * names. Either field is null when its key is missing.
     */
    @SerializedName("positive")
    private Review positiveReview;
    @SerializedName("negative")
    private Review negativeReview;

    public Review getPositiveReview() {
        return positiveReview;
    }

    public void setPositiveReview(Review positiveReview) {
        this.positiveReview = positiveReview;
    }

    public Review getNegativeReview() {
        return negativeReview;
    }

    public void setNegativeReview(Review negativeReview) {
        this.negativeReview = negativeReview;
    }
}

package br.com.telvania.api.model.product;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Review summary of a product from the reviews service: number of reviews, how many gave each
 * star (1 to 5), the tags and the most helpful positive and negative reviews.
 */
public class SnapshotResponse implements Serializable {

    private String sku;
    private int numReviews;
    private Map<Integer, Integer> ratingHistogram;
    private List<RollupTags> rollupTags;
    private FaceOff faceOff;

    public String getSku() {
        return sku;
    }

    public int getNumReviews() {
        return numReviews;
    }

    public Map<Integer, Integer> getRatingHistogram() {
        return ratingHistogram;
    }

    public List<RollupTags> getRollupTags() {
        return rollupTags;
    }

    public FaceOff getFaceOff() {
        return faceOff;
    }
}

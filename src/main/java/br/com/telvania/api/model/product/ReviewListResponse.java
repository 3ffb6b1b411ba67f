package br.com.telvania.api.model.product;

import java.io.Serializable;
import java.util.List;

/**
 * A page of reviews from the reviews service.
 */
public class ReviewListResponse implements Serializable {

    private List<Review> reviewList;

    public List<Review> getReviewList() {
        return reviewList;
    }
}

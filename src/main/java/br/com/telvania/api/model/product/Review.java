package br.com.telvania.api.model.product;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A customer review. Each entry of reviewTags maps one tag group (e.g. "Prós") to its tags.
 */
public class Review implements Serializable {

    private String name;
    private String headline;
    private String comments;
    private int rating;
    private String lastModifiedDate;
    private List<Map<String, Set<String>>> reviewTags;

    public String getName() {
        return name;
    }

    public String getHeadline() {
        return headline;
    }

    public String getComments() {
        return comments;
    }

    public int getRating() {
        return rating;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public List<Map<String, Set<String>>> getReviewTags() {
        return reviewTags;
    }
}

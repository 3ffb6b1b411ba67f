package br.com.telvania.api.model.product;

import java.io.Serializable;

/**
 * A review tag summed over all reviews: its group (tag, e.g. "Prós"), the text (value) and how
 * many reviews used it.
 */
public class RollupTags implements Serializable {

    private String tag;
    private String value;
    private int count;

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }
}

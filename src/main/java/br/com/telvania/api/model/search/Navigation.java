/*
 * Serializable filter state for a search: the filters offered and the refinements already applied,
 * each replaced as a whole list through its setter. It also carries a tab position.
 */
package br.com.telvania.api.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class with lists of available and selected filters
 */
public class Navigation implements Serializable {

    /**
     * Public and read directly, unlike the two lists, which have accessors.
     */
    public int tabPosition;
    private ArrayList<FilterAvailable> available;
    private ArrayList<FilterRefinement> selected;

    public ArrayList<FilterAvailable> getAvailable() {
        return available;
    }

    public void setAvailable(ArrayList<FilterAvailable> available) {
        this.available = available;
    }

    public ArrayList<FilterRefinement> getSelected() {
        return selected;
    }

    public void setSelected(ArrayList<FilterRefinement> selected) {
        this.selected = selected;
    }
}

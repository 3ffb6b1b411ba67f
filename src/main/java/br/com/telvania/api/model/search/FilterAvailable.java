package br.com.telvania.api.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A filter offered for the results (e.g. "Marca") and its options.
 */
public class FilterAvailable implements Serializable {

    private String name;
    private boolean multiSelect;
    private ArrayList<FilterRefinement> refinements;

    public String getName() {
        return name;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public ArrayList<FilterRefinement> getRefinements() {
        return refinements;
    }

    public void setRefinements(ArrayList<FilterRefinement> refinements) {
        this.refinements = refinements;
    }
}

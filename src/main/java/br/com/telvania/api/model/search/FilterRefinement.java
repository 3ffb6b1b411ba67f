package br.com.telvania.api.model.search;

import java.io.Serializable;

/**
 * A filter option: its label and the search URL (action) that applies it, or removes it when it
 * is already selected.
 */
public class FilterRefinement implements Serializable {

    private String label;
    private String action;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Event carrying a filter group and the refinement chosen in it, alongside TabEvent's tab position
 * and time. Both fields stay null until their setters are called.
 */
package br.com.telvania.filter.events;

import br.com.telvania.api.model.search.FilterAvailable;
import br.com.telvania.api.model.search.FilterRefinement;

public class FilterSelectedEvent extends TabEvent {

    FilterAvailable filterAvailable;
    FilterRefinement refinementSelected;

    public FilterAvailable getFilterAvailable() {
        return filterAvailable;
    }

    public void setFilterAvailable(FilterAvailable filterAvailable) {
        this.filterAvailable = filterAvailable;
    }

    public FilterRefinement getRefinementSelected() {
        return refinementSelected;
    }

    public void setRefinementSelected(FilterRefinement refinementSelected) {
        this.refinementSelected = refinementSelected;
    }
}

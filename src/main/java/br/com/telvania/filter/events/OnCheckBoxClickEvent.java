/*
 * Event carrying the FilterItemView, FilterRefinement and Android CheckBox of a checkbox click,
 * plus TabEvent's tab position and time. The three package-private fields are null until set and
 * are returned as stored.
 */
package br.com.telvania.filter.events;

import android.widget.CheckBox;

import br.com.telvania.api.model.search.FilterRefinement;
import br.com.telvania.filter.FilterItemView;

public class OnCheckBoxClickEvent extends TabEvent {

    FilterItemView view;
    FilterRefinement filterRefinement;
    CheckBox checkbox;

    public FilterItemView getView() {
        return view;
    }

    public void setView(FilterItemView view) {
        this.view = view;
    }

    public FilterRefinement getFilterRefinement() {
        return filterRefinement;
    }

    public void setFilterRefinement(FilterRefinement filterRefinement) {
        this.filterRefinement = filterRefinement;
    }

    public CheckBox getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(CheckBox checkbox) {
        this.checkbox = checkbox;
    }
}

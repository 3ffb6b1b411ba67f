/*
 * Works out what a filter group's header shows from its refinements' selected flags, and asks the
 * view to create one checkbox per refinement in list order.
 */
package br.com.telvania.filter;

import br.com.telvania.api.model.search.FilterAvailable;
import br.com.telvania.api.model.search.FilterRefinement;

public class FilterItemPresenter {

    private FilterItemContract.View mView;

    public FilterItemPresenter(FilterItemContract.View mView) {
        this.mView = mView;
    }

    public void fillAndShowSubTitle(FilterAvailable filterAvailable) {

        StringBuilder subtitleString = new StringBuilder();

        // Each selected label is followed by ", ", e.g. "Red" and "Blue" give "Red, Blue, "; the
        // view trims the tail.
        for (FilterRefinement refinement : filterAvailable.getRefinements()) {
            if (refinement.isSelected())
                subtitleString.append(refinement.getLabel()).append(", ");
        }

        // An empty builder means nothing is selected, so only the title color is changed.
        if (subtitleString.length() > 0) {
            mView.makeItemSubtitle(subtitleString.toString());
            mView.applySelectedItemColor();
        } else
            mView.applyUnselectedItemColor();
    }

    public void updateRefinements(FilterAvailable filterAvailable) {
        for (int i = 0; i < filterAvailable.getRefinements().size(); i++) {
            // The list index is passed as the count argument, so the first checkbox gets 0.
            mView.createAndAddCheckBox(filterAvailable.getRefinements().get(i), i);
        }
    }
}

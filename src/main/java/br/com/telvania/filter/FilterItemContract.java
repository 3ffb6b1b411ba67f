package br.com.telvania.filter;

import br.com.telvania.api.model.search.FilterRefinement;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface FilterItemContract {

    interface View {

        void makeItemSubtitle(String subtitleString);

        void applySelectedItemColor();

        void applyUnselectedItemColor();

        /**
         * count is the refinement's index in the filter's list, starting at 0.
         */
        void createAndAddCheckBox(FilterRefinement refinement, int count);
    }
}

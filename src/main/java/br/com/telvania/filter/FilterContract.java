package br.com.telvania.filter;

import br.com.telvania.api.model.search.FilterAvailable;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface FilterContract {

    interface View {

        /**
         * Called once per filter. last marks the final item, which lets the view scroll once
         * drawing ends.
         */
        void addIntoContainerFilters(FilterAvailable item, boolean open, boolean lastViewSelected, boolean last);

        void clearAllFilters();

        void reloadNavigation(int tab);

        void hideLoadingAndEnableButtons();
    }
}

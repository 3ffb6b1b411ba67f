/*
 * Presenter that turns a search Navigation into calls on the FilterContract.View it is given at
 * construction. fill is the entry point. It clears the view, rebuilds the selected filter groups
 * from navigation's selected refinements and selectedFilterLabels, and strips those groups from
 * navigation's available list. It then passes first the selected groups and then the remaining
 * available ones through fillContainerFilters. That method and canOpen apply the rule that decides
 * whether the group named like lastFilterSelected is shown open.
 */
package br.com.telvania.filter;

import br.com.telvania.api.model.search.FilterAvailable;
import br.com.telvania.api.model.search.FilterRefinement;
import br.com.telvania.api.model.search.Navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class FilterPresenter {

    private FilterContract.View mView;

    public FilterPresenter(FilterContract.View view) {
        this.mView = view;
    }

    /**
     * Asks the view to reload only when a Navigation is already stored under that tab position;
     * otherwise nothing happens.
     */
    public void tryReloadNavigation(HashMap<Integer, Navigation> navigationHashMap,
                                    int tabPosition) {
        if (navigationHashMap.containsKey(tabPosition)) {
            mView.reloadNavigation(tabPosition);
        }
    }

    /**
     * Adds groups in iteration order. When nonSelecteds is true, only the last group gets true as
     * the final argument: with 4 groups, count is 3 on the last. If that collection is null or
     * empty, hideLoadingAndEnableButtons is called instead. For the selected pass an empty
     * collection does nothing.
     */
    public void fillContainerFilters(Collection<FilterAvailable> availabeCollection,
                                     FilterAvailable lastFilterSelected,
                                     boolean nonSelecteds) {


        if (availabeCollection != null && !availabeCollection.isEmpty()) {

            int count = 0;
            for (FilterAvailable filterAvailable : availabeCollection) {

                boolean mustOpen = false;
                boolean lastSelected = false;
                // A null lastFilterSelected or name leaves every group closed and unmarked; only
                // the same-named group can be opened or marked.
                if (lastFilterSelected != null && lastFilterSelected.getName() != null) {
                    if (lastFilterSelected.getName().equals(filterAvailable.getName())) {

                        // Open for a multi-select group with 2 or more refinements, or a
                        // single-select group with 0 or 2 or more; e.g. multi-select with 1 stays
                        // closed, single-select with 3 opens.
                        if ((filterAvailable.isMultiSelect() && filterAvailable.getRefinements().size() > 1) ||
                                (!filterAvailable.isMultiSelect() && filterAvailable.getRefinements().size() != 1)) {
                            mustOpen = true;
                        }

                        lastSelected = true;
                    }
                }
                mView.addIntoContainerFilters(filterAvailable, mustOpen, lastSelected, nonSelecteds && count == availabeCollection.size() - 1);
                count++;
            }

        } else {

            if (nonSelecteds) {
                mView.hideLoadingAndEnableButtons();
            }
        }
    }

    /**
     * Null navigation or no selected refinements gives false; otherwise true at the first label
     * with a non-null entry in selectedFilterLabels.
     */
    public boolean hasSomeSelected(final HashMap<String, FilterAvailable> selectedFilterLabels, Navigation navigation) {

        if (navigation != null && navigation.getSelected() != null && !navigation.getSelected().isEmpty()) {
            for (FilterRefinement filterRefinement : navigation.getSelected()) {
                if (selectedFilterLabels.get(filterRefinement.getLabel()) != null) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean canOpen(FilterAvailable lastFilterSelected, String title) {

        if (lastFilterSelected != null && lastFilterSelected.getName() != null && lastFilterSelected.getRefinements() != null) {
            if (!lastFilterSelected.getName().equals(title)) {
                return false;
            } else {
                // The first clause always holds when the size is 1, so this is just size == 1. One
                // refinement keeps it closed, while 0 or 2 or more opens it, multi-select or not.
                if ((!lastFilterSelected.isMultiSelect() || lastFilterSelected.getRefinements().size() <= 1) &&
                        lastFilterSelected.getRefinements().size() == 1) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares names only; a null or empty list gives false.
     */
    public boolean verifyIfDuplicate(ArrayList<FilterAvailable> availableList,
                                     FilterAvailable filterAvailable) {

        if (availableList != null && !availableList.isEmpty()) {

            for (FilterAvailable available : availableList) {
                if (available.getName().equals(filterAvailable.getName())) {
                    return true;
                }
            }

            return false;

        }

        return false;
    }

    public void fill(final HashMap<String, FilterAvailable> selectedFilterLabels, Navigation navigation, FilterAvailable lastFilterSelected) {

        mView.clearAllFilters();
        // Keyed by group name, so several selected refinements from one group collapse into one
        // entry. The values are the FilterAvailable objects from selectedFilterLabels themselves,
        // so changes below alter them.
        HashMap<String, FilterAvailable> clonedSelection = new HashMap<>();

        if (navigation != null && navigation.getSelected() != null && !navigation.getSelected().isEmpty()) {

            for (FilterRefinement selected : navigation.getSelected()) {

                // Every selected refinement is flagged, even those with no entry in
                // selectedFilterLabels, which are otherwise skipped.
                selected.setSelected(true);
                if (selectedFilterLabels.get(selected.getLabel()) != null) {

                    FilterAvailable filterAvailable = selectedFilterLabels.get(selected.getLabel());

                    // For a group already collected, the refinement with the matching label is
                    // replaced by the selected one and moved to the front, e.g. [A, B, C] with C
                    // selected becomes [C, A, B].
                    if (clonedSelection.containsKey(filterAvailable.getName())) {

                        for (int index = 0; index < clonedSelection.get(filterAvailable.getName()).getRefinements().size(); index++) {

                            FilterRefinement ref = filterAvailable.getRefinements().get(index);
                            if (ref.getLabel().equals(selected.getLabel())) {

                                clonedSelection.get(filterAvailable.getName()).getRefinements().remove(index);
                                clonedSelection.get(filterAvailable.getName()).getRefinements().add(0, selected);
                                break;
                            }
                        }

                    } else {

                        if (filterAvailable.isMultiSelect()) {

                            // Multi-select groups take the full refinement list of the same-named
                            // available group, then mark the one matching the label as selected
                            // and copy the selected refinement's action to it.
                            if (navigation.getAvailable() != null && !navigation.getAvailable().isEmpty()) {

                                for (FilterAvailable navigationFilterAvailable : navigation.getAvailable()) {

                                    if (navigationFilterAvailable.getName().equals(filterAvailable.getName())) {
                                        filterAvailable.setRefinements(navigationFilterAvailable.getRefinements());
                                        break;
                                    }
                                }
                            }


                            for (int index = 0; index < filterAvailable.getRefinements().size(); index++) {

                                FilterRefinement ref = filterAvailable.getRefinements().get(index);
                                if (ref.getLabel().equals(selected.getLabel())) {
                                    filterAvailable.getRefinements().get(index).setSelected(true);
                                    filterAvailable.getRefinements().get(index).setAction(selected.getAction());
                                    break;
                                }
                            }

                        } else {
                            ArrayList<FilterRefinement> newRefinements = new ArrayList<>();
                            newRefinements.add(selected);
                            filterAvailable.setRefinements(newRefinements);
                        }

                        clonedSelection.put(filterAvailable.getName(), filterAvailable);
                    }

                    // Removing the same-named group from the available list keeps the second pass
                    // from adding it again.
                    if (verifyIfDuplicate(navigation.getAvailable(), filterAvailable)) {

                        for (int r = 0; r < navigation.getAvailable().size(); r++) {
                            FilterAvailable av = navigation.getAvailable().get(r);
                            if (av.getName().equals(filterAvailable.getName())) {

                                ArrayList<FilterAvailable> availabeList = navigation.getAvailable();
                                availabeList.remove(r);

                                navigation.setAvailable(availabeList);
                                break;
                            }
                        }
                    }

                }
            }

            fillContainerFilters(clonedSelection.values(), lastFilterSelected, false);
        }

        // Runs even with no selected refinements, since this pass sets the last-item flag or calls
        // hideLoadingAndEnableButtons.
        if (navigation != null) {
            fillContainerFilters(navigation.getAvailable(), lastFilterSelected, true);
        }

    }
}

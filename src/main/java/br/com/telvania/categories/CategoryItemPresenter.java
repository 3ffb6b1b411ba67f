/*
 * Decides what a tap on a top-level category does: rows with children open or close, rows without
 * children start a product search.
 */
package br.com.telvania.categories;

import br.com.telvania.api.model.departments.Categorizable;
import br.com.telvania.api.model.departments.SubMenuItem;

import java.util.ArrayList;

public class CategoryItemPresenter extends CategoryItemPresenterAbstract {

    public CategoryItemPresenter(CategoryItemViewContract.View view) {
        super(view);
    }

    @Override
    public void validateStartActivity(Categorizable data, ArrayList<SubMenuItem> subitems) {
        // A null or empty child list falls through to validateStartSearch, which does nothing when
        // the item has no link.
        if (subitems != null && !subitems.isEmpty()) {
            mView.expandCollapseMenu();
        } else {
            validateStartSearch(data);
        }
    }
}

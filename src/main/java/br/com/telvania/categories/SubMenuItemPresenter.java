/*
 * Decides what a tap on a submenu row does. Rows with subitems toggle their nested list; rows
 * without them, including a null list, go to the inherited validateStartSearch.
 */
package br.com.telvania.categories;

import br.com.telvania.api.model.departments.Categorizable;
import br.com.telvania.api.model.departments.SubMenuItem;

import java.util.ArrayList;

public class SubMenuItemPresenter extends CategoryItemPresenterAbstract {

    public SubMenuItemPresenter(SubMenuItemViewContract.View view) {
        super(view);
    }

    @Override
    public void validateStartActivity(Categorizable categorizable, ArrayList<SubMenuItem> subitems) {
        if (subitems != null && !subitems.isEmpty()) {
            mView.expandCollapseMenu();
        } else {
            validateStartSearch(categorizable);
        }
    }
}

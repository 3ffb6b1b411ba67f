/*
 * Methods a submenu row view offers its presenter: arrow rotation, toggling nested items, starting
 * a product search, receiving subitems and giving a Context.
 */
package br.com.telvania.categories;

import android.content.Context;

import br.com.telvania.api.model.departments.SubMenuItem;

import java.util.ArrayList;

public interface SubMenuItemViewContract {
    interface View {

        void rotateArrow();

        void expandCollapseMenu();

        void startSearchProductList(String label, String link);

        void setChildren(final ArrayList<SubMenuItem> subitems);

        Context getContext();
    }
}

/*
 * Shared logic for category rows: fills a row's children from its submenu, looks up the row's icon
 * by lowercased label, and starts a product search from a label and link. Icons come from a map
 * loaded once through buildIconsCategories, which must run before buildIcon or getIcon. The row
 * view is reached only through mView, so subclasses supply just the tap decision.
 */
package br.com.telvania.categories;

import android.content.Context;

import br.com.telvania.api.model.departments.Categorizable;
import br.com.telvania.api.model.departments.SubMenuItem;
import br.com.telvania.api.model.jsonsettings.CustomDepartmentItem;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CategoryItemPresenterAbstract {

    /**
     * Key of the fallback entry used when a label has no icon of its own.
     */
    private static final String DEFAULT_ICON = "default";

    protected SubMenuItemViewContract.View mView;
    protected CustomDepartmentItem mCustomDepartmentItem;

    /**
     * Null until buildIconsCategories runs, and kept afterwards for later lookups.
     */
    protected HashMap<String, String> iconsCategory;

    public CategoryItemPresenterAbstract(SubMenuItemViewContract.View view) {
        mView = view;
    }

    public void loadChildren(Categorizable data, CustomDepartmentItem customDepartmentItem) {
        mCustomDepartmentItem = customDepartmentItem;

        // With no custom settings, or settings with an empty URL or unchecked, the submenu items
        // are set as children when there are any; in every other case, including a checked custom
        // item with a URL or a missing submenu, the arrow is rotated instead.
        if (data != null) {
            // manda carregar o proximo submenu do submenu que esta sendo aberto
            if ((mCustomDepartmentItem == null || Utils.isNullOrEmpty(mCustomDepartmentItem.getUrl()) || !mCustomDepartmentItem.isChecked())
                    && verifyAddSubmenuItems(data)) {
            } else {
                mView.rotateArrow();
            }
        } else {
            mView.rotateArrow();
        }
    }

    /**
     * Sets the children only when the submenu has at least one item, and reports whether it did
     * so.
     */
    protected boolean verifyAddSubmenuItems(Categorizable data) {
        if (data.getSubmenu() == null || data.getSubmenu().getItems() == null || data.getSubmenu().getItems().isEmpty()) {
            return false;
        }
        mView.setChildren(data.getSubmenu().getItems());
        return true;
    }

    public void loadChildren(SubMenuItem data) {
        // A submenu item with a null or empty submenu leaves the view unchanged.
        if (data != null && data.getSubmenu() != null && !data.getSubmenu().isEmpty()) {
            mView.setChildren(data.getSubmenu());
        }
    }

    public String buildIcon(String categoryName) {
        HashMap<String, String> iconsCategorys = getIconsCategory();
        // A label with no entry falls back to the default entry, which itself may be missing and
        // yield null.
        String icon = iconsCategorys.get(categoryName);
        return icon == null ? iconsCategorys.get(DEFAULT_ICON) : icon;
    }

    public abstract void validateStartActivity(Categorizable Categorizable, ArrayList<SubMenuItem> subitems);

    public void validateStartSearch(Categorizable data) {
        // Searches only when the link is non-empty, using the label as title and the link as the
        // category id; the link must not be null.
        if (data != null && !data.getLink().isEmpty()) {
            String title = data.getLabel();
            String categoryId = data.getLink();
            mView.startSearchProductList(title, categoryId);
        }
    }

    public void validateStartSearch(SubMenuItem data) {
        // Same rule for submenu items, using their URL as the category id.
        if (data != null && !data.getUrl().isEmpty()) {
            String title = data.getLabel();
            String categoryId = data.getUrl();
            mView.startSearchProductList(title, categoryId);
        }
    }

    public String getIcon(Categorizable data) {
        // Labels are lowercased before lookup, so map keys must be lowercase; a null item or empty
        // label gives an empty string.
        return data != null && !Utils.isNullOrEmpty(data.getLabel())
                ? buildIcon(data.getLabel().toLowerCase()) : "";
    }

    public void buildIconsCategories() {
        if(iconsCategory == null) {
            iconsCategory = getIconsCategories(mView.getContext());
        }
    }

    public HashMap<String, String > getIconsCategories(Context context){
        return Icons.getIconsCategories(context);
    }

    public HashMap<String, String> getIconsCategory() {
        return iconsCategory;
    }
}

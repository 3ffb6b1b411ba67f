/*
 * Adds opening a dynamic home screen to the row view contract.
 */
package br.com.telvania.categories;

public interface CategoryItemViewContract {

    interface View extends SubMenuItemViewContract.View{
        void startDynamicHomeActivity(String sectionName, String link, int theme);
    }
}

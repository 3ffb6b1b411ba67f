/*
 * Event object that carries a tapped SubMenuItemView. Its field stays null until setSubMenuItem is
 * called.
 */
package br.com.telvania.categories;

public class SubMenuEvents {
    public static class OnSubMenuClickedEvent {
        private SubMenuItemView subMenuItem;

        public SubMenuItemView getSubMenuItem() {
            return subMenuItem;
        }

        public void setSubMenuItem(SubMenuItemView subMenuItem) {
            this.subMenuItem = subMenuItem;
        }

    }
}

/*
 * Event carrying a Navigation along with TabEvent's tab position and time; it stays null until
 * setNavigation runs.
 */
package br.com.telvania.filter.events;

import br.com.telvania.api.model.search.Navigation;

public class NavigationEvent extends TabEvent {

    Navigation navigation;

    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    public Navigation getNavigation() {
        return navigation;
    }
}

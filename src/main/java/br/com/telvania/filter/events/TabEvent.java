/*
 * Base for tab-scoped events; it adds a tab position, 0 until set, to TimedEvent's time.
 */
package br.com.telvania.filter.events;

public abstract class TabEvent extends TimedEvent {

    int tabPosition;

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}

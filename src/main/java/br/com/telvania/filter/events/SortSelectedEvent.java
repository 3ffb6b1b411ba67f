/*
 * Event carrying a sort value as a string, alongside TabEvent's tab position and time.
 */
package br.com.telvania.filter.events;

public class SortSelectedEvent extends TabEvent {

    String selectedSort;

    public String getSelectedSort() {
        return selectedSort;
    }

    public void setSelectedSort(String selectedSort) {
        this.selectedSort = selectedSort;
    }
}

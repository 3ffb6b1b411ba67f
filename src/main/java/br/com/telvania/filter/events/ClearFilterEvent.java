/*
 * Marker event with no data beyond TabEvent's tab position and time.
 */
package br.com.telvania.filter.events;

public class ClearFilterEvent extends TabEvent {

    public ClearFilterEvent() {
    }

}

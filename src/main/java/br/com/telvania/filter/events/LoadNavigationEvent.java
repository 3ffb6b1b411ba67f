/*
 * Marker event carrying only TabEvent's tab position and time.
 */
package br.com.telvania.filter.events;

public class LoadNavigationEvent extends TabEvent {

    public LoadNavigationEvent() {
    }
}

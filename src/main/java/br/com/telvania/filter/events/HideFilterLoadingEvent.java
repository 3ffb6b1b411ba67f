/*
 * Marker event; it does not extend TabEvent, so it carries no tab position or time.
 */
package br.com.telvania.filter.events;

public class HideFilterLoadingEvent {
    public HideFilterLoadingEvent() {
    }
}

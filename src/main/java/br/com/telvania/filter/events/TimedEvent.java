/*
 * Base event holding a millisecond value that stays 0 until setMilliseconds is called.
 */
package br.com.telvania.filter.events;

public abstract class TimedEvent {

    long milliseconds;

    public long getMilliseconds() {
        return milliseconds;
    }

    public void setMilliseconds(long milliseconds) {
        this.milliseconds = milliseconds;
    }
}

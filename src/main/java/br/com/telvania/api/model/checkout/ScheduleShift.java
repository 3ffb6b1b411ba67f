package br.com.telvania.api.model.checkout;

import java.io.Serializable;

/**
 * A delivery shift: the name shown, the value sent back and whether it is the one chosen.
 */
public class ScheduleShift implements Serializable {

    private String name;
    private String value;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}

package br.com.telvania.api.model.checkout;

import java.io.Serializable;

/**
 * A delivery date of a schedule and whether it is the one chosen.
 */
public class MobileDate implements Serializable {

    private String value;
    private boolean selected;

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}

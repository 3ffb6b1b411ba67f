package br.com.telvania.api.model.jsonsettings;

import java.io.Serializable;

/**
 * Settings entry that sends a department straight to url instead of its submenu while checked.
 */
public class CustomDepartmentItem implements Serializable {

    private String url;
    private boolean checked;

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }
}

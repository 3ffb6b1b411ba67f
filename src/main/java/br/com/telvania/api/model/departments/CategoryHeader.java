package br.com.telvania.api.model.departments;

import java.io.Serializable;

/**
 * Title row shown above a group of departments in the menu.
 */
public class CategoryHeader implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

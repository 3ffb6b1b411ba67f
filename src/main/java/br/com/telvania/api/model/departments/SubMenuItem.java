/*
 * Menu entry with a label, a URL and an optional list of child entries, so entries can nest to any
 * depth.
 */
package br.com.telvania.api.model.departments;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contem informações sobre uma subcategoria, como label, URL e links internos do menu.
 *
 * @see br.com.telvania.api.model.departments
 */
public class SubMenuItem implements Serializable {

    private String label;
    private String url;
    /**
     * Null when the no-argument or two-argument constructor is used, so callers must check for
     * null before walking the children.
     */
    private ArrayList<SubMenuItem> submenu;


    public SubMenuItem(){}

    public SubMenuItem(String label, String url) {
        this.label = label;
        this.url = url;
    }

    public SubMenuItem(String label, String url, ArrayList<SubMenuItem> subMenuItems) {
        this.label = label;
        this.url = url;
        this.submenu = subMenuItems;
    }

    public ArrayList<SubMenuItem> getSubmenu() {
        return submenu;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getSubmenu.
     */
    public void setSubmenu(ArrayList<SubMenuItem> submenu) {
        this.submenu = submenu;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

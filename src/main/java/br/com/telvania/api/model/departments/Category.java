package br.com.telvania.api.model.departments;

/**
 * Featured category listed above the departments, with its own link and submenu.
 *
 * @see br.com.telvania.api.model.departments
 */
public class Category implements Categorizable {

    private String label;
    private String link;
    private SubMenuCategory submenu;

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Gives an empty string when no link is set, like Department.
     */
    @Override
    public String getLink() {
        return link != null ? link : "";
    }

    @Override
    public SubMenuCategory getSubmenu() {
        return submenu;
    }
}

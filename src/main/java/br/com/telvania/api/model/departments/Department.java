/*
 * Menu department built from one link item and an optional submenu; the Categorizable label and
 * link are read from that item.
 */
package br.com.telvania.api.model.departments;

/**
 * Contem informações sobre uma categoria de produtos, como nome e links.
 *
 * @see br.com.telvania.api.model.departments
 */
public class Department implements Categorizable {

    private SubMenuItem link;
    private SubMenuDepartment submenu;

    @Override
    public String getLabel() {
        // Returns an empty string, not null, when no link item is set; getLink does the same with
        // the URL.
        return link != null ? link.getLabel() : "";
    }

    public void setLink(SubMenuItem linkTest){
        link = linkTest;
    }

    @Override
    public SubMenuDepartment getSubmenu() {
        return submenu;
    }

    @Override
    public String getLink() {
        return link != null ? link.getUrl() : "";
    }

    public SubMenuItem getSubMenuItem(){
        return this.link;
    }

    public void setSubmenu(SubMenuDepartment submenu) {
        this.submenu = submenu;
    }

}

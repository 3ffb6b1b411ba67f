package br.com.telvania.api.model.departments;

import java.util.ArrayList;

/**
 * Objeto contendo informações sobre uma subcategoria, composta por uma lista de subcategorias de menu.
 *
 * @see br.com.telvania.api.model.departments
 */
public class SubMenuCategory implements SubmenuCategorizable {

    /**
     * Package-private. getItems returns this exact list, not a copy.
     */
    ArrayList<SubMenuItem> items;

    @Override
    public ArrayList<SubMenuItem> getItems() {
        return items;
    }


    public void setItems(ArrayList<SubMenuItem> items) {
        this.items = items;
    }

}

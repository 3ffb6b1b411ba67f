package br.com.telvania.api.model.departments;

import java.util.ArrayList;

/**
 * Define hierarquia de categorias subcategorias e seus items componentes.
 *
 * @see br.com.telvania.api.model.departments
 */
public class SubMenuDepartment implements SubmenuCategorizable {


    private ArrayList<SubMenuItem> items;
    private SubMenuItem more;


    public SubMenuItem getMore() {
        return more;
    }

    public void setMore(SubMenuItem more) {
        this.more = more;
    }

    public void setItems(ArrayList<SubMenuItem> items){
        this.items = items;
    }

    @Override
    public ArrayList<SubMenuItem> getItems(){
        // A new list is built on each call, so adding to the result leaves items untouched. more
        // is always the last entry when present.
        ArrayList<SubMenuItem> allItems = new ArrayList<>();
        if (items != null) {
            allItems.addAll(items);
        }
        if (more != null) {
            allItems.add(more);
        }
        return allItems;
    }

}

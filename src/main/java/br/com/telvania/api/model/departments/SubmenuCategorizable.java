package br.com.telvania.api.model.departments;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Deve ser implementada por objetos que possuem informações sobre hierarquia de itens de menu incluindo submenus.
 *
 * @see br.com.telvania.api.model.departments
 */
public interface SubmenuCategorizable extends Serializable {
    /**
     * SubMenuDepartment builds a fresh list per call; SubMenuCategory returns its field.
     */
    ArrayList<SubMenuItem> getItems();
}

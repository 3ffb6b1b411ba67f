package br.com.telvania.api.model.departments;

import java.io.Serializable;

/**
 * Deve ser implementada por objetos que contenham informações sobre categoria tal como label e links.
 *
 * @see br.com.telvania.api.model.departments
 */
public interface Categorizable extends Serializable {
    /**
     * Department returns an empty string here when it has no link.
     */
    String getLabel();
    String getLink();
    SubmenuCategorizable getSubmenu();
}

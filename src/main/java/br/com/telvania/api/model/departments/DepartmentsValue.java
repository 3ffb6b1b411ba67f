package br.com.telvania.api.model.departments;

import java.io.Serializable;
import java.util.List;

/**
 * Departments menu: the featured categories first, then the departments.
 *
 * @see br.com.telvania.api.model.departments
 */
public class DepartmentsValue implements Serializable {

    private List<Category> categories;
    private List<Department> departments;

    public List<Category> getCategories() {
        return categories;
    }

    public List<Department> getDepartments() {
        return departments;
    }
}

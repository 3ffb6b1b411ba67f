/*
 * Fills the category screen from a department list, optionally preceded by a header.
 */
package br.com.telvania.categories;

import br.com.telvania.R;
import br.com.telvania.api.model.departments.CategoryHeader;
import br.com.telvania.api.model.departments.Department;

import java.util.List;

public class CategoryPresenter extends CategoryPresenterAbstract {

    public CategoryPresenter(CategoryContract.View mDepartmentsView, CategoriesRepository repository) {
        super(mDepartmentsView, repository);
    }

    @Override
    protected void fillWithDepartments(List<Department> departmentList, boolean sorted) {
        // The header, read from string resources, is added only when the list is marked as sorted,
        // and it always comes before the departments.
        if (sorted) {
            String title = mView.getContext().getString(R.string.category_header);
            CategoryHeader header = buildHeader(title);
            mView.addCategoryHeader(header);
        }

        for (Department department : departmentList) {
            // Each department is passed with no custom settings, so when its row is built its
            // submenu items become children whenever it has any.
            mView.addCategorizable(department, null);
        }
    }
}

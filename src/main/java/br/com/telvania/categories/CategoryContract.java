/*
 * Declares the two sides of the category list screen: the view that receives header and item rows,
 * and the callback that receives the raw department response or a network error.
 */
package br.com.telvania.categories;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.departments.Categorizable;
import br.com.telvania.api.model.departments.CategoryHeader;
import br.com.telvania.api.model.departments.DepartmentsResponse;
import br.com.telvania.api.model.jsonsettings.CustomDepartmentItem;
import br.com.telvania.mvp.BaseViewContract;

public interface CategoryContract {
    interface View extends BaseViewContract {
        /**
         * Called once per header and once per item, in the order they should appear in the list.
         */
        void addCategoryHeader(CategoryHeader header);
        void addCategorizable(Categorizable categorizable, CustomDepartmentItem customDepartmentItem);
        /**
         * What to do if there is any error in the response
         */
        void showErrorResponseCategories();
    }

    interface Interaction {
        /**
         * Receives either a response with a null error or a null response with the error, as the
         * repository calls it.
         */
        void handleCategories(DepartmentsResponse departments, RetrofitError error);

    }
}

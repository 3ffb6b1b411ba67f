/*
 * Loads the category and department list and passes it to a view. loadCategory shows loading and
 * picks the request path: the default, or the departments URL from the settings JSON in shared
 * preferences. It then asks the repository for categories with the current campaign, passing this
 * presenter as the Interaction. handleCategories takes the response and error. On success it adds
 * featured categories, hands departments to the subclass's fillWithDepartments and hides loading;
 * otherwise it asks the view to show an error.
 */
package br.com.telvania.categories;

import br.com.telvania.api.Api;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.departments.Category;
import br.com.telvania.api.model.departments.CategoryHeader;
import br.com.telvania.api.model.departments.Department;
import br.com.telvania.api.model.departments.DepartmentsResponse;
import br.com.telvania.api.model.departments.DepartmentsValue;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.CurrentCampaign;
import br.com.telvania.utils.Utils;

import java.util.List;

public abstract class CategoryPresenterAbstract implements CategoryContract.Interaction {

    /**
     * Default request path, used when no stored settings JSON exists or it has an empty
     * departments URL.
     */
    public static final String DEPARTMENTS_URL_PARAM = "/services/get-departments.jsp";
    protected CategoryContract.View mView;
    /**
     * Set only when loadCategory finds stored settings JSON, so it stays null until then and
     * otherwise keeps the last parsed value.
     */
    protected JsonSettingsResponse mJsonSettings;
    protected CurrentCampaign mCurrentCampaign;
    protected CategoriesRepository mRepository;

    public CategoryPresenterAbstract(CategoryContract.View departmentsView, CategoriesRepository categoriesRepository) {
        this.mView = departmentsView;
        mCurrentCampaign = CurrentCampaign.getInstance();
        mRepository = categoriesRepository;
    }

    @Override
    public void handleCategories(DepartmentsResponse departmentsResp, RetrofitError error) {
        // Success needs all three: no error, a non-null response and isSuccess(); anything else
        // goes to the error view.
        if (error == null && departmentsResp != null && departmentsResp.isSuccess()) {
            refreshList(departmentsResp.getValue());
        } else {
            mView.showErrorResponseCategories();
        }
    }

    private void refreshList(DepartmentsValue departments) {
        // A null category list and an empty one are treated alike: nothing is added and
        // hasCategories is false.
        boolean hasCategories = departments.getCategories() != null && !departments.getCategories().isEmpty();
        if (hasCategories) {
            for (Category category : departments.getCategories()) {
                // Featured categories are added before any department, with no header (null second
                // argument).
                mView.addCategorizable(category, null);
            }
        }
        if (departments.getDepartments() != null && !departments.getDepartments().isEmpty()) {
            // hasCategories tells the subclass whether featured categories were already placed
            // above the departments.
            fillWithDepartments(departments.getDepartments(), hasCategories);
        }
        // Runs even when both lists were missing or empty, so the loading indicator never stays up
        // on a successful but empty response.
        mView.hideLoading();
    }

    protected abstract void fillWithDepartments(List<Department> departments, boolean hasFeaturedCategories);

    /**
     * A null title gives a header with no title set; otherwise the title is upper-cased with the
     * default locale.
     */
    protected CategoryHeader buildHeader(String title) {
        CategoryHeader header = new CategoryHeader();
        if (title != null) {
            header.setTitle(title.toUpperCase());
        }
        return header;
    }


    public void loadCategory() {
        mView.showLoading();
        String url = DEPARTMENTS_URL_PARAM;
        String jsonArrayString = getSettingsJson();
        // With no stored settings, or settings lacking departments_url, the request goes to
        // "/services/get-departments.jsp".
        if (!Utils.isNullOrEmpty(jsonArrayString)) {
            JsonSettingsResponse jsonSettings = Api.GSON.fromJson(jsonArrayString, JsonSettingsResponse.class);
            mJsonSettings = jsonSettings;
            if (!Utils.isNullOrEmpty(jsonSettings.getDepartments_url())) {
                url = jsonSettings.getDepartments_url();
            }
        }
        mRepository.getCategories(url, mCurrentCampaign.getCurrentCampaign(), this);
    }

    public String getSettingsJson() {
        // Reads through the view's Context, so the view must be attached to one when loadCategory
        // runs.
        return SharedPreferencesManager.getSettingsJson(mView.getContext());
    }
}

package br.com.telvania.categories;

import static br.com.telvania.TestSupport.SHOE_NAME;
import static br.com.telvania.TestSupport.names;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitFor;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.departments.Department;
import br.com.telvania.api.model.departments.DepartmentsResponse;
import br.com.telvania.api.model.jsonsettings.CustomDepartmentItem;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.search.SearchActivity;
import br.com.telvania.ui.view.HeaderDividerItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void departmentMenuLeadsToTheGridOfTheChosenCategory() throws Exception {
        // Offline first: the error state, whose button retries once the server answers.
        BackendStandIn.stop();
        CategoryActivity activity = app.start(CategoryActivity.class);
        View ops = activity.findViewById(R.id.view_ops);
        waitUntil(ops::isShown);
        BackendStandIn.start();
        ops.findViewById(R.id.empty_view_action).performClick();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.cagories_list);
        CategoryItemView shoes = waitFor(() -> (CategoryItemView) row(list, "Calçados"));
        assertEquals(View.GONE, ops.getVisibility());
        assertEquals(activity.getString(R.string.icon_department_shoes), text(shoes, R.id.ivCategory));
        assertEquals(activity.getString(R.string.icon_department_default), text(row(list, "Acessórios"), R.id.ivCategory));

        shoes.findViewById(R.id.rlCategoryRoot).performClick();
        row(shoes, "Tênis").performClick();
        row(shoes, "Corrida").performClick();

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("/categoria/tenis-corrida", search.getStringExtra(SearchActivity.URL_EXTRA));
        assertEquals("Corrida", search.getStringExtra(SearchActivity.TITLE_EXTRA));

        // The departments screen goes to the background, as the new screen covers it.
        app.close(activity);
        SearchActivity results = app.start(SearchActivity.class, search);
        assertEquals(Arrays.asList(SHOE_NAME), waitFor(() -> names(results, 1)));
    }

    @Test
    public void rowsExpandAndCollapseWithTheirSubMenus() throws Exception {
        CategoryActivity activity = app.start(CategoryActivity.class);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.cagories_list);
        CategoryItemView shoes = waitFor(() -> (CategoryItemView) row(list, "Calçados"));
        View shoesRow = shoes.findViewById(R.id.rlCategoryRoot);

        assertFalse(shoes.isOpen());
        shoesRow.performClick();
        ExpandableItemView sneakers = row(shoes, "Tênis");
        assertTrue(shoes.isOpen());
        // The sub-menu: both categories and the department's "more" entry, between two dividers.
        assertEquals(2 + 3, ((ViewGroup) shoes.findViewById(R.id.category_subitems_container)).getChildCount());
        sneakers.performClick();
        assertTrue(sneakers.isOpen());

        // Closing the department closes its open sub-menu too; opening it again reuses the rows.
        shoesRow.performClick();
        assertFalse(shoes.isOpen());
        assertFalse(sneakers.isOpen());
        shoesRow.performClick();
        assertTrue(shoes.isOpen());
        assertSame(sneakers, row(shoes, "Tênis"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A department whose custom settings entry is checked with a URL gets no sub-menu: a tap
        // opens its own listing. Unchecked, the sub-menu stays.
        Department soccer = Api.GSON.fromJson("{\"link\":{\"label\":\"Futebol\",\"url\":\"/departamento/futebol\"},"
                + "\"submenu\":{\"items\":[{\"label\":\"Bolas\",\"url\":\"/categoria/bolas\"}],"
                + "\"more\":{\"label\":\"Ver tudo\",\"url\":\"/departamento/futebol\"}}}", Department.class);
        CategoryItemView custom = new CategoryItemView(activity).build(soccer, custom("{\"url\":\"/c\",\"checked\":true}"));
        custom.findViewById(R.id.rlCategoryRoot).performClick();
        assertFalse(custom.isOpen());
        assertEquals("/departamento/futebol", shadowOf(activity).getNextStartedActivity().getStringExtra(SearchActivity.URL_EXTRA));
        CategoryItemView unchecked = new CategoryItemView(activity).build(soccer, custom("{\"url\":\"/c\",\"checked\":false}"));
        unchecked.findViewById(R.id.rlCategoryRoot).performClick();
        assertTrue(unchecked.isOpen());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aHeaderComesBetweenFeaturedCategoriesAndDepartmentsOnly() throws Exception {
        CategoryActivity activity = app.start(CategoryActivity.class);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.cagories_list);
        waitFor(() -> row(list, "Calçados"));
        // The server's menu: two featured categories, the header, four departments.
        assertEquals("Lançamentos, Ofertas, DEPARTAMENTOS, Calçados, Roupas, Esportes, Acessórios", rows(list));

        CategoryFragment fragment = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_departments_list);
        CategoryPresenter presenter = new CategoryPresenter(fragment, new CategoriesRepository());
        String departments = "\"departments\":[{\"link\":{\"label\":\"Roupas\",\"url\":\"/departamento/roupas\"}}]";
        list.removeAllViews();
        presenter.handleCategories(Api.GSON.fromJson("{\"isSuccess\":true,\"value\":{" + departments + "}}", DepartmentsResponse.class), null);
        assertEquals("Roupas", waitFor(() -> list.getChildCount() == 1 ? rows(list) : null));
        list.removeAllViews();
        presenter.handleCategories(Api.GSON.fromJson("{\"isSuccess\":true,\"value\":{\"categories\":[{\"label\":\"Ofertas\",\"link\":\"/o\"}]}}",
                DepartmentsResponse.class), null);
        assertEquals("Ofertas", waitFor(() -> list.getChildCount() == 1 ? rows(list) : null));

        // An unsuccessful answer shows the error state.
        presenter.handleCategories(Api.GSON.fromJson("{\"isSuccess\":false}", DepartmentsResponse.class), null);
        waitUntil(activity.findViewById(R.id.view_ops)::isShown);
    }

    private static CustomDepartmentItem custom(String json) {
        return Api.GSON.fromJson(json, CustomDepartmentItem.class);
    }

    /** The expandable row (department, featured category or sub-menu entry) of that label, anywhere under the view. */
    private static ExpandableItemView row(View view, String label) {
        if (view instanceof ExpandableItemView) {
            View name = view.findViewById(view instanceof CategoryItemView ? R.id.tvCategoryName : R.id.submenu_name);
            if (label.equals(((TextView) name).getText().toString())) {
                return (ExpandableItemView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ExpandableItemView found = row(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's rows as shown: each row's name, or a header's title. */
    private static String rows(ViewGroup list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(i > 0 ? ", " : "").append(row instanceof HeaderDividerItemView
                    ? text(row, R.id.header_divider_title) : text(row, R.id.tvCategoryName));
        }
        return rows.toString();
    }
}

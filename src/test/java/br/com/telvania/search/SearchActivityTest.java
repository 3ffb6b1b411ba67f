package br.com.telvania.search;

import static br.com.telvania.TestSupport.SHOE_NAME;
import static br.com.telvania.TestSupport.names;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitFor;
import static br.com.telvania.TestSupport.waitUntil;
import static br.com.telvania.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.filter.FilterItemView;
import br.com.telvania.ui.view.ProductGridItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void searchShowsOnlyMatchingProductsAndAFilterNarrowsThem() throws Exception {
        // The screen (its filter panel too) listens for events only once resumed, so the first answer
        // must not come sooner: it starts offline and the error screen's retry asks again.
        BackendStandIn.stop();
        SearchActivity activity = app.results("jsonSearch?Ntt=corrida", "corrida");
        View retry = activity.findViewById(R.id.empty_view_action);
        waitUntil(retry::isShown);
        BackendStandIn.start();
        retry.performClick();

        List<String> found = waitFor(() -> names(activity, 2));
        for (String name : found) {
            assertTrue(name, name.toLowerCase().contains("corrida"));
        }
        ProductGridItemView cell = waitFor(() -> firstCell(activity));
        assertTrue(found.contains(text(cell, R.id.product_name)));
        assertTrue(text(cell, R.id.product_price).startsWith("R$"));

        // The filter panel lists the server's refinements; choosing the colour "Azul" narrows the grid.
        activity.findViewById(R.id.container_header_filter).performClick();
        FilterItemView colour = waitFor(() -> filter(activity, "Cor"));
        colour.getContainer().performClick();
        CheckBox blue = waitFor(() -> (CheckBox) withText(colour, "Azul"));
        blue.performClick();

        assertEquals(Arrays.asList(SHOE_NAME), waitFor(() -> names(activity, 1)));

        // Reopened, the panel lists "Azul" ticked; unticking it widens the grid again.
        activity.findViewById(R.id.container_header_filter).performClick();
        FilterItemView reopened = waitFor(() -> filter(activity, "Cor"));
        reopened.getContainer().performClick();
        CheckBox chosen = waitFor(() -> (CheckBox) withText(reopened.findViewById(R.id.refinements_layout), "Azul"));
        assertTrue(chosen.isChecked());
        chosen.performClick();
        assertEquals(found, waitFor(() -> names(activity, found.size())));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageFromTheUrlThePresenterBuilds() throws Exception {
        // The "Lançamentos" listing: all 12 products, 8 a page.
        SearchActivity activity = app.results("/busca?sort=new_releases", "Lançamentos");
        waitFor(() -> names(activity, 8));

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.product_grid);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);

        assertEquals(12, waitFor(() -> names(activity, 12)).stream().distinct().count());
    }

    private static ProductGridItemView firstCell(SearchActivity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.product_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof ProductGridItemView) {
                return (ProductGridItemView) grid.getChildAt(i);
            }
        }
        return null;
    }

    /** The filter group of that name, once the panel has stopped loading. */
    private static FilterItemView filter(SearchActivity activity, String name) {
        if (activity.findViewById(R.id.scroll_loading_layout).getVisibility() == View.VISIBLE) {
            return null;
        }
        ViewGroup groups = (ViewGroup) activity.findViewById(R.id.filter_container);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View group = groups.getChildAt(i);
            if (name.equals(text(group, R.id.filter_item_title))) {
                return (FilterItemView) group;
            }
        }
        return null;
    }
}

package br.com.telvania.search;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.SearchAdapter;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.filter.FilterItemView;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.ui.view.ProductGridItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;

    @After
    public void tearDown() {
        // Leaves the EventBus, which outlives the test.
        controller.pause().stop().destroy();
        BackendStandIn.stop();
    }

    @Test
    public void searchShowsOnlyMatchingProductsAndAFilterNarrowsThem() throws Exception {
        // The screen (its filter panel too) listens for events only once resumed, so the first answer
        // must not come sooner: it starts offline and the error screen's retry asks again.
        BackendStandIn.stop();
        SearchActivity activity = start("jsonSearch?Ntt=corrida", "corrida");
        View retry = waitFor(() -> shown(activity, R.id.empty_view_action));
        BackendStandIn.start();
        retry.performClick();

        List<String> found = waitFor(() -> names(activity, 2));
        for (String name : found) {
            assertTrue(name, name.toLowerCase().contains("corrida"));
        }
        ProductGridItemView cell = waitFor(() -> firstCell(activity));
        assertTrue(found.contains(((TextView) cell.findViewById(R.id.product_name)).getText().toString()));
        assertTrue(((TextView) cell.findViewById(R.id.product_price)).getText().toString().startsWith("R$"));

        // The filter panel lists the server's refinements; choosing the colour "Azul" narrows the grid.
        activity.findViewById(R.id.container_header_filter).performClick();
        FilterItemView colour = waitFor(() -> filter(activity, "Cor"));
        colour.getContainer().performClick();
        CheckBox blue = waitFor(() -> (CheckBox) withText(colour, "Azul"));
        blue.performClick();

        assertEquals(Arrays.asList("Tênis de Corrida Velox Runner Pro"), waitFor(() -> names(activity, 1)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageFromTheUrlThePresenterBuilds() throws Exception {
        BackendStandIn.start();
        // The "Lançamentos" listing: all 12 products, 8 a page.
        SearchActivity activity = start("/busca?sort=new_releases", "Lançamentos");
        assertEquals(8, waitFor(() -> names(activity, 8)).size());

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.product_grid);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);

        List<String> all = waitFor(() -> names(activity, 12));
        assertEquals(12, all.size());
        assertEquals(12, all.stream().distinct().count());
    }

    private SearchActivity start(String url, String title) {
        // The long-press hint was seen already (its pulsing animation never ends).
        SharedPreferencesManager.setShowLongPressHint(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.URL_EXTRA, url)
                .putExtra(SearchActivity.TITLE_EXTRA, title)
                .putExtra(SearchActivity.GTM_ORIGIN_SCREEN_EXTRA, "Home");
        controller = Robolectric.buildActivity(SearchActivity.class, intent);
        return controller.setup().get();
    }

    /** The names of the products in the grid, once there are that many. */
    private static List<String> names(SearchActivity activity, int count) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.product_grid);
        for (Object item : ((SearchAdapter) grid.getAdapter()).getItens()) {
            if (item instanceof Product) {
                names.add(((Product) item).getName());
            }
        }
        return names.size() == count ? names : null;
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
            if (name.equals(((TextView) group.findViewById(R.id.filter_item_title)).getText().toString())) {
                return (FilterItemView) group;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View shown(SearchActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    /** Runs the main looper (and its clock) until the condition gives a value; the calls run on ApiClient's thread. */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

package br.com.telvania.ui.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.search.SearchActivity;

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
public class ProductsListFragmentTest {

    private ActivityController<SearchActivity> controller;

    @After
    public void tearDown() {
        // Leaves the EventBus, which outlives the test.
        controller.pause().stop().destroy();
        BackendStandIn.stop();
    }

    @Test
    public void eachSortOptionMapsToItsServiceValueAndTheChosenSortReordersTheGrid() throws Exception {
        BackendStandIn.start();
        // The long-press hint was seen already (its pulsing animation never ends).
        SharedPreferencesManager.setShowLongPressHint(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.URL_EXTRA, "jsonSearch?Ntt=velox")
                .putExtra(SearchActivity.TITLE_EXTRA, "velox");
        controller = Robolectric.buildActivity(SearchActivity.class, intent);
        SearchActivity activity = controller.setup().get();
        ProductsListFragment fragment = activity.getFragment();
        waitFor(() -> names(fragment, 4));

        // Chosen in the sort dialog, as the user does: the grid comes back cheapest first.
        activity.findViewById(R.id.container_header_sort).performClick();
        DialogFragment dialog = (DialogFragment) waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog"));
        View lowest = waitFor(() -> withText(dialog.getDialog().getWindow().getDecorView(), activity.getString(R.string.sort_lowest_price)));
        lowest.performClick();

        assertEquals(Arrays.asList("Meia Cano Médio Kit com 3 Pares", "Camiseta Dry Fit Treino",
                "Bermuda de Corrida Leve", "Tênis de Corrida Velox Runner Pro"), waitFor(() -> {
                    List<String> names = names(fragment, 4);
                    return names != null && names.get(0).startsWith("Meia") ? names : null;
                }));

        String[] labels = activity.getResources().getStringArray(R.array.sort_product_options);
        int[] services = {R.string.sort_best_selling_service, R.string.sort_new_releases_service,
                R.string.sort_on_sale_service, R.string.sort_highest_price_service, R.string.sort_lowest_price_service};
        assertEquals(services.length, labels.length);
        for (int i = 0; i < labels.length; i++) {
            fragment.verifySortSelected(labels[i]);
            assertEquals(labels[i], activity.getString(services[i]), fragment.selectedSort);
        }
    }

    private static List<String> names(ProductsListFragment fragment, int count) {
        List<String> names = new ArrayList<>();
        for (Object item : fragment.adapter.getItens()) {
            if (item instanceof Product) {
                names.add(((Product) item).getName());
            }
        }
        return names.size() == count ? names : null;
    }

    private static View withText(View view, String text) {
        if (view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString())) {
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

    private static <T> T waitFor(Callable<T> condition) throws Exception {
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

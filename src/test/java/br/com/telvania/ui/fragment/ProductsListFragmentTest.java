package br.com.telvania.ui.fragment;

import static br.com.telvania.TestSupport.names;
import static br.com.telvania.TestSupport.waitFor;
import static br.com.telvania.TestSupport.withText;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.search.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductsListFragmentTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void eachSortOptionMapsToItsServiceValueAndTheChosenSortReordersTheGrid() throws Exception {
        SearchActivity activity = app.results("jsonSearch?Ntt=velox", "velox");
        ProductsListFragment fragment = activity.getFragment();
        waitFor(() -> names(activity, 4));

        // Chosen in the sort dialog, as the user does: the grid comes back cheapest first.
        activity.findViewById(R.id.container_header_sort).performClick();
        DialogFragment dialog = (DialogFragment) waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog"));
        waitFor(() -> withText(dialog.getDialog().getWindow().getDecorView(), activity.getString(R.string.sort_lowest_price))).performClick();

        assertEquals(Arrays.asList("Meia Cano Médio Kit com 3 Pares", "Camiseta Dry Fit Treino",
                "Bermuda de Corrida Leve", "Tênis de Corrida Velox Runner Pro"), waitFor(() -> {
                    List<String> names = names(activity, 4);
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
}

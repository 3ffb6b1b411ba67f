package br.com.telvania.pdp;

import static br.com.telvania.TestSupport.SHOE;
import static br.com.telvania.TestSupport.SHOE_NAME;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.idle;
import static br.com.telvania.TestSupport.option;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitFor;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.adapter.ReviewDetailsAdapter;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.product.Review;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.reviewDetails.ReviewDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    // Product pages of the stand-in's catalogue, by the path a deep link or grid item carries: the
    // running shoe (SHOE) in Azul and Preto, sizes 38 to 42 (Preto 42 out of stock), R$ 349,90, with
    // eight reviews; and a bottle sold by volume.
    private static final String BOTTLE = "produto/garrafa-termica-hidra-1008";

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void openChooseSizeAndAddToCart() throws Exception {
        ProductActivity activity = open(SHOE);
        assertEquals(SHOE_NAME, text(activity, R.id.product_name));
        assertFalse(buyBarText(activity, R.id.product_price).isEmpty());
        assertEquals("ou 10x de R$ 34,99 sem juros", buyBarText(activity, R.id.product_installments));

        choose(activity, R.id.product_attributes_size_container, "40");
        buy(activity);

        // The session cart on the stand-in now holds the SKU of the page's colour in size 40; the
        // app keeps it for the cart badge.
        ProductCart added = waitFor(() -> {
            CartValue cart = Api.GSON.fromJson(SharedPreferencesManager.getCart(activity), CartValue.class);
            if (cart != null && cart.getProducts() != null) {
                for (ProductCart product : cart.getProducts()) {
                    if ("40".equals(product.getSizeDescription())) return product;
                }
            }
            return null;
        });
        assertEquals("Azul", added.getColorDescription());
        assertEquals("1001", added.getProductId());
    }

    @Test
    public void buyingWithoutSizeOrVolumeAsksForItFirst() throws Exception {
        // A colour alone chooses no size.
        ProductActivity shoe = open(SHOE);
        choose(shoe, R.id.product_attributes_color_container, "Preto");
        buy(shoe);
        assertEquals(shoe.getString(R.string.wish_list_dialog_product_select_size), dialogText(shoe));
        app.close(shoe);

        ProductActivity bottle = open(BOTTLE);
        buy(bottle);
        assertEquals(bottle.getString(R.string.wish_list_dialog_product_select_volume), dialogText(bottle));
    }

    @Test
    public void outOfStockSkuOffersNotifyMeWhichChecksItsFields() throws Exception {
        ProductActivity activity = open(SHOE);
        choose(activity, R.id.product_attributes_color_container, "Preto");
        choose(activity, R.id.product_attributes_size_container, "42");
        assertEquals(activity.getString(R.string.product_unavailable_btn_message), buyBarText(activity, R.id.progress_button_text));

        buy(activity);
        Dialog dialog = dialog(activity, MaterialDialog.class);
        assertEquals("Preto", ((TextView) dialog.findViewById(R.id.notify_me_color)).getText().toString());
        assertEquals("42", ((TextView) dialog.findViewById(R.id.notify_me_size)).getText().toString());
        EditText name = (EditText) dialog.findViewById(R.id.notify_me_name);
        EditText email = (EditText) dialog.findViewById(R.id.notify_me_email);
        View send = dialog.findViewById(R.id.material_dialog_positive);

        email.setText("ana@example.com");
        send.performClick();
        assertEquals(activity.getString(R.string.signup_invalid_name), String.valueOf(name.getError()));

        name.setText("Ana");
        email.setText("ana@");
        send.performClick();
        assertEquals(activity.getString(R.string.register_error_email), String.valueOf(email.getError()));
        assertTrue(dialog.isShowing());

        email.setText("ana@example.com");
        send.performClick();
        String answer = waitFor(ShadowToast::getTextOfLatestToast);
        assertTrue(answer, answer.contains("ana@example.com"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reviewListLoadsEveryPageOnceAfterTheSummary() throws Exception {
        ProductActivity activity = open(SHOE);
        View seeAll = activity.findViewById(R.id.more_reviews_label);
        waitUntil(() -> seeAll.getVisibility() == View.VISIBLE);
        seeAll.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SnapshotResponse snapshot = (SnapshotResponse) intent.getSerializableExtra(ReviewDetailsActivity.SNAPSHOT_EXTRA);
        assertEquals(8, snapshot.getNumReviews());
        app.close(activity);

        ReviewDetailsActivity reviews = app.start(ReviewDetailsActivity.class, intent);
        RecyclerView list = (RecyclerView) reviews.findViewById(R.id.full_review_container);
        ReviewDetailsAdapter adapter = (ReviewDetailsAdapter) list.getAdapter();
        View loadingMore = reviews.findViewById(R.id.loading_more);
        // Pages of five come in as the user scrolls to the end of the list, until every review is
        // there: five, then three.
        waitUntil(() -> {
            list.scrollBy(0, 10000);
            return adapter.getItemCount() == snapshot.getNumReviews() + 1 && loadingMore.getVisibility() == View.GONE;
        });
        list.scrollBy(0, 10000);
        idle(500);
        assertEquals(9, adapter.getItemCount());
        assertTrue(adapter.getItem(0) instanceof SnapshotResponse);
        Set<String> seen = new HashSet<>();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            Review review = (Review) adapter.getItem(i);
            assertTrue("repeated " + review.getHeadline(), seen.add(review.getName() + review.getHeadline()));
        }
    }

    /** The product page as the grid and deep links open it, once the stand-in's product shows. */
    private ProductActivity open(String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(ProductActivity.DEEP_LINK_URL_EXTRA, url);
        ProductActivity activity = app.start(ProductActivity.class, intent);
        waitUntil(() -> !text(activity, R.id.product_name).isEmpty());
        return activity;
    }

    /**
     * Taps the option and waits for the page to reload the SKU: the selector comes back with the
     * option chosen.
     */
    private static void choose(ProductActivity activity, int containerId, String label) throws Exception {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        View selector = container.getChildAt(0);
        option(container, label).performClick();
        waitUntil(() -> container.getChildAt(0) != selector && option(container, label).isSelected());
    }

    /** The page's own buy bar (recommended products further down reuse some of its ids). */
    private static View buyBar(ProductActivity activity) {
        return activity.findViewById(R.id.llProductBuyButton);
    }

    private static void buy(ProductActivity activity) {
        buyBar(activity).findViewById(R.id.buy_button_layout).performClick();
    }

    private static String buyBarText(ProductActivity activity, int id) {
        return text(buyBar(activity), id);
    }

    private static String dialogText(ProductActivity activity) throws Exception {
        return ((TextView) dialog(activity, GenericDialog.class).findViewById(R.id.generic_dialog_description)).getText().toString();
    }
}

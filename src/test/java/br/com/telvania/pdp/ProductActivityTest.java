package br.com.telvania.pdp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.ReviewDetailsAdapter;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Review;
import br.com.telvania.api.model.product.SnapshotResponse;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.reviewDetails.ReviewDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    // Product pages of the stand-in's catalogue, by the path a deep link or grid item carries: a
    // running shoe in Azul and Preto, sizes 38 to 42 (Preto 42 out of stock), with reviews; and a
    // bottle sold by volume.
    private static final String SHOE = "produto/tenis-de-corrida-velox-runner-pro-1001";
    private static final String BOTTLE = "produto/garrafa-termica-hidra-1008";

    private ActivityController<?> controller;

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Leaves the EventBus, which outlives the test.
            controller.pause().stop().destroy();
        }
        BackendStandIn.stop();
    }

    @Test
    public void openChooseSizeAndAddToCart() throws Exception {
        final ProductActivity activity = open(SHOE);
        assertEquals("Tênis de Corrida Velox Runner Pro", text(activity, R.id.product_name));
        assertFalse(buyBarText(activity, R.id.product_price).isEmpty());

        choose(activity, R.id.product_attributes_size_container, "40");
        buy(activity);

        // The session cart on the stand-in now holds the SKU of the page's colour in size 40; the
        // app keeps it for the cart badge.
        ProductCart added = waitFor(new Callable<ProductCart>() {
            @Override
            public ProductCart call() {
                CartValue cart = Api.GSON.fromJson(SharedPreferencesManager.getCart(activity), CartValue.class);
                if (cart != null && cart.getProducts() != null) {
                    for (ProductCart product : cart.getProducts()) {
                        if ("40".equals(product.getSizeDescription())) return product;
                    }
                }
                return null;
            }
        });
        assertEquals("Azul", added.getColorDescription());
        assertEquals("1001", added.getProductId());
    }

    @Test
    public void buyingWithoutSizeOrVolumeAsksForItFirst() throws Exception {
        ProductActivity shoe = open(SHOE);
        buy(shoe);
        assertEquals(shoe.getString(R.string.wish_list_dialog_product_select_size), dialogText(shoe));
        controller.pause().stop().destroy();

        ProductActivity bottle = open(BOTTLE);
        buy(bottle);
        assertEquals(bottle.getString(R.string.wish_list_dialog_product_select_volume), dialogText(bottle));
    }

    @Test
    public void outOfStockSkuOffersNotifyMeWhichChecksItsFields() throws Exception {
        final ProductActivity activity = open(SHOE);
        choose(activity, R.id.product_attributes_color_container, "Preto");
        choose(activity, R.id.product_attributes_size_container, "42");
        assertEquals(activity.getString(R.string.product_unavailable_btn_message), buyBarText(activity, R.id.progress_button_text));

        buy(activity);
        Dialog dialog = waitFor(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                MaterialDialog notifyMe = (MaterialDialog) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog");
                return notifyMe != null ? notifyMe.getDialog() : null;
            }
        });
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
        String answer = waitFor(new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        });
        assertTrue(answer, answer.contains("ana@example.com"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reviewListLoadsEveryPageOnceAfterTheSummary() throws Exception {
        final ProductActivity activity = open(SHOE);
        final View seeAll = activity.findViewById(R.id.more_reviews_label);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seeAll.getVisibility() == View.VISIBLE ? true : null;
            }
        });
        seeAll.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final SnapshotResponse snapshot = (SnapshotResponse) intent.getSerializableExtra(ReviewDetailsActivity.SNAPSHOT_EXTRA);
        assertTrue(snapshot.getNumReviews() > 0);
        controller.pause().stop().destroy();

        ReviewDetailsActivity reviews = start(ReviewDetailsActivity.class, intent);
        final RecyclerView list = (RecyclerView) reviews.findViewById(R.id.full_review_container);
        final ReviewDetailsAdapter adapter = (ReviewDetailsAdapter) list.getAdapter();
        final View loadingMore = reviews.findViewById(R.id.loading_more);
        // Pages of five come in as the user scrolls to the end of the list, until every review is
        // there.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollBy(0, 10000);
                return adapter.getItemCount() == snapshot.getNumReviews() + 1 && loadingMore.getVisibility() == View.GONE ? true : null;
            }
        });
        list.scrollBy(0, 10000);
        settle();
        assertEquals(snapshot.getNumReviews() + 1, adapter.getItemCount());
        assertTrue(adapter.getItem(0) instanceof SnapshotResponse);
        Set<String> seen = new HashSet<>();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            Review review = (Review) adapter.getItem(i);
            assertTrue("repeated " + review.getHeadline(), seen.add(review.getName() + review.getHeadline()));
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The product page as the grid and deep links open it, once the stand-in's product shows.
     */
    private ProductActivity open(String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(ProductActivity.DEEP_LINK_URL_EXTRA, url);
        final ProductActivity activity = start(ProductActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.product_name).isEmpty() ? null : true;
            }
        });
        return activity;
    }

    private <A extends android.app.Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> started = Robolectric.buildActivity(type, intent);
        controller = started;
        return started.setup().get();
    }

    /**
     * Taps the option and waits for the page to reload the SKU: the selector comes back with the
     * option chosen.
     */
    private static void choose(ProductActivity activity, int containerId, final String label) throws Exception {
        final ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        final View selector = container.getChildAt(0);
        option(container, label).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return container.getChildAt(0) != selector && option(container, label).isSelected() ? true : null;
            }
        });
    }

    private static View option(ViewGroup container, String label) {
        ViewGroup options = (ViewGroup) container.getChildAt(0).findViewById(R.id.attribute_options_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (label.equals(((AttributeItem) options.getChildAt(i).getTag()).getLabel())) {
                return options.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + label);
    }

    private static String text(ProductActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The page's own buy bar (recommended products further down reuse some of its ids).
     */
    private static View buyBar(ProductActivity activity) {
        return activity.findViewById(R.id.llProductBuyButton);
    }

    private static void buy(ProductActivity activity) {
        buyBar(activity).findViewById(R.id.buy_button_layout).performClick();
    }

    private static String buyBarText(ProductActivity activity, int id) {
        return ((TextView) buyBar(activity).findViewById(id)).getText().toString();
    }

    private static String dialogText(final ProductActivity activity) throws Exception {
        Dialog dialog = waitFor(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("GenericDialog");
                return fragment != null ? ((GenericDialog) fragment).getDialog() : null;
            }
        });
        return ((TextView) dialog.findViewById(R.id.generic_dialog_description)).getText().toString();
    }

    /**
     * Runs the main looper (and its clock, for layouts and delayed posts) until the condition gives
     * a value; the app's calls run on ApiClient's thread.
     */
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

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }
}

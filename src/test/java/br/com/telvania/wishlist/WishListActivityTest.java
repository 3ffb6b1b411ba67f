package br.com.telvania.wishlist;

import static br.com.telvania.CheckoutTestSupport.BRUNO;
import static br.com.telvania.CheckoutTestSupport.api;
import static br.com.telvania.CheckoutTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.product.ProductDetailValue;
import br.com.telvania.api.model.user.User;
import br.com.telvania.api.model.wishlist.GiftItem;
import br.com.telvania.api.model.wishlist.WishListValue;
import br.com.telvania.backend.BackendStandIn;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.manager.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WishListActivityTest {

    private static final String SHOE = "produto/tenis-de-corrida-velox-runner-pro-1001";

    private ActivityController<WishListActivity> controller;

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BackendStandIn.stop();
    }

    @Test
    public void signedOutGoesToSignInAndAnAddedProductShowsThenIsRemoved() throws Exception {
        WishListActivity signedOut = start();
        ShadowActivity.IntentForResult login = shadowOf(signedOut).getNextStartedActivityForResult();
        assertEquals(SigninSignupActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(signedOut).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(signedOut.isFinishing());
        controller.pause().stop().destroy();

        // Signed in, the shoe saved from its product page.
        User user = api(a -> a.signIn(BRUNO[0], BRUNO[1]).getValue());
        SharedPreferencesManager.setCustomerVO(RuntimeEnvironment.getApplication(), Api.GSON.toJson(user));
        ProductDetailValue shoe = api(a -> a.getProduct(SHOE).getValue());
        assertTrue(api(a -> a.addToWishList(shoe.getId(), shoe.getSkuCode())).isSuccess());

        final WishListActivity activity = start();
        final ViewGroup rows = (ViewGroup) activity.findViewById(R.id.wish_list_layout);
        waitFor(() -> rows.getChildCount() == 1 ? true : null);
        GiftItem saved = api(a -> a.getWishList().getValue()).getGiftItems().get(0);
        View row = rows.getChildAt(0);
        assertEquals(shoe.getName().toUpperCase(), text(row, R.id.product_title));
        assertEquals(saved.getPrice().getActual_price(), text(row, R.id.product_price));

        row.findViewById(R.id.ctvCartRemove).performClick();
        MaterialDialog confirm = waitFor(() -> {
            MaterialDialog dialog = (MaterialDialog) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog");
            return dialog != null && dialog.getDialog() != null ? dialog : null;
        });
        confirm.getDialog().findViewById(R.id.material_dialog_positive).performClick();
        final View empty = activity.findViewById(R.id.wish_list_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE ? true : null);
        assertEquals(0, rows.getChildCount());
        assertEquals(activity.getString(R.string.wish_list_empty_title), text(empty, R.id.empty_view_title));
        WishListValue left = api(a -> a.getWishList().getValue());
        assertTrue(left.getGiftItems() == null || left.getGiftItems().isEmpty());
    }

    private WishListActivity start() {
        controller = Robolectric.buildActivity(WishListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WishListActivity.class)).setup();
        return controller.get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

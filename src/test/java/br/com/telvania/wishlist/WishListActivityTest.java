package br.com.telvania.wishlist;

import static br.com.telvania.TestSupport.BRUNO;
import static br.com.telvania.TestSupport.SHOE;
import static br.com.telvania.TestSupport.SHOE_NAME;
import static br.com.telvania.TestSupport.api;
import static br.com.telvania.TestSupport.dialog;
import static br.com.telvania.TestSupport.enter;
import static br.com.telvania.TestSupport.text;
import static br.com.telvania.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvania.R;
import br.com.telvania.TestSupport;
import br.com.telvania.api.model.wishlist.GiftItem;
import br.com.telvania.api.model.wishlist.WishListValue;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.pdp.ProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WishListActivityTest {

    @Rule
    public final TestSupport app = new TestSupport();

    @Test
    public void signedOutGoesToSignInAndAnAddedProductShowsThenIsRemoved() throws Exception {
        WishListActivity signedOut = app.start(WishListActivity.class);
        ShadowActivity.IntentForResult login = shadowOf(signedOut).getNextStartedActivityForResult();
        assertEquals(SigninSignupActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(signedOut).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(signedOut.isFinishing());
        app.close(signedOut);

        // Signed out, the product page's heart opens sign-in; signed in there, the shoe is saved.
        ProductActivity page = app.start(ProductActivity.class, new Intent().putExtra(ProductActivity.DEEP_LINK_URL_EXTRA, SHOE));
        waitUntil(() -> SHOE_NAME.equals(text(page, R.id.product_name)));
        page.findViewById(R.id.added_to_wish_list_container).performClick();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        SigninSignupActivity signIn = app.start(SigninSignupActivity.class, request.intent);
        enter(signIn, BRUNO[0], BRUNO[1]);
        waitUntil(signIn::isFinishing);
        shadowOf(page).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        dialog(page, GenericDialog.class);

        final WishListActivity activity = app.start(WishListActivity.class);
        final ViewGroup rows = (ViewGroup) activity.findViewById(R.id.wish_list_layout);
        waitUntil(() -> rows.getChildCount() == 1);
        GiftItem saved = api(a -> a.getWishList().getValue()).getGiftItems().get(0);
        View row = rows.getChildAt(0);
        assertEquals(SHOE_NAME.toUpperCase(), text(row, R.id.product_title));
        assertEquals(saved.getPrice().getActual_price(), text(row, R.id.product_price));

        row.findViewById(R.id.ctvCartRemove).performClick();
        dialog(activity, MaterialDialog.class).findViewById(R.id.material_dialog_positive).performClick();
        final View empty = activity.findViewById(R.id.wish_list_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getChildCount());
        assertEquals(activity.getString(R.string.wish_list_empty_title), text(empty, R.id.empty_view_title));
        WishListValue left = api(a -> a.getWishList().getValue());
        assertTrue(left.getGiftItems() == null || left.getGiftItems().isEmpty());
    }
}

package br.com.telvania.wishlist;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.tracking.FacebookLogger;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;

/**
 * The wish list button of a screen: adds the product for the signed-in user and confirms it with
 * a dialog, or opens sign-in with the product for a signed-out one.
 */
public class AddToWishListHelper implements AddToWishlistContract.View {

    public static final int LOGIN_REQUEST_CODE = 1;

    private final BaseActivity activity;

    private AddToWishListHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public static void add(Product product, BaseActivity activity) {
        new AddToWishlistPresenter(new AddToWishListHelper(activity), new AddToWishlistRepository()).addToWishList(product);
    }

    private String screenName() {
        return activity.simpleScreenName() != null ? activity.simpleScreenName() : activity.screenName();
    }

    @Override
    public void trackWishListEvent(Product product) {
        GTMEvents.pushEventGA(activity.getCustomApplication(), screenName(), "Favoritar", "Adicionou_aos_Favoritos", 1, false);
        FacebookLogger.fbAddToWishList(product, activity.getCustomApplication());
    }

    @Override
    public void addToWishListSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GenericDialog.Builder()
                        .setTitle(activity.getString(R.string.wish_list_product_added))
                        .setPositiveText(activity.getString(R.string.wish_list_activity_title), new GenericDialog.OnClickListener() {
                            @Override
                            public void onClick(GenericDialog dialog, Button button) {
                                dialog.dismiss();
                                activity.startActivity(new Intent(activity, WishListActivity.class));
                            }
                        })
                        .setNegativeText(activity.getString(R.string.cart_back))
                        .build()
                        .show(activity);
            }
        });
    }

    @Override
    public void addToWishListError(final String error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showOkErrorDialog(error);
            }
        });
    }

    @Override
    public void goToLogin(Product product) {
        Intent intent = new Intent(activity, SigninSignupActivity.class);
        intent.putExtra(ProductActivity.BUNDLE_PRODUCT_KEY, product);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    @Override
    public void showLoading() {
        activity.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        activity.hideLoadingDialog();
    }

    @Override
    public Context getContext() {
        return activity;
    }
}

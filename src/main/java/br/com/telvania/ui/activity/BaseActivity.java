package br.com.telvania.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CartResponse;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.jsonsettings.JsonSettingsResponse;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.application.CustomApplication;
import br.com.telvania.application.Event;
import br.com.telvania.cart.CartActivity;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.receiver.NetworkChangeReceiver;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.view.CartMenuItemView;
import br.com.telvania.utils.ChangeTheme;
import br.com.telvania.utils.LordatraManager;
import br.com.telvania.utils.Network;
import br.com.telvania.wishlist.AddToWishListHelper;

import com.lordatra.smi.SdState;

import java.util.Collections;

import de.greenrobot.event.EventBus;

/**
 * Base of every screen: the toolbar with its title and cart badge, the loading and error dialogs,
 * network calls posted to ApiClient on the EventBus, and the screen tracking. The activity is
 * registered on the EventBus while resumed, so only the visible screen answers a failed call.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TextView actionBarTitle;
    private MenuItem cartMenuItem;
    private Dialog loadingDialog;
    /** Sign-in requested by the screen; the sign-in screen sets it back to 0 once signed in. */
    protected int requestedLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ChangeTheme.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses call this after setContentView. Their layout holds the toolbar (layout/toolbar).
     */
    protected void init() {
        toolbar = (Toolbar) findViewById(R.id.action_bar);
        actionBarTitle = (TextView) findViewById(R.id.toolbar_title);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        GTMEvents.pushOpenScreenEvent(getCustomApplication(), screenName());
        checkNetworkConnection();
        updateCartBadge();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Sign-in opened for the wish list (AddToWishListHelper, or request 199 from a grid's long-press)
     * hands the product back: it is added now.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == AddToWishListHelper.LOGIN_REQUEST_CODE || requestCode == 199)
                && resultCode == SigninSignupActivity.SUCCESSFUL_LOGIN && data != null
                && data.hasExtra(ProductActivity.BUNDLE_PRODUCT_KEY)) {
            AddToWishListHelper.add((Product) data.getSerializableExtra(ProductActivity.BUNDLE_PRODUCT_KEY), this);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public CustomApplication getCustomApplication() {
        return (CustomApplication) getApplication();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected void setActionBarTitle(String title) {
        actionBarTitle.setText(title);
    }

    public String getActionBarTitle() {
        return actionBarTitle.getText().toString();
    }

    /**
     * Name of the screen in the open-screen tracking event; null sends none.
     */
    public abstract String screenName();

    /**
     * Short name used as the tracking category of events on this screen; null when the screen has
     * none, and callers then use screenName().
     */
    public String simpleScreenName() {
        return null;
    }

    /**
     * Makes the toolbar's navigation button go back again, after search replaced its action.
     */
    void resetActionBarHomeAction() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the cart with its badge. Screens without it override this and return true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        cartMenuItem = menu.add(Menu.NONE, R.id.action_cart, Menu.NONE, R.string.cart_activity_title);
        cartMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        updateCartBadge();
        return super.onCreateOptionsMenu(menu);
    }

    private void updateCartBadge() {
        if (cartMenuItem != null) {
            // A fresh view each time: CartMenuItemView.bind only hides its badge, never shows it again.
            cartMenuItem.setActionView(new CartMenuItemView(this).bind(getCachedCartCount()));
        }
    }

    private int getCachedCartCount() {
        CartValue cart = Api.GSON.fromJson(SharedPreferencesManager.getCart(this), CartValue.class);
        return cart != null && cart.getProducts() != null ? cart.getProducts().size() : 0;
    }

    /**
     * Stores the cart for the badge (null clears it) and shows its count. Any thread.
     */
    public void saveCachedCart(CartValue cart) {
        SharedPreferencesManager.setCart(this, cart != null ? Api.GSON.toJson(cart) : null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCartBadge();
            }
        });
    }

    /**
     * Reloads the cart from the server for the badge. A failure keeps the cached count, silently.
     */
    public void requestCart() {
        postEvent(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                CartResponse response = api.requestCart();
                if (response != null && response.isSuccess()) {
                    saveCachedCart(response.getValue());
                }
            }

            @Override
            public void handleError(RetrofitError error) {
            }
        });
    }

    /**
     * The cart shortcut of the launcher (API 25+), labelled with the number of products.
     */
    @TargetApi(25)
    public void updateDynamicShortCut(int cartProductsQt) {
        String label = cartProductsQt > 0
                ? getString(R.string.cart_shortcut_label, cartProductsQt)
                : getString(R.string.cart_activity_title);
        Intent intent = new Intent(this, CartActivity.class).setAction(Intent.ACTION_VIEW);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "cart")
                .setShortLabel(label)
                .setIntent(intent)
                .build();
        getSystemService(ShortcutManager.class).addDynamicShortcuts(Collections.singletonList(shortcut));
    }

    /**
     * Posts the call to ApiClient, which runs it on a background thread. A failure its handleError
     * does not take over comes back as an Event and shows the retry dialog.
     */
    public void callApi(ApiClient.NetworkCall call) {
        postEvent(call);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void onEventMainThread(Event.NoConnectionError event) {
        showRetryDialog(getString(R.string.no_connection_message));
    }

    public void onEventMainThread(Event.HTTPError event) {
        showRetryDialog(event.getError().getMessage());
    }

    public void onEventMainThread(Event.UnexpectedAPIError event) {
        showRetryDialog(getString(R.string.unexpected_error));
    }

    public void onEventMainThread(NetworkChangeReceiver.NetworkStatusEvent event) {
        checkNetworkConnection();
    }

    /**
     * Retrying posts a RetryBlock: ApiClient runs again the call that failed, the last one posted.
     */
    private void showRetryDialog(String message) {
        hideLoadingDialog();
        new GenericDialog.Builder()
                .setTitle(getString(R.string.ops))
                .setDescription(message)
                .setPositiveText(getString(R.string.try_again_question), new GenericDialog.OnClickListener() {
                    @Override
                    public void onClick(GenericDialog dialog, Button button) {
                        dialog.dismiss();
                        postEvent(new Event.RetryBlock());
                    }
                })
                .setNegativeText(getString(R.string.cancel))
                .build()
                .show(this);
    }

    /**
     * Shows the free navigation bar under the toolbar while browsing is sponsored: by Lordatra when
     * the settings enable it, else on mobile data of a carrier the settings list.
     */
    public void checkNetworkConnection() {
        View fourgBar = findViewById(R.id.viewFourgStatusLayout);
        if (fourgBar == null) {
            return;
        }
        JsonSettingsResponse settings = Api.GSON.fromJson(SharedPreferencesManager.getSettingsJson(this), JsonSettingsResponse.class);
        boolean free = false;
        if (settings != null && settings.getLordatraEnabled()) {
            free = LordatraManager.getsInstance().getSdState() == SdState.SD_AVAILABLE;
        } else if (settings != null && settings.getCarriers() != null
                && Network.getNetworktype(this) == ConnectivityManager.TYPE_MOBILE) {
            String carrier = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();
            for (String listed : settings.getCarriers()) {
                free |= listed.equalsIgnoreCase(carrier);
            }
        }
        fourgBar.setVisibility(free ? View.VISIBLE : View.GONE);
    }

    /**
     * Any thread.
     */
    public void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new Dialog(BaseActivity.this);
                    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    loadingDialog.setContentView(R.layout.dialog_loading);
                    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    loadingDialog.setCancelable(false);
                }
                if (!isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    public void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void showDefaultErrorDialog() {
        showDefaultErrorDialog(getString(R.string.unexpected_error));
    }

    public void showDefaultErrorDialog(String message) {
        showErrorDialog(getString(R.string.ops), message, getString(R.string.ok));
    }

    public void showOkErrorDialog(String message) {
        showErrorDialog(null, message, getString(R.string.ok));
    }

    public void showErrorDialog(int message, int button) {
        showErrorDialog(getString(R.string.ops), getString(message), getString(button));
    }

    private void showErrorDialog(final String title, final String message, final String button) {
        showErrorDialog(title, message, button, null);
    }

    /**
     * Hides the loading dialog first, since the work it covered has ended. Any thread. With a null
     * callback the button only closes the dialog.
     */
    public void showErrorDialog(final String title, final String message, final String button,
                                final MaterialDialog.ButtonCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                new MaterialDialog.Builder()
                        .title(title)
                        .content(message)
                        .positiveText(button)
                        .callback(callback)
                        .build()
                        .show(BaseActivity.this);
            }
        });
    }

    public void showConfirmOpenExternalApp(final Intent intent) {
        showConfirmOpenExternalApp(new GenericDialog.OnClickListener() {
            @Override
            public void onClick(GenericDialog dialog, Button button) {
                dialog.dismiss();
                startActivity(intent);
            }
        });
    }

    /**
     * Asks before leaving the app; the positive listener does the leaving.
     */
    public void showConfirmOpenExternalApp(GenericDialog.OnClickListener onConfirm) {
        new GenericDialog.Builder()
                .setTitle(getString(R.string.warning))
                .setDescription(getString(R.string.external_app_message))
                .setPositiveText(getString(R.string.checkout_continue), onConfirm)
                .setNegativeText(getString(R.string.cancel))
                .build()
                .show(this);
    }

    /**
     * Posts the runnable to the UI thread through the view: it runs after what is already queued,
     * and only once the view is on screen (a view that has gone keeps it).
     */
    public void runOnUiThread(View view, Runnable runnable) {
        view.post(runnable);
    }
}

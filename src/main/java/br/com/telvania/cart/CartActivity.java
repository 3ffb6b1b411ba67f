/*
 * Shows the shopping cart screen and acts as the view half of a presenter pair. It builds a
 * CartPresenter over a CartRepository, asks it to load the cart on creation and on each resume,
 * and draws whatever the presenter pushes back: product rows, totals, discount, card price,
 * shipping options, and the empty or error states. Most view callbacks wrap their work in
 * runOnUiThread, so the presenter can call them off the main thread. Checkout taps go to the
 * presenter. The login screen (request code 1) and the checkout address screen (request code 3)
 * report back through onActivityResult.
 */
package br.com.telvania.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.cart.CalcShippingValue;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.user.Card;
import br.com.telvania.api.model.user.User;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.home.HomeActivity;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.order.OrdersActivity;
import br.com.telvania.tracking.AppBoyHelper;
import br.com.telvania.tracking.ApsalarHelper;
import br.com.telvania.tracking.ConstantsGTM;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.activity.CheckoutAddressActivity;
import br.com.telvania.ui.activity.ConfirmationActivity;
import br.com.telvania.ui.view.EmptyView;
import br.com.telvania.ui.view.FreightSimpleView;
import br.com.telvania.ui.view.FreightView;
import br.com.telvania.utils.AnimationUtils;
import br.com.telvania.utils.Logger;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends BaseActivity implements View.OnClickListener,
        CartContract.View, FreightSimpleView.ZipCodeListener, CartProductItemView.OnUpdateListener {

    public final static String LOG_TAG = CartActivity.class.getSimpleName();

    /**
     * Created in init. The cart itself lives here and is read back with getCart; the activity
     * keeps only the user.
     */
    private CartPresenter mPresenter;

    private RelativeLayout mCalcShippingContainer;

    private LinearLayout mProductContainer;

    private LinearLayout mShippingResultContainer;
    private LinearLayout llDiscount;

    /**
     * Holds the card price and its installments line. It is shown, slid up and hidden on presenter
     * request.
     */
    private RelativeLayout nCardContainer;

    private TextView ncardInstallments;
    private TextView tvSubtotal;
    private TextView tvInstallments;
    private TextView tvDiscount;

    private View btnCheckout;

    private EmptyView emptyView;
    /**
     * Built in code rather than found in the layout. It is attached to mCalcShippingContainer the
     * first time products are bound.
     */
    private FreightSimpleView zipCodeView;
    /**
     * Null until handleUserDataCard runs or a login result brings a user. It is passed to the
     * checkout address screen.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // Runs after setContentView because every findViewById in init needs the inflated layout.
        init();
    }

    @Override
    protected void init() {
        super.init();

        mProductContainer = (LinearLayout) findViewById(R.id.cart_container_products);
        mShippingResultContainer = (LinearLayout) findViewById(R.id.cart_container_shipping_result);
        llDiscount = (LinearLayout) findViewById(R.id.llDiscount);
        nCardContainer = (RelativeLayout)findViewById(R.id.ncard_cart_container);
        mCalcShippingContainer = (RelativeLayout) findViewById(R.id.cart_container_calc_shipping);

        // Looked up inside nCardContainer rather than the whole window.
        ncardInstallments = (TextView) nCardContainer.findViewById(R.id.ncard_cart_installments);
        tvSubtotal = (TextView) findViewById(R.id.tvSubtotal);
        tvInstallments = (TextView) findViewById(R.id.tvInstallments);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);

        btnCheckout = findViewById(R.id.btnCheckout);
        emptyView = (EmptyView) findViewById(R.id.cart_empty);

        btnCheckout.setOnClickListener(this);

        mPresenter = new CartPresenter(this, new CartRepository());

        // When the screen is opened with a data URI, its string goes to the presenter before the
        // cart load below.
        if (getIntent().getData() != null) {
            mPresenter.validateData(getIntent().getData().toString());
        }

        setActionBarTitle(getString(R.string.cart_activity_title));

        mPresenter.loadCart();

        // Its listener routes zip entry back to loadShipping, and so on to the presenter.
        zipCodeView = new FreightSimpleView(this);
        zipCodeView.setZipCodeListener(this);

        GTMEvents.pushEventGA(getApplicationContext(), "Carrinho", "Tap", "Abrir_Carrinho", 0,  false);
    }

    @Override
    public String screenName() {
        return "Carrinho";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating items; the only item handled is the home button in
        // onOptionsItemSelected.
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCheckout:
                // The presenter decides what follows; the view reacts through handleUserDataCard,
                // startLogin or startConfirmation.
                mPresenter.callUserDataCart();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate, so a first start loads the
        // cart twice.
        mPresenter.loadCart();
    }

    @Override
    public void emptyCart() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Passing null clears the cart cached by the base activity.
                saveCachedCart(null);

                emptyView.setImage(R.drawable.icone_carrinho_vazio)
                        .setTitle(R.string.empty_cart_title)
                        .setMessage(R.string.cart_empty_message)
                        .setAction(R.string.keep_shopping, R.drawable.empty_action_button,
                                new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        finish();
                                    }
                                })
                        .build();
                // Dynamic app shortcuts exist only from Android 7.1 (N_MR1), so older devices skip
                // the count update.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    updateDynamicShortCut(0);
                }

            }
        });

    }

    @Override
    public void showOps() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // The retry action reloads the whole cart through the presenter.
                emptyView.setImage(R.drawable.icone_falha_de_conexao)
                        .setTitle(R.string.ops)
                        .setMessage(R.string.service_unavailable)
                        .setAction(R.string.try_again_question, R.drawable.error_action_button,
                                new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        mPresenter.loadCart();
                                    }
                                })
                        .build();
            }
        });

    }

    @Override
    public void handleCart(final CartValue cart) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Hides the empty or error overlay once a cart arrives. The discount row stays
                // hidden unless the presenter calls showDiscount afterwards.
                emptyView.setVisibility(View.GONE);

                llDiscount.setVisibility(View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // The count is the product list size, for example 3 products gives 3, and
                    // falls back to 0 when the cart or its list is null.
                    updateDynamicShortCut(cart != null && cart.getProducts() != null ?
                            cart.getProducts().size() : 0);
                }


                GTMEvents.pushEcommerceStep(getApplicationContext(), cart, ConstantsGTM.CHECKOUT_STEP_ONE, "");

            }
        });

    }

    @Override
    public void showNcardPrice(final String price) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // The price is set on the UI thread. The slide-up below is posted separately on
                // the container with an 800 ms delay, so it starts after the container is visible.
                nCardContainer.setVisibility(View.VISIBLE);
                ((TextView)nCardContainer.findViewById(R.id.ncard_cart_value)).setText(price);
            }
        });

        nCardContainer.postDelayed(new Runnable() {
            @Override public void run() {
                AnimationUtils.slideUp(nCardContainer);
            }
        }, 800);
    }

    @Override
    public void showNcardInstallments(final String installments) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                ncardInstallments.setVisibility(View.VISIBLE);
                ncardInstallments.setText(installments);
            }
        });

    }

    @Override public void hideNcardInstallments() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                ncardInstallments.setVisibility(View.GONE);
                ncardInstallments.setText(null);
            }
        });

    }

    @Override
    public void hideNcard() {
        // Hides after a 100 ms delay on the container's handler rather than at once.
        nCardContainer.postDelayed(new Runnable() {
            @Override public void run() {
                nCardContainer.setVisibility(View.GONE);
            }
        }, 100);
    }

    @Override
    public void sendAbandonedCartEvent(CartValue cart) {
        AppBoyHelper.logAbandonedCartEvent(this, cart);
    }

    @Override
    public void showZipCodeMessage(final String multipleMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the zip spinner and drops any earlier shipping results along with showing
                // the message.
                zipCodeView.stopProgress();
                zipCodeView.setEditMessage(multipleMessage);
                mShippingResultContainer.removeAllViews();
            }
        });
    }

    @Override
    public void trackingCalcShipping(String gaEvent) {
        // The label is plain concatenation, so gaEvent "_Sedex" gives "Calcular_Frete_Sedex".
        GTMEvents.pushEventGA(getApplicationContext(), "Carrinho",
                "Tap_Calcular_Cep", "Calcular_Frete" + gaEvent, 1, true);
    }

    @Override
    public void buildFreightView(final br.com.telvania.api.model.cart.Shipping shipping) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call appends one FreightView. Results pile up until clearShippingOptions or
                // showZipCodeMessage empties the container.
                mShippingResultContainer.addView(
                        new FreightView(CartActivity.this.getContext()).bind(shipping));
            }
        });
    }

    @Override
    public void handleUserDataCard(User user) {
        // The field and the parameter are the same object, so removing the cards below briefly
        // affects the field too.
        this.user = user;
        // store the user without its cards, then put the cards back
        ArrayList<Card> cards = user.getCards();
        user.setCards(null);
        SharedPreferencesManager.setCustomerVO(this, Api.GSON.toJson(user));
        // Restoring the cards keeps them on the user that startConfirmation sends to checkout.
        this.user.setCards(cards);
    }

    @Override
    public void saveCachedCart(CartValue cart) {
        // Only delegates, exposing the base activity's cache to the presenter through the
        // contract.
        super.saveCachedCart(cart);
    }

    @Override
    public void onRefreshCart(CartValue cartValue, int position) {
        // Any item update triggers a presenter refresh; the passed cart and position are not used.
        mPresenter.refreshProduct();
    }

    @Override
    public void updateCartTotal(final String  total, final  String installments) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                tvSubtotal.setText(total);
                tvInstallments.setText(installments);
            }
        });

    }

    @Override
    public void startLogin() {
        Intent intent = new Intent(this, SigninSignupActivity.class);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void startConfirmation() {
        Intent intent = new Intent(this, CheckoutAddressActivity.class);
        // Request code 3 is matched in onActivityResult, where checkout outcomes are routed.
        intent.putExtra("cart", mPresenter.getCart());
        intent.putExtra("user", user);
        startActivityForResult(intent, 3);
    }

    @Override
    public void showDiscount(final String discount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(discount);
            }
        });
    }

    @Override
    public void showCalculatedShipping(final CartValue cart) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fills the zip view with the cart's stored zip and shippings. It then wraps the
                // shippings in a CalcShippingValue so the presenter handles them like a fresh
                // calculation.
                zipCodeView.setZipCode(cart.getPostalCode(), cart.getShippings());

                CalcShippingValue preCalculated = new CalcShippingValue();
                preCalculated.setShippings(cart.getShippings());

                mPresenter.doCalcShippings(preCalculated);
            }
        });
    }

    @Override
    public void tracking(CartValue cart) {
        ApsalarHelper.eventViewBasket(this, cart);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void bindCartProducts(final List<ProductCart> products) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The empty-container check attaches the zip view only once. Adding a view that
                // already has a parent would throw on later binds.
                if (mCalcShippingContainer.getChildCount() == 0) {
                    mCalcShippingContainer.addView(zipCodeView);
                }

                // Rows are rebuilt from scratch each time; the loop index becomes each row's
                // position.
                mProductContainer.removeAllViews();

                for (int i = 0; i < products.size(); i++) {
                    CartProductItemView view = new CartProductItemView(CartActivity.this);
                    view.bind(products.get(i), i, CartActivity.this);
                    // Focus changes in a product row remove focus from the zip field.
                    onClearFocus(view);
                    mProductContainer.addView(view);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean select = false;
        // Only the home button is handled. It closes the keyboard, finishes and plays a
        // slide-to-right exit; other items return false.
        if (item.getItemId() == android.R.id.home) {
            Utils.hideSoftKeyboard(CartActivity.this);
            select = true;
            finish();
            overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_the_right);
        }
        return select;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                Logger.i(this.getClass().getSimpleName(), "Got result = " + resultCode);

                // The login succeeded and a cart is already loaded. The user comes from the result
                // extra, or from the JSON stored by handleUserDataCard when no intent came back.
                // Checkout continues only if a user was found.
                if (resultCode == SigninSignupActivity.SUCCESSFUL_LOGIN && mPresenter.getCart() != null) {

                    mPresenter.buildThumbsProductCart();

                    if (data == null) {
                        user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(this), User.class);
                    } else {
                        user = (User) data.getSerializableExtra("user_result");
                    }
                    if (user != null) {
                        startConfirmation();
                    }
                }


                // Whatever the login result, a cart that never loaded is requested again.
                if (mPresenter.getCart() == null) {
                    mPresenter.loadCart();
                }

                break;

            case 3:
                switch (resultCode) {
                    case ConfirmationActivity.MOVE_TO_HOME:
                        Intent intentHome = new Intent(this, HomeActivity.class);
                        // CLEAR_TOP removes screens above home, and the cart finishes itself.
                        intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentHome);
                        this.finish();
                        break;
                    case ConfirmationActivity.SHOW_ORDER:
                        // Reports result 9 to this screen's caller before opening orders with the
                        // success flag.
                        setResult(9);
                        Intent intentOrder = new Intent(this, OrdersActivity.class);
                        intentOrder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentOrder.putExtra("successOrder", true);
                        startActivity(intentOrder);
                        this.finish();
                        break;
                    case 9:
                        // Result 9 from checkout carries the shipping options that are still
                        // valid. The presenter checks each product against them.
                        ArrayList<br.com.telvania.api.model.checkout.Shipping> listValidShipping =
                                (ArrayList<br.com.telvania.api.model.checkout.Shipping>) data.getSerializableExtra("listValidShipping");
                        if (listValidShipping != null) {
                            mPresenter.verifyAllProductsAreShippable(listValidShipping);
                        }
                        break;
                }
                break;
        }

        // The base class sees every result after the cases above are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the presenter still has the cart to judge. It can answer through
        // sendAbandonedCartEvent.
        mPresenter.verifyAbandonedCart( mPresenter.getCart());
        super.onDestroy();
    }

    @Override
    public void showNotShippableAlert() {
        // Shows a single-button alert that has no action attached.
        new GenericDialog.Builder()
                .setTitle(getString(R.string.address_not_delivery_title))
                .setDescription(getString(R.string.address_not_delivery_descripton_cart))
                .setPositiveText(getString(R.string.ok))
                .build()
                .show(CartActivity.this);
    }

    @Override
    public List<CartProductItemContract.View> getProductViews() {
        List<CartProductItemContract.View> result = new ArrayList<>();
        // Each child is cast to the item view contract. This holds while bindCartProducts is the
        // only code adding rows. No rows gives an empty list.
        int productCount = mProductContainer.getChildCount();

        if(productCount > 0) {
            for(int i = 0; i < productCount; i++) {
                result.add((CartProductItemContract.View) mProductContainer.getChildAt(i));
            }
        }

        return result;
    }

    @Override
    public void updateProductView(final CartProductItemContract.View itemView, final boolean isShippable) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Runs on the UI thread because the presenter may call this from elsewhere.
                itemView.setShippable(isShippable);
            }
        });
    }

    @Override
    public void showShippingError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error text is shown on the zip view and also sent as the analytics label.
                zipCodeView.stopProgress();
                zipCodeView.setError(message);

                GTMEvents.pushEventGA(getApplicationContext(), "Carrinho",
                         "Erro_Calcular_Cep", message, 1, true);
            }
        });
    }

    @Override
    public void sendShippingCalculateError(String sellerGa) {
        GTMEvents.pushEventGA(getApplicationContext(), "Carrinho",
                "Erro_Calcular_Cep", "Seller_Nao_Entrega_"+sellerGa, 1, true);
    }

    @Override
    public void loadShipping(String zip) {
        // Called by the zip view's listener with the typed zip code.
        mPresenter.calculateShipping(zip);
    }

    @Override
    public void clearShippingOptions() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mShippingResultContainer.removeAllViews();
            }
        });
    }

    /**
     * Wires one product row so that its focus-clear event removes focus from the zip field.
     */
    public void onClearFocus(CartProductItemView view){
        view.setOnClearFocusListener(new CartProductItemView.OnClearFocusListener() {
            @Override
            public void onClearFocus() {
                zipCodeView.removeFocus();
            }
        });
    }

    @Override
    public void sendShortCutGA(String module) {
        // The passed module becomes the analytics category.
        GTMEvents.pushEventGA(getContext(), module, "Tap_Shortcut", "Abertura_Atalho", 1, false);
    }
}

/*
 * Second checkout step, which shows the shipping address and one freight-option view per shipping
 * group. The activity is the CheckoutShippingContract.View for a CheckoutShipppingPresenter: init
 * reads the cart, user and one-click flag from the intent and calls loadPaymentInfo, and the
 * contract callbacks fill the address, rebuild the freight views and record the boleto flag, the
 * valid shippings and the selected options. Continue hands the first freight view's selection to
 * presenter.nextStepPayment, and startCheckoutPayment opens the payment step with request code 3.
 * A non-cancelled result from that step is passed up and this screen closes. Back or home returns
 * the collected valid shippings with CODE_SHIPPING_NOT_DELIVERY.
 */
package br.com.telvania.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.addressList.AddressListActivity;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.checkout.SelectedShippingOption;
import br.com.telvania.api.model.checkout.Shipping;
import br.com.telvania.api.model.user.User;
import br.com.telvania.checkoutShipping.CheckoutShippingContract;
import br.com.telvania.checkoutShipping.CheckoutShippingRepository;
import br.com.telvania.checkoutShipping.CheckoutShipppingPresenter;
import br.com.telvania.checkoutpayment.CheckoutPaymentActivity;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.tracking.ConstantsGTM;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.view.AddressView;
import br.com.telvania.ui.view.CheckoutStepsView;
import br.com.telvania.ui.view.EmptyView;
import br.com.telvania.ui.view.ShippingFreightView;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckoutAddressActivity extends BaseActivity implements View.OnClickListener, CheckoutShippingContract.View{

    public static final String CART_EXTRA = "cart";
    public static final String USER_EXTRA = "user";
    public static final String IS_ONE_CLICK_EXTRA = "isOneClick";
    public static final String VALID_SHIPPING_LIST = "listValidShipping";

    /**
     * Result code set in onBackPressed, together with VALID_SHIPPING_LIST holding shippingList.
     */
    public static final int CODE_SHIPPING_NOT_DELIVERY = 9;

    private EmptyView emptyView;
    private CheckoutStepsView header;
    private AddressView shippingAddress;

    private CartValue cart;
    private User user;
    /**
     * Stored by the allowBoleto callback and forwarded as the "isBoleto" extra to the payment
     * step.
     */
    private boolean allowBoleto;

    private View proceedCheckout;
    private LinearLayout sellerFreightLayout;

    private CheckoutShipppingPresenter presenter;
    private boolean isOneClick = false;
    private RelativeLayout rootView;

    /**
     * Set by setShowDialog. When it is true as fillFreightOptions runs, the not-delivered dialog
     * is shown after the freight views are rebuilt.
     */
    boolean isShowDialog = false;

    /**
     * Selected option per key, filled by addToSelectedShippings. A repeated key replaces the
     * earlier choice, and the whole map is handed to the presenter after each change.
     */
    private HashMap<String , SelectedShippingOption> selectedShippings = new HashMap<>();
    /**
     * Grows through addValidShippingToList and is reset only when a changed address comes back in
     * onActivityResult. The valid shippings of a new address therefore replace the old ones rather
     * than being added to them.
     */
    private ArrayList<Shipping> shippingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_address);
        init();
    }

    @Override
    protected void init() {
        super.init();

        rootView = (RelativeLayout) findViewById(R.id.checkout_address_root_view);
        emptyView = (EmptyView) findViewById(R.id.checkout_address_empty_view);
        // getExtras must be present with a serializable cart and user, or init fails here.
        cart = (CartValue) getIntent().getExtras().getSerializable(CART_EXTRA);
        user = (User) getIntent().getExtras().getSerializable(USER_EXTRA);
        isOneClick = getIntent().getExtras().getBoolean(IS_ONE_CLICK_EXTRA);

        proceedCheckout = findViewById(R.id.proceed_checkout);
        header = (CheckoutStepsView) findViewById(R.id.address_header);
        shippingAddress = (AddressView) findViewById(R.id.shipping_address);
        sellerFreightLayout = (LinearLayout) findViewById(R.id.seller_freight_layout);

        shippingAddress.setEditable(true);
        shippingAddress.removeFromCard();
        proceedCheckout.setOnClickListener(this);
        setActionBarTitle(getString(R.string.cart_confirm));

        header.bind(0);
        GTMEvents.pushEcommerceStep(getCustomApplication(), cart, ConstantsGTM.CHECKOUT_STEP_TWO , "");

        presenter = new CheckoutShipppingPresenter(this, new CheckoutShippingRepository());
        // Only starts the load. The address and freight options arrive later through fillAddresses
        // and fillFreightOptions.
        presenter.loadPaymentInfo();

    }


    @Override
    public String screenName() {
        return "Checkout_Frete";
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public void onClick(final View v) {
            clickOnCheckoutButton();
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
            }
        });
    }

    @Override
    public Context getContext() {
        return CheckoutAddressActivity.this;
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyView.setImage(R.drawable.icone_falha_de_conexao)
                        .setTitle(R.string.ops).setMessage(R.string.service_unavailable).setAction(R.string.try_again_question, R.drawable.error_action_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry runs the whole of init again: the extras are re-read, the GTM step
                        // is pushed again and a new presenter is created and loaded.
                        init();
                    }
                }).build();
            }
        });
    }

    @Override
    public void fillFreightOptions(final PaymentValue payment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps a reload, for example after an address change, from
                // stacking a second set of freight views.
                sellerFreightLayout.removeAllViews();

                for(Shipping shipping : payment.getShippings()){
                    ShippingFreightView view = new ShippingFreightView(CheckoutAddressActivity.this);
                    // Each view gets its own presenter built from this activity and that view. The
                    // boolean is true when there are several shipping groups, so with 2 shippings
                    // both views get true, and with 1 shipping the single view gets false.
                    view.bind(shipping, payment.getShippings().size() > 1 , new CheckoutShipppingPresenter(CheckoutAddressActivity.this, view, new CheckoutShippingRepository()));
                    sellerFreightLayout.addView(view);
                }

                if(isShowDialog){
                    showDialogMessageNotDelivered();
                }
            }
        });
    }

    @Override
    public void startCheckoutPayment(PaymentValue payment) {
        Intent intent = new Intent(this, CheckoutPaymentActivity.class);
        intent.putExtra("cartValue", cart);
        intent.putExtra("user", user);
        intent.putExtra("isOneClick", isOneClick);
        intent.putExtra("isBoleto", allowBoleto);
        intent.putExtra("payment", payment);
        // Request code 3 is the one onActivityResult checks for the payment step's outcome.
        startActivityForResult(intent, 3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 33/33 pair: data is dereferenced, so that result must carry an intent. The list is
        // reset so the valid shippings are rebuilt from the returned payment info.
        if (requestCode == AddressListActivity.ADDRESS_CHANGED && resultCode == AddressListActivity.ADDRESS_CHANGED) {
            shippingList = new ArrayList<Shipping>();
            PaymentValue paymentValue = (PaymentValue) data.getSerializableExtra("address_result");
            // Sends the returned payment info through the presenter's usual load path, so the
            // address and freight views are refilled from it.
            presenter.onLoadPaymentInfo(paymentValue);

        }
        // The confirmation's result (home or orders) goes on to the cart.
        if (requestCode == 3 && resultCode != RESULT_CANCELED) {
            // The payment step's result code is passed through unchanged to the screen that opened
            // this one.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void fillAddresses(final ShippingAddress address) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shippingAddress.bind(address, 0);
                shippingAddress.setSelected(true);
            }
        });
    }

    @Override
    public void showErrorDialog(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GenericDialog.Builder()
                        .setTitle(getString(R.string.ops))
                        .setDescription(error)
                        .setPositiveText(getString(R.string.try_again_question), new GenericDialog.OnClickListener() {
                            @Override
                            public void onClick(GenericDialog genericDialog, Button button) {
                                // Retry repeats the continue action, reading the first freight
                                // view's selection again, and then dismisses the dialog.
                                clickOnCheckoutButton();
                                genericDialog.dismiss();
                            }
                        })
                        .setNegativeText(getString(R.string.cancel))
                        .build()
                        .show(CheckoutAddressActivity.this);
            }
        });
    }

    @Override
    public void pushTrackingEventNextStepShippingSuccess() {
        GTMEvents.pushEventGA(getCustomApplication(), "Ckeckout_Endereco", "Tap_Continuar", "Sucesso", 1, true);
    }

    @Override
    public void pushTrackingEventNextStepShippingError(String error) {
        // Uses the same category and action as the success event, and only the label differs. An
        // error text of "timeout" gives the label "Erro_timeout".
        GTMEvents.pushEventGA(getCustomApplication(), "Ckeckout_Endereco", "Tap_Continuar", "Erro_" + error, 1, true);

    }

    @Override
    public void setPayment(PaymentValue payment) {
        presenter.setPayment(payment);
    }

    @Override
    public void allowBoleto(boolean allowBoleto){
        this.allowBoleto = allowBoleto;
    }

    @Override
    public void setShowDialog(boolean showDialog){
        this.isShowDialog = showDialog;
    }

    @Override
    public void addValidShippingToList(Shipping shipping) {
        shippingList.add(shipping);
    }

    @Override
    public void addToSelectedShippings(String key, SelectedShippingOption value) {
        selectedShippings.put(key, value);
        // The presenter always receives the same map instance, now including the latest selection.
        presenter.setSelectedShippings(selectedShippings);
    }

    @Override
    public void setEnablingProceedCheckout(final boolean isEnabled) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Disabling alone does not change the look, so the background is swapped as well:
                // the checkout drawable when enabled, flat gray when disabled.
                proceedCheckout.setEnabled(isEnabled);
                if(isEnabled){
                    proceedCheckout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rippable_button_checkout_bg));
                }else{
                    proceedCheckout.setBackground(ContextCompat.getDrawable(getContext(), R.color.color_gray_CCCCCC));
                }
            }
        });

    }

    @Override
    public void showDialogMessageNotDelivered() {
        // Waits for the next global layout pass, so the dialog appears after the freshly added
        // freight views are laid out.
        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                new GenericDialog.Builder()
                        .setTitle(getString(R.string.address_not_delivery_title))
                        .setDescription(getString(R.string.address_not_delivery_descripton))
                        .setPositiveText(getString(R.string.ok))
                        .build()
                        .show(CheckoutAddressActivity.this);

                // The listener removes itself after its first run, so each call shows the dialog
                // once.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        });

    }

    void clickOnCheckoutButton() {

        // Nothing happens when there are no freight views. With several sellers only the first
        // view's selection is sent, while the others are reflected through selectedShippings.
        if(sellerFreightLayout.getChildCount() > 0){

            ShippingFreightView childAt = (ShippingFreightView) sellerFreightLayout.getChildAt(0);
            SelectedShippingOption selected = childAt.getSelectedShippingOption();
            presenter.nextStepPayment(selected);

        }
    }


    @Override
    public void onBackPressed() {
        // Every back press returns the valid shipping list with this result code, whether or not
        // anything changed.
        Intent data = new Intent();
        data.putExtra(VALID_SHIPPING_LIST, shippingList);
        setResult(CODE_SHIPPING_NOT_DELIVERY , data);
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home arrow takes the same path as back, so it returns the same result data.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Returns false in every case, including after home has been handled.
        return false;
    }

}

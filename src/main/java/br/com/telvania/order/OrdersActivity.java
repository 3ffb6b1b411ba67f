/*
 * Order list screen that serves as the view for OrderPresenter. init builds the presenter,
 * forwards any intent data URI for shortcut tracking, and sends logged-out users to login. Every
 * onResume reloads the orders, and the presenter's callbacks update the list or the empty view
 * inside runOnUiThread. When the screen is opened with the success flag, the first loaded list
 * also opens the detail of its first order.
 */
package br.com.telvania.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.order.OrderItem;
import br.com.telvania.api.model.order.OrderValue;
import br.com.telvania.login.SigninSignupActivity;
import br.com.telvania.orderDetail.OrderDetailActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseMenuActivity;
import br.com.telvania.ui.view.EmptyView;
import br.com.telvania.ui.view.OrderItemView;
import br.com.telvania.utils.Utils;

import java.io.Serializable;

public class OrdersActivity extends BaseMenuActivity implements OrderContract.View {
    public static final String SUCCESS_ORDER_EXTRA = "successOrder";

    /**
     * Last value passed to handleOrders; bindOrders reads its orders from here.
     */
    OrderValue orderValue;
    /**
     * Set from SUCCESS_ORDER_EXTRA and cleared once a successful load has opened the detail
     * screen.
     */
    boolean successOrder;
    LinearLayout listOrdersLayout;
    EmptyView emptyView;
    OrderPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up views with findViewById.
        setContentView(R.layout.activity_orders);
        init();

    }

    @Override
    protected void init() {
        super.init();
        setActionBarTitle(getString(R.string.order_activity_title));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayUseLogoEnabled(false);

        if (getIntent().getExtras() != null) {
            successOrder = getIntent().getExtras().getBoolean(SUCCESS_ORDER_EXTRA);
        }

        listOrdersLayout = (LinearLayout) findViewById(R.id.list_orders_layout);
        emptyView = (EmptyView) findViewById(R.id.order_empty);

        // onResume calls loadOrders on this field, and Android runs onResume only after onCreate
        // has run init.
        presenter = new OrderPresenter(this, new OrderRepository());

        // The URI's string form goes to validateData, which sends a tracking event only when the
        // string starts with the shortcut prefix.
        if (getIntent().getData() != null) {
            presenter.validateData(getIntent().getData().toString());
        }

        // When the user is not logged in, this opens the login screen with request code 1, which
        // onActivityResult handles.
        presenter.checkLoggedUser();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, including after the detail screen
        // closes, so the list is refetched every time.
        presenter.loadOrders();
    }

    @Override
    public String screenName() {
        return "Meus pedidos";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void emptyOrder() {
        // View changes go through runOnUiThread so they run on the UI thread, whatever thread the
        // presenter callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OrdersActivity.this.emptyView.setImage(R.drawable.icone_meus_pedidos_vazio)
                        .setTitle(R.string.order_no_orders_title)
                        .setMessage(R.string.order_no_orders_text)
                        .setAction(R.string.keep_shopping, R.drawable.empty_action_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This action closes the screen instead of reloading.
                                OrdersActivity.this.finish();
                            }
                        })
                        .build();
            }
        });
    }

    @Override
    public void showOps() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OrdersActivity.this.emptyView.setImage(R.drawable.icone_falha_de_conexao)
                        .setTitle(R.string.ops)
                        .setMessage(R.string.service_unavailable)
                        .setAction(R.string.try_again_question, R.drawable.error_action_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retrying goes through the presenter, which hides this empty view
                                // again and shows loading before refetching.
                                OrdersActivity.this.presenter.loadOrders();
                            }
                        })
                        .build();
            }
        });
    }

    @Override
    public void handleOrders(final OrderValue value) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OrdersActivity.this.orderValue = value;
                OrdersActivity.this.bindOrders();

                // The flag is cleared before the detail starts, so the reload in onResume after
                // returning does not open the detail again.
                if (OrdersActivity.this.successOrder) {
                    OrdersActivity.this.successOrder = false;
                    Intent intent = new Intent(OrdersActivity.this, OrderDetailActivity.class);
                    // Index 0 exists because the presenter calls handleOrders only with a
                    // non-empty order list.
                    intent.putExtra("orderExtra", (Serializable) OrdersActivity.this.orderValue.getOrders().get(0));
                    OrdersActivity.this.startActivity(intent);
                }
            }
        });
    }

    private void bindOrders() {
        int itemPosition = 0;
        // Old rows are removed first so reloads do not duplicate the list. Each row gets its
        // index, so the first order is bound with 0 and the second with 1.
        listOrdersLayout.removeAllViews();
        for (OrderItem order : orderValue.getOrders()) {
            OrderItemView orderItem = new OrderItemView(this);
            orderItem.bind(order, itemPosition++);
            listOrdersLayout.addView(orderItem);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one goToLogin uses. If the user is still not logged in the screen
        // closes; otherwise the orders reload.
        if (requestCode == 1) {
            if (!Utils.isLogged(this)) {
                finish();
            } else {
                presenter.loadOrders();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void hideEmptyView() {
        // Called at the start of each load so a previous empty or failure message does not remain
        // over fresh results.
        emptyView.setVisibility(View.GONE);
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
    public Context getContext() {
        // The presenter reads string resources and the login state through this.
        return this;
    }

    @Override
    public void goToLogin() {
        Intent intent = new Intent(this, SigninSignupActivity.class);
        intent.putExtra("br.com.telvania.utils.BUNDLE_SCREEN_NAME_SHORTCUT", "LoginShortcut");
        startActivityForResult(intent, 1);
    }

    @Override
    public void sendShortCutGA(String module) {
        // Forwards the shortcut name left after validateData stripped the prefix, together with
        // the fixed event strings and values shown.
        GTMEvents.pushEventGA(getContext(), module, "Tap_Shortcut", "Abertura_Atalho", 1, false);
    }


}

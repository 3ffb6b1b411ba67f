/*
 * Shows one order's details. It reads an OrderItem from the launching intent, binds the layout's
 * views, and passes the order to OrderDetailPresenter. The presenter calls back into the view
 * methods below, in its own order, to fill the status, date, address, product rows, value rows,
 * payment type and total. The order matters: views must be bound before parseOrder runs, because
 * every callback writes straight into them. The status button either opens the billet URL after a
 * confirmation dialog or starts OrderPaymentDetailActivity. Each tap is logged through GTMEvents
 * with the order id.
 */
package br.com.telvania.orderDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.api.model.order.OrderItem;
import br.com.telvania.api.model.order.ProductOrder;
import br.com.telvania.api.model.order.Shipping;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.ui.view.AddressView;
import br.com.telvania.ui.view.OrderDetailsProductItemView;
import br.com.telvania.ui.view.SummaryRowView;
import br.com.telvania.utils.Utils;

public class OrderDetailActivity extends BaseActivity implements OrderDetailContract.View {

	public static final int SHOW_ORDER_DETAIL_AFTER_CONFIRMATION = 9;
	/**
	 * Key under which the caller must put a Serializable OrderItem in the intent extras.
	 */
	public static final String ORDER_EXTRA = "orderExtra";
	private TextView orderDetailsStatus, orderDetailsDate, paymentMethod, checkoutTotal, shippingTrackingMessage;
	private ImageView truckIcon;
	private Button statusButton;
	/**
	 * Stays null when the intent has no extras, in which case parseOrder renders nothing. The
	 * order id is also read from here for analytics and the screen name.
	 */
	private OrderItem orderExtra;
	private LinearLayout mProductsSeller, mValuesContainer;
	private OrderDetailPresenter mPresenter;
	private AddressView addressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Must run after setContentView, because init looks views up in the inflated layout.
		init();
	}

	@Override
	protected void init() {
		super.init();
		if (getIntent().getExtras() != null) {
			// The cast requires the caller to have stored an OrderItem under ORDER_EXTRA, not some
			// other Serializable.
			orderExtra = (OrderItem) getIntent().getExtras().getSerializable(ORDER_EXTRA);
		}

		truckIcon = (ImageView) findViewById(R.id.truck_icon);
		shippingTrackingMessage = (TextView) findViewById(R.id.shipping_tracking_message);

		orderDetailsStatus = (TextView) findViewById(R.id.order_detail_status);
		orderDetailsDate = (TextView) findViewById(R.id.order_detail_date_label);
		addressView = (AddressView) findViewById(R.id.summary_address);

		paymentMethod = (TextView) findViewById(R.id.checkout_summary_payment_method);
		checkoutTotal = (TextView) findViewById(R.id.checkout_total);
		mValuesContainer = (LinearLayout) findViewById(R.id.summary_values);

		mProductsSeller = (LinearLayout) findViewById(R.id.summary_products_seller);

		statusButton = (Button) findViewById(R.id.order_detail_status_button);

		truckIcon.setVisibility(View.VISIBLE);
		shippingTrackingMessage.setVisibility(View.VISIBLE);
		// Empties the product container so it holds only the items and dividers the presenter
		// adds.
		mProductsSeller.removeAllViews();
		addressView.removeFromCard();

		// The presenter is created only after every view field is assigned, since parseOrder calls
		// back into them synchronously.
		mPresenter = new OrderDetailPresenter(OrderDetailActivity.this);
		mPresenter.parseOrder(orderExtra);

	}

	@Override
	public String screenName() {
		// Analytics path that includes the order id; for example, order "123" gives
		// "Detalhes_do_pedido/123".
		return "Detalhes_do_pedido/" + orderExtra.getId();
	}

	@Override
	public String simpleScreenName() {
		return "Meus_Pedidos";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are added.
		return true;
	}

	@Override
	public void showOrderDetailsStatus(String status, String colorStatus) {
		orderDetailsStatus.setText(status);
		// Color.parseColor throws IllegalArgumentException if the presenter's color string is not
		// in a format it accepts, such as "#RRGGBB".
		orderDetailsStatus.setTextColor(Color.parseColor(colorStatus));
	}

	@Override
	public void showOrderDetailsDate(String labelDateFormatted) {
		orderDetailsDate.setText(labelDateFormatted);
	}

	@Override
	public void showStatusButton(int textId, final boolean isBillet, final String billetUrl) {
		// The button becomes visible only when the presenter calls this, which it does for the
		// billet and credit-card cases.
		statusButton.setVisibility(View.VISIBLE);
		statusButton.setText(textId);
		statusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flags are captured as finals by the listener; billet orders open the URL,
				// and all others open the payment detail screen.
				if (isBillet) {
					showDialogAndOpenUrl(billetUrl);
				} else {
					showPaymentDetailsActivity();
				}
			}
		});
	}

	/**
	 * The action runs only when a button in the confirmation dialog is clicked; the billet tap is
	 * logged only at that point, not on the first tap.
	 */
	private void showDialogAndOpenUrl(final String billetUrl) {
		showConfirmOpenExternalApp(new GenericDialog.OnClickListener() {
			@Override
			public void onClick(GenericDialog genericDialog, Button button) {
				GTMEvents.pushEventGA(getContext(), "Meus_Pedidos", "Tap_VisualizarBoleto", orderExtra.getId(), 1, false);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(billetUrl));
				startActivity(intent);
				// The dialog is dismissed after the viewer activity has been started.
				genericDialog.dismiss();
			}
		});
	}

	private void showPaymentDetailsActivity() {
		GTMEvents.pushEventGA(getContext(), "Meus_Pedidos", "Tap_DetalhesdoPagamento", orderExtra.getId(), 1, false);
		Intent intent = new Intent(this, OrderPaymentDetailActivity.class);
		Bundle extra = new Bundle();
		// Only the order id is passed on; OrderPaymentDetailActivity reads it back with the same
		// key.
		extra.putString(OrderPaymentDetailActivity.BUNDLE_ORDER_NUMBER, orderExtra.getId());
		intent.putExtras(extra);
		startActivity(intent);
	}

	@Override
	public void addDivider(boolean paddingBottom) {
		// getDimension returns pixels for the device, and the int cast truncates the fraction.
		int padding_top_in_dp = (int) getResources().getDimension(R.dimen.order_product_margin_top);
		View divider = new View(this);
		// Width -1 is MATCH_PARENT; the height is 2 pixels.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-1, 2);
		divider.setBackgroundResource(R.color.color_line_gray_light);
		lParams.setMargins(0, padding_top_in_dp, 0, 0);
		divider.setLayoutParams(lParams);
		// Dividers share the product container, so rows alternate product, divider, product,
		// divider.
		mProductsSeller.addView(divider);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showActionBarTitle(String title) {
		setActionBarTitle(title);
	}

	@Override
	public void showShippingAddress(ShippingAddress address) {
		addressView.bind(address, 0);
		// The edit control inside the address view is hidden because the address cannot be changed
		// from this screen.
		addressView.findViewById(R.id.edit_address).setVisibility(View.GONE);
	}

	@Override
	public void addProduct(Shipping shipping, final ProductOrder product) {
		OrderDetailsProductItemView item = new OrderDetailsProductItemView(this);
		// The shipping comes from the presenter's seller-id lookup and is null when no shipping
		// has that seller id.
		item.bind(shipping, orderExtra.getId(), product, 0);
		item.setListener(new OrderDetailsProductItemView.OnClickButton() {
			@Override
			public void onClick(final String link) {
				// Unlike the billet button, this event is pushed on the first tap, before the user
				// confirms opening the external app.
				GTMEvents.pushEventGA(getContext(), "Meus_Pedidos", "Tap_AcompanharEntrega", orderExtra.getId(), 1, false);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(Utils.addHttpPrefix(link)));
				showConfirmOpenExternalApp(intent);
			}
		});

		mProductsSeller.addView(item);
	}

	@Override
	public void addProductValues(String value) {
		SummaryRowView summaryRowView = new SummaryRowView(this).bind(R.string.summary_subtotal_products_label, value);
		// Inserted at index 0, so the subtotal row sits above the coupon, discount and shipping
		// rows even though the presenter adds it last.
		mValuesContainer.addView(summaryRowView, 0);
	}

	@Override
	public void addCoupon(String value) {
		SummaryRowView summaryRowView = new SummaryRowView(this).bind(R.string.order_detail_vale_cupom, value);
		mValuesContainer.addView(summaryRowView);
	}

	@Override
	public void addDiscount(String value) {
		SummaryRowView summaryRowView = new SummaryRowView(this).bind(R.string.summary_discounts_title, value);
		mValuesContainer.addView(summaryRowView);
	}

	@Override
	public void addShippingSellerValues(String seller, String value) {
		// The seller name is formatted into the string resource to label each shipping fee row.
		String shippingSeller = getString(R.string.summary_shipping_seller, seller);
		SummaryRowView summaryRowView = new SummaryRowView(this).bind(shippingSeller, value);
		mValuesContainer.addView(summaryRowView);
	}

	@Override
	public void showPaymentType(String paymentType) {
		paymentMethod.setText(paymentType);
	}

	@Override
	public void showCheckoutTotal(String total) {
		checkoutTotal.setText(total);
	}

	@Override
	public void showLoading() {
		showLoadingDialog();
	}

	@Override
	public void hideLoading() {
		hideLoadingDialog();
	}

}

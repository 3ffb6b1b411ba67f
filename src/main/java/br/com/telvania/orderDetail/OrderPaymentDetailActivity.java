/*
 * Shows payment details for one order number passed in the extras, and finishes at once if no
 * extras are present. The text is built from an HTML string resource with the order number and
 * phone filled in. The phone's substring in the rendered text is then turned into a clickable span
 * that opens the dialer and logs the tap.
 */
package br.com.telvania.orderDetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;

public class OrderPaymentDetailActivity extends BaseActivity {

	TextView mPaymentDetail;
	String orderNumber;
	/**
	 * Extra key used by OrderDetailActivity to pass the order number.
	 */
	public static final String BUNDLE_ORDER_NUMBER = "br.com.telvania.orderDetail.OrderPaymentDetailActivity";
	/**
	 * Filled into the text and used for the dial URI; the span relies on this exact string
	 * appearing in the rendered text.
	 */
	public static final String creditCardPhone = "(11) 5555\u20130000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_payment_detail);
		init();
	}

	@Override
	protected void init() {
		super.init();

		Bundle extra = getIntent().getExtras();
		if (extra == null) {
			finish();
		} else {
			// A missing key yields an empty order number rather than null.
			orderNumber = extra.getString(OrderPaymentDetailActivity.BUNDLE_ORDER_NUMBER, "");
			setupActionBar(orderNumber);

			mPaymentDetail = (TextView) findViewById(R.id.payment_detail_html);
			// Without LinkMovementMethod, the ClickableSpan would not receive touch events.
			mPaymentDetail.setMovementMethod(LinkMovementMethod.getInstance());
			mPaymentDetail.setText(Html.fromHtml(getString(R.string.order_payment_detail, orderNumber, creditCardPhone)));
			// Searched in the plain rendered text, after HTML tags are dropped, so the span covers
			// exactly the phone's characters.
			int index = mPaymentDetail.getText().toString().indexOf(creditCardPhone);
			// The span is attached to a new SpannableString copy, which then replaces the
			// TextView's text.
			Spannable ssb = new SpannableString(mPaymentDetail.getText());
			ssb.setSpan(new ClickableSpan() {

				@Override
				public void updateDrawState(TextPaint ds) {
					// Only the color is set; without calling super, the default link underline is
					// not applied.
					ds.setColor(ContextCompat.getColor(OrderPaymentDetailActivity.this, R.color.color_blue_link));
				}

				@Override
				public void onClick(View widget) {
					String uri = "tel:" + creditCardPhone;
					// ACTION_DIAL opens the dialer with the number filled in, without placing the
					// call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(uri)));
					GTMEvents.pushEventGA(OrderPaymentDetailActivity.this, "Meus_Pedidos", "Tap_Telefone", orderNumber, 1, false);
				}
			}, index, index + creditCardPhone.length(), 0);

			mPaymentDetail.setText(ssb);
		}

	}

	private void setupActionBar(String orderNumber) {
		setActionBarTitle(getString(R.string.order_detail_activity_title_prefix, orderNumber));

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public String screenName() {
		// For example, order "123" gives "Detalhes_do_pedido/123/Detalhes_do_Pagamento".
		return "Detalhes_do_pedido/" + orderNumber + "/Detalhes_do_Pagamento";
	}
}

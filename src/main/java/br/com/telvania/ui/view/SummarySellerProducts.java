/*
 * Builds one seller's block in an order summary: a header that joins the seller's name with a
 * delivery estimate, followed by one row per cart product. Every constructor calls init, which
 * inflates the layout and looks up the two widgets that bind later fills, and bind returns the
 * view so it can be chained. The estimate comes from the selected shipping option: the selected
 * date and shift when it has a schedule, otherwise its eta text in parentheses.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.checkout.MobileDate;
import br.com.telvania.api.model.checkout.ScheduleShift;
import br.com.telvania.api.model.checkout.ShippingOption;
import br.com.telvania.api.model.product.Seller;
import br.com.telvania.utils.Utils;

import java.util.List;

public class SummarySellerProducts extends RelativeLayout {

    /**
     * Widgets
     */
    TextView mSellerName;
    LinearLayout mProductList;

    public SummarySellerProducts(Context context) {
        super(context);
        init();
    }

    public SummarySellerProducts(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SummarySellerProducts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SummarySellerProducts(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inicia os componentes do layout
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_summary_seller_prod, this, true);

        mSellerName = (TextView) findViewById(R.id.summary_seller_name);
        mProductList = (LinearLayout) findViewById(R.id.summary_products_list);
    }

    /**
     * Seta os dados do layout
     */
    public SummarySellerProducts bind(final Seller seller, final ShippingOption selected, final List<ProductCart> products) {
        // When selected is null, eta stays empty, so the span ranges below both start and end at
        // the string's length and style nothing.
        String eta = "";
        if (selected != null && selected.getSchedule() != null) {
            // If no date or shift is marked selected, the matching value stays empty and is still
            // passed to the format string.
            String date = "", time = "";
            for (MobileDate mobileDate : selected.getSchedule().getMobileDates()) {
                if (mobileDate.isSelected()) {
                    date = Utils.getFormattedDate(mobileDate.getValue());
                    break;
                }
            }

            for (ScheduleShift shift : selected.getSchedule().getShifts()) {
                if (shift.isSelected()) {
                    // Removes parentheses from the shift name, so "Tarde (13h-18h)" becomes "Tarde
                    // 13h-18h".
                    time = shift.getName().replaceAll("[()]", "");
                    break;
                }
            }

            eta = getContext().getString(R.string.summary_shipping_eta, date, time);
        } else if (selected != null) {
            eta = "(" + selected.getEta() + ")";
        }
		// eta is appended last, so the trailing eta.length() characters are exactly the estimate:
		// a 20-character title plus a space plus a 10-character eta gives length 31 and the range
		// 21 to 31.
		String sellerEtaString = getContext().getString(R.string.shipping_title, seller.getName().trim()) + " " + eta;
        Spannable sellerNameEta = new SpannableString(sellerEtaString);
        // The gray color, the 0.77 size and the regular typeface all apply to that same trailing
        // range, leaving the seller title unstyled.
        sellerNameEta.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_gray_666666)),
                (sellerEtaString.length() - eta.length()), sellerEtaString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sellerNameEta.setSpan(new RelativeSizeSpan(0.77f),
                (sellerEtaString.length() - eta.length()), sellerEtaString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sellerNameEta.setSpan(new TypefaceSpan(getContext().getString(R.string.Roboto_Regular)),
                (sellerEtaString.length() - eta.length()), sellerEtaString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSellerName.setText(sellerNameEta);

        // Rows are added to whatever mProductList already holds; bind does not remove earlier
        // children.
        final int size = products.size();
        for (int i = 0; i < size; i++) {
            ProductCart product = products.get(i);

            CheckoutItemView checkoutItem = new CheckoutItemView(getContext());
            // The loop index is passed as the row position.
            checkoutItem.bind(product, i);
            
            // bottom border on every item except the last one
            if (i < size - 1) {
                checkoutItem.setBackgroundResource(R.drawable.border_bottom_light);
            }
            mProductList.addView(checkoutItem);
        }
		
		return this;
    }

}

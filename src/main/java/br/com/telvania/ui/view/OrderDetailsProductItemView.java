/*
 * Card for one product on an order detail screen. Construction inflates the layout and caches its
 * child views. bind(data, position) loads the thumbnail with Picasso and fills the name, subtotal,
 * quantity, optional label/value lines and gift price. It also enables the tracking button for one
 * payment status and rebuilds a four-step status timeline. The four-argument bind first fills or
 * hides the shipping ETA and seller, then delegates to bind. Tracking clicks go to the
 * OnClickButton set through setListener.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.order.ProductOrder;
import br.com.telvania.api.model.order.Shipping;
import br.com.telvania.api.model.order.StatusItem;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

public class OrderDetailsProductItemView extends RelativeLayout implements
        ViewWrapper.Binder<ProductOrder> {

    private ImageView ivProductImage;
    private TextView tvProductTitle;
    private TextView tvProductValue;
    private TextView tvProductGiftValue;
    private TextView tvQuantity;
    private LinearLayout llGift;
    private TextView mEta;
    private SellerTextView mSellerView;
    /**
     * Cast during construction, so the view must be created with a BaseActivity context or a
     * ClassCastException is thrown.
     */
    private BaseActivity activity = (BaseActivity) getContext();
    private Button mTrackingButtom;
    private TextView tvPrimaryValue;
    private TextView tvPrimaryLabel;
    private TextView tvSecondaryValue;
    private TextView tvSecondaryLabel;
    private LinearLayout primaryLine;
    private LinearLayout secondaryLine;
    /**
     * Read when the button is clicked, not during bind, so setListener may be called before or
     * after bind.
     */
    private OnClickButton listener;

    private LinearLayout mTrackingContainer;

    public OrderDetailsProductItemView(Context context) {
        this(context, null);
    }

    public OrderDetailsProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailsProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Callable only on Lollipop and later, where the four-argument RelativeLayout constructor
     * exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderDetailsProductItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_item_order_details_product, this, true);
        ivProductImage = (ImageView) findViewById(R.id.ivProductImage);
        tvProductTitle = (TextView) findViewById(R.id.tvProductTitle);
        tvProductValue = (TextView) findViewById(R.id.tvProductValue);
        tvProductGiftValue = (TextView) findViewById(R.id.tvProductGiftValue);
        tvQuantity = (TextView) findViewById(R.id.tvQuantity);
        llGift = (LinearLayout) findViewById(R.id.llGift);
        tvPrimaryValue = (TextView) findViewById(R.id.tvPrimaryValue);
        tvPrimaryLabel = (TextView) findViewById(R.id.tvPrimaryLabel);
        tvSecondaryValue = (TextView) findViewById(R.id.tvSecondaryValue);
        tvSecondaryLabel = (TextView) findViewById(R.id.tvSecondaryLabel);
        mEta = (TextView) findViewById(R.id.order_shipping_eta);
        primaryLine = (LinearLayout) findViewById(R.id.tvPrimaryLine);
        secondaryLine = (LinearLayout) findViewById(R.id.tvSecondaryLine);
        mTrackingButtom = (Button) findViewById(R.id.order_tracking_button);
        mSellerView = (SellerTextView) findViewById(R.id.order_shipping_seller);
        mTrackingContainer = (LinearLayout) findViewById(R.id.order_tracking_container);
    }

    @Override
    @SuppressWarnings("all")
    public void bind(final ProductOrder data, int position) {
        // The thumb value passes through Utils.parseImageUrl, then Picasso loads the result
        // asynchronously into ivProductImage.
        Picasso.with(getContext()).load(Utils.parseImageUrl(data.getThumb())).into(ivProductImage);
        if (data.getStatus() != null && data.getStatus().getPayment() != null) {
            StatusItem statusItem = data.getStatus().getPayment();
            // The button is enabled only when the payment status id is the string "31" and a
            // tracking URL is present. The id is compared with equals on getId, so it must not be
            // null.
            if (statusItem.getId().equals(String.valueOf(31)) && !Utils.isNullOrEmpty(data.getTrackingUrl())) {
                mTrackingButtom.setEnabled(true);
                mTrackingButtom.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener may be unset, and then a click does nothing.
                        if (listener != null) {
                            listener.onClick(data.getTrackingUrl());
                        }
                    }
                });
            }
        }
        // Shows the gift row for any non-empty gift price, but the is-gift check below decides the
        // final visibility either way.
        if (!Utils.isNullOrEmpty(data.getgift_price())) {
            llGift.setVisibility(VISIBLE);
        }

        tvProductTitle.setText(data.getName());
        tvProductValue.setText(data.getPrice().getSubtotal());
        // The optional line is made visible only when its label is non-empty. The label gets a
        // trailing colon, so a label X is displayed as "X:" next to its value.
        if (!Utils.isNullOrEmpty(data.getprimary_label())) {
            primaryLine.setVisibility(VISIBLE);
            tvPrimaryLabel.setText(String.format("%s:", data.getprimary_label()));
            tvPrimaryValue.setText(data.getprimary_value());
        }
        if (!Utils.isNullOrEmpty(data.getsecondary_label())) {
            secondaryLine.setVisibility(VISIBLE);
            tvSecondaryLabel.setText(String.format("%s:", data.getsecondary_label()));
            tvSecondaryValue.setText(data.getsecondary_value());
        }
        // The gift price text is set only for gift items; for other items the row is hidden
        // regardless of the earlier price check.
        if (data.isis_gift()) {
            tvProductGiftValue.setText(data.getgift_price());
            llGift.setVisibility(VISIBLE);
        } else {
            llGift.setVisibility(GONE);
        }

        tvQuantity.setText(String.valueOf(data.getQuantity()));

        // Cleared before the null check so a rebound card never keeps timeline rows from a
        // previous product.
        mTrackingContainer.removeAllViews();
        if (data.getStatus() == null) {
            return;
        }
        // Rows are added in timeline order: creation first, payment and delivery in the middle,
        // finish last. Each uses the matching bindFirst, bindMiddle or bindLast.
        mTrackingContainer.addView(new StatusRowView(getContext())
                .bindFirst("creation", data.getStatus().getCreation()));
        mTrackingContainer.addView(new StatusRowView(getContext())
                .bindMiddle("payment", data.getStatus().getPayment()));
        mTrackingContainer.addView(new StatusRowView(getContext())
                .bindMiddle("delivery", data.getStatus().getDelivery()));
        mTrackingContainer.addView(new StatusRowView(getContext())
                .bindLast("finish", data.getStatus().getFinish()));
    }

    /**
     * A null shipping hides the ETA and seller views. Otherwise the ETA is formatted into the
     * order_product_card_shipping string and the seller is set with the order id. In both cases
     * the product fields are bound afterwards.
     */
    public void bind(Shipping shipping, String orderId, ProductOrder data, int position) {
        if (shipping != null) {
            mEta.setText(activity.getResources().getString(R.string.order_product_card_shipping, shipping.getEta()));
            mSellerView.setSeller(data.getSeller(), orderId);
        } else {
            mEta.setVisibility(View.GONE);
            mSellerView.setVisibility(View.GONE);
        }
        bind(data, position);
    }

    public void setListener(OnClickButton listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the product's tracking URL when the tracking button is tapped.
     */
    public interface OnClickButton {
        void onClick(String trackingUrl);
    }
}

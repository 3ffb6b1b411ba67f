/*
 * Summary row for one order in a list. bind stores the order and takes the image and name from the
 * first product that has a thumbnail. It then shows the order number, a pluralised count of
 * further items, the total, the status text colored by the tracking status for its id, and the
 * submission date. Tapping the row pushes an analytics event and opens OrderDetailActivity with
 * the stored order.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.order.OrderItem;
import br.com.telvania.api.model.order.ProductOrder;
import br.com.telvania.api.model.order.TrackingStatus;
import br.com.telvania.order.TrackingStatusUtils;
import br.com.telvania.orderDetail.OrderDetailActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

public class OrderItemView extends RelativeLayout implements ViewWrapper.Binder<OrderItem>,
        View.OnClickListener {

    RelativeLayout orderLayout;
    ImageView orderProductImg;
    TextView orderNumberTitle;
    TextView orderProductName;
    TextView orderProductMoreItens;
    TextView orderValue;
    TextView orderStatus;
    TextView orderDate;
    /**
     * Set by bind and read by onClick, so a click depends on bind having run first.
     */
    OrderItem order;
    boolean hasMoreItens = false;
    /**
     * Cast when the view is constructed, so the context must be a BaseActivity.
     */
    BaseActivity activity = (BaseActivity) getContext();

    public OrderItemView(Context context) {
        this(context, null);
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_order, this, true);

        orderLayout = (RelativeLayout) findViewById(R.id.order_layout);
        orderProductImg = (ImageView) findViewById(R.id.order_product_img);
        orderNumberTitle = (TextView) findViewById(R.id.order_number_title);
        orderProductName = (TextView) findViewById(R.id.order_product_name);
        orderProductMoreItens = (TextView) findViewById(R.id.order_product_more_itens);
        orderValue = (TextView) findViewById(R.id.order_value);
        orderStatus = (TextView) findViewById(R.id.order_status);
        orderDate = (TextView) findViewById(R.id.order_date_label);

        // Only the inner order_layout is clickable, and this view is its listener.
        orderLayout.setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("all")
    public void bind(OrderItem data, int position) {
        order = data;

        // Stops at the first product with a non-null thumb. If no product has one, the image and
        // name keep their previous contents.
        for (int i = 0; i < data.getProducts().size(); i++) {
            ProductOrder productOrder = data.getProducts().get(i);
            if (productOrder.getThumb() != null) {
                Picasso.with(getContext()).load(Utils.parseImageUrl(productOrder.getThumb())).into(orderProductImg);
                orderProductName.setText(productOrder.getName());
                break;
            }
        }
        orderNumberTitle.setText(activity.getString(R.string.order_id_label, data.getId()));
        // reset for recycled views
        hasMoreItens = false;
        if (data.getProducts().size() > 1) {
            hasMoreItens = true;
        }

        // Example: 3 products give n = 2, which both selects the plural form and fills the number
        // in the text.
        if (hasMoreItens) {
            orderProductMoreItens.setVisibility(View.VISIBLE);
            int n = data.getProducts().size() - 1;
            String moreQtd = getContext().getResources().getQuantityString(R.plurals.order_more_item, n, n);
            orderProductMoreItens.setText(moreQtd);
        } else {
            orderProductMoreItens.setVisibility(View.GONE);
        }

        // The order status id is parsed as an int, so it must be numeric text. The matching
        // TrackingStatus supplies the color used below.
        TrackingStatus trackingStatus = TrackingStatusUtils.getStatusById("", Integer.parseInt(data.getOrderStatus().getId()));

        orderValue.setText(data.getTotal());
        orderStatus.setText(data.getOrderStatus().getStatus());
        // getColor must return a string Color.parseColor accepts, such as a #RRGGBB value;
        // otherwise this line throws IllegalArgumentException.
        orderStatus.setTextColor(Color.parseColor(trackingStatus.getColor()));
        String date = getContext().getString(R.string.order_text_label_date, data.getsubmitted_date());
        orderDate.setText(date);
    }

    @Override
    public void onClick(View v) {
        // The analytics event, which carries the order id, is pushed before the detail screen
        // starts.
        GTMEvents.pushEventGA(getContext(), "Meus_Pedidos", "Tap_DetalhePedido", order.getId(), 1, false);
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        // The order is passed as the "orderExtra" intent extra, which requires OrderItem to be
        // storable in an Intent.
        intent.putExtra("orderExtra", order);
        activity.startActivity(intent);
    }
}

/*
 * Draws one step of an order tracking timeline: a status icon, title and date between connector
 * lines above and below. bindFirst hides the upper line, bindLast hides the lower line and
 * bindMiddle keeps both, and all three fill the row through bind. In the layout editor init is
 * skipped, so the child view fields stay null there.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.api.model.order.StatusItem;
import br.com.telvania.api.model.order.TrackingStatus;
import br.com.telvania.order.TrackingStatusUtils;
import br.com.telvania.utils.Utils;

public class StatusRowView extends RelativeLayout {

    ImageView mIcon;

    View mLineUp;
    View mLineDown;

    CustomFontTextView mStatusTitle;
    CustomFontTextView mStatusDate;

    public StatusRowView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public StatusRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public StatusRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    @TargetApi(21)
    public StatusRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init();
        }
    }

    public void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_status_row, this, true);

        mLineUp = findViewById(R.id.status_line_up);
        mLineDown = findViewById(R.id.status_line_down);

        mIcon = (ImageView) findViewById(R.id.status_icon);

        mStatusTitle = (CustomFontTextView) findViewById(R.id.status_title);
        mStatusDate = (CustomFontTextView) findViewById(R.id.status_date);
    }

    public StatusRowView bindFirst(String productId, StatusItem status) {
        mLineUp.setVisibility(INVISIBLE);
        bind(productId, status);
        return this;
    }

    public StatusRowView bindMiddle(String productId, StatusItem status) {
        bind(productId, status);
        return this;
    }

    public StatusRowView bindLast(String productId, StatusItem status) {
        mLineDown.setVisibility(INVISIBLE);
        bind(productId, status);
        return this;
    }

    protected void bind(String productId, StatusItem status) {
        // Starts from the idle status for the product. When a status is given, its icon and color
        // come from a lookup by numeric id. Without one, a placeholder StatusItem takes the idle
        // status name, and the date view is hidden.
        TrackingStatus trackingStatus = TrackingStatusUtils.getStatusIdle(productId);

        if (status != null) {
            // The status id must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            trackingStatus = TrackingStatusUtils.getStatusById(productId, Integer.parseInt(status.getId()));
        } else {
            status = new StatusItem();
            status.setStatus(trackingStatus.getName());
            status.setTime("");
            mStatusDate.setVisibility(View.GONE);
        }

        mIcon.setImageResource(trackingStatus.getImage());
        // The color text goes through Color.parseColor, which accepts forms such as "#RRGGBB" and
        // throws IllegalArgumentException on text it cannot parse.
        mStatusTitle.setTextColor(Color.parseColor(trackingStatus.getColor()));
        mStatusTitle.setText(status.getStatus());

        // In the placeholder case the time is the empty string, which is not null. The date text
        // is therefore still set, but the date view stays hidden.
        if (status.getTime() != null) {
            mStatusDate.setText(Utils.getStatusFormattedDate(status.getTime()));
        }
    }
}

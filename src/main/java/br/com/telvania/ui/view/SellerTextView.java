/*
 * Shows a seller line as "label name" in grey text, with the name part as a clickable span drawn
 * in the link color. Tapping the name opens a dialog with the seller's message, sends an analytics
 * event when the context is a BaseActivity, and then rebuilds the text. When the seller's name is
 * null the view's text is left unchanged.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import br.com.telvania.R;
import br.com.telvania.api.model.product.Seller;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;

public class SellerTextView extends CustomFontTextView {

    public SellerTextView(Context context) {
        super(context);
    }

    public SellerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * seller must be non-null; gaValue is only used to build the analytics label.
     */
    public void setSeller(final Seller seller, final String gaValue) {
        if (seller.getName() != null) {
            this.setTextColor(ContextCompat.getColor(getContext(),R.color.color_gray_999999));
            // For label "Sold by" and name "Shop" the text is "Sold by Shop", and the span below
            // covers indexes 8 to 12.
            String sellerText = (String.format("%s %s", seller.getLabel(), seller.getName()));
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            this.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder ssb = new SpannableStringBuilder(sellerText);
            ClickableSpan myClickableSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The override does not call super, so only the color is set and the default
                    // underline of a ClickableSpan is not drawn.
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_blue_link));
                }

                @Override
                public void onClick(View widget) {
                    // A null message becomes an empty description, and the positive button has no
                    // listener of its own.
                    GenericDialog dialog = new GenericDialog.Builder()
                            .setTitle(getContext().getString(R.string.seller_alert_title))
                            .setDescription((seller.getMessage() != null) ? seller.getMessage() : "")
                            .setPositiveText(getContext().getString(R.string.seller_alert_ok), null)
                            .build();
                    dialog.show((BaseActivity) getContext());

                    if (getContext() instanceof BaseActivity) {
                        // The event label is gaValue, "_" and the seller's name, and the category
                        // is the activity's simpleScreenName.
                        GTMEvents.pushEventGA(getContext(), ((BaseActivity) getContext()).simpleScreenName(), "Tap_Seller",
                                gaValue + "_" + seller.getName(), 1, false);
                    }

                    // Calls setSeller again with the same seller and gaValue, which rebuilds the
                    // text and span from scratch.
                    setSeller(seller, gaValue);
                }
            };

            // indexOf finds the first occurrence of the name, so if the label itself contains the
            // name the span lands on that earlier copy.
            ssb.setSpan(myClickableSpan, sellerText.indexOf(seller.getName()), sellerText.indexOf(seller.getName()) + seller.getName().length(), 0);
            this.setText(ssb);
        }
    }
}

/*
 * Shows one daily-offer product: a countdown, the name, an image and prices, and opens the product
 * page when the image or the button is tapped. onCreateView inflates the layout and caches its
 * views. onViewCreated then calls init, which reads the product, title and subtitle from the
 * arguments and hands them to bind. The product is kept in a field so that onClick can reuse it
 * for tracking and for the product-page Intent. Outside callers refresh the countdown through
 * updateValue, and onDestroy cancels it.
 */
package br.com.telvania.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import br.com.telvania.R;
import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.pdp.ProductActivity;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.view.CountdownView;
import br.com.telvania.ui.view.CustomFontTextView;
import br.com.telvania.utils.Utils;

import com.squareup.picasso.Picasso;

public class DailyOfferProductFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys: the product goes in as a Serializable under DAILY_OFFER_PRODUCT_ARG, and the
     * title and subtitle go in as strings.
     */
    public static final String DAILY_OFFER_PRODUCT_ARG = "dailyOfferProduct";
    public static final String DAILY_OFFER_TITLE_ARG = "title";
    public static final String DAILY_OFFER_SUBTITLE_ARG = "subtitle";
    public static final String DAILY_OFFER_BUTTON_TEXT_ARG = "buttonText";

    public static final String LOG_TAG = DailyOfferProductFragment.class.getSimpleName();

    private DailyOfferProduct mDailyOfferProduct;

    private CountdownView mCountdown;
    private ImageView mImage;
    private CustomFontTextView mName;
    private CustomFontTextView mOldPrice;
    private CustomFontTextView mActualPrice;
    private Button mButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daily_offer_product, container, false);
        mCountdown = (CountdownView) rootView.findViewById(R.id.daily_offer_countdown);
        mImage = (ImageView) rootView.findViewById(R.id.daily_offer_item_image);
        mName = (CustomFontTextView) rootView.findViewById(R.id.daily_offer_item_name);
        mOldPrice = (CustomFontTextView) rootView.findViewById(R.id.daily_offer_item_old_price);
        mActualPrice = (CustomFontTextView) rootView.findViewById(R.id.daily_offer_item_actual_price);
        mButton = (Button) rootView.findViewById(R.id.daily_offer_button);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Runs from onViewCreated, so the views found in onCreateView already exist when bind uses
     * them.
     */
    void init() {
        String title = null;
        String subtitle = null;

        // With no arguments, title and subtitle stay null and the product field keeps its earlier
        // value. bind needs a non-null product.
        if (getArguments() != null) {
            mDailyOfferProduct = (DailyOfferProduct) getArguments().getSerializable(DAILY_OFFER_PRODUCT_ARG);
            title = getArguments().getString(DAILY_OFFER_TITLE_ARG);
            subtitle = getArguments().getString(DAILY_OFFER_SUBTITLE_ARG);
        }

        bind(mDailyOfferProduct, title, subtitle);
    }

    void bind(DailyOfferProduct offerProduct, String title, String subtitle) {
        // The countdown gets the title, the subtitle, the offer duration in milliseconds and the
        // home count type.
        mCountdown.bind(title, subtitle, offerProduct.getDurationInMilis(), CountdownView.COUNT_TYPE_HOME);
        mName.setText(offerProduct.toString());
        // Drops everything from the first '?' onward, so "a/b.jpg?w=200" becomes "a/b.jpg", before
        // the string is passed to Utils.parseImageUrl.
        String productImage = offerProduct.getProductImage().replaceAll("\\?.*", "");
        Picasso
                .with(getContext())
                .load(Utils.parseImageUrl(productImage))
                .into(mImage);
        // The button and the image share this fragment's onClick, so either one opens the same
        // product.
        mButton.setOnClickListener(this);
        mImage.setOnClickListener(this);

        mActualPrice.setText(offerProduct.getCompleteProduct().getPrice().getActual_price());

        // The old price appears only when the original price is non-empty. It is formatted with
        // the daily_offer_from string and struck through. Otherwise mOldPrice keeps its layout
        // text.
        if (!Utils.isNullOrEmpty(offerProduct.getCompleteProduct().getPrice().getOriginal_price())) {
            mOldPrice.setText(getContext().getString(R.string.daily_offer_from,
                    offerProduct.getCompleteProduct().getPrice().getOriginal_price()));
            mOldPrice.setPaintFlags(mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    @Override
    public void onClick(View view) {

        // The tracking event is pushed before navigation. Its label joins "BlackNovember&" with
        // the product code, so code 123 gives "BlackNovember&123".
        GTMEvents.pushEventGA(getContext(), "Inicio", "Tap_Oferta", "BlackNovember&" + mDailyOfferProduct.getProductCode(), 1, false);

        Intent intent = new Intent(getContext(), ProductActivity.class);
        // With CLEAR_TOP, if a ProductActivity is already in the task, the activities above it are
        // closed and that instance receives this Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the name and the complete product under the keys productNameString and
        // productExtra.
        intent.putExtra("productNameString", mDailyOfferProduct.toString());
        intent.putExtra("productExtra", mDailyOfferProduct.getCompleteProduct());
        startActivity(intent);
    }

    public void updateValue() {
        // Hands the refresh to the countdown view.
        mCountdown.updateValues();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the countdown when the fragment is destroyed.
        mCountdown.cancel();
    }
}

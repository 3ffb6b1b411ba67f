/*
 * Offers three buttons (pros, against, applications) that each open a dialog listing the review
 * tags of that kind. bind sorts the given tags by count, highest first, builds one tag layout per
 * kind from the tags whose tag text equals that kind's label, and greys out and unhooks any button
 * whose layout ended up with no children. A click disables all three buttons, shows a dialog whose
 * content is one shared container holding the chosen layout, and sends an analytics event; the
 * dialog's positive button dismisses it and enables the buttons again. bind must run before any
 * click, because the tag list and the three layouts are only set there.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.talbetra.nstagview.NSTagLayout;
import br.com.telvania.R;
import br.com.telvania.api.model.product.RollupTags;
import br.com.telvania.dialog.GenericDialog;
import br.com.telvania.tracking.GTMEvents;
import br.com.telvania.ui.activity.BaseActivity;
import br.com.telvania.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReviewTagButtonView extends LinearLayout implements View.OnClickListener {

    FrameLayout mBtnProsReview;

    FrameLayout mBtnAgainstReview;

    FrameLayout mBtnApplicationsReview;

    NSTagLayout mTagProsLayout;
    NSTagLayout mTagAgainstLayout;
    NSTagLayout mTagApplicationsLayout;
    /**
     * Keeps the most recently shown dialog so it can be dismissed before a new one replaces it.
     */
    GenericDialog dialog;
    List<RollupTags> mRollupTags;
    /**
     * Created once in init and reused as the content of every dialog; showDialogTags checks
     * whether it has a parent to tell if it is still attached to a dialog.
     */
    LinearLayout mTagsContainer;
    String mSku;

    public ReviewTagButtonView(Context context) {
        this(context, null);
    }

    public ReviewTagButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewTagButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReviewTagButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_review_tag_button, this, true);

        mBtnProsReview = (FrameLayout) findViewById(R.id.btn_pros_review);
        mBtnAgainstReview = (FrameLayout) findViewById(R.id.btn_against_review);
        mBtnApplicationsReview = (FrameLayout) findViewById(R.id.btn_applications_review);

        mBtnProsReview.setOnClickListener(this);
        mBtnAgainstReview.setOnClickListener(this);
        mBtnApplicationsReview.setOnClickListener(this);

        mTagsContainer = new LinearLayout(getContext());

        // On each layout pass the container's first child is hidden, the container gets the
        // generic_dialog_title_margin_top margin above and below plus a wrap-content height, and
        // the child is shown again. The listener expects one child, which showDialogTags adds
        // before the dialog shows, and a FrameLayout parent, because of the params cast.
        mTagsContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {

                int generic_margin = (int) getContext().getResources().getDimension(R.dimen.generic_dialog_title_margin_top);

                View view = mTagsContainer.getChildAt(0);
                view.setVisibility(View.GONE);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTagsContainer.getLayoutParams();

                params.setMargins(0, generic_margin, 0, generic_margin);
                params.height = LayoutParams.WRAP_CONTENT;
                mTagsContainer.setLayoutParams(params);

                view.setVisibility(View.VISIBLE);


            }
        });
    }

    /**
     * Collections.sort reorders the caller's list in place, so it must be mutable, non-null and
     * free of null elements, since the comparator calls getCount on both sides. The comparator
     * returns rhs minus lhs, giving descending order: counts 3, 7, 5 become 7, 5, 3.
     */
    public void bind(List<RollupTags> rollupTags, String sku){
        mRollupTags = rollupTags;
        mSku = sku;

        Collections.sort(mRollupTags, new Comparator<RollupTags>() {
            @Override
            public int compare(RollupTags lhs, RollupTags rhs) {
                return rhs.getCount() - lhs.getCount();
            }
        });

        // These run after the sort, so each layout is filled from the highest-count matching tags
        // first.
        mTagProsLayout = getNsTagLayout(getContext().getString(R.string.text_pros_review_tag), R.color.color_green_009E08);
        mTagAgainstLayout = getNsTagLayout(getContext().getString(R.string.text_against_review_tag), R.color.color_red_CC1919);
        mTagApplicationsLayout = getNsTagLayout(getContext().getString(R.string.text_applications_review_tag), R.color.black);

        validateButtonReview(mTagProsLayout, mBtnProsReview);
        validateButtonReview(mTagAgainstLayout, mBtnAgainstReview);
        validateButtonReview(mTagApplicationsLayout, mBtnApplicationsReview);

    }

    /**
     * A layout with no children means that kind has no tags: the button gets the disabled border
     * drawable, its first child is cast to CustomFontTextView and greyed, and its click listener
     * and clickability are removed so onClick cannot fire for it.
     */
    private void validateButtonReview(NSTagLayout nsTagLayout, FrameLayout btnTagReview){
        if(nsTagLayout.getChildCount() <= 0){
            btnTagReview.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.full_border_product_disabled));
            ((CustomFontTextView)btnTagReview.getChildAt(0)).setTextColor(ContextCompat.getColor(getContext(),R.color.color_gray_999999));
            btnTagReview.setOnClickListener(null);
            btnTagReview.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {

        // All three buttons are disabled before the dialog opens so more taps cannot stack
        // dialogs; only the dialog's positive button enables them again.
        setButtonsEnabled(false);

        String title = null;

        // Each case takes that kind's heading string, passes it uppercased as the dialog title and
        // hands over the layout built in bind.
        switch (view.getId()) {
            case R.id.btn_pros_review:
                title = getContext().getString(R.string.text_pros_review);
                showDialogTags(title.toUpperCase(), mTagProsLayout, R.string.text_pros_review_tag, R.color.color_green_009E08);
                break;
            case R.id.btn_against_review:
                title = getContext().getString(R.string.text_against_review);
                showDialogTags(title.toUpperCase(), mTagAgainstLayout, R.string.text_against_review_tag, R.color.color_red_CC1919);
                break;
            case R.id.btn_applications_review:
                title = getContext().getString(R.string.text_applications_review);
                showDialogTags(title.toUpperCase(), mTagApplicationsLayout, R.string.text_applications_review, R.color.black);
                break;
        }

        // The event label is "Filtro_", then the heading as it was before uppercasing, passed
        // through Utils.normalize and trimmed, then "_" and the SKU given to bind.
        GTMEvents.pushEventGA(getContext(), "Produto", "Tap_Avaliacoes", "Filtro_" + Utils.normalize(title).trim() + "_" + mSku, 1, false);
    }

    private void setButtonsEnabled(boolean enabled) {
        mBtnProsReview.setEnabled(enabled);
        mBtnAgainstReview.setEnabled(enabled);
        mBtnApplicationsReview.setEnabled(enabled);
    }

    /**
     * Synchronized on this view, so two threads cannot build and show dialogs at once. A null
     * layout is rebuilt from the stored tags, and the dialog only opens when the shared container
     * has no parent, meaning it is not already inside a dialog. Any exception thrown while
     * building or showing is caught and ignored.
     */
    public synchronized void showDialogTags(String title, NSTagLayout nsTagLayout, int tagString, int colorId){
        try {
            if(nsTagLayout == null){
                nsTagLayout  = getNsTagLayout(getContext().getString(tagString), colorId);
            }

            if (mTagsContainer.getParent() == null) {

                //Reset dialog content
                mTagsContainer.removeAllViews();
                mTagsContainer.addView(nsTagLayout);

                //Create Dialog
                String btnText = getContext().getString(R.string.review_dialog_button);
                GenericDialog.Builder builder = new GenericDialog.Builder();
                builder.setTitle(title);
                builder.setContentLayout(mTagsContainer, null);

                builder.setPositiveText(btnText, new GenericDialog.OnClickListener() {
                    @Override
                    public void onClick(GenericDialog genericDialog, Button button) {
                        genericDialog.dismiss();
                        setButtonsEnabled(true);
                    }
                });

                // The previous dialog is dismissed before the field is overwritten, so only the
                // newest one stays referenced.
                if (dialog != null) {
                    dialog.dismiss();
                }

                dialog = builder.build();
                // Showing the dialog requires the context to be a BaseActivity; otherwise the cast
                // throws and the catch below absorbs it.
                dialog.show((BaseActivity) getContext());
            }

        } catch (Exception e){

        }
    }

    /**
     * Walks mRollupTags in its current order, skips null entries and those with an empty tag or
     * value, and adds only those whose tag equals the given label exactly. It stops once the
     * layout holds five children, so with eight matching tags after bind's sort only the
     * highest-count ones are kept. mRollupTags must already be set by bind.
     */
    public NSTagLayout getNsTagLayout(String tag, int color){
        NSTagLayout nsTagLayout = new NSTagLayout(getContext());
        nsTagLayout.setTagCountColor(ContextCompat.getColor(getContext(), color));
        for (RollupTags rollupTag : mRollupTags){

            if(rollupTag != null && !Utils.isNullOrEmpty(rollupTag.getTag()) && !Utils.isNullOrEmpty(rollupTag.getValue()) && rollupTag.getTag().equals(tag)){
                nsTagLayout.addTag(rollupTag.getValue(), rollupTag.getCount());
                if(nsTagLayout.getChildCount() >= 5){
                    break;
                }
            }
        }

        return nsTagLayout;
    }
}

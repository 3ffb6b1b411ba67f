/*
 * Shows a complete review entry in a list, reusing the layout of HelpfulReviewItemView but without
 * its type label and image, and fills the tag container with pros, cons and other tag groups. init
 * runs during the parent constructor and passes null attributes, so no positive or negative type
 * is loaded; it then adjusts the title and description margins. bind lets the parent reset and
 * fill the common fields, writes the headline into the title, and binds the tag child views in
 * order.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.adapter.ViewWrapper;
import br.com.telvania.api.model.product.Review;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FullReviewItemView extends HelpfulReviewItemView implements ViewWrapper.Binder<Review> {

    public FullReviewItemView(Context context) {
        this(context, null, 0);
    }

    public FullReviewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullReviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(null);
        mReviewLabel.setVisibility(GONE);
        mReviewImage.setVisibility(GONE);
        int marginTop = (int) getResources().getDimension(R.dimen.full_review_item_margin_top);
        int marginBottom = (int) getResources().getDimension(R.dimen.full_review_item_margin_bottom);
        // Both params are cast to LinearLayout.LayoutParams, so the title and description must sit
        // directly inside a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams paramsReviewTitle = (LinearLayout.LayoutParams) mReviewTitle.getLayoutParams();
        paramsReviewTitle.bottomMargin = marginBottom;
        LinearLayout.LayoutParams paramsReviewDescription = (LinearLayout.LayoutParams) mReviewDescription.getLayoutParams();
        paramsReviewDescription.topMargin = marginTop;
    }

    @Override
    public void bind(Review review, int position) {
        bind(review);
        mReviewTitle.setText(review.getHeadline());
        if (review.getReviewTags() != null) {
            int viewIndex = 0;
            int index = 0;
            HashMap<String, Set<String>> items = new HashMap<>();
            // Each tag entry is a map whose first key names the group, and only that key is read.
            // A later entry with the same key replaces an earlier one, and index advances in step
            // with i.
            for (int i = 0; i < review.getReviewTags().size(); i++) {
                Map<String, Set<String>> item = review.getReviewTags().get(index++);
                String tmp = item.keySet().iterator().next();
                items.put(tmp, item.get(tmp));
            }
            // Pros and cons take the first child views, so they appear before other groups and in
            // that order. Each child's bind makes it visible again after the parent's reset hid
            // it.
            Set<String> pros = items.get(FullReviewTagItemView.PROS);
            Set<String> against = items.get(FullReviewTagItemView.AGAINST);
            if (pros != null) {
                ((FullReviewTagItemView) mReviewTagsContainer.getChildAt(viewIndex++)).bind(FullReviewTagItemView.PROS, pros);
            }
            if (against != null) {
                ((FullReviewTagItemView) mReviewTagsContainer.getChildAt(viewIndex++)).bind(FullReviewTagItemView.AGAINST, against);
            }
            // The remaining groups follow in HashMap order, which is unspecified. When there are
            // more groups than child views, getChildAt returns null and the extra groups are
            // dropped.
            for (String key : items.keySet()) {
                if (!key.equals(FullReviewTagItemView.PROS) && !key.equals(FullReviewTagItemView.AGAINST)) {
                    FullReviewTagItemView view = (FullReviewTagItemView) mReviewTagsContainer.getChildAt(viewIndex++);
                    if (view != null) {
                        view.bind(key, items.get(key));
                    }
                }
            }
        }
    }
}

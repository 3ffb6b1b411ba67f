package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import br.com.telvania.R;

/**
 * Spinner shown while reviews load: in the product page's review block, and as the loading row
 * of the review list.
 */
public class ReviewProgressBarView extends FrameLayout {

    public ReviewProgressBarView(Context context) {
        this(context, null);
    }

    public ReviewProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = getResources().getDimensionPixelSize(R.dimen.review_progress_padding);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * At least as tall as the screen, with the spinner in its middle: the list's first load.
     */
    public void setFullScreen() {
        setMinimumHeight(getResources().getDisplayMetrics().heightPixels);
    }
}

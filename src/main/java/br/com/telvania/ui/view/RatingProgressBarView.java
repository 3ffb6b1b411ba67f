package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.telvania.R;

/**
 * One row of the rating histogram: the star label, a bar filled by the share of reviews with that
 * rating, and their number.
 */
public class RatingProgressBarView extends LinearLayout {

    private TextView mLabel;
    private ProgressBar mBar;
    private TextView mCount;

    public RatingProgressBarView(Context context) {
        this(context, null);
    }

    public RatingProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_rating_progress_bar, this, true);
        mLabel = (TextView) findViewById(R.id.rating_progress_bar_label);
        mBar = (ProgressBar) findViewById(R.id.rating_progress_bar);
        mCount = (TextView) findViewById(R.id.rating_progress_bar_count);
    }

    public RatingProgressBarView bind(String label, int count, int total) {
        mLabel.setText(label);
        mBar.setMax(total);
        mBar.setProgress(count);
        mCount.setText(String.valueOf(count));
        return this;
    }
}

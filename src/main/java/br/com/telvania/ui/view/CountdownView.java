package br.com.telvania.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;

import java.util.Locale;

/**
 * Title, subtitle and the time left of an offer (hh:mm:ss), counting down once a second until
 * zero or cancel. The home layout is a block; the product page one is a coloured strip.
 */
public class CountdownView extends LinearLayout {

    public static final int COUNT_TYPE_HOME = 0;
    public static final int COUNT_TYPE_PDP = 1;

    private static final long SECOND = 1000;

    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mTime;

    private long mEndTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (updateValues() > 0) {
                postDelayed(this, SECOND);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_countdown, this, true);
        setOrientation(VERTICAL);
        mTitle = (TextView) findViewById(R.id.countdown_title);
        mSubtitle = (TextView) findViewById(R.id.countdown_subtitle);
        mTime = (TextView) findViewById(R.id.countdown_time);
    }

    /**
     * timeLeft is in milliseconds from now.
     */
    public void bind(String title, String subtitle, long timeLeft, int type) {
        mTitle.setText(title);
        mSubtitle.setText(subtitle);
        mSubtitle.setVisibility(subtitle == null || subtitle.isEmpty() ? GONE : VISIBLE);
        if (type == COUNT_TYPE_PDP) {
            setOrientation(HORIZONTAL);
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_november));
        } else {
            setOrientation(VERTICAL);
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_black_222222));
        }
        mEndTime = System.currentTimeMillis() + timeLeft;
        cancel();
        mTick.run();
    }

    /**
     * Shows the time left now and returns it in milliseconds (0 once the offer has ended).
     */
    public long updateValues() {
        long left = Math.max(0, mEndTime - System.currentTimeMillis());
        long seconds = left / SECOND;
        mTime.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
        return left;
    }

    public void cancel() {
        removeCallbacks(mTick);
    }
}

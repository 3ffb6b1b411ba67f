/*
 * Shows a short-lived colored banner that reports a benefit change. show(type) sets the
 * background, icon and text for one of three type constants, makes the view visible with a
 * one-second slide-in, and schedules hide() 3.5 seconds later. A tap hides it sooner. hide() plays
 * the slide-out and sets the view GONE.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;

public class NCardAlertView extends RelativeLayout {

    /**
     * Type codes accepted by show. Any other value skips the styling switch, and the banner still
     * appears with whatever styling it had before.
     */
    public static final int BENEFIT_ADDED = 0;
    public static final int BENEFIT_REMOVED = 1;
    public static final int BENEFIT_NOT_ALLOWED = 2;
    TextView label;
    ImageView icon;
    RelativeLayout container;

    public NCardAlertView(Context context) {
        super(context);
        init();
    }

    public NCardAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below resolve against it.
        inflater.inflate(R.layout.view_ncard_alert, this, true);
        label = (TextView) findViewById(R.id.ncard_alert_label);
        icon = (ImageView) findViewById(R.id.ncard_alert_icon);
        container = (RelativeLayout) findViewById(R.id.ncard_alert_container);

        // A tap anywhere on the banner dismisses it before the timer does.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show(int type) {
        switch (type) {
            case BENEFIT_ADDED:
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ncard_benefit_activated));
                icon.setImageResource(R.drawable.icon_ativado);
                label.setText(R.string.ncard_benefit_activated);
                break;
            case BENEFIT_REMOVED:
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ncard_benefit_removed));
                icon.setImageResource(R.drawable.icon_removido);
                label.setText(R.string.ncard_benefit_removed);
                break;
            // Uses the same color and icon as BENEFIT_REMOVED; only the text differs.
            case BENEFIT_NOT_ALLOWED:
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ncard_benefit_removed));
                icon.setImageResource(R.drawable.icon_removido);
                label.setText(R.string.ncard_benefit_not_allowed);
                break;
        }
        this.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_from_bottom);
        // Replaces whatever duration the animation resource declares.
        animation.setDuration(1000);
        startAnimation(animation);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the slide-out if the banner is already hidden, for example after a tap
                // during the 3500 ms wait.
                if (getVisibility() == View.VISIBLE)
                    hide();
            }
        }, 3500);
    }

    void hide() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_to_bottom);
        startAnimation(animation);
        // GONE is set in the same call that starts the slide-out animation.
        this.setVisibility(View.GONE);
    }
}

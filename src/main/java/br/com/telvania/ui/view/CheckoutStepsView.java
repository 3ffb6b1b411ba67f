package br.com.telvania.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;

/**
 * Step bar of checkout: delivery (0), payment (1) and review (2). Steps before the current one show
 * as done, the current one stands out and the later ones are greyed.
 */
public class CheckoutStepsView extends LinearLayout {

    private TextView[] steps;

    public CheckoutStepsView(Context context) {
        this(context, null);
    }

    public CheckoutStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_checkout_steps, this, true);
        steps = new TextView[]{
                (TextView) findViewById(R.id.checkout_step_address),
                (TextView) findViewById(R.id.checkout_step_payment),
                (TextView) findViewById(R.id.checkout_step_summary)};
    }

    public void bind(int currentStep) {
        for (int i = 0; i < steps.length; i++) {
            int color = i < currentStep ? R.color.color_green_009E08
                    : i == currentStep ? R.color.color_black_222222 : R.color.color_gray_AAAAAA;
            steps[i].setTextColor(ContextCompat.getColor(getContext(), color));
            steps[i].setTypeface(null, i == currentStep ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}

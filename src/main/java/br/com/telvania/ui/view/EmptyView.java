/*
 * A placeholder panel with an image, title, message and action button, set up in builder style. It
 * starts hidden. Each setter fills one part and returns this, and build makes the panel visible,
 * so calls chain as setImage(...).setTitle(...).build(). The context must be a BaseActivity,
 * because its layout inflater is used.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.telvania.R;
import br.com.telvania.ui.activity.BaseActivity;

public class EmptyView extends LinearLayout {

    BaseActivity activity;

    ImageView emptyImage;
    CustomFontTextView textTitle;
    CustomFontTextView textMessage;
    CustomFontTextView actionText;
    ForegroundLinearLayout action;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException when the view is created with any other kind of context.
        activity = (BaseActivity) getContext();

        init();
    }

    private void init() {
        activity.getLayoutInflater().inflate(R.layout.view_ops, this, true);
        emptyImage = (ImageView) findViewById(R.id.empty_view_image);
        textTitle = (CustomFontTextView) findViewById(R.id.empty_view_title);
        textMessage = (CustomFontTextView) findViewById(R.id.empty_view_message);
        actionText = (CustomFontTextView) findViewById(R.id.empty_view_action_text);
        action = (ForegroundLinearLayout) findViewById(R.id.empty_view_action);

        setVisibility(View.GONE);
    }

    /**
     * A resource id of 0 is skipped, so the layout's default image stays; the title and message
     * setters follow the same rule.
     */
    public EmptyView setImage(@DrawableRes int image) {
        if (image != 0) {
            emptyImage.setImageResource(image);
        }
        return this;
    }

    public EmptyView setTitle(@StringRes int title) {
        if (title != 0) {
            textTitle.setText(title);
        }
        return this;
    }

    public EmptyView setMessage(@StringRes int message) {
        if (message != 0) {
            textMessage.setText(message);
        }
        return this;
    }

    /**
     * Text and background ids of 0 keep the layout defaults, but the click listener is always
     * replaced.
     */
    public EmptyView setAction(@StringRes int text, @DrawableRes int background, @NonNull OnClickListener listener) {
        if (text != 0) {
            actionText.setText(text);
        }
        if (background != 0) {
            actionText.setBackgroundResource(background);
        }
        action.setOnClickListener(listener);
        return this;
    }

    public void build() {
        setVisibility(View.VISIBLE);
    }
}

/*
 * A compound input field that inflates an edit box, a trailing icon, a loading spinner and a
 * message row into itself. Callers pass text, hints and input masks through to the inner EditText.
 * The row below the box switches between a gray message and a red error. starProgress and
 * stopProgress swap the icon for the spinner while work is pending, and icon taps go to the last
 * registered OnIconClick.
 */
package br.com.telvania.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.telvania.R;
import br.com.telvania.utils.Mask;
import br.com.telvania.utils.Utils;

public class CustomEditTextView extends RelativeLayout {

    CustomFontTextView textMessage;
    EditText editText;
    ImageView icon;

    ImageView loading;

    RelativeLayout messageLayout;
    /**
     * Set by starProgress so that stopProgress stops the same animation; it stays null until the
     * first starProgress call.
     */
    AnimationDrawable frameAnimation;
    CustomEditTextView.OnIconClick onIconClickListener;
    ImageView errorIcon;

    public CustomEditTextView(Context context) {
        super(context);
        init();
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the child fields are set once construction finishes. It
     * inflates with attachToRoot true, which makes the layout's children children of this view and
     * lets findViewById find them.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_edit_text_view, this, true);
        messageLayout = (RelativeLayout) findViewById(R.id.custom_edit_text_error_layout);
        editText = (EditText) findViewById(R.id.custom_edit_text);
        textMessage = (CustomFontTextView) findViewById(R.id.custom_edit_text_error);
        loading = (ImageView) findViewById(R.id.custom_edit_text_loading);
        errorIcon = (ImageView) findViewById(R.id.error_icon);
        icon = (ImageView) findViewById(R.id.custom_edit_text_icon);

        // The listener is read at click time, so setOnIconClickListener may be called at any
        // point, and a tap with no listener does nothing.
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIconClickListener != null) {
                    onIconClickListener.onClick(icon);
                }
            }
        });
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * A null or empty message hides the row with GONE. Otherwise the text is drawn gray and the
     * error icon is hidden, while the edit box keeps whatever tint setError last gave it.
     */
    public void setMessage(String message) {
        if (Utils.isNullOrEmpty(message)) {
            messageLayout.setVisibility(View.GONE);
        } else {
            textMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_999999));
            textMessage.setText(message);
            messageLayout.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.GONE);
        }
    }

    public void setError(String errorMsg) {
        if (errorMsg == null) {
            editText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
            textMessage.setText("");
            // INVISIBLE keeps the row's space, so clearing an error doesn't shift the layout,
            // unlike an empty setMessage.
            messageLayout.setVisibility(View.INVISIBLE);
            errorIcon.setVisibility(View.GONE);
        } else {
            textMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.color_red_CC1919));
            editText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.color_red_CC1919), PorterDuff.Mode.SRC_ATOP);
            textMessage.setText(errorMsg);
            messageLayout.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.VISIBLE);
        }
    }

    public void starProgress() {
        // The loading view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        frameAnimation = (AnimationDrawable) loading.getBackground();
        frameAnimation.start();

        icon.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    public void stopProgress() {
        // When starProgress was never called, only the icon and spinner visibility are reset.
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        icon.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    public void setOnIconClickListener(OnIconClick onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Each call adds another watcher from Mask.insert, so two calls stack two masks on the same
     * field.
     */
    public void addMask(String string) {
        if (editText != null) {
            editText.addTextChangedListener(Mask.insert(string, editText));
        }
    }

    public void setHint(String string) {
        editText.setHint(string);
    }

    public interface OnIconClick {
        void onClick(View view);
    }
}

/*
 * Wraps an existing password field, found by id in the given view, and adds a show/hide toggle on
 * its eye icon. On each tap it compares the icon's current drawable with the invisible one to
 * decide which way to switch. It then swaps the field's transformation method and icon, flips the
 * content description between the two constants, and puts the cursor at the end. The other methods
 * pass text, hint, error and focus through to the field.
 */
package br.com.telvania.ui.view;

import android.graphics.Rect;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.telvania.R;

public class PasswordViewWrapper {

    EditText mEditText;
    ImageView mImageView;
    TextInputLayout tilPassword;
    /**
     * Accessibility descriptions for the toggle icon; each tap replaces the current one with the
     * other.
     */
    public final static String BTN_SHOW_PASSWORD = "botão exibir senha";
    public final static String BTN_DONT_SHOW_PASSWORD = "botão não exibir senha";

    /**
     * The view must contain signin_pass, ivPasswordDecrypt and tilPassword; the click listener is
     * attached here.
     */
    public PasswordViewWrapper(View view) {
        this.mEditText = (EditText) view.findViewById(R.id.signin_pass);
        this.mImageView = (ImageView) view.findViewById(R.id.ivPasswordDecrypt);
        this.tilPassword = (TextInputLayout) view.findViewById(R.id.tilPassword);
        this.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawables are compared by constant state because getDrawable returns a
                // different object from the one on display. A match means the password is
                // currently hidden.
                if (mImageView.getDrawable().getConstantState().equals(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_password_invisible).getConstantState())) {
                    mImageView.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_password_visible));
                    // If the current description matches neither constant, it becomes
                    // BTN_SHOW_PASSWORD.
                    mImageView.setContentDescription(mImageView.getContentDescription().equals(BTN_SHOW_PASSWORD) ? BTN_DONT_SHOW_PASSWORD : BTN_SHOW_PASSWORD);

                    // An identity transformation displays the characters as typed.
                    mEditText.setTransformationMethod(new TransformationMethod() {
                        @Override
                        public CharSequence getTransformation(CharSequence source, View view) {
                            return source;
                        }

                        @Override
                        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
                        }
                    });
                    // After each switch the cursor is placed after the last character.
                    mEditText.setSelection(mEditText.getText().length());
                } else {
                    mEditText.setTransformationMethod(new PasswordTransformationMethod());
                    mEditText.setSelection(mEditText.getText().length());
                    mImageView.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_password_invisible));
                    mImageView.setContentDescription(mImageView.getContentDescription().equals(BTN_SHOW_PASSWORD) ? BTN_DONT_SHOW_PASSWORD : BTN_SHOW_PASSWORD);
                }
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setHint(String hint) {
        tilPassword.setHint(hint);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setError(String errorMsg) {
        mEditText.setError(errorMsg);
    }

    public void requestFocus() {
        mEditText.requestFocus();
    }
}

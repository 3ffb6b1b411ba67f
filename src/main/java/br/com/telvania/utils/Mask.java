package br.com.telvania.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks where '#' stands for one digit and any other character is written as is, e.g. CPF
 * "###.###.###-##", CEP "#####-###", phone "(##) ####-####", date "##/##/####", card "##/##".
 */
public class Mask {

    /**
     * Only the digits: "123.456.789-09" gives "12345678909".
     */
    public static String unmask(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /**
     * Puts the digits of the text into the mask. A mask character is written only when a digit
     * follows it, so a partial input stays open for the next digit ("1234" with "#####-###" gives
     * "1234", "123456" gives "12345-6") and deleting never meets a separator. Digits beyond the
     * mask are dropped.
     */
    static String format(String mask, String text) {
        String digits = unmask(text);
        StringBuilder masked = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char m = mask.charAt(i);
            if (m == '#') {
                masked.append(digits.charAt(next++));
            } else {
                masked.append(m);
            }
        }
        return masked.toString();
    }

    /**
     * A watcher that keeps the field formatted with the mask as the user types, the cursor at the
     * end. The masking happens in onTextChanged, so a caller may also call it by hand.
     */
    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            private boolean isUpdating;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) {
                    return;
                }
                String masked = format(mask, s.toString());
                if (!masked.equals(editText.getText().toString())) {
                    isUpdating = true;
                    editText.setText(masked);
                    editText.setSelection(masked.length());
                    isUpdating = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}

package br.com.telvania.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import br.com.telvania.R;

/**
 * "Read more" for a long text: the TextView shows the first characters and a link that expands
 * it to the whole text, which then ends in a link that collapses it again.
 */
public class TextViewResizable {

    /**
     * Call after the text is set. Texts of at most maxCharacters are left as they are.
     */
    public void makeTextViewResizable(TextView textView, int maxCharacters, String expandText, Context context) {
        CharSequence fullText = textView.getText();
        if (fullText.length() <= maxCharacters) {
            return;
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        collapse(textView, fullText, maxCharacters, expandText, context.getString(R.string.product_details_less));
    }

    private void collapse(final TextView textView, final CharSequence fullText, final int maxCharacters,
                          final String expandText, final String collapseText) {
        SpannableStringBuilder text = new SpannableStringBuilder(fullText.subSequence(0, maxCharacters)).append("... ");
        appendLink(text, expandText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpannableStringBuilder expanded = new SpannableStringBuilder(fullText).append(" ");
                appendLink(expanded, collapseText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        collapse(textView, fullText, maxCharacters, expandText, collapseText);
                    }
                });
                textView.setText(expanded);
            }
        });
        textView.setText(text);
    }

    private static void appendLink(SpannableStringBuilder text, String label, final View.OnClickListener listener) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

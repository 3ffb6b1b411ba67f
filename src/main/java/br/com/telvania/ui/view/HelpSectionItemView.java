/*
 * Displays a help section as a title line and a value parsed as HTML, so markup in the value
 * renders as styled text; bind returns the view so calls can be chained.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;

public class HelpSectionItemView extends LinearLayout {
    TextView title, value;

    public HelpSectionItemView(Context context) {
        this(context, null);
    }

    public HelpSectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ajuda_item, this, true);
        title = (TextView) findViewById(R.id.ajuda_title);
        value = (TextView) findViewById(R.id.ajuda_value);
    }

    public HelpSectionItemView bind(final String titleString, final String valueString) {
        title.setText(titleString);
        // Html.fromHtml turns tags such as <b> into spans, and plain text passes through
        // unchanged.
        value.setText(Html.fromHtml(valueString));
        return this;
    }
}

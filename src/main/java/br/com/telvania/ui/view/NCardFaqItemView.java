/*
 * FAQ list row that shows a question title. Once bound, a tap opens NCardFaqDetailActivity with
 * the title and answer text. bind sets the label, installs the click listener and returns this for
 * chaining.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.ui.activity.NCardFaqDetailActivity;

public class NCardFaqItemView extends LinearLayout {

    TextView label;

    public NCardFaqItemView(Context context) {
        this(context, null);
    }

    public NCardFaqItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_faq_item, this, true);
        label = (TextView) findViewById(R.id.tvHelpItemTitle);

    }

    /**
     * The parameters are final so the click listener can capture them. Each call replaces the
     * previous listener, so a rebound row opens its newest content.
     */
    public NCardFaqItemView bind(final String label, final String content) {
        this.label.setText(label);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail activity is started with the values under the keys "title" and
                // "content".
                Intent detailIntent = new Intent(getContext(), NCardFaqDetailActivity.class);
                detailIntent.putExtra("title", label);
                detailIntent.putExtra("content", content);
                getContext().startActivity(detailIntent);
            }
        });
        return this;
    }
}

/*
 * Shows one search suggestion with an icon that tells a past search apart from a plain suggestion.
 * Tapping the row posts a BaseActivitySearch.SuggestionClickedEvent with the text as the selected
 * string. Tapping the complete icon posts the same event type with the text as the complete
 * string. Both events go to the default EventBus.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.ui.activity.BaseActivitySearch;

import de.greenrobot.event.EventBus;

public class SuggestionItemView extends LinearLayout implements View.OnClickListener {

    TextView suggestionText;
    ImageView icon;
    ImageView complete;

    public SuggestionItemView(Context context) {
        this(context, null);
    }

    public SuggestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_suggestion_item, this, true);
        suggestionText = (TextView) findViewById(R.id.suggestion_text);
        icon = (ImageView) findViewById(R.id.suggestion_icon);
        complete = (ImageView) findViewById(R.id.suggestion_complete);
        // The complete icon fills in the complete string instead of the selected string, so
        // receivers can put the text in the search field without running the search.
        complete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivitySearch.SuggestionClickedEvent e = new BaseActivitySearch.SuggestionClickedEvent();
                e.setCompleteString(suggestionText.getText().toString());
                EventBus.getDefault().post(e);
            }
        });
        setOnClickListener(this);
    }

    public SuggestionItemView bind(String text) {
        // Text that starts with the history marker gets the history icon, and the marker is
        // stripped, so ":history:shoes" shows as "shoes". replace removes every occurrence of the
        // marker, not only the leading one.
        if (text.startsWith(":history:")) {
            icon.setImageResource(R.drawable.ic_history_suggestion);
            text = text.replace(":history:", "");
            suggestionText.setText(text);
        } else {
            icon.setImageResource(R.drawable.ic_suggestion_search);
            suggestionText.setText(text);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        BaseActivitySearch.SuggestionClickedEvent e = new BaseActivitySearch.SuggestionClickedEvent();
        // The posted text is what the row shows, with the history marker already removed.
        e.setSelectedString(suggestionText.getText().toString());
        EventBus.getDefault().post(e);
    }
}

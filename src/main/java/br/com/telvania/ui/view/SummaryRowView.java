package br.com.telvania.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;

/**
 * One line of the order totals: a label on the left and its value on the right.
 */
public class SummaryRowView extends RelativeLayout {

    private TextView title;
    private TextView value;

    public SummaryRowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_summary_row, this, true);
        title = (TextView) findViewById(R.id.summary_row_title);
        value = (TextView) findViewById(R.id.summary_row_value);
    }

    public SummaryRowView bind(int titleRes, String value) {
        return bind(getContext().getString(titleRes), value);
    }

    public SummaryRowView bind(String title, String value) {
        this.title.setText(title);
        this.value.setText(value);
        return this;
    }
}

package br.com.telvania.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.model.departments.CategoryHeader;

/**
 * A section header in the department list: the header's title over a divider line.
 */
public class HeaderDividerItemView extends LinearLayout {

    private final TextView title;

    public HeaderDividerItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_header_divider_item, this, true);
        title = (TextView) findViewById(R.id.header_divider_title);
    }

    public HeaderDividerItemView build(CategoryHeader header) {
        title.setText(header.getTitle());
        return this;
    }
}

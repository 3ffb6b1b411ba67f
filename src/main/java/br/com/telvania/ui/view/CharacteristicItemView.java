/*
 * One title and value row in a product characteristics list, inflated from its own layout and
 * filled by bind.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvania.R;

public class CharacteristicItemView extends LinearLayout {

    TextView title;
    TextView value;

    public CharacteristicItemView(Context context) {
        this(context, null);
    }

    public CharacteristicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_characteristic_item, this, true);

        title = (TextView) findViewById(R.id.characteristic_title);
        value = (TextView) findViewById(R.id.characteristic_value);
    }

    /**
     * The title is upper-cased using the default locale, while the value is shown as given; a null
     * title throws NullPointerException. Returns itself so it can be chained after construction.
     */
    public CharacteristicItemView bind(String titleString, String valueString) {
        title.setText(titleString.toUpperCase());
        value.setText(valueString);
        return this;
    }

}

/*
 * Shows the current product sort as a collapsible row and lets the user change it in a dialog. A
 * tap builds a radio list from the sort_product_options array, with the current choice checked.
 * Picking an option rebinds the row, closes the dialog and posts a SortSelectedEvent tagged with
 * the tab position through the host BaseActivity.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.dialog.MaterialDialog;
import br.com.telvania.filter.events.SortSelectedEvent;
import br.com.telvania.ui.activity.BaseActivity;

public class SortItemView extends RelativeLayout implements View.OnClickListener {

    LinearLayout collapseContainer;
    TextView collapseTitle;
    TextView collapseSubtitle;
    String[] sortOptions;
    String selectedSort;
    public int tabPosition;
    /**
     * These are the top and bottom margins given to each radio button, in pixels, as setMargins
     * expects.
     */
    public int top = 16, bottom = 16;
    /**
     * Holds the dialog from the last showDialog call. closeDialog needs a dialog to have been
     * shown first.
     */
    private MaterialDialog dialog;

    public SortItemView(Context context) {
        this(context, null);
    }

    public SortItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sort_item, this, true);
        collapseContainer = (LinearLayout) findViewById(R.id.sort_collapse_container);
        collapseTitle = (TextView) findViewById(R.id.sort_collapse_title);
        collapseSubtitle = (TextView) findViewById(R.id.sort_collapse_subtitle);
        sortOptions = getContext().getResources().getStringArray(R.array.sort_product_options);
    }

    public SortItemView bind(String selectedSort, int tabPosition) {
        this.tabPosition = tabPosition;

        collapseTitle.setText(getContext().getString(R.string.search_sort_by));
        this.selectedSort = selectedSort;
        try {
            collapseSubtitle.setText(this.selectedSort);
            collapseSubtitle.setVisibility(VISIBLE);
        } catch (Exception e) {
        }
        collapseContainer.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // A new group is built on each tap, so the checked button always matches the current
        // selectedSort. All the buttons share one LayoutParams object.
        final RadioGroup radioGroup = new RadioGroup(getContext());
        RadioGroup.LayoutParams radioGroupParams = new RadioGroup.LayoutParams(getContext(), null);
        radioGroupParams.setMargins(0, top, 0, bottom);

        for (final String sortOption : sortOptions) {
            RadioButton button = (RadioButton) inflate(getContext(), R.layout.custom_radio, null);
            button.setText(sortOption);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectSort(sortOption);
                    closeDialog();
                }
            });
            radioGroup.addView(button, radioGroupParams);

            // The current sort is matched to an option by text equality. If no option matches, for
            // example when selectedSort is null, no button is checked.
            if (selectedSort != null && selectedSort.equals(sortOption)) {
                radioGroup.check(button.getId());
            }
        }

        showDialog(radioGroup);
    }

    public void showDialog(View view) {
        dialog = new MaterialDialog.Builder()
                .title(getResources().getString(R.string.search_sort_by))
                .customView(view)
                .positiveText(getResources().getString(R.string.search_product_cancel))
                .build();
        dialog.show((BaseActivity) getContext());
    }

    public void closeDialog() {
        dialog.dismiss();
    }

    /**
     * The event carries the tab position so that receivers can tell which tab changed. bind
     * updates the subtitle to the new choice before the event is posted.
     */
    void onSelectSort(String option) {
        SortSelectedEvent sortSelectedEvent = new SortSelectedEvent();
        sortSelectedEvent.setTabPosition(tabPosition);
        sortSelectedEvent.setSelectedSort(option);
        bind(option, tabPosition);
        this.selectedSort = option;
        ((BaseActivity) getContext()).postEvent(sortSelectedEvent);
    }
}

/*
 * Lets the user pick a date and a shift from two spinners filled from a shipping option's
 * schedule. bind stores the option, then fills the date spinner with formatted dates and the shift
 * spinner with shift names. Callers read back selected positions rather than values, so each
 * position indexes the schedule's own date or shift list.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.telvania.R;
import br.com.telvania.api.model.checkout.ScheduleShift;
import br.com.telvania.api.model.checkout.ShippingOption;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;

public class ScheduleSelectorView extends LinearLayout {

    Spinner datesSpinner;

    Spinner shiftsSpinner;

    ShippingOption shippingOption;

    public ScheduleSelectorView(Context context) {
        this(context, null);
    }

    public ScheduleSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_schedule_selector, this, true);
        datesSpinner = (Spinner) findViewById(R.id.schedule_dates_spinner);
        shiftsSpinner = (Spinner) findViewById(R.id.schedule_shifts_spinner);
    }

    /**
     * The option and its schedule must be non-null. Each call installs new adapters, which resets
     * both selections.
     */
    public ScheduleSelectorView bind(ShippingOption shippingOption) {
        this.shippingOption = shippingOption;
        bindDates();
        bindShifts();
        return this;
    }

    private void bindDates() {
        ArrayList<String> datesList = new ArrayList<>();

        // Dates are formatted one by one in their original order, so spinner position i always
        // matches index i of getDates.
        for (String date: shippingOption.getSchedule().getDates()) {
            datesList.add(Utils.getFormattedDate(date));
        }

        datesSpinner.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.view_spinner_item, datesList));
    }

    private void bindShifts() {
        ArrayList<String> shiftsList = new ArrayList<>();

        // Only shift names are shown; the ScheduleShift objects are found again by position
        // through getSelectedShift.
        for (ScheduleShift shift: shippingOption.getSchedule().getShifts()) {
            shiftsList.add(shift.getName());
        }

        shiftsSpinner.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.view_spinner_item, shiftsList));
    }

    /**
     * Spinner returns AdapterView.INVALID_POSITION (-1) when nothing is selected, for example when
     * the list is empty.
     */
    public int getSelectedDate() {
        return datesSpinner.getSelectedItemPosition();
    }

    public int getSelectedShift() {
        return shiftsSpinner.getSelectedItemPosition();
    }
}

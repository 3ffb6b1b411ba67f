/*
 * Wraps a DatePicker for choosing a birth date and returns it as a day/month/year string.
 * setStartValue initializes the picker from today's date or from a dd/MM/yyyy string. The change
 * listener then keeps the day, month and year fields in step with the picker, and getBirthday
 * formats them.
 */
package br.com.telvania.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import br.com.telvania.R;

import java.util.Calendar;

public class BirthdateView extends LinearLayout {

    DatePicker birthdatePicker;
    int year;
    /**
     * Zero-based, as DatePicker and Calendar use; getBirthday adds one.
     */
    int month;
    int day;

    private DatePicker.OnDateChangedListener onDateChangedListener
            = new DatePicker.OnDateChangedListener() {

        public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
            BirthdateView.this.day = day;
            BirthdateView.this.month = month;
            BirthdateView.this.year = year;
        }

    };

    public BirthdateView(Context context) {
        this(context, null, 0);
    }

    public BirthdateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BirthdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_birth_date, this, true);

        birthdatePicker = (DatePicker) findViewById(R.id.birth_date_picker);
    }

    /**
     * Example: day 5, month 0, year 1990 gives 05/01/1990. Before setStartValue the fields are all
     * zero, giving 00/01/0.
     */
    public String getBirthday() {

        return String.format("%02d",day) + "/" + String.format("%02d",(month + 1)) + "/" + String.valueOf(year);
    }

    public void setStartValue(String value) {


            int dia, mes, ano;

            if (TextUtils.isEmpty(value)) {
                Calendar calendario = Calendar.getInstance();

                dia = calendario.get(Calendar.DAY_OF_MONTH);
                mes = calendario.get(Calendar.MONTH);
                ano = calendario.get(Calendar.YEAR);

                day = dia;
                month = mes;
                year = ano;
            }else {
                // Expects day/month/year; 15/03/1990 gives day 15, month 2, year 1990. Non-numeric
                // parts throw NumberFormatException, and fewer than three parts throw
                // ArrayIndexOutOfBoundsException.
                String[] vals = value.split("/");
                dia = Integer.valueOf(vals[0]);
                mes = Integer.valueOf(vals[1]) - 1;
                ano = Integer.valueOf(vals[2]);

                day = dia;
                month = mes;
                year = ano;
            }
        // Passing the listener here is what keeps the fields updated when the user changes the
        // date.
        birthdatePicker.init(ano, mes, dia, onDateChangedListener);
    }

}

package br.com.telvania.api.model.checkout;

import java.io.Serializable;
import java.util.List;

/**
 * Delivery dates and shifts of a scheduled option. dates and mobileDates are parallel lists: the
 * same day, as the value sent back and with its selected flag.
 */
public class ShippingSchedule implements Serializable {

    private List<String> dates;
    private List<MobileDate> mobileDates;
    private List<ScheduleShift> shifts;

    public List<String> getDates() {
        return dates;
    }

    public List<MobileDate> getMobileDates() {
        return mobileDates;
    }

    public List<ScheduleShift> getShifts() {
        return shifts;
    }
}

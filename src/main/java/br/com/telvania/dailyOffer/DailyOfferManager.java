/*
 * Decides which daily offer products are live at a given moment. verifyDailyOffer scans the
 * product sets whose start time, parsed as "hh:mm aa MM/dd/yyyy", lies within one day before the
 * current date. For each product in such a set, verifyDailyOfferProduct parses the countdown start
 * and end. It then tells the OnDailyOfferListener the time left and whether now falls inside the
 * countdown. The listener's boolean answer decides whether scanning of that set stops.
 */
package br.com.telvania.dailyOffer;

import android.support.annotation.NonNull;

import br.com.telvania.api.model.dailyoffer.DailyOfferProduct;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.utils.Utils;

import java.util.Date;
import java.util.List;

public class DailyOfferManager {


    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); a set stays active for this long after its
     * start time.
     */
    public static final long EXPRESS_TO_END_DAY = 86400000;
    public static final String URL_MINI_PDP = "get-mini-product-vo";
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static DailyOfferManager mInstance;

    public static DailyOfferManager getInstance() {
        if (mInstance == null) {
            mInstance = new DailyOfferManager();
        }
        return mInstance;
    }


    public Date getDateFormatDailyOffer(String data) {
        return Utils.convertStringDateToDateObject(data, "hh:mm aa MM/dd/yyyy");
    }

    public void verifyDailyOffer(@NonNull Date currentDate, @NonNull List<ProductSet> productSet, @NonNull DailyOfferManager.OnDailyOfferListener listener) {

        for (ProductSet set : productSet) {

            if (set == null) {
                continue;
            }

            Date setDate = Utils.convertStringDateToDateObject(set.getStartTime(), "hh:mm aa MM/dd/yyyy");

            // A start time that yields no date ends the whole scan, so later sets are not
            // examined, whereas a null set is only skipped.
            if (setDate == null) {
                break;
            }

            long startSetDate = setDate.getTime();
            long lastSetDate = startSetDate + EXPRESS_TO_END_DAY;

            // Half-open window: a set starting at 10:00 AM is active from then up to, but not
            // including, 10:00 AM the next day.
            if (currentDate.getTime() >= startSetDate && currentDate.getTime() < lastSetDate) {
                for (DailyOfferProduct dailyOfferProduct : set.getDailyOfferProducts()) {

                    if (dailyOfferProduct == null) {
                        continue;
                    }

                    // Once the listener accepts a product, the rest of this set is skipped, but
                    // later sets are still checked.
                    if (verifyDailyOfferProduct(currentDate, dailyOfferProduct, listener)) {
                        break;
                    }

                }
            }

        }

    }

    public boolean verifyDailyOfferProduct(@NonNull Date currentDate, @NonNull DailyOfferProduct offerProduct,
                                           @NonNull OnDailyOfferListener listener) {
        boolean isOfferProduct = false;

        Date endTimeDate = getDateFormatDailyOffer(offerProduct.getCountDownEndTime());
        Date startTimeDate = getDateFormatDailyOffer(offerProduct.getCountDownStartTime());

        if (endTimeDate != null && startTimeDate != null) {
            long endDateTime = endTimeDate.getTime();
            long startDateTime = startTimeDate.getTime();

            boolean isInspireOffer = currentDate.getTime() >= startDateTime && currentDate.getTime() < endDateTime;
            // Negative once the countdown has ended. A product whose start or end yields no date
            // never reaches the listener and gives false.
            long timeLeft = endDateTime - currentDate.getTime();
            isOfferProduct = listener.handleDailyOfferProduct(offerProduct, timeLeft, isInspireOffer);
        }
        return isOfferProduct;
    }

    public interface OnDailyOfferListener {
        boolean handleDailyOfferProduct(final DailyOfferProduct product, long timeLeft, boolean isInspireOffer);
    }


}

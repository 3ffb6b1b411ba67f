/*
 * Declares what the presenter drives on the per-seller shipping view: seller and product headers,
 * one freight view per option with an optional schedule, the checked option and schedule choice,
 * errors, and tracking pushes.
 */
package br.com.telvania.checkoutShipping;

import br.com.telvania.api.model.checkout.SelectedShippingOption;
import br.com.telvania.api.model.checkout.Shipping;
import br.com.telvania.api.model.checkout.ShippingOption;
import br.com.telvania.mvp.BaseViewContract;

public interface CheckoutShippingOptionContract {
    interface View extends BaseViewContract {
        void showTitleSeller(String title);

        void showShippingProductTitle(String title);

        void showTotalShippingItems(int total);

        void fillFreightView(String sellerId, ShippingOption option, boolean fromInternal);

        void fillFreightSchedule(int index);

        void setScheduleDescription(int index);

        void createSelectedShippingOption(Shipping shipping);

        void clearCheckedShippingOption();

        /**
         * Used when no schedule date and no shift are chosen; checkShippingOptionSchedule is used
         * otherwise, each after clearCheckedShippingOption.
         */
        void checkShippingOption(int position, SelectedShippingOption selectedShippings);

        void checkShippingOptionSchedule(int index, SelectedShippingOption selectedShipping);

        void updateSelectedShippingOption(ShippingOption shipping);

        /**
         * Both arguments are list indexes into the schedule's dates and shifts, or -1 when none is
         * marked selected.
         */
        void updateSelectedShippingOptionSchedule(int scheduleDate, int scheduleShift);

        void showErrorDialog(String messageError, int index , SelectedShippingOption selectedShipping, boolean fromInternal);

        void showMessageNotDelivery(Shipping shippingValue);

        void showScheduleSelector(int pos, SelectedShippingOption selectedShipping, boolean fromInternal);

        void pushTrackingEvent(String gtmLabel, String price);
    }
}

/*
 * Declares the callbacks of the checkout shipping screen. View is what the presenter drives to
 * show freight options, addresses, loading, errors and the move to payment. Interaction is how
 * repository requests report their results back.
 */
package br.com.telvania.checkoutShipping;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.address.ShippingAddress;
import br.com.telvania.api.model.checkout.PaymentResponse;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.checkout.SelectedShippingOption;
import br.com.telvania.api.model.checkout.Shipping;
import br.com.telvania.mvp.BaseViewContract;

public interface CheckoutShippingContract {
    interface View extends BaseViewContract {
        void fillFreightOptions(PaymentValue paymentValue);

        void fillAddresses(ShippingAddress shippingAddress);

        void setEnablingProceedCheckout(boolean enable);

        /**
         * The presenter passes true when a seller has no shipping options, alongside disabling
         * proceed, and false once payment info has loaded, alongside enabling it.
         */
        void setShowDialog(boolean error);

        void showEmptyView();

        void startCheckoutPayment(PaymentValue paymentValue);

        void setPayment(PaymentValue paymentValue);

        void addToSelectedShippings(String sellerId, SelectedShippingOption selectedShippingOption);

        void allowBoleto(boolean allow);

        void addValidShippingToList(Shipping shipping);

        void showErrorDialog(String message);

        void showDialogMessageNotDelivered();

        void pushTrackingEventNextStepShippingError(String label);

        void pushTrackingEventNextStepShippingSuccess();

    }

    interface Interaction {
        /**
         * The repository calls this with either a response and a null error, or a null response
         * and the error.
         */
        void onLoadShippingInfo(PaymentResponse paymentResponse, RetrofitError error);

        void onLoadPaymentInfo(PaymentValue paymentValue);

        /**
         * fromNextStep is the same flag that was passed to the repository's changeShipping, echoed
         * back unchanged.
         */
        void handleShippingSelectedResponse(int index, SelectedShippingOption selectedShippingOption, PaymentResponse paymentResponse,
                                            RetrofitError error, boolean fromNextStep);

    }
}

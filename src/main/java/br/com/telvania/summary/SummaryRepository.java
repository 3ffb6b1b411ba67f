/*
 * Sends the three kinds of order confirmation to the API by posting a NetworkCall on the default
 * EventBus. Each call's doWork makes the request with the Api it is given, and handleError
 * receives failures. Either way the result goes back to the Interaction through onConfirmResponse
 * with the other argument null, and a null interaction drops the result.
 */
package br.com.telvania.summary;

import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.checkout.ConfirmCheckoutResponse;
import br.com.telvania.api.model.checkout.CreditCard;

import de.greenrobot.event.EventBus;

public class SummaryRepository {

    public void boletoConfirmation(final String addreddId, final boolean promoOptIn,
                              final SummaryContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {

            @Override
            public void doWork(Api api) {
                // Boleto sends only the address id, the payment kind and the promo flag, with
                // every card field null.
                ConfirmCheckoutResponse response = api.confirmCheckout(null,
                        addreddId, "boleto", null, null, null,
                        null, null, null, null, null, null, promoOptIn);
                // A response reporting failure still arrives here with a null error; the presenter
                // checks isSuccess.
                if (interaction != null) interaction.onConfirmResponse(response, null);
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) interaction.onConfirmResponse(null, error);
            }
        });
    }

    public void oneClickConfirmation(final String addressId, final String creditCardId,
                                     final String installment, final String cvv,
                                     final boolean promoOptIn,
                                     final SummaryContract.Interaction interaction) {

        EventBus.getDefault().post(new ApiClient.NetworkCall() {

            @Override
            public void doWork(Api api) {
                // One-click sends a saved card id with its cvv and installment instead of the card
                // number.
                ConfirmCheckoutResponse response =
                        api.confirmOneClickCheckout(null, addressId, "creditCard",
                                creditCardId, cvv, installment, null, null, promoOptIn);
                if (interaction != null) interaction.onConfirmResponse(response, null);
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) interaction.onConfirmResponse(null, error);
            }
        });
    }

    public void creditCardConfirmation(final String addressId, final CreditCard creditCard,
                                       final String installment,
                                       final boolean promoOptIn,
                                       final SummaryContract.Interaction interaction) {
        EventBus.getDefault().post(new ApiClient.NetworkCall() {
            @Override
            public void doWork(Api api) {
                // The save-card choice is sent as the text "true" or "false", and a null
                // installment is passed through as is.
                ConfirmCheckoutResponse response =
                        api.confirmCheckout(null, addressId, "creditCard",
                                creditCard.getNumber(), creditCard.getName(),
                                creditCard.getExpirationDate(), creditCard.getCvv(), installment,
                                creditCard.isSaveCard() ? "true" : "false",
                                creditCard.getFlag(), null, null, promoOptIn);
                if (interaction != null) interaction.onConfirmResponse(response, null);
            }

            @Override
            public void handleError(RetrofitError error) {
                if (interaction != null) interaction.onConfirmResponse(null, error);
            }
        });
    }
}

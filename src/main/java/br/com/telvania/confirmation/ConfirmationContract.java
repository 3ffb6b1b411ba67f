/*
 * Connects the order confirmation screen with its presenter. The View shows boleto, card or
 * gift-card details plus Multiplus messages and results, and supplies the stored user. The
 * Interaction loads the confirmation, asks for Multiplus points, and receives the result through
 * onMultiplusGot().
 */
package br.com.telvania.confirmation;

import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.checkout.ConfirmCheckoutValue;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.checkout.MultiplusResponse;
import br.com.telvania.api.model.user.User;
import br.com.telvania.mvp.BaseViewContract;

public interface ConfirmationContract {
    interface View extends BaseViewContract {
        void showBilletInfo(String number, String orderNumber);
        void showCardInfo(CreditCard creditCard, String orderNumber);
        void showGiftCardInfo(String order);
        void showPromoOptInImage(String url);
        void showMultiplusInfo(String message);
        void disableMultiplusButton();
        void showMultiplusReturn(String message);
        /**
         * url is null for messages without a link; colorText is a color resource id, not a color
         * value.
         */
        void addMultiplusMessage(String message, String buttonLabel, @Nullable String url, @ColorRes int colorText);
        void trackingClickReceiveMultiplus(int value);

        User getStoredUser();
    }

    interface Interaction {
        void loadConfirmation(ConfirmCheckoutValue details, CreditCard card, boolean isWishListOptIn, String promoOptInImageUrl);
        void getMultiplusPoints(ConfirmCheckoutValue details);
        /**
         * ConfirmationRepository passes a null error from the success path and a null response
         * from handleError; points is always echoed back for tracking.
         */
        void onMultiplusGot(MultiplusResponse success, int points, RetrofitError error);
    }
}

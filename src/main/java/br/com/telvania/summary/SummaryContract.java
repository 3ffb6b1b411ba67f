/*
 * Defines the two sides of the order summary screen. View is driven by the presenter to render the
 * totals, the products and shipping for each seller, the payment details and the outcome of
 * confirmation. Interaction is what the screen calls: parseInitialProduct first, to fill the
 * summary, then confirm to submit the order, with onConfirmResponse receiving the result.
 */
package br.com.telvania.summary;

import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.checkout.ConfirmCheckoutResponse;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.checkout.ShippingOption;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.Seller;
import br.com.telvania.mvp.BaseOrderContract;

import java.util.HashMap;
import java.util.List;

public interface SummaryContract {

    interface View extends BaseOrderContract {

        void sendGaEvent(String message);

        void showPromoOptIn();

        void addNcardDiscount(String ncard_saving);

        void addProduct(Seller seller, ShippingOption shippingOption, List<ProductCart> products);

        void addMultiplus(int multiplus_points);

        void addGift(String gift_price);

        void showCreditCardBaseInfo(CreditCard creditCard);

        void showConfirmPaymentError(String message);

        void goToConfirmationActivity(ConfirmCheckoutResponse response);

        void showBoleto();

        void showCreditCardDescription(String description);

        void showCreditCardInstallment(String description);

        /**
         * Receives a successful response together with each cart item mapped to its ordered
         * amount.
         */
        void sendEvents(ConfirmCheckoutResponse response, HashMap<Product, Integer> appSalarProducts);

    }


    interface Interaction {

        void parseInitialProduct(CartValue cartValue, PaymentValue paymentValue, CreditCard creditCard);

        /**
         * Exactly one side is expected to carry data: the repository passes null for the other.
         */
        void onConfirmResponse(ConfirmCheckoutResponse response, RetrofitError error);

        /**
         * A null card selects the boleto path in the presenter.
         */
        void confirm(CreditCard creditCard, boolean isPromoOptIn);
    }

}

/*
 * Builds the order summary screen from cart and payment data and submits the order.
 * parseInitialProduct must run first, because it stores the summary and payment that the confirm
 * path later reads for the delivery address id and the installment lists. It also groups cart
 * items by seller and pushes totals, discounts, shipping and payment details to the view. confirm
 * then picks boleto, one-click or full card submission through the repository, which reports back
 * through onConfirmResponse, where the view either shows the failure or moves on to the
 * confirmation screen.
 */
package br.com.telvania.summary;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.checkout.ConfirmCheckoutResponse;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.checkout.CreditcardInstallment;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.checkout.Shipping;
import br.com.telvania.api.model.checkout.ShippingOption;
import br.com.telvania.api.model.checkout.Summary;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.Seller;
import br.com.telvania.utils.CardValidator;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryPresenter implements SummaryContract.Interaction {

    private final SummaryContract.View view;
    private final SummaryRepository mRepository;

    private Summary mSummary;
    private PaymentValue mPayment;

    /**
     * Cart items grouped by seller and rebuilt on each parseInitialProduct; as a HashMap key,
     * grouping follows Seller's equals and hashCode.
     */
    HashMap<Seller, List<ProductCart>> sellerProducts;
    /**
     * Each cart item mapped to its amount, handed to the view's sendEvents after a successful
     * confirmation.
     */
    HashMap<Product, Integer> appSalarProducts;
    /**
     * Sum of the parsed actual prices of the cart items, reset at the start of
     * groupProductBySeller.
     */
    private double totalProducts;
    /**
     * Selected shipping option per seller id, looked up with the seller's getId while listing
     * sellers.
     */
    private HashMap<String, ShippingOption> shippingOptionMap;

    public SummaryPresenter(@NonNull SummaryContract.View view, @NonNull SummaryRepository repository) {
        this.view = view;
        mRepository = repository;
    }

    @Override
    public void parseInitialProduct(CartValue cartObject, PaymentValue payment, CreditCard creditCard) {
        mSummary = payment.getSummary();
        mPayment = payment;

        // Promo opt-in is offered only when the resource flag is on, the parsed total is at least
        // 100 and the payment allows it; a total parsed as 99.90 hides it even with the flag on.
        boolean promoActive = view.getContext().getResources().getBoolean(R.bool.apply_promo);
        double valueTotal = transformPriceToDouble(mSummary.getTotal());
        if(promoActive && valueTotal >= 100 && payment.isShowPromoOptIn()){
            view.showPromoOptIn();
        }

        view.showShippingAddress(mSummary.getDelivery_address());

        // Both maps must be built before the seller loop below, which reads them.
        groupProductBySeller(cartObject);
        extractShippingOptions(payment);

        // The products line shows the locally summed prices, while the final total comes from the
        // summary.
        view.addProductValues(transformPriceToString(totalProducts));

        if (!Utils.isNullOrEmpty(mSummary.getDiscount_value())) {
            view.addDiscount("- " + mSummary.getDiscount_value());
        }

        if (!Utils.isNullOrEmpty(mSummary.getCupon_discount_value())) {
            view.addCoupon("- " + mSummary.getCupon_discount_value());
        }

        // Here a card counts as NCard by its number, while the installment lookups pick their list
        // by card icon.
        boolean isNCard = creditCard != null && CardValidator.isNCard(creditCard.getNumber());

        for (Map.Entry<Seller, List<ProductCart>> entry : sellerProducts.entrySet()) {
            // A seller with no selected option gets no shipping line, but its products are still
            // added, with a null option.
            ShippingOption option = shippingOptionMap.get(entry.getKey().getId());
            if (option != null) {
                String shippingPrice = isNCard ? option.getNcardPrice() : option.getPrice();
                view.addShippingSellerValues(entry.getKey().getName(), shippingPrice);
            }

            view.addProduct(entry.getKey(), option, entry.getValue());
        }

        // The regular total is shown first; checkPaymentInfo may overwrite it with the NCard
        // total.
        view.showCheckoutTotal(mSummary.getTotal());
        checkPaymentInfo(creditCard);

        if (!Utils.isNullOrEmpty(mSummary.getGift_pack_price())) {
            view.addGift(mSummary.getGift_pack_price());
        }

        int multiplus_points = mSummary.getMultiplus_points();
        if (multiplus_points > 0) {
            view.addMultiplus(multiplus_points);
        }
    }

    @Override
    public void confirm(CreditCard creditCard, boolean promoOptIn) {
        // The loading state shown here is hidden again in onConfirmResponse.
        view.showLoading();
        //check boleto payment
        if (creditCard == null) {
            sendBoletoConfirmation(promoOptIn);
        }
        //one click
        else if (creditCard.isOneClick()) {
            sendOneClickConfirmation(creditCard, promoOptIn);
        }
        else {
            sendCreditCardConfirmation(creditCard, promoOptIn);
        }
    }

    public void sendBoletoConfirmation(boolean promoOptIn) {
        // Relies on parseInitialProduct or setSummary having set mSummary, since the address id
        // comes from it.
        mRepository.boletoConfirmation(mSummary.getDelivery_address().getId(), promoOptIn, this);
    }

    private void sendOneClickConfirmation(CreditCard creditCard, boolean promoOptIn) {
        // The installment list is chosen by card icon, and the card's installments value is used
        // as an index into it. Out of range, no installment is sent and the server refuses.
        List<CreditcardInstallment> installments = mPayment.getCreditcardInstallment(creditCard.getIcon() == R.drawable.ic_card_ncard);
        String installment = installments != null && installments.size() > creditCard.getInstallments()
                ? installments.get(creditCard.getInstallments()).getValue() : null;

        mRepository.oneClickConfirmation(mSummary.getDelivery_address().getId(),
                creditCard.getId(), installment, creditCard.getCvv(), promoOptIn, this);
    }

    private void sendCreditCardConfirmation(CreditCard creditCard, boolean promoOptIn) {
        // Same index rule as the one-click path: an installments value of 1 picks the second
        // entry, and a list with only one entry sends null.
        List<CreditcardInstallment> installments = mPayment.getCreditcardInstallment(creditCard.getIcon() == R.drawable.ic_card_ncard);
        String installment = installments != null && installments.size() > creditCard.getInstallments()
                ? installments.get(creditCard.getInstallments()).getValue() : null;
        // The full card data travels inside the CreditCard; the repository unpacks it into request
        // fields.
        mRepository.creditCardConfirmation(mSummary.getDelivery_address().getId(), creditCard, installment, promoOptIn, this);
    }


    @Override
    public void onConfirmResponse(ConfirmCheckoutResponse response, RetrofitError error) {
        view.hideLoading();
        // A transport error, a missing response or a response flagged unsuccessful are all treated
        // as failure.
        if (error != null || response == null || !response.isSuccess()) {
            String message;
            // The message comes from the error first, then from the response itself, then a
            // generic string when both are null.
            if (error != null) {
                message = error.getMessage();
            } else if (response != null) {
                message = response.getMessage();
            } else {
                message = view.getContext().getString(R.string.unexpected_error);
            }
            // The analytics label is the message with a prefix, so a message "X" is sent as
            // "Erro_X".
            view.sendGaEvent("Erro_" + message);
            view.showConfirmPaymentError(message);
        } else {
            view.sendGaEvent("Sucesso");
            // Events are sent before navigation, using the item-to-amount map from the last
            // parseInitialProduct.
            view.sendEvents(response, appSalarProducts);
            view.goToConfirmationActivity(response);
        }
    }


    private void checkPaymentInfo(CreditCard creditCard) {
        // A null card means boleto, the same rule confirm uses.
        if (creditCard == null) {
            view.showBoleto();
        } else {
            showCreditCard(creditCard);
        }
    }

    private void showCreditCard(CreditCard creditCard) {
        view.showCreditCardBaseInfo(creditCard);

        String descriptionCard = "";
        // The installment prefix text is added only for an index above zero, so index 0 shows just
        // the installment name.
        if (creditCard.getInstallments() > 0) {
            descriptionCard += view.getContext().getString(R.string.summary_installment) + " ";
        }

        //show and append the installment name only when the installment list contains the selected index
        List<CreditcardInstallment> creditcardInstallment = mPayment.getCreditcardInstallment(creditCard.getIcon() == R.drawable.ic_card_ncard);
        // The name is shown only if the index fits, e.g. index 2 needs at least 3 entries.
        if(creditcardInstallment != null && creditcardInstallment.size() > creditCard.getInstallments()) {
            view.showCreditCardInstallment(creditcardInstallment.get(creditCard.getInstallments()).getName());

            // Appends the same entry's name that was just shown.
            descriptionCard += mPayment.getCreditcardInstallment(creditCard.getIcon() == R.drawable.ic_card_ncard)
                    .get(creditCard.getInstallments()).getName();
        }

        //if is NCard
        if (creditCard.getIcon() == R.drawable.ic_card_ncard) {
                        // The NCard suffix is chosen by icon, while checkNcardInfo decides by card
                        // number.
                        descriptionCard += " " + view.getContext().getString(R.string.ncard_title);
        }
        view.showCreditCardDescription(descriptionCard);
        // Runs last so that an NCard total can replace the regular total already shown.
        checkNcardInfo(creditCard);
    }


    private void checkNcardInfo(CreditCard creditCard) {
        String promptNCardTotal;

        if (isNCard(creditCard.getNumber())) {

            if (!Utils.isNullOrEmpty(mSummary.getNcard_saving())) {
                view.addNcardDiscount("- " + mSummary.getNcard_saving());
            }

            // Shown only when non-empty; otherwise the regular total stays.
            promptNCardTotal = mSummary.getNcard_total();
            if (!Utils.isNullOrEmpty(promptNCardTotal)) {
                view.showCheckoutTotal(promptNCardTotal);
            }
        }
    }

    private void extractShippingOptions(PaymentValue payment) {
        shippingOptionMap = new HashMap<>();
        // A null payment leaves the map empty, so no seller gets a shipping line.
        if (payment != null) {
            for (Shipping shipping : payment.getShippings()) {
                if (shipping.getShippingOptions() != null) {
                    for (ShippingOption option : shipping.getShippingOptions()) {
                        if (option.isSelected()) {
                            // If a seller has more than one selected option, the last one in list
                            // order wins, since put overwrites the earlier one.
                            shippingOptionMap.put(shipping.getSellerId(), option);
                        }
                    }
                }
            }
        }
    }

    private void groupProductBySeller(CartValue cartObject) {
        totalProducts = 0.0;
        sellerProducts = new HashMap<>();
        appSalarProducts = new HashMap<>();

        for (ProductCart productCart : cartObject.getProducts()) {
            // Creates each seller's list on first sight, so items keep their cart order within a
            // seller.
            if (sellerProducts.get(productCart.getSeller()) == null) {
                sellerProducts.put(productCart.getSeller(), new ArrayList<ProductCart>(0));
            }

            sellerProducts.get(productCart.getSeller()).add(productCart);
            // Prices arrive as text and are parsed through Utils with the view's context.
            totalProducts += Utils.transformPriceToDouble(productCart.getPrice().getActual_price(), view.getContext());
            // A repeated item key overwrites its earlier amount.
            appSalarProducts.put(productCart, productCart.getAmount());

        }
    }

    /**
     * Formatting and parsing go through Utils with the view's context.
     */
    public String transformPriceToString(double totalProducts) {
        return Utils.transformPriceToString(totalProducts, view.getContext());
    }

    public double transformPriceToDouble(String price) {
        return Utils.transformPriceToDouble(price, view.getContext());
    }

    public boolean isNCard(String creditcardId) {
        return CardValidator.isNCard(creditcardId);
    }

    /**
     * These setters replace state that parseInitialProduct otherwise sets, so confirm can run
     * without it.
     */
    public void setSummary(Summary summary) {
        mSummary = summary;
    }

    public void setPayment(PaymentValue payment) {
        mPayment = payment;
    }
}

/*
 * Turns a finished checkout into the confirmation screen. It picks a boleto, gift card or card
 * summary, shows the optional promo image, and builds Multiplus message rows whose labels link to
 * fixed URLs. Points requests go through ConfirmationRepository, which calls back
 * onMultiplusGot(). showLoading() before the request pairs with hideLoading() in that callback.
 */
package br.com.telvania.confirmation;

import android.content.Context;
import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.checkout.ConfirmCheckoutValue;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.checkout.MultiplusResponse;
import br.com.telvania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfirmationPresenter implements ConfirmationContract.Interaction {

    /**
     * Serves both as the prefix of the CPF action key and as the marker that colours that label
     * black.
     */
    private static final String CPF = "CPF ";
    ConfirmationContract.View view;

    private ConfirmationRepository repository;

    public ConfirmationPresenter(ConfirmationContract.View view, ConfirmationRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadConfirmation(ConfirmCheckoutValue details, CreditCard card, boolean isWishListOptIn, String promoOptInImageUrl) {
        if (details != null) {
            // Only the first payment is checked. Its label is upper-cased before matching, so the
            // confirm_boleto string must be upper case to match.
            if (details.getPayments() != null && !details.getPayments().isEmpty() && details.getPayments().get(0).getLabel() != null
                    && details.getPayments().get(0).getLabel().toUpperCase().contains(view.getContext().getString(R.string.confirm_boleto))) {
                view.showBilletInfo(details.getPayments().get(0).getBoletoNumber(), details.getId());
            } else if (card != null) {
                // With a card, a total that parses to 0 means the order was fully paid by gift
                // card.
                if(transformPriceToDouble(details.getTotal(),view.getContext()) == 0D){
                    view.showGiftCardInfo(details.getId());
                }else {
                    view.showCardInfo(card, details.getId());
                }
            }

            if (isWishListOptIn && !Utils.isNullOrEmpty(promoOptInImageUrl)) {
                view.showPromoOptInImage(promoOptInImageUrl);
            }

            // Multiplus content appears only when points are above 0.
            if (details.getMultiplus_info() != null && details.getMultiplus_info().getMultiplus_points() > 0) {
                String firstTextMultiPlus = "";
                List<String> allMessages = details.getMultiplus_info().getMultiplus_messages();
                if (allMessages != null && allMessages.size() > 0) {
                    // The first message goes to the header, and the rest plus the "see more" text
                    // become rows. For example, messages [A, B, C] give header A and rows B, C,
                    // see-more.
                    firstTextMultiPlus = allMessages.get(0);
                }
                view.showMultiplusInfo(firstTextMultiPlus);

                ArrayList<String> listMessages = new ArrayList<>();

                if (allMessages != null && allMessages.size() > 1) {
                    for (int i = 1; i < allMessages.size(); i ++) {
                        listMessages.add(allMessages.get(i));
                    }
                }

                listMessages.add(view.getContext().getString(R.string.multiplus_see_more));

                HashMap<String, String> multiPlusActions = multiplusActions();
                // The CPF entry has no url and is coloured black. getStoredUser() must be non-null
                // here.
                multiPlusActions.put(CPF + view.getStoredUser().getCpf(),null);
                for (String message : listMessages) {
                    String buttonLabel = null;
                    String url = null;
                    // If more than one key appears in a message, the last match in HashMap
                    // iteration order wins, and that order is not defined.
                    for (String key :multiPlusActions.keySet() ) {
                        if (message.contains(key)) {
                            buttonLabel = key;
                            url = multiPlusActions.get(key);
                        }
                    }

                    // Only the CPF label is black; other labels and unlabeled rows use the link
                    // colour.
                    int colorString = buttonLabel != null && buttonLabel.startsWith(CPF) ? R.color.color_black_000000 : R.color.color_blue_link;
                    view.addMultiplusMessage(message, buttonLabel, url, colorString);
                }
            }
        }
    }

    @NonNull
    private HashMap<String, String> multiplusActions() {
        HashMap<String, String> multiPlusActions = new HashMap<>();
        String urlMultiplus = "http://www.store.example/especial/multiplus?mi=carr__mlplus_bn_mlplus_pagmultiplus_140522&cm_sp=bn-_-_mlplus-_-mlplus_pagmultiplus__rel_mtp_mi_140522";
        String keyMultiplus = view.getContext().getString(R.string.multiplus_see_more_action);
        multiPlusActions.put(keyMultiplus,urlMultiplus);
        multiPlusActions.put("www.pontosmultiplus.com.br","http://www.pontosmultiplus.com.br");
        return multiPlusActions;
    }

    @Override
    public void getMultiplusPoints(ConfirmCheckoutValue details) {
        view.showLoading();
        // details must carry non-null multiplus_info, because its points are read here.
        repository.getMultiplusPoints(details.getId(), details.getMultiplus_info().getMultiplus_points(), this);
    }

    @Override
    public void onMultiplusGot(MultiplusResponse success, int points, RetrofitError error) {
        view.hideLoading();
        // A non-null response is tracked and its value shown even when isSuccess() is false; only
        // a successful one disables the button. A null response shows the generic error string.
        if (success != null) {
            if (success.isSuccess()) {
                view.disableMultiplusButton();
            }
            view.trackingClickReceiveMultiplus(points);
            view.showMultiplusReturn(success.getValue());
        } else {
            view.showMultiplusReturn(view.getContext().getString(R.string.multiplus_error));
        }
    }

    public double transformPriceToDouble(String money, Context context) {
        return Utils.transformPriceToDouble(money, context);
    }
}

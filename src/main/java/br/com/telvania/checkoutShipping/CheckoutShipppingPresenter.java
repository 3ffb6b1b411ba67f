/*
 * Drives checkout shipping: it loads payment info through the repository, fills a seller's freight
 * options on the shipping view, keeps the chosen option and its schedule, and sends a change to
 * the server when the user moves on to payment. Schedule choices are kept as list indexes, with -1
 * on both meaning no schedule chosen; that test decides between asking for a schedule, checking a
 * plain option or checking a scheduled one. The cached payment is replaced on each successful
 * load, and nextStepPayment uses it to choose between opening payment directly and confirming a
 * single shipping first.
 */
package br.com.telvania.checkoutShipping;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.RetrofitError;
import br.com.telvania.api.model.checkout.MobileDate;
import br.com.telvania.api.model.checkout.PaymentResponse;
import br.com.telvania.api.model.checkout.PaymentValue;
import br.com.telvania.api.model.checkout.ScheduleShift;
import br.com.telvania.api.model.checkout.SelectedShippingOption;
import br.com.telvania.api.model.checkout.Shipping;
import br.com.telvania.api.model.checkout.ShippingItem;
import br.com.telvania.api.model.checkout.ShippingOption;
import br.com.telvania.api.model.checkout.ShippingSchedule;
import br.com.telvania.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class CheckoutShipppingPresenter implements CheckoutShippingContract.Interaction {
    /**
     * Shipping option values that, when found among the selected shippings, make nextStepPayment
     * disable boleto.
     */
    public static final int SHIPPING_ID_SUPER_EXPRESSA = 54;
    public static final int SHIPPING_ID_SUPER_ESPORTIVA = 56;

    private CheckoutShippingContract.View view;
    private CheckoutShippingOptionContract.View viewShipping;
    private CheckoutShippingRepository repository;
    private PaymentValue payment;
    /**
     * Keyed by seller id; read only by nextStepPayment and replaced only through
     * setSelectedShippings.
     */
    private HashMap<String , SelectedShippingOption> selectedShippings = new HashMap();
    /**
     * Rebuilt on every validateSellerFreight call and filled by checkSchedule, so checkSchedule
     * needs validateSellerFreight to have run first.
     */
    private SelectedShippingOption selectedShipping;

    public CheckoutShipppingPresenter(@NonNull CheckoutShippingContract.View view , @NonNull CheckoutShippingOptionContract.View viewSeller,@NonNull CheckoutShippingRepository repository){
        this.view = view;
        this.viewShipping = viewSeller;
        this.repository = repository;
    }

    /**
     * Leaves viewShipping null, so any method that reaches viewShipping, such as
     * validateSellerFreight, checkShippingOption or the price helpers, needs the three-argument
     * constructor.
     */
    public CheckoutShipppingPresenter(@NonNull CheckoutShippingContract.View view, @NonNull CheckoutShippingRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void loadPaymentInfo() {
        view.showLoading();
        repository.loadPaymentInfo(this);
    }

    @Override
    public void onLoadShippingInfo(PaymentResponse paymentInfo, RetrofitError error) {
        view.hideLoading();
        // A failed call, a missing body or an unsuccessful response all end in the empty view;
        // only a successful response is passed on.
        if (error != null || paymentInfo == null) {
            view.showEmptyView();
        } else {
            if (!paymentInfo.isSuccess()) {
                view.showEmptyView();
            } else {
                onLoadPaymentInfo(paymentInfo.getValue());
            }
        }
    }

    @Override
    public void onLoadPaymentInfo(PaymentValue paymentInfo) {
        view.hideLoading();
        if (paymentInfo == null) {
            view.showEmptyView();
        } else {
            // Cached for changeShippingFreight and nextStepPayment; the address is filled only
            // when the summary and its delivery address are both present.
            this.payment = paymentInfo;

            view.setShowDialog(false);
            view.setEnablingProceedCheckout(true);
            view.fillFreightOptions(paymentInfo);
            if (payment.getSummary() != null && payment.getSummary().getDelivery_address() != null) {
                view.fillAddresses(payment.getSummary().getDelivery_address());
            }
        }
    }

    /**
     * Renders one seller's shipping block and records the option the server marked selected, if
     * any, into selectedShipping.
     */
    public void validateSellerFreight(Shipping shipping, boolean fromNextStep) {
        viewShipping.hideLoading();
        this.selectedShipping = new SelectedShippingOption();
        if (shipping != null) {
            if (!Utils.isNullOrEmpty(shipping.getShippingSeller()))
                viewShipping.showTitleSeller(shipping.getShippingSeller());

            if (shipping.getShippingItems() != null) {
                int totalItems = shipping.getShippingItems().size();
                if (totalItems > 0) {
                    viewShipping.showTotalShippingItems(totalItems);
                }
                StringBuilder productsTitle = new StringBuilder();
                for (ShippingItem shippingItem : shipping.getShippingItems()) {
                    productsTitle.append(shippingItem.getName());
                    productsTitle.append("\n");
                }
                // Drops the trailing newline, so items "A" and "B" give the title "A\nB".
                if (shipping.getShippingItems().size() > 0) productsTitle.deleteCharAt(productsTitle.length() - 1);

                viewShipping.showShippingProductTitle(productsTitle.toString());
            }

			/*Verifica se o vendedor possui opções de frete*/
            if (shipping.getShippingOptions() != null && !shipping.getShippingOptions().isEmpty()) {
                ShippingOption freight;
                viewShipping.createSelectedShippingOption(shipping);
                for (int i = 0; i < shipping.getShippingOptions().size(); i++) {
                    freight = shipping.getShippingOptions().get(i);

                    if (freight != null) {
                        viewShipping.fillFreightView(shipping.getSellerId(), freight, fromNextStep);
                        if (freight.getSchedule() != null) {
                            viewShipping.fillFreightSchedule(i);
                        }
                        // If several options are marked selected, each one in turn overwrites
                        // selectedShipping and is checked, so the last one wins.
                        if (freight.isSelected()) {
                            selectedShipping.setShipping(freight);
                            selectedShipping.setSellerId(shipping.getSellerId());
                            selectedShipping.setSellerName(shipping.getShippingSeller());
                            if (freight.getSchedule() != null) {
                                checkSchedule(freight.getSchedule());//seta os dados da escolha padrão de schedule do shipping option
                                viewShipping.updateSelectedShippingOption(freight);
                            } else {
                                // -1 on both indexes marks an option without a schedule, which
                                // checkShippingOption treats as a plain check.
                                selectedShipping.setScheduleDateSelected(-1);
                                selectedShipping.setScheduleShiftSelected(-1);
                                viewShipping.updateSelectedShippingOption(freight);
                            }
                            checkShippingOption(i,selectedShipping,null);
                        }
                        view.addValidShippingToList(shipping);
                    }
                }
            } else {
                // A seller with no options blocks checkout: proceed is disabled and the
                // not-delivered message is shown.
                view.setShowDialog(true);
                view.setEnablingProceedCheckout(false);
                viewShipping.showMessageNotDelivery(shipping);
            }
        }
    }
    public void changeShippingFreight(int index,SelectedShippingOption selectedShippingOption,boolean fromNextStep) {

        ShippingOption shippingValue = selectedShippingOption.getShipping();
        // Asks for a schedule only when the option has one and neither a date nor a shift is
        // chosen; one chosen index is enough to skip the selector.
        if(shippingValue.getSchedule() != null &&
                (selectedShippingOption.getScheduleShiftSelected() < 0 && selectedShippingOption.getScheduleDateSelected() < 0)){
            viewShipping.showScheduleSelector(index,selectedShippingOption,fromNextStep);
        }else{
            // From the next step the request is sent with fromNextStep false, so its response
            // takes the per-option path and is checked in the shipping view instead of opening
            // payment. Otherwise the choice is checked locally against the cached payment with no
            // request.
            if (fromNextStep) {
                callChangeShippingFreight(index, selectedShippingOption,false);
            } else {
                checkShippingOption(index,selectedShippingOption,payment);
            }
        }
    }

    public void callChangeShippingFreight(int index, SelectedShippingOption selectedShippingOption, boolean fromNextStep) {
        view.showLoading();
        // Without an option or its value there is nothing to send, so loading is hidden and no
        // request is made.
        if (selectedShippingOption.getShipping() != null && !Utils.isNullOrEmpty(selectedShippingOption.getShipping().getValue())) {
            ShippingOption shipping = selectedShippingOption.getShipping();

            String freightValue = shipping.getValue();
            String sellerId = selectedShippingOption.getSellerId();

            // The stored indexes pick the strings to send: date index 2 and shift index 0 send
            // getDates().get(2) and the value of getShifts().get(0). If either index is negative,
            // the change is sent without a schedule.
            if (selectedShippingOption.getShipping().getSchedule() != null &&
                    selectedShippingOption.getScheduleDateSelected() >= 0 && selectedShippingOption.getScheduleShiftSelected() >= 0) {
                String scheduleShift = selectedShippingOption.getShipping().getSchedule().getShifts().get(selectedShippingOption.getScheduleShiftSelected()).getValue();
                String scheduleDate = selectedShippingOption.getShipping().getSchedule().getDates().get(selectedShippingOption.getScheduleDateSelected());

                repository.changeShipping(this,index, sellerId, freightValue, scheduleShift, scheduleDate, selectedShippingOption, fromNextStep);
            } else {
                repository.changeShipping(this,index, sellerId, freightValue, null, null,selectedShippingOption, fromNextStep);
            }
        } else {
            view.hideLoading();
        }
    }

    @Override
    public void handleShippingSelectedResponse(int index, SelectedShippingOption selectedShippingOption, PaymentResponse paymentResponse,
                                               RetrofitError error,boolean fromNextStep) {
        // fromNextStep routes the answer to the payment-step handler. Otherwise an error or an
        // unsuccessful response shows the service-unavailable dialog on the shipping view, and a
        // successful one checks the option with the new payment.
        if (fromNextStep) {
            handleShippingSelectedResponseSingleOption(paymentResponse, error);
        } else {
            view.hideLoading();
            String messageError = view.getContext().getString(R.string.service_unavailable);
            if(error != null) {
                viewShipping.showErrorDialog(messageError,index,selectedShippingOption,true);
            } else if (paymentResponse != null && paymentResponse.isSuccess() && paymentResponse.getValue() != null) {
                checkShippingOption(index,selectedShippingOption,paymentResponse.getValue());
            } else {
                viewShipping.showErrorDialog(messageError,index,selectedShippingOption,true);
            }
        }
    }

    public void handleShippingSelectedResponseSingleOption(PaymentResponse paymentResponse, RetrofitError error) {
        view.hideLoading();
        String errorString = view.getContext().getString(R.string.service_unavailable);
        // An error with no response is tracked as "errorResponse". A successful response updates
        // the payment and opens the payment step. An unsuccessful one is tracked with the server
        // message and shows the dialog only when that message is non-empty.
        if (paymentResponse == null && error != null) {
            view.pushTrackingEventNextStepShippingError("errorResponse");
            view.showErrorDialog(errorString);
        } else if (paymentResponse != null) {
            if (paymentResponse.isSuccess() && paymentResponse.getValue() != null) {
                view.setPayment(paymentResponse.getValue());
                view.pushTrackingEventNextStepShippingSuccess();
                view.startCheckoutPayment(paymentResponse.getValue());
            } else if (!Utils.isNullOrEmpty(paymentResponse.getMessage())){
                view.pushTrackingEventNextStepShippingError(paymentResponse.getMessage());
                view.showErrorDialog(errorString);
            }
        }
    }

    public void checkShippingOption(int position, SelectedShippingOption selectedShippingOption,
                                    PaymentValue paymentValue) {

        // A null paymentValue, as passed from validateSellerFreight, keeps the view's current
        // payment.
        if (paymentValue != null)
            view.setPayment(paymentValue);

        viewShipping.clearCheckedShippingOption();

        // Only options with no date and no shift are added to the view's selected shippings;
        // scheduled ones get their description and a schedule check instead.
        if (selectedShippingOption.getScheduleDateSelected() < 0 && selectedShippingOption.getScheduleShiftSelected() < 0) {
            view.addToSelectedShippings(selectedShippingOption.getSellerId(), selectedShippingOption);
            viewShipping.checkShippingOption(position,selectedShippingOption);
        } else {
            viewShipping.setScheduleDescription(position);
            viewShipping.checkShippingOptionSchedule(position, selectedShippingOption);
        }
    }

    public void shootTrackingEvent(SelectedShippingOption selectedShippingOption) {
        // Builds "name|seller" as the label, so a name "Expressa" with seller "Loja" gives
        // "Expressa|Loja", and no name gives "|Loja". The price stays "0" when empty; otherwise it
        // is parsed and printed back with String.valueOf, and a zero result goes through
        // normalize. Requires getShipping() to be non-null.
        String gtmLabel = "";
        double priceDouble = 0;
        String priceString = "0";

        if (!Utils.isNullOrEmpty(selectedShippingOption.getShipping().getPrice())) {
            priceString = selectedShippingOption.getShipping().getPrice();
            priceDouble = transformPriceToDouble(priceString);
            priceString = String.valueOf(priceDouble);
            if (priceDouble == 0) priceString = normalize(priceString);
        }
        if (!Utils.isNullOrEmpty(selectedShippingOption.getShipping().getName())) {
            gtmLabel = selectedShippingOption.getShipping().getName();
        }
        if (!Utils.isNullOrEmpty(selectedShippingOption.getSellerName())) {
            gtmLabel += "|" + selectedShippingOption.getSellerName();
        }

        viewShipping.pushTrackingEvent(gtmLabel, priceString);
    }

    public void nextStepPayment(SelectedShippingOption selectedShippingOption) {
        // Without a cached payment nothing is sent; payment info is reloaded instead.
        if (payment != null) {
            // Each shipping value must parse as an int. The scan stops at the first id 54 or 56
            // after turning boleto off, every earlier entry turns it on, and an empty map leaves
            // it untouched.
            for (SelectedShippingOption shipping : selectedShippings.values()) {
                int id = Integer.parseInt(shipping.getShipping().getValue());
                if (id == SHIPPING_ID_SUPER_EXPRESSA || id == SHIPPING_ID_SUPER_ESPORTIVA) {
                    view.allowBoleto(false);
                    break;
                }
                view.allowBoleto(true);
            }
            // With several sellers the cached payment is opened as is. With one, its freight is
            // confirmed first at index 0, and the answer goes to
            // handleShippingSelectedResponseSingleOption.
            if (payment.getShippings().size() > 1) {
                view.startCheckoutPayment(payment);
            } else {
                view.showLoading();
                callChangeShippingFreight(0,selectedShippingOption,true);
            }
        } else {
            loadPaymentInfo();
        }
    }

    public void checkSchedule(ShippingSchedule schedule) {

        // Indexes are set only when mobile dates, dates and shifts are all present. The date index
        // comes from the mobile dates list but is later used to index getDates(), so both lists
        // are read by the same position.
        if (schedule.getMobileDates() != null && schedule.getDates() != null && schedule.getShifts() != null) {

            //Seleção escolhida pelo usuario
            selectedShipping.setScheduleDateSelected(getMobileDateSelect(schedule.getMobileDates()));
            selectedShipping.setScheduleShiftSelected(getMobileShiftSelect(schedule.getShifts()));

            viewShipping.updateSelectedShippingOptionSchedule(selectedShipping.getScheduleDateSelected(), selectedShipping.getScheduleShiftSelected());
        }
    }


    public PaymentValue getPayment() {
        return payment;
    }

    public void setPayment(PaymentValue payment) {
        this.payment = payment;
    }

    public void setSelectedShippings(HashMap<String , SelectedShippingOption> selectedShippings) {
        this.selectedShippings = selectedShippings;
    }

    private String normalize(String priceString) {
        return Utils.normalize(priceString);
    }

    /**
     * Parsing uses the shipping view's context, so this also needs viewShipping to be set.
     */
    public double transformPriceToDouble(String priceString) {
        return Utils.transformPriceToDouble(priceString,viewShipping.getContext());
    }

    /**
     * Returns the first selected index, or -1 when none is selected or the list is empty;
     * getMobileShiftSelect does the same for shifts.
     */
    private int getMobileDateSelect(List<MobileDate> mobileDates) {
        for (int i = 0; i < mobileDates.size(); i++) {
            if (mobileDates.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    private int getMobileShiftSelect(List<ScheduleShift> scheduleShifts) {

        for (int i = 0; i < scheduleShifts.size(); i++) {
            if (scheduleShifts.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

}

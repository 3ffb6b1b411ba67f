package br.com.telvania.api.model.product;

import android.content.Context;

import br.com.telvania.utils.Utils;

import java.io.Serializable;

/**
 * Prices as the server formats them ("R$ 199,90"): the current price, the former one, the saving
 * between them, the installment condition and the "a partir de" price of a product with several
 * SKU prices.
 */
public class Price implements Serializable {

    private String actual_price;
    private String original_price;
    private String saving;
    private String payment_condition;
    private String fromPrice;

    public String getActual_price() {
        return actual_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getSaving() {
        return saving;
    }

    public String getPayment_condition() {
        return payment_condition;
    }

    public String getFromPrice() {
        return fromPrice;
    }

    /**
     * The saving as a whole percentage of the original price, e.g. 50 off 200 gives 25; 0 when
     * either value is missing.
     */
    public int getSavingPercent(Context context) {
        if (Utils.isNullOrEmpty(saving) || Utils.isNullOrEmpty(original_price)) {
            return 0;
        }
        double original = Utils.transformPriceToDouble(original_price, context);
        if (original <= 0) {
            return 0;
        }
        return (int) Math.round(Utils.transformPriceToDouble(saving, context) * 100 / original);
    }
}

package br.com.telvania.api.model.ncard;

import java.io.Serializable;

/**
 * Terms of paying with the NCard: the installment condition text.
 */
public class NCardDetails implements Serializable {

    private String payment_condition;

    public String getPayment_condition() {
        return payment_condition;
    }
}

package br.com.telvania.api.model.checkout;

import java.io.Serializable;

/**
 * A payment of a confirmed order: its label (e.g. "Boleto Bancário" or the card) and, for a bank
 * slip, the slip's number.
 */
public class ConfirmCheckoutPayment implements Serializable {

    private String label;
    private String boletoNumber;

    public String getLabel() {
        return label;
    }

    public String getBoletoNumber() {
        return boletoNumber;
    }
}

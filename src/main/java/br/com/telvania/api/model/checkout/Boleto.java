package br.com.telvania.api.model.checkout;

import java.io.Serializable;

/**
 * Bank slip payment terms shown at checkout.
 */
public class Boleto implements Serializable {

    private String disclaimer;

    public String getDisclaimer() {
        return disclaimer;
    }
}

package br.com.telvania.api.model.checkout;

import java.io.Serializable;

/**
 * One installment plan: the text the server writes for it (e.g. "3x de R$ 33,30 sem juros") and
 * the value sent back when it is chosen.
 */
public class CreditcardInstallment implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

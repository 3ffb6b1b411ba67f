package br.com.telvania.api.model.checkout;

import java.io.Serializable;

/**
 * A discount coupon applied to the order.
 */
public class Coupon implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
}

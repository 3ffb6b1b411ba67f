package br.com.telvania.api.model.checkout;

import java.io.Serializable;

/**
 * An entry of the coupon list form of PaymentValue.coupon; the app reads no field of it.
 */
public class CouponVoucher implements Serializable {
}

package br.com.telvania.api.model.checkout;

import br.com.telvania.api.Api;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Payment step data. List fields start empty, so they are non-null unless JSON or a setter
 * supplies null.
 */
public class PaymentValue implements Serializable {

    private List<Shipping> shippings = new ArrayList<>();
    private Boleto boleto;
    /**
     * Untyped because the same key may carry one coupon or a list; getCouponSingle and
     * getCouponVouchers each try one shape.
     */
    private Object coupon;
    private Summary summary;
    @SerializedName("creditcard_installment")
    private List<CreditcardInstallment> creditcardInstallment = new ArrayList<>();
    @SerializedName("one_click_show_cvv")
    private boolean oneClickShowCvv;
    @SerializedName("ncard_installment")
    private List<CreditcardInstallment> ncardInstallment = new ArrayList<>();
    private boolean showPromoOptIn;


    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public boolean isOneClickShowCvv() {
        return oneClickShowCvv;
    }

    public void setOneClickShowCvv(boolean oneClickShowCvv) {
        this.oneClickShowCvv = oneClickShowCvv;
    }

    public Boleto getBoleto() {
        return boleto;
    }

    public void setBoleto(Boleto boleto) {
        this.boleto = boleto;
    }

    /**
     * Returns null instead of throwing when coupon is not one coupon object. Gson fills the untyped
     * field with a map, so it is read back through Gson.
     */
    public Coupon getCouponSingle() {
        Coupon coupon = null;
        try {
            coupon = Api.GSON.fromJson(Api.GSON.toJsonTree(this.coupon), Coupon.class);
        } catch (Exception e) {
        }
        return coupon;
    }

    /**
     * Returns null instead of throwing when coupon is not a list of vouchers. Gson fills the untyped
     * field with maps, so it is read back through Gson.
     */
    public List<CouponVoucher> getCouponVouchers() {
        List<CouponVoucher> couponVoucher = null;
        try {
            couponVoucher = Api.GSON.fromJson(Api.GSON.toJsonTree(this.coupon),
                    new TypeToken<List<CouponVoucher>>() {}.getType());
        } catch (Exception e) {
        }
        return couponVoucher;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * The ncard list is returned only when isNCard is true and ncardInstallment is non-null;
     * otherwise creditcardInstallment is returned.
     */
    public List<CreditcardInstallment> getCreditcardInstallment(boolean isNCard) {
        return isNCard && ncardInstallment != null ? ncardInstallment : creditcardInstallment;
    }

    public void setCreditcardInstallment(List<CreditcardInstallment> creditcardInstallment) {
        this.creditcardInstallment = creditcardInstallment;
    }


    public List<Shipping> getShippings() {
        return shippings;
    }

    public void setShippings(List<Shipping> shippings) {
        this.shippings = shippings;
    }

    public boolean isShowPromoOptIn() {
        return showPromoOptIn;
    }

    public void setShowPromoOptIn(boolean showPromoOptIn) {
        this.showPromoOptIn = showPromoOptIn;
    }
}

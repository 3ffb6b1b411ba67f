package br.com.telvania.api.model.checkout;

import java.io.Serializable;
import java.util.List;

/**
 * Order placed by confirm.jsp: its number, total, payments and the Multiplus points it earns.
 */
public class ConfirmCheckoutValue implements Serializable {

    private String id;
    private String total;
    private List<ConfirmCheckoutPayment> payments;
    private MultiplusInfo multiplus_info;

    public String getId() {
        return id;
    }

    public String getTotal() {
        return total;
    }

    public List<ConfirmCheckoutPayment> getPayments() {
        return payments;
    }

    public MultiplusInfo getMultiplus_info() {
        return multiplus_info;
    }
}

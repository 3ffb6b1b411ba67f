package br.com.telvania.api.model.address;

import java.io.Serializable;
import java.util.List;

/**
 * Address list of get-addresses.jsp.
 */
public class AddressValue implements Serializable {

    private List<ShippingAddress> shippingAddresses;

    public List<ShippingAddress> getShippingAddresses() {
        return shippingAddresses;
    }
}

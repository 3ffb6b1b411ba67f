package br.com.telvania.api.model.cart;

import br.com.telvania.api.model.product.Price;

import java.io.Serializable;
import java.util.List;

/**
 * Cart of cart.jsp and update-cart.jsp: its products, totals (plain and with the NCard), the
 * coupon discount and the freight already quoted for postalCode.
 */
public class CartValue implements Serializable {

    private List<ProductCart> products;
    private Price total;
    private Price ncard;
    private String discount;
    private String postalCode;
    private List<Shipping> shippings;

    public List<ProductCart> getProducts() {
        return products;
    }

    public Price getTotal() {
        return total;
    }

    public Price getNcard() {
        return ncard;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public List<Shipping> getShippings() {
        return shippings;
    }
}

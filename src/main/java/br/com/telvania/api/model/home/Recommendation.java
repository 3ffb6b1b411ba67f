package br.com.telvania.api.model.home;

import br.com.telvania.api.model.product.Product;

import java.io.Serializable;
import java.util.List;

/**
 * A labelled shelf of products, on the home and on the product page.
 *
 * @see br.com.telvania.api.model.home
 */
public class Recommendation implements Serializable {

    private String label;
    private List<Product> products;

    public String getLabel() {
        return label;
    }

    public List<Product> getProducts() {
        return products;
    }
}

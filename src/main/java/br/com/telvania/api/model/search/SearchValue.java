package br.com.telvania.api.model.search;

import br.com.telvania.api.model.product.Product;

import java.io.Serializable;
import java.util.List;

/**
 * A page of search or category results: the products, the total found, the filters, an optional
 * banner image and, when hasNext, the URL of the next page.
 */
public class SearchValue implements Serializable {

    private List<Product> products;
    private int total;
    private boolean hasNext;
    private String url;
    private String image;
    private Navigation navigation;

    public List<Product> getProducts() {
        return products;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public Navigation getNavigation() {
        return navigation;
    }
}

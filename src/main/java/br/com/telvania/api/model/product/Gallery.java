package br.com.telvania.api.model.product;

import java.io.Serializable;
import java.util.List;

/**
 * A set of product pictures; the product page shows the first gallery's images.
 */
public class Gallery implements Serializable {

    private List<Image> items;

    public List<Image> getItems() {
        return items;
    }
}

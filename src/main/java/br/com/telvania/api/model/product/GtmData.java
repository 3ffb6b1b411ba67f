package br.com.telvania.api.model.product;

import java.io.Serializable;

/**
 * Product data sent to analytics.
 */
public class GtmData implements Serializable {

    private String name;
    private String brand;
    private String category;
    private String subcategory;

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getSubcategory() {
        return subcategory;
    }
}

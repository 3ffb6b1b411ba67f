package br.com.telvania.api.model.product;

import java.io.Serializable;

/**
 * A name/value pair the server hands out for later requests (skuId, skuCode, productId,
 * commerceItemId, ...).
 */
public class HiddenField implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

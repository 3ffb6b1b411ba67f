package br.com.telvania.api.model.product;

import java.io.Serializable;

/**
 * A line of the product's technical sheet, e.g. name "Material", value "Couro".
 */
public class Characteristic implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

package br.com.telvania.api.model.product;

import java.io.Serializable;

/**
 * A promotional stamp shown on a product, e.g. "FRETE GRÁTIS".
 */
public class Stamp implements Serializable {

    private String label;

    public String getLabel() {
        return label;
    }
}

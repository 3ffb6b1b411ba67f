package br.com.telvania.api.model.product;

import java.io.Serializable;

/**
 * Who sells a product: id, name, the label put before the name ("Vendido por") and the message
 * shown when the name is tapped.
 */
public class Seller implements Serializable {

    private String id;
    private String name;
    private String label;
    private String message;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The same seller (by id), so the order summary groups the products of one seller together.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Seller && (id == null ? ((Seller) o).id == null : id.equals(((Seller) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

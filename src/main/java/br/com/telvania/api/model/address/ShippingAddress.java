package br.com.telvania.api.model.address;

import java.io.Serializable;

/**
 * A delivery address of the user: its id, the name the user gave it, the receiver's names, the
 * one-line text the server formats and the postal details.
 */
public class ShippingAddress implements Serializable {

    private String id;
    private String name;
    private String firstName;
    private String lastName;
    private String formattedAddress;
    private Address address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public Address getAddress() {
        return address;
    }
}

package br.com.telvania.api.model.address;

import java.io.Serializable;

/**
 * Street data the server knows for a CEP (get-cep.jsp).
 */
public class CEPValue implements Serializable {

    private String type;
    private String street;
    private String district;
    private String city;
    private String state;

    public String getType() {
        return type;
    }

    public String getStreet() {
        return street;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}

package br.com.telvania.api.model.address;

import java.io.Serializable;

/**
 * Postal part of a saved address. key and primary identify it when it is edited or removed;
 * hasExclude tells whether the server lets the user remove it.
 */
public class Address implements Serializable {

    private String key;
    private boolean primary;
    private boolean hasExclude;
    private String type;
    private String zip;
    private String street;
    private String number;
    private String complement;
    private String district;
    private String city;
    private String state;
    private String referencePoint;

    public String getKey() {
        return key;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isHasExclude() {
        return hasExclude;
    }

    public String getType() {
        return type;
    }

    public String getZip() {
        return zip;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getComplement() {
        return complement;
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

    public String getReferencePoint() {
        return referencePoint;
    }
}

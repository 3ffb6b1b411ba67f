package br.com.telvania.api.model.user;

import java.io.Serializable;

/**
 * A phone of the user: area code and number, digits only.
 */
public class Phone implements Serializable {

    private String ddd;
    private String phoneNumber;

    public String getDdd() {
        return ddd;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

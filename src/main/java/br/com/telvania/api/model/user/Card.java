package br.com.telvania.api.model.user;

import java.io.Serializable;

/**
 * A credit card saved for one-click buying; number is masked by the server.
 */
public class Card implements Serializable {

    private String id;
    private String name;
    private String number;
    private String type;
    private String expirationDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}

/*
 * Extends NCardDetails with a product-specific price, benefit message and URL, all plain strings.
 * Product keeps one of these in its ncard field, and ProductDetailValue copies that reference.
 */
package br.com.telvania.api.model.product;

import br.com.telvania.api.model.ncard.NCardDetails;

public class NCardProductDetails extends NCardDetails {

    private String price;
    private String benefit_message;
    private String url;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBenefit_message() {
        return benefit_message;
    }

    public void setBenefit_message(String benefit_message) {
        this.benefit_message = benefit_message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

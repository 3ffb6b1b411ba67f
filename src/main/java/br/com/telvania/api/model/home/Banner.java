/*
 * Promotional banner with an image and a URL; parseParam fills name, psn and id from the URL's
 * query string.
 */
package br.com.telvania.api.model.home;

import android.net.UrlQuerySanitizer;

import java.io.Serializable;

/**
 * Representação de banners promocionais que possuem imagem e link
 *
 * @see br.com.telvania.api.model.home
 */
public class Banner implements Serializable {

    public static final String PARAM_DELIMITER = "_";

    private String id;
    private String name;
    private String psn;
    private String image;
    private String url;

    public Banner(String image, String url) {
        this.image = image;
        this.url = url;
    }

    public String getPsn() {
        return psn;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Identifica parâmetros da url derivada dos itens de banner
     */
    public void parseParam() {
        // Runs only when name or psn is missing and a URL exists, so a banner that has both keeps
        // them even after setUrl.
        if ((name == null || psn == null) && url != null) {
            UrlQuerySanitizer uri = new UrlQuerySanitizer();
            // Without this, the sanitizer would drop mi and psn, because they are not registered
            // parameters.
            uri.setAllowUnregisteredParamaters(true);
            uri.parseUrl(url);
            this.name = uri.getValue("mi");
            this.psn = uri.getValue("psn");
            if (this.name != null) {
                String[] paramsMi = this.name.split(Banner.PARAM_DELIMITER);
                // id is the last underscore-separated part of mi; for mi=home_top_42 it is 42, and
                // a value with no underscore is used whole.
                this.id = paramsMi[paramsMi.length - 1];
            }
        }
    }
}

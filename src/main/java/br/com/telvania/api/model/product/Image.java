package br.com.telvania.api.model.product;

import java.io.Serializable;

/**
 * URLs of one picture in its sizes. Any size may be missing.
 */
public class Image implements Serializable {

    private String thumb;
    private String small;
    private String medium;
    private String normal;
    private String large;
    private String zoom;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getNormal() {
        return normal;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getZoom() {
        return zoom;
    }
}

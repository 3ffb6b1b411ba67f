package br.com.telvania.api.model.promotion;

import br.com.telvania.api.model.home.Banner;

import java.io.Serializable;
import java.util.List;

/**
 * A page item of the promotion feed: its banners.
 */
public class PromotionValue implements Serializable {

    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}

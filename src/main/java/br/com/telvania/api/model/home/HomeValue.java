package br.com.telvania.api.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * One page item of featureProducts: its banners and product recommendations.
 *
 * @see br.com.telvania.api.model.home
 */
public class HomeValue implements Serializable {

    private List<Banner> banners;
    private List<Recommendation> recommendations;

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Recommendation> getRecommendations() {
        return recommendations;
    }
}

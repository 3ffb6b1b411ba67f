package br.com.telvania.api.model.dynamicHome;

import java.io.Serializable;

/**
 * Modelo como container para serviço da parte dinâmica da página inicial da aplicação
 *
 * @see br.com.telvania.api.model.dynamicHome
 */
public class DynamicHomeBanner implements Serializable {

    /**
     * One BannerItem per entry; the list of entries is DynamicHomeValue.pageData.
     */
    private BannerItem banners;

    public BannerItem getBanners() {
        return banners;
    }

    public void setBanners(BannerItem banners) {
        this.banners = banners;
    }
}

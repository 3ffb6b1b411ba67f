package br.com.telvania.api.model.dynamicHome;

import br.com.telvania.api.model.home.Banner;

/**
 * Representação de um banner de marca, com imagem e link.
 */
public class BrandBanner extends Banner {

    /**
     * Only image and url are set; id, name and psn stay null until parseParam runs.
     */
    public BrandBanner(String image, String url) {
        super(image, url);
    }
}

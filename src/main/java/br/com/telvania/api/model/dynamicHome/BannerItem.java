package br.com.telvania.api.model.dynamicHome;

import br.com.telvania.api.model.home.Banner;

import java.io.Serializable;
import java.util.List;

/**
 * A block of the dynamic home: type 1 holds banners, type 2 a brand grid.
 */
public class BannerItem implements Serializable {

    private int type;
    private List<Banner> items;

    public int getType() {
        return type;
    }

    public List<Banner> getItems() {
        return items;
    }
}

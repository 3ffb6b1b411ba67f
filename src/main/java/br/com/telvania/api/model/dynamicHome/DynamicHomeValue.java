package br.com.telvania.api.model.dynamicHome;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Modelo que contem a lista de banners da seção dinâmica da página inicial.
 *
 * @see br.com.telvania.api.model.dynamicHome
 */
public class DynamicHomeValue implements Serializable {

    /**
     * Maps the snake_case JSON key to this camelCase field. The field can be renamed, but the
     * annotation string must keep the key.
     */
    @SerializedName("page_data")
    private List<DynamicHomeBanner> pageData;

    public List<DynamicHomeBanner> getPageData() {
        return pageData;
    }

    public void setPageData(List<DynamicHomeBanner> pageData) {
        this.pageData = pageData;
    }
}

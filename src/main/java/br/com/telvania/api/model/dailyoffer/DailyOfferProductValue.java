package br.com.telvania.api.model.dailyoffer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Daily offer feed: header texts and the product sets, each with its own start time. The keys are
 * capitalised like those of ProductSet.
 */
public class DailyOfferProductValue implements Serializable {

    private String HeaderDisplayName;
    private String HeaderDescription;
    private String ButtonText;
    @SerializedName("ProductSets")
    private List<ProductSet> productSets;

    public String getHeaderDisplayName() {
        return HeaderDisplayName;
    }

    public String getHeaderDescription() {
        return HeaderDescription;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public List<ProductSet> getProductSets() {
        return productSets;
    }
}

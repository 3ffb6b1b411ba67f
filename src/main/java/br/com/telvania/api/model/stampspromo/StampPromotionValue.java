/*
 * Payload of StampPromotionResponse: the StampPromotion list, left null by Gson when promos is
 * absent.
 */
package br.com.telvania.api.model.stampspromo;

import java.util.List;

public class StampPromotionValue {
    private List<StampPromotion> promos;

    public List<StampPromotion> getPromos() {
        return promos;
    }

    public void setPromos(List<StampPromotion> promos) {
        this.promos = promos;
    }
}

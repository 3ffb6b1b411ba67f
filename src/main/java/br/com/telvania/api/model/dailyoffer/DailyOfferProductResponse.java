package br.com.telvania.api.model.dailyoffer;

import br.com.telvania.api.model.ResponseVO;

/**
 * Modelo de resposta que contem os produtos oferta do dia
 *
 * @see br.com.telvania.api.model.dailyoffer
 */
public class DailyOfferProductResponse extends ResponseVO<DailyOfferProductValue> {

    /**
     * Narrows the inherited value to the daily offer payload type.
     */
    @Override
    public DailyOfferProductValue getValue() {
        return value;
    }

    @Override
    public void setValue(DailyOfferProductValue value) {
        this.value = value;
    }
}

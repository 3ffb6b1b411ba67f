/*
 * Typed response for the promotions call. getValue and setValue narrow ResponseVO's inherited
 * value field to PageData, whose page_data list holds the PromotionValue entries.
 */
package br.com.telvania.api.model.promotion;

import br.com.telvania.api.model.ResponseVO;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionResponse extends ResponseVO<PromotionResponse.PageData> {

    @Override
    public PageData getValue() {
        return value;
    }

    @Override
    public void setValue(PageData value) {
        this.value = value;
    }

    /**
     * PageData is a non-static inner class, so each instance is bound to an enclosing
     * PromotionResponse.
     */
    public class PageData implements Serializable {

        private ArrayList<PromotionValue> page_data;

        public ArrayList<PromotionValue> getPage_data() {
            return page_data;
        }

        public void setPage_data(ArrayList<PromotionValue> page_data) {
            this.page_data = page_data;
        }
    }
}

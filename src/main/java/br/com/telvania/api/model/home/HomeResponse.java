/*
 * Wraps the home page service response; its value is a PageData that holds the list of home
 * entries.
 */
package br.com.telvania.api.model.home;

import br.com.telvania.api.model.ResponseVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Modelo para resposta do serviço da página inicial principal da aplicação.
 *
 * @see br.com.telvania.api.model.home
 */
public class HomeResponse extends ResponseVO<HomeResponse.PageData> {

    @Override
    public PageData getValue() {
        return value;
    }

    @Override
    public void setValue(PageData value) {
        this.value = value;
    }

    public class PageData implements Serializable {
        /**
         * Named page_data so that Gson's default naming matches the JSON key of the same name.
         */
        private ArrayList<HomeValue> page_data;

        public ArrayList<HomeValue> getPage_data() {
            return page_data;
        }

        public void setPage_data(ArrayList<HomeValue> page_data) {
            this.page_data = page_data;
        }
    }
}

/*
 * Fixes ResponseVO's value to SearchValue; RetrofitApi.listProducts returns it for a URL the
 * caller supplies.
 */
package br.com.telvania.api.model.search;

import br.com.telvania.api.model.ResponseVO;

public class SearchResponse extends ResponseVO<SearchValue> {

    @Override
    public SearchValue getValue() {
        return value;
    }

    @Override
    public void setValue(SearchValue value) {
        this.value = value;
    }
}

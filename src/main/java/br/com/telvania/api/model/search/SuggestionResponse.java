/*
 * Fixes ResponseVO's value to SuggestionValue; RetrofitApi.searchSuggestion returns it for the
 * typed text.
 */
package br.com.telvania.api.model.search;

import br.com.telvania.api.model.ResponseVO;

public class SuggestionResponse extends ResponseVO<SuggestionValue> {

    @Override
    public SuggestionValue getValue() {
        return value;
    }

    @Override
    public void setValue(SuggestionValue value) {
        this.value = value;
    }
}

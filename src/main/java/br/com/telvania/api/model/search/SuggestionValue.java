package br.com.telvania.api.model.search;

import java.io.Serializable;

/**
 * Typeahead terms for the typed text.
 */
public class SuggestionValue implements Serializable {

    private String[] suggestions;

    public String[] getSuggestions() {
        return suggestions;
    }
}

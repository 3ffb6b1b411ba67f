package br.com.telvania.api.model.faq;

import br.com.telvania.api.model.ResponseVO;

/**
 * Modelo contem container para lista de tópicos de ajuda acerca do funcionamento do e-commerce
 *
 * @see br.com.telvania.api.model.faq.FAQValue
 */
public class FAQResponse extends ResponseVO<FAQValue> {

    /**
     * Narrows the inherited value to FAQValue, the topic list.
     */
    @Override
    public FAQValue getValue() {
        return value;
    }

    @Override
    public void setValue(FAQValue FAQValue) {
        value = FAQValue;
    }

}

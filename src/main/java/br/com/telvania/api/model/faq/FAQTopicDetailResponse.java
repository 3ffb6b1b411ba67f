package br.com.telvania.api.model.faq;

import br.com.telvania.api.model.ResponseVO;

/**
 * Modelo utilizado como container para lista de perguntas e respostas relacionadas a um tópico.
 */
public class FAQTopicDetailResponse extends ResponseVO<FAQTopicDetailValue> {

    /**
     * Narrows the inherited value to one topic's questions.
     */
    @Override
    public FAQTopicDetailValue getValue() {
        return value;
    }

    @Override
    public void setValue(FAQTopicDetailValue value) {
        this.value = value;
    }
}

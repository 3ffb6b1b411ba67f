package br.com.telvania.api.model.faq;

import java.io.Serializable;
import java.util.List;

/**
 * Modelo serve de container para lista de tópicos de ajuda acerca do funcionamento do e-commerce.
 */
public class FAQValue implements Serializable {

    /**
     * Stays null until set; there is no empty-list default.
     */
    private List<FAQTopic> topics;

    public List<FAQTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<FAQTopic> topics) {
        this.topics = topics;
    }
}

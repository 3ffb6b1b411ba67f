package br.com.telvania.api.model.faq;

import java.io.Serializable;
import java.util.List;

/**
 * Seu nome indica que o modelo agrupa questões dentro de tópicos de ajuda.
 * Modelo contem lista de perguntas e respostas relacionadas a um tópico.
 *
 * @see br.com.telvania.api.model.faq
 */
public class FAQTopicDetailValue implements Serializable {

    /**
     * Stays null until set. Unlike ProductSet, there is no empty-list default.
     */
    private List<FAQTopicDetailQuestion> questions;

    public List<FAQTopicDetailQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<FAQTopicDetailQuestion> questions) {
        this.questions = questions;
    }
}

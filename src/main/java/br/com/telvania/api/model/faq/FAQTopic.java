package br.com.telvania.api.model.faq;

import java.io.Serializable;

/**
 * A help topic of relationship-center-questions.jsp; the app reads no field of it.
 */
public class FAQTopic implements Serializable {
}

package br.com.telvania.api.model.faq;

import java.io.Serializable;

/**
 * A question of a help topic; the app reads no field of it.
 */
public class FAQTopicDetailQuestion implements Serializable {
}

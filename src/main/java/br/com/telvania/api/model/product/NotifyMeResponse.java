package br.com.telvania.api.model.product;

import br.com.telvania.api.model.ResponseVO;

/**
 * avise-me.jsp; value is the message shown once the request is registered.
 */
public class NotifyMeResponse extends ResponseVO<String> {
}

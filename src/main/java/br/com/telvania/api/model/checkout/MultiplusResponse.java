package br.com.telvania.api.model.checkout;

import br.com.telvania.api.model.ResponseVO;

/**
 * sendMultiplusPointsService.jsp; value is the message shown to the user.
 */
public class MultiplusResponse extends ResponseVO<String> {
}

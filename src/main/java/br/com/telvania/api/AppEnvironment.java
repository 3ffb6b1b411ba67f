/*
 * String constants for HTTP headers and URL paths; ApiClient.intercept sends HEADER_REQUESTED_WITH
 * as the X-Requested-With value.
 */
package br.com.telvania.api;

public interface AppEnvironment {
    String HEADER_REQUESTED_WITH = "XMLHttpRequest";
    String HEADER_URL_ENCODED = "Content-Type: application/x-www-form-urlencoded;charset=UTF-8";
    String HEADER_HIDE_LOG = "NS-Hide-Request-Log: true";
    String HEADER_HIDE_REQUEST = "NS-Hide-Request-Log";
    String HTTP_IMAGES = "http:";
    String HEADER_USER_AGENT_KEY = "User-Agent";
    String HEADER_SCREEN_SIZE_KEY = "X-NS-DCLength";
    /**
     * The %s takes the order id when formatted.
     */
    String BOLETO_URL = "/checkout/boletoPopup.jsp?orderId=%s";
}

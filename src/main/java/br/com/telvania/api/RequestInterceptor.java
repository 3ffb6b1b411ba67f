package br.com.telvania.api;

import com.squareup.okhttp.Request;

/**
 * Interceptor of outgoing HTTP requests.
 */
public interface RequestInterceptor {
  
  /**
   * Called for every request. Returns the request to be sent.
   */
  Request intercept(Request request);
  
}

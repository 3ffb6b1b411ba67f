/*
 * Holds event types as nested classes inside a class that cannot be instantiated; each is an empty
 * marker except HTTPError, which carries its RetrofitError.
 */
package br.com.telvania.application;

import br.com.telvania.api.RetrofitError;

public final class Event {

    /**
     * Private, so the holder itself is never created.
     */
    private Event() {
    }

    public static final class ShowSHOULDUpdateDialog {
    }

    public static final class ShowMUSTUpdateDialog {
    }

    public static final class ShowErrorDialog {
    }

    public static final class UnexpectedAPIError {
    }

    public static final class NoConnectionError {
    }

    public static final class RetryBlock {
    }

    // Wraps an error returned from Retrofit
    public static final class HTTPError {

        private final RetrofitError error;

        public HTTPError(RetrofitError error) {
            this.error = error;
        }

        public RetrofitError getError() {
            return error;
        }

    }

}

/*
 * Groups four string constants named for Crashlytics events and fields; the class holds no logic.
 */
package br.com.telvania.tracking;

public class CrashlyticsEvents {

    public static final String EXCEPTION = "exception";
    public static final String UNEXPECTED_EMPTY_PRODUCTS = "unexpected_empty_products";
    public static final String URL = "url";
    public static final String IS_SUCCESS = "isSuccess";

}

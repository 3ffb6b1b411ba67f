/*
 * Logs commerce and account events to Facebook App Events, creating a new AppEventsLogger from the
 * given context on every call. Product events send the price from Utils.transformPriceToDouble as
 * the value to sum, with the currency from Utils.getFacebookCurrentCurrency and the base SKU as
 * content id. The purchase event totals the item counts over the cart and takes its value from the
 * checkout response rather than the cart. Only fbProductView guards its price conversion; errors
 * in the other methods reach the caller.
 */
package br.com.telvania.tracking;

import android.content.Context;
import android.os.Bundle;

import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.checkout.ConfirmCheckoutResponse;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.application.CustomApplication;
import br.com.telvania.utils.Utils;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class FacebookLogger {

    private static final String EVENT_SIGN_IN = "SignIn";
    /**
     * A custom parameter key, not one of AppEventsConstants.
     */
    private static final String EVENT_PARAM_ORDER_ID = "fb_order_id";
    private static final String EVENT_PARAM_PRODUCT = "product";

    /**
     * A price that fails to convert throws out of this method and no event is logged;
     * fbAddToWishList behaves the same.
     */
    public static void fbEventsAddToCart(final Product product, final CustomApplication ctx) {
        double price = Utils.transformPriceToDouble(product.getPrice().getActual_price(), ctx);
        AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, EVENT_PARAM_PRODUCT);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Utils.getFacebookCurrentCurrency(ctx));
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product.getBaseSku());
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, parameters);
    }

    public static void fbAddToWishList(final Product product, final CustomApplication ctx) {
        double price = Utils.transformPriceToDouble(product.getPrice().getActual_price(), ctx);
        AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Utils.getFacebookCurrentCurrency(ctx));
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, EVENT_PARAM_PRODUCT);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product.getBaseSku());
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, price, parameters);
    }

    public static void fbEventsPurchased(final ConfirmCheckoutResponse conf, final CartValue cart, final CustomApplication ctx) {
        int numItems = 0;
        for (ProductCart product : cart.getProducts()) {
            // A line with a zero or negative amount still counts as one item, so amounts 2, 0 and
            // 3 give 6.
            numItems += product.getAmount() > 0 ? product.getAmount() : 1;
        }
        String fb_num_items = String.valueOf(numItems);
        String fb_content_ids = Utils.convertIdsProductsToArrayString(cart.getProducts());
        String fb_order_id = conf.getValue().getId();
        // The purchase value is the order total from the checkout response, converted the same way
        // as product prices.
        double fb_purchase_value = Utils.transformPriceToDouble(conf.getValue().getTotal(), ctx);
        AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Utils.getFacebookCurrentCurrency(ctx));
        parameters.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, fb_num_items);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, EVENT_PARAM_PRODUCT);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_ids);
        parameters.putString(EVENT_PARAM_ORDER_ID, fb_order_id);
        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, fb_purchase_value, parameters);
    }

    public static void fbProductView(final Product product, final CustomApplication ctx){
        double valorDouble = 0d;
        try {
            // If the conversion fails, the event is still logged, with a value of 0.
            valorDouble = Utils.transformPriceToDouble(product.getPrice().getActual_price(), ctx);
        } catch (Exception ignored) {}
        AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Utils.getFacebookCurrentCurrency(ctx));
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product.getBaseSku());
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, EVENT_PARAM_PRODUCT);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, valorDouble, parameters);
    }

    public static void fbEventsSearch(String queryParams, Context ctx){
        AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, queryParams);
        // Search carries no value to sum, so the overload without a double is used.
        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters);
    }

    public static void fbEventsSignin(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // Sign-in is a custom event name sent with no parameters.
        logger.logEvent(EVENT_SIGN_IN);
    }


}

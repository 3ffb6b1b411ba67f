/*
 * Sends tracking data to the Appboy SDK. The cart and revenue helpers copy fields from a CartValue
 * into AppboyProperties and pass them through logEvent. Purchases take their own path: one
 * logPurchase call for each cart line, with the price parsed from a formatted string into a
 * BigDecimal in BRL. Errors are caught and written to Logger, so a broken cart does not stop the
 * caller. The last two helpers join SKUs into a comma list and map a month number to the Appboy
 * Month enum.
 */
package br.com.telvania.tracking;

import android.content.Context;

import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.application.CustomApplication;
import br.com.telvania.utils.Logger;
import br.com.telvania.utils.Utils;

import com.appboy.Appboy;
import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;
import java.util.List;

public class AppBoyHelper {

    public static final String LOG_TAG = AppBoyHelper.class.getSimpleName();

    public static final String PROPERTY_EXTERNAL_ID          = "external_id";
    public static final String CURRENCY_CODE_BRL             = "BRL";
    public static final String PROPERTY_CART_TOTAL           = "cart_total";
    public static final String PROPERTY_CART_QUANTITY        = "quantity_products";
    public static final String PROPERTY_PRODUCT_NAME         = "name";
    public static final String PROPERTY_PRODUCT_PRICE        = "price";
    public static final String PROPERTY_PRODUCT_SKU          = "sku";
    public static final String PROPERTY_PRODUCT_COLOR        = "color";
    public static final String PROPERTY_QTT_ORDER_PRODUCTS   = "quantity_order_producuts";
    public static final String PROPERTY_SKUS                 = "skus";
    public static final String PROPERTY_ORDER_STATUS         = "order_status";
    public static final String PROPERTY_SEARCH_TERM          = "search_term";

    public static final String TAG_SCREEN_VIEW               = "ScreenView:";
    public static final String TAG_SEARCH                    = "Search";
    public static final String TAG_PRODUCT_VIEW              = "Product-View";
    public static final String TAG_ADD_TO_WISHLIST           = "Add-to-Wishlist";
    public static final String TAG_ADD_PRODUCT_TO_CART       = "Add-to-Cart";
    public static final String TAG_REMOVE_PRODUCT_FROM_CART  = "Remover do Carrinho";
    public static final String TAG_ABANDONED_CART            = "Abandoned-Cart";
    public static final String TAG_REVENUE                   = "Revenue";
    public static final String TAG_ORDER_STATUS_CHANGED      = "Order-Status-Changed";

    /**
     * Looks up the Appboy singleton for the given context on each call. Every custom event here
     * goes through this method; purchases instead call logPurchase directly.
     */
    public static void logEvent(Context context, String event, AppboyProperties appboyProperties){
        Appboy.getInstance(context).logCustomEvent(event, appboyProperties);
    }

    public static void logAddProductToCartEvent(Context context){
        logEvent(context, TAG_ADD_PRODUCT_TO_CART, new AppboyProperties());
    }

    public static void logRemoveProductFromCartEvent(Context context){
        logEvent(context, TAG_REMOVE_PRODUCT_FROM_CART, new AppboyProperties());
    }

    /**
     * The quantity property is the number of cart lines, not the sum of their amounts, so two
     * lines with amounts 3 and 1 send 2. A null product list or total raises a
     * NullPointerException, which is caught, and the event is skipped rather than sent
     * half-filled.
     */
    public static void logAbandonedCartEvent(Context context, CartValue cartValue){
        try {
            AppboyProperties appboyProperties = new AppboyProperties();
            appboyProperties.addProperty(PROPERTY_CART_QUANTITY, cartValue.getProducts().size());
            appboyProperties.addProperty(PROPERTY_CART_TOTAL, cartValue.getTotal().getActual_price());
            logEvent(context, TAG_ABANDONED_CART, appboyProperties);
        }catch (NullPointerException nPException){
            Logger.e(LOG_TAG, "Error: " + nPException.getMessage());
        }
    }

    /**
     * Each cart line is sent on its own. A line that fails to parse ends the loop through the
     * catch, so lines already logged stay sent and the remaining lines are dropped.
     */
    public static void logPurchaseEvent(Context context, CartValue cartValue){
        try {
            for(int i = 0; i < cartValue.getProducts().size(); i++) {
                ProductCart productCart = cartValue.getProducts().get(i);
                // The order of the replaces matters. A remaining "1.234,56" loses its dots to
                // become "1234,56", then the comma turns into a dot, giving "1234.56". Replacing
                // the comma first would give "1.234.56" and then "123456".
                String price = Utils.removeCurrency(productCart.getPrice().getActual_price(), (CustomApplication) context.getApplicationContext()).replace(".", "").replace(",", ".");
                BigDecimal priceBigDecimal = new BigDecimal(price);
                Appboy.getInstance(context).logPurchase(productCart.getSku(), CURRENCY_CODE_BRL, priceBigDecimal, productCart.getAmount());
            }
        } catch (Exception e){
            Logger.e(LOG_TAG, "Error: " + e.getMessage());
        }
    }

    /**
     * As with the abandoned-cart event, the count is the number of lines; the SKUs go as one
     * string built by getSkus.
     */
    public static void logRevenueEvent(Context context, CartValue cartValue){
        try {
            AppboyProperties appboyProperties = new AppboyProperties();
            appboyProperties.addProperty(PROPERTY_QTT_ORDER_PRODUCTS, cartValue.getProducts().size());
            appboyProperties.addProperty(PROPERTY_SKUS, getSkus(cartValue.getProducts()));
            logEvent(context, TAG_REVENUE, appboyProperties);
        } catch (NullPointerException nPException){
            Logger.e(LOG_TAG, "Error: " + nPException.getMessage());
        }
    }

    /**
     * Skips null SKUs and adds a comma only once the result is non-empty, so SKUs A, null, B give
     * "A,B", and an empty list gives "". An empty-string SKU also leaves the result empty, so the
     * next SKU gets no leading comma.
     */
    public static String getSkus(List<ProductCart> listProduct) {
        String skus = "";
        for (int i = 0; i < listProduct.size(); i++) {
            if (listProduct.get(i).getSku() != null) {
                skus += !skus.isEmpty() ? "," + listProduct.get(i).getSku() : listProduct.get(i).getSku();
            }
        }
        return skus;
    }

    /**
     * Expects 1-based month numbers. The values 1 to 11 map directly, and anything else falls to
     * DECEMBER: 12, but also 0, 13 or a negative number.
     */
    public static com.appboy.enums.Month getMonthOfNumber(int monthNumber){
        com.appboy.enums.Month month;
        switch (monthNumber){
            case 1:
                month = com.appboy.enums.Month.JANUARY;
                break;
            case 2:
                month = com.appboy.enums.Month.FEBRUARY;
                break;
            case 3:
                month = com.appboy.enums.Month.MARCH;
                break;
            case 4:
                month = com.appboy.enums.Month.APRIL;
                break;
            case 5:
                month = com.appboy.enums.Month.MAY;
                break;
            case 6:
                month = com.appboy.enums.Month.JUNE;
                break;
            case 7:
                month = com.appboy.enums.Month.JULY;
                break;
            case 8:
                month = com.appboy.enums.Month.AUGUST;
                break;
            case 9:
                month = com.appboy.enums.Month.SEPTEMBER;
                break;
            case 10:
                month = com.appboy.enums.Month.OCTOBER;
                break;
            case 11:
                month = com.appboy.enums.Month.NOVEMBER;
                break;
            default:
                month = com.appboy.enums.Month.DECEMBER;
                break;
        }
        return month;
    }
}

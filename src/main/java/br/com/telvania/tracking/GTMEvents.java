/*
 * Builds Google Tag Manager data layer pushes for screens, sessions, users, product lists, cart
 * changes, promotions and checkout. Each public method gets the shared DataLayer from TagManager,
 * turns app models into nested maps (most product data through productToMap), and pushes them
 * either as plain model updates or as named events. The data layer merges every push into one
 * model, so many methods end with pushClearDataLayer; otherwise ecommerce, GA and purchase values
 * would carry into later events. Screen opens first push the stored product order and the saved
 * user. Most public methods catch any exception and log or print it instead of throwing it.
 */
package br.com.telvania.tracking;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.checkout.ConfirmCheckoutValue;
import br.com.telvania.api.model.checkout.Coupon;
import br.com.telvania.api.model.checkout.CreditCard;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.home.Recommendation;
import br.com.telvania.api.model.product.Attribute;
import br.com.telvania.api.model.product.AttributeItem;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.user.User;
import br.com.telvania.application.CustomApplication;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Logger;
import br.com.telvania.utils.Utils;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods, and every call looks up the data layer through TagManager.getInstance
 * with the given Context.
 */
public final class GTMEvents {

    /**
     * Callback for a tap on a product in a list, giving the product and its index in that list.
     */
    public interface GTMProductClickListener {
        void onClick(Product product, int listIndexPosition);
    }

    /**
     * Pushes the launcher count and the given difference as strings under "session", together with
     * the value from Utils.getGTMParsedDate().
     */
    public static void pushSessionEvent(Context context, int launcherCount, int difference) {
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        dataLayer.push(DataLayer.mapOf("session",
                DataLayer.mapOf("visitNumber", String.valueOf(launcherCount),
                        "daysSLV", String.valueOf(difference),
                        "timeParting", Utils.getGTMParsedDate())));
        // Removes the stored product order right after the session values are pushed;
        // pushShoppingProductOrder later reads that same stored value.
        clearProductOrder(context);
    }

    /**
     * Returns without pushing anything when screenName is null.
     */
    public static void pushOpenScreenEvent(Context context, String screenName) {
        if (screenName == null) {
            return;
        }
        try {
            // The shopping order and the user are pushed before the openScreen event, so tags
            // fired by that event can read them from the merged model.
            pushShoppingProductOrder(context);
            pushUserEvent(context);
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            dataLayer.pushEvent("openScreen", DataLayer.mapOf("screen", DataLayer.mapOf("screenName", screenName)));

        } catch (Exception e) {
            Logger.e(GTMEvents.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Works like pushOpenScreenEvent but appends "_OpsPage" to the screen name, so "Home" is sent
     * as "Home_OpsPage". It also skips the shopping product order push.
     */
    public static void pushOpsPageEvent(Context context, String screenName) {
        if (screenName == null) {
            return;
        }
        try {
            pushUserEvent(context);
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            dataLayer.pushEvent("openScreen",
                    DataLayer.mapOf("screen", DataLayer.mapOf("screenName", screenName + "_OpsPage")));
        } catch (Exception e) {
            Logger.e(GTMEvents.class.getSimpleName(), e.toString());
        }
    }

    public static void pushUserEvent(Context context) {
        try {
            // The customer is stored as JSON in SharedPreferences and parsed with Gson. When the
            // result is null, no user data is pushed.
            User user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(context), User.class);
            if (user != null) {
                Map<String, Object> dataLayerMap = getDataLayerMapWithUserFields(context, user);
                TagManager.getInstance(context).getDataLayer().push("user", dataLayerMap);
            }
        } catch (Exception e) {
            Logger.e(GTMEvents.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Converts the int value to a string and delegates, so both overloads push the same shape.
     */
    public static void pushEventGA(Context context, String category, String action, String label, int value, boolean isNonInteraction) {
        pushEventGA(context, category, action, label, String.valueOf(value), isNonInteraction);
    }

    public static void pushEventGA(Context context, String category, String action, String label, String value, boolean isNonInteraction) {
        try {
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            // "eventoga" is the event name, and the nested eventGA map carries category, action,
            // label, value and the non-interaction flag.
            dataLayer.push(DataLayer.mapOf("event", "eventoga",
                    "eventGA", DataLayer.mapOf("category", category,
                            "action", action, "label", label, "value", value, "no-interaction", isNonInteraction)));
            // Resets eventGA and the other shared keys, so this GA event's values are not merged
            // into the next push.
            pushClearDataLayer(context);
        } catch (Exception e) {
            Logger.e(GTMEvents.class.getSimpleName(), e.toString());
        }
    }

    public static void pushLoginEvent(Context context) {
        try {
            User user = Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(context), User.class);
            // Without a stored user nothing is pushed; dispatch() sends the hits TagManager has
            // already queued instead.
            if (user == null) {
                TagManager.getInstance(context).dispatch();
            } else {
                Map<String, Object> dataLayerMap = getDataLayerMapWithUserFields(context, user);
                DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
                // Pushes the Logged event with the same user fields that pushUserEvent sends under
                // "user".
                dataLayer.pushEvent("Logged", DataLayer.mapOf("user", dataLayerMap));

                pushClearDataLayer(context);
            }
        } catch (Exception e) {
            Logger.e(GTMEvents.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Short form with no position and a quantity of 1. The -1 position means "position" is left
     * out of the map.
     */
    private static HashMap<String, Object> productToMap(Product product, String productSize, String productColor, String list, Context context) {
        return productToMap(product, productSize, productColor, list, -1, 1, context);
    }

    /**
     * Builds the product map shared by impression, click, detail, cart and checkout pushes.
     * Callers add extra dimensions after it returns, and the checkout callers overwrite "price".
     */
    private static HashMap<String, Object> productToMap(Product product, String productSize, String productColor,
                                                       String list, int position, int quantity, Context context) {
        HashMap<String, Object> productMap = new HashMap<>();

        //filter cloth product selected colors and sizes
        if (TextUtils.isEmpty(productSize) && TextUtils.isEmpty(productColor)) {
            for (Attribute attributeCart : product.getAttributes()) {
                if (attributeCart.getType() == Attribute.TYPE_COLOR || attributeCart.getType() == Attribute.TYPE_FLAVOR) {
                    for (AttributeItem attributeItem : attributeCart.getItems()) {
                        if (attributeItem.isSelected()) {
                            productColor = attributeItem.getLabel();
                        }
                    }
                } else if (attributeCart.getType() == Attribute.TYPE_SIZE || attributeCart.getType() == Attribute.TYPE_VOLUME) {
                    for (AttributeItem attributeItem : attributeCart.getItems()) {
                        if (attributeItem.isSelected()) {
                            productSize = attributeItem.getLabel();
                        }
                    }
                }
            }
        }

        productMap.put("name", product.getName());
        productMap.put("id", product.getSkuId());
        // Passes the actual price and the quantity to Utils.parseTotalPriceToUnitPrice, so the
        // stored price follows the quantity given (1 for list and click pushes).
        productMap.put("price", Utils.parseTotalPriceToUnitPrice(product.getPrice().getActual_price(), quantity, context));
        productMap.put("brand", product.getGtmData() != null ? product.getGtmData().getBrand() : "");
        productMap.put("category", product.getGtmData() != null ? product.getGtmData().getCategory() : "");
        // Color and size are joined by ':', e.g. "Blue:M". A value still null after the attribute
        // scan becomes the text "null" through string concatenation.
        productMap.put("variant", productColor + ":" + productSize);
        productMap.put("list", list);
        productMap.put("dimension14", product.getBaseSku());
        productMap.put("dimension15", product.getSkuId());
        // Position is stored 1-based, so list index 0 is sent as position 1. Any negative index
        // leaves the key out.
        if (position >= 0) {
            productMap.put("position", position + 1);
        }
        return productMap;
    }

    /**
     * Pushes impressions for one list in batches of 30, each followed by an openScreen event for
     * the list name and a data layer reset. For 65 products, batches go out at indexes 29, 59 and
     * 64 with 30, 30 and 5 items. Positions keep counting across batches, so the second batch
     * starts at 31.
     */
    public static void pushImpressionProductsSingleList(Context context, List<Product> products, String list) {
        try {

            ArrayList<HashMap> productsEcommerce = new ArrayList<>();

            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();

            for (int i = 0; i < products.size(); i++) {

                HashMap<String, Object> productMap = productToMap(products.get(i), null, null, list, i, 1, context);
                // dimension26 holds the seller name, or an empty string when the product has no
                // seller.
                productMap.put("dimension26", products.get(i).getSeller() != null ? products.get(i).getSeller().getName() : "");
                productsEcommerce.add(productMap);

                if (productsEcommerce.size() == 30 || i == products.size() - 1) {
                    // A copy is pushed because productsEcommerce is cleared below and reused for
                    // the next batch.
                    dataLayer.push("ecommerce", DataLayer.mapOf("impressions", new ArrayList<>(productsEcommerce)));

                    // The ecommerce push above has no event key; the openScreen event that follows
                    // is pushed while this batch's impressions are in the model.
                    pushOpenScreenEvent(context, list);
                    pushClearDataLayer(context);
                    productsEcommerce.clear();
                }
            }

        } catch (Exception e) {
            Logger.e(GTMEvents.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Pushes every product of every recommendation as one impressions list, without batching or an
     * event key. The data layer is reset first, so no earlier ecommerce data is merged in.
     */
    public static void pushImpressionProducts(Context context, List<Recommendation> allProducts, String currentScreen) {
        try {
            pushClearDataLayer(context);
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            ArrayList<HashMap> productsEcommerce = new ArrayList<>();

            for (Recommendation recommendation : allProducts) {
                if (!recommendation.getProducts().isEmpty()) {
                    // Positions restart at 0 for each recommendation, and the list name joins the
                    // screen and the recommendation label with ':'. For example, "home:Offers"
                    // gets positions 1, 2, 3 for its first three products.
                    int productsCounter = 0;
                    for (Product product : recommendation.getProducts()) {
                        HashMap<String, Object> productMap = productToMap(product, null, null, currentScreen + ":" + recommendation.getLabel(), productsCounter, 1, context);
                        productMap.put("dimension26", product.getSeller() != null ? product.getSeller().getName() : "");
                        productsEcommerce.add(productMap);
                        productsCounter++;
                    }
                }
            }
            dataLayer.push("ecommerce", DataLayer.mapOf("impressions", productsEcommerce));
        } catch (Exception e) {
            Logger.e(GTMEvents.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Sends a productClick event whose actionField list and product list use the same list name,
     * then resets the data layer.
     */
    public static void pushOnProductClick(Context context, Product product, String listName, int positionListIndex) {
        try {
            HashMap<String, Object> productMap = productToMap(product, null, null, listName, positionListIndex, 1, context);
            productMap.put("dimension26", product.getSeller() != null ? product.getSeller().getName() : "");
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            dataLayer.pushEvent("productClick", DataLayer.mapOf("ecommerce", DataLayer.mapOf("click", DataLayer.mapOf(
                    "actionField", DataLayer.mapOf("list", listName),
                    "products", DataLayer.listOf(productMap)))));

            pushClearDataLayer(context);
        } catch (Exception e) {
            Logger.e(GTMEvents.class.getSimpleName(), e.toString());
        }

    }

    /**
     * Pushes a product detail view with no event key and no reset afterwards. Size and color fall
     * back to the selected attributes inside productToMap when both are empty.
     */
    public static void pushEcomProductDetail(Context context, Product product, String productSize, String productColor, String avaliationmedia, String numAvaliation) {
        try {
            HashMap<String, Object> productMap = productToMap(product, productSize, productColor, "", context);
            String sizes = "";

            // Collects every size or volume label, selected or not, joined by commas. "P,M,G,"
            // becomes "P,M,G" once the trailing comma is cut below, and no labels give an empty
            // string.
            for (Attribute attributeCart : product.getAttributes()) {
                if (attributeCart.getType() == Attribute.TYPE_SIZE || attributeCart.getType() == Attribute.TYPE_VOLUME) {
                    for (AttributeItem attributeItem : attributeCart.getItems()) {
                        sizes += attributeItem.getLabel();
                        sizes += ",";
                    }
                }
            }
            if (sizes.length() > 0) {
                sizes = sizes.substring(0, sizes.length() - 1);
            }
            productMap.put("dimension19", sizes);

            String stamps = "";
            // Only the first two stamps are used, joined by ':'. A single stamp is sent alone, and
            // none gives an empty string.
            if (product.getStamps() != null && product.getStamps().length != 0) {
                if (product.getStamps().length > 1) {
                    stamps = product.getStamps()[0].getLabel()
                            + ":"
                            + product.getStamps()[1].getLabel();
                } else {
                    stamps = product.getStamps()[0].getLabel();
                }
            }
            productMap.put("dimension20", stamps);
            productMap.put("dimension26", product.getSeller() != null ? product.getSeller().getName() : "");
            // The saving percent comes from the price model, using the application context cast to
            // CustomApplication, with "%" appended. metric4 is the saving amount converted to a
            // number.
            productMap.put("dimension23", product.getPrice().getSavingPercent((CustomApplication) context.getApplicationContext()) + "%");
            productMap.put("metric4", Utils.transformPriceToDouble(product.getPrice().getSaving(), context));

            // The rating average and rating count are added only when non-empty, so otherwise the
            // keys are absent.
            if (!Utils.isNullOrEmpty(avaliationmedia)) {
                productMap.put("dimension21", avaliationmedia);
            }
            if (!Utils.isNullOrEmpty(numAvaliation)) {
                productMap.put("dimension22", numAvaliation);
            }

            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            dataLayer.push("ecommerce", DataLayer.mapOf("detail", DataLayer.mapOf("products", DataLayer.listOf(productMap))));
        } catch (Exception e) {
            Logger.e(GTMEvents.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Shared by add and remove. productToMap receives the quantity for its price, and the map also
     * gets "quantity". The action key is "remove" only when event is exactly "remove", otherwise
     * "add".
     */
    public static void pushCart(Context context, String event, Product products, String productSize, String productColor, int quantity) {
        try {
            HashMap<String, Object> productMap = productToMap(products, productSize, productColor, "", -1, quantity, context);
            productMap.put("quantity", quantity);
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();

            dataLayer.pushEvent(event, DataLayer.mapOf("ecommerce", DataLayer.mapOf(
                    "currencyCode", "BRL",
                    "remove".equals(event) ? "remove" : "add", DataLayer.mapOf("products", DataLayer.listOf(productMap)))));

            pushClearDataLayer(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pushAddCart(Context context, Product products, String productSize, String productColor, int quantity) {
        // "addToCart" is not "remove", so pushCart files these products under the "add" key.
        pushCart(context, "addToCart", products, productSize, productColor, quantity);
    }

    public static void pushRemoveCart(Context context, Product products, String productSize, String productColor, int quantity) {
        pushCart(context, "remove", products, productSize, productColor, quantity);
    }

    /**
     * Pushes a promoView with one promotion per banner, mapping the image to creative and psn to
     * position. The data layer is reset first, and no event key is sent.
     */
    public static void pushPromoViewBanners(Context context, ArrayList<Banner> banners) {

        try {
            pushClearDataLayer(context);
            ArrayList<HashMap> bannersEcommerce = new ArrayList<>();
            for (Banner banner : banners) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", banner.getId());
                map.put("name", banner.getName());
                map.put("creative", banner.getImage());
                map.put("position", banner.getPsn());
                bannersEcommerce.add(map);
            }

            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            dataLayer.push("ecommerce", DataLayer.mapOf("promoView", DataLayer.mapOf("promotions", bannersEcommerce)));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }


    }

    /**
     * Returns without pushing when the origin screen is null; otherwise sends the result count and
     * the origin as a searchDetails event.
     */
    public static void pushSearchDetails(Context context, int searchResults, String searchScreenOrigin) {
        if (searchScreenOrigin == null) {
            return;
        }
        try {
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            dataLayer.pushEvent("searchDetails", DataLayer.mapOf(
                    "searchResults", searchResults,
                    "searchReferral", searchScreenOrigin));

            pushClearDataLayer(context);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

    }


    /**
     * Pushes the purchase in two steps: first the ecommerce purchase with order totals and
     * per-product maps, then purchaseDetails with gift wrap, installments and a fixed purchase
     * type. Prices given as strings are converted with Utils.transformPriceToDouble.
     */
    public static void pushEcommercePurchase(Context context, ConfirmCheckoutValue confirmCheckoutValue, String shippingPrice, CreditCard creditCard,
                                             CartValue cartValue, String giftPackPrice, Coupon coupon) {
        try {
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            // Defaults to 1 when no card is given. With a card, the card's value plus one is sent,
            // e.g. 2 becomes 3.
            int installments = 1;
            if (creditCard != null) {
                installments = creditCard.getInstallments() + 1;
            }

            HashMap<String, Object> actionFieldMap = new HashMap<>();
            actionFieldMap.put("id", confirmCheckoutValue.getId());
            actionFieldMap.put("affiliation", context.getString(R.string.gtm_affiliation));
            actionFieldMap.put("revenue", Utils.transformPriceToDouble(confirmCheckoutValue.getTotal(), context));
            actionFieldMap.put("shipping", Utils.transformPriceToDouble(shippingPrice, context));
            // The coupon code is added to the order, and to each product, only when a coupon
            // exists and its code is non-empty.
            if (coupon != null && !coupon.getCode().isEmpty()) {
                actionFieldMap.put("coupon", coupon.getCode());
            }

            ArrayList<HashMap> productsEcommerce = new ArrayList<>();
            for (ProductCart product : cartValue.getProducts()) {
                // Each cart line goes through productToMap with its amount. Price is then replaced
                // by the line's actual price divided by the amount (90.0 for 3 units gives 30.0),
                // and quantity is set to the amount.
                HashMap<String, Object> productMap = productToMap(product, null, null, "", -1, product.getAmount(), context);
                productMap.put("price", Utils.transformPriceToDouble(product.getPrice().getActual_price(), context) / product.getAmount());
                productMap.put("quantity", product.getAmount());

                if (coupon != null && !coupon.getCode().isEmpty()) {
                    productMap.put("coupon", coupon.getCode());
                }

                productsEcommerce.add(productMap);
            }
            Map<String, Object> productsDataLayer = DataLayer.mapOf("actionField", actionFieldMap, "products", productsEcommerce);
            dataLayer.push("ecommerce", DataLayer.mapOf("purchase", productsDataLayer));
            Logger.i("GTM", dataLayer.toString());

            dataLayer.push("purchaseDetails", DataLayer.mapOf(
                    "giftWrap", Utils.transformPriceToDouble(giftPackPrice, context),
                    "installments", installments,
                    "purchaseType", "Comum"));
            Logger.i("GTM", dataLayer.toString());
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Sends a checkout event for the given step and option, with one map per cart line priced per
     * unit as in pushEcommercePurchase, then resets the data layer.
     */
    public static void pushEcommerceStep(Context context, CartValue cartValue, int step, String option) {
        try {
            ArrayList<HashMap> productsEcommerce = new ArrayList<>();
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            for (ProductCart product : cartValue.getProducts()) {
                HashMap<String, Object> productMap = productToMap(product, null, null, "", -1, product.getAmount(), context);
                productMap.put("price", Utils.transformPriceToDouble(product.getPrice().getActual_price(), context) / product.getAmount());
                productMap.put("quantity", product.getAmount());
                productsEcommerce.add(productMap);
            }

            dataLayer.pushEvent("checkout", DataLayer.mapOf("ecommerce",
                    DataLayer.mapOf("checkout", DataLayer.mapOf("actionField",
                            DataLayer.mapOf("step", step, "option", option),
                            "products", productsEcommerce))));

            pushClearDataLayer(context);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Sends a checkoutOption event with an empty products list, carrying only the step and option.
     */
    public static void pushCheckoutOptionsData(Context context, int step, String option) {

        try {
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            dataLayer.pushEvent("checkoutOption",
                    DataLayer.mapOf("ecommerce",
                            DataLayer.mapOf("checkout_option",
                                    DataLayer.mapOf("products", DataLayer.listOf(),
                                            "actionField", DataLayer.mapOf("step", step, "option", option)))));

            pushClearDataLayer(context);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void pushEcommercePromoClick(Context context, Banner banner) {
        try {
            // Returns without pushing only when both the banner name and its position are empty;
            // either one alone is enough to send the click.
            if (Utils.isNullOrEmpty(banner.getName()) && Utils.isNullOrEmpty(banner.getPsn())) {
                return;
            }
            ArrayList<HashMap> bannersEcommerce = new ArrayList<>();
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", banner.getId());
            map.put("name", banner.getName());
            map.put("creative", banner.getImage());
            map.put("position", banner.getPsn());
            bannersEcommerce.add(map);

            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            dataLayer.pushEvent("promotionClick", DataLayer.mapOf("ecommerce",
                    DataLayer.mapOf("promoClick", DataLayer.mapOf("promotions", bannersEcommerce))));

            pushClearDataLayer(context);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Sends search results as searchPagination events in batches of 30, each with currency BRL and
     * a copied impressions list. The data layer is reset once, after all batches, so an empty list
     * pushes no event but still resets.
     */
    public static void pushEventSearchPagination(Context context, List<Product> allProducts, String list) {
        try {
            ArrayList<HashMap> productsEcommerce = new ArrayList<>();

            DataLayer dataLayer = TagManager.getInstance(context.getApplicationContext()).getDataLayer();
            for (int i = 0; i < allProducts.size(); i++) {
                HashMap<String, Object> map = productToMap(allProducts.get(i), null, null, list, i, 1, context);
                productsEcommerce.add(map);
                if (productsEcommerce.size() == 30 || i == allProducts.size() - 1) {
                    dataLayer.pushEvent("searchPagination", DataLayer.mapOf("ecommerce",
                            DataLayer.mapOf("currencyCode", "BRL", "impressions", new ArrayList<>(productsEcommerce))));
                    productsEcommerce.clear();
                }
            }
            pushClearDataLayer(context);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void pushCheckoutAddressWarningGA(Context context, @StringRes int fieldId, @StringRes int errorId) {
        // The label joins the two string resources with '_', and the event is sent with value 1 as
        // non-interaction.
        pushEventGA(context, "Ckeckout_Endereco", "Alerta", context.getString(fieldId) + "_" + context.getString(errorId), 1, true);
    }

    /**
     * Overwrites the keys other pushes fill, event with an empty string and the rest with null, so
     * the merged model no longer holds their values for later events.
     */
    public static void pushClearDataLayer(Context context) {
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        dataLayer.push("event", "");
        dataLayer.push("eventGA", null);
        dataLayer.push("ecommerce", null);
        dataLayer.push("purchaseDetails", null);
    }


    private static void clearProductOrder(Context context) {
        SharedPreferencesManager.removeProductOrder(context);
    }

    /**
     * birthYear is the third '/'-separated part of the birth date when there are exactly three
     * parts, else 0. gender and customerId default to empty strings, and loginType and cadType
     * always come from fixed string resources.
     */
    private static Map<String, Object> getDataLayerMapWithUserFields(Context context, User user) {
        int birthYear = 0;
        String gender = "";
        String customerId = "";
        String loginType = context.getString(R.string.login_type);
        String cadType = context.getString(R.string.cad_type_physical_person);
        if (!Utils.isNullOrEmpty(user.getDateOfBirth())) {
            String arr[] = user.getDateOfBirth().split("/");
            if (arr.length == 3) {
                // A non-numeric year throws NumberFormatException. The callers catch and log it,
                // so no user map is pushed.
                birthYear = Integer.valueOf(arr[2]);
            }
        }
        if (!Utils.isNullOrEmpty(user.getGender())) {
            gender = user.getGender();
        }
        if (!Utils.isNullOrEmpty(user.getProfileId())) {
            customerId = user.getProfileId();
        }
        return DataLayer.mapOf("birthYear", birthYear, "loginType", loginType, "gender", gender, "cadType", cadType, "customerId", customerId);
    }

    /**
     * Pushes the stored product order under shopping.productOrder, cutting its final character
     * when the string is non-empty; an empty string is pushed as is.
     */
    private static void pushShoppingProductOrder(Context context) {
        String productOrder = SharedPreferencesManager.getProductOrder(context);
        if (productOrder.length() > 0) {
            productOrder = productOrder.substring(0, productOrder.length() - 1);
        }

        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        Map<String, Object> map = DataLayer.mapOf("productOrder", productOrder);
        dataLayer.push("shopping", map);
    }

}

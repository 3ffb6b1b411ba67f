/*
 * Reports app activity to the Apsalar SDK, through Apsalar.event with alternating key and value
 * arguments or, for basket and transaction data, through Apsalar.eventJSON with a built
 * JSONObject. When a user is present, most methods add the result of Utils.convertEmailToMD5 on
 * the user's email. Every product id is cut with Utils.executeSubstring(…, 0, 12), and formatted
 * price strings are converted by Utils helpers before sending. Error handling differs by method:
 * the JSON events report to Crashlytics, the product and cart events print the stack trace, and
 * the short events and pushEventPurchase catch nothing.
 */
package br.com.telvania.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import br.com.telvania.api.Api;
import br.com.telvania.api.model.cart.CartValue;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.user.User;
import br.com.telvania.application.CustomApplication;
import br.com.telvania.manager.SharedPreferencesManager;
import br.com.telvania.utils.Utils;

import com.apsalar.sdk.Apsalar;
import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApsalarHelper {

    /**
     * Only static helpers; the private constructor blocks instances.
     */
    private ApsalarHelper() {
        super();
    }

    /**
     * The app-open event is always sent, and a known user also triggers the registration event.
     */
    public static void pushEventInicio(final User user) {
        Apsalar.event("Home/App Open");
        if (user != null) {
            pushEventLoggedUser(user);
        }
    }

    /**
     * Sends the raw email and its Utils.convertEmailToMD5 value, the same event as
     * pushEventUserRegistration. Nothing is caught, so a null user throws.
     */
    public static void pushEventLoggedUser(final User user) {
        Apsalar.event("registration", "registered_user_id", user.getEmail(), "hashedEmail", Utils.convertEmailToMD5(user.getEmail()));
    }

    public static void pushEventUserRegistration(final User user) {
        Apsalar.event("registration", "registered_user_id", user.getEmail(), "hashedEmail", Utils.convertEmailToMD5(user.getEmail()));
    }

    public static void pushEventUserLogout(final User user) {
        Apsalar.event("Logout", "hashedEmail", Utils.convertEmailToMD5(user.getEmail()));
    }

    public static void pushEventCategoria(final String categoria) {
        Apsalar.event("Category View", "categoria", categoria);
    }

    public static void pushEventSubcategoria(final String subcategoria) {
        Apsalar.event("Subcategory View", "Subcategoria", subcategoria);
    }

    /**
     * A null deep link sends nothing.
     */
    public static void pushEventDeepLink(final Uri deepLinkData) {
        if (deepLinkData != null)
            Apsalar.event("appDeeplink", "appDeeplink", deepLinkData.toString());
    }

    public static void pushEventProductDetail(final Product produto, final CustomApplication app, final User user) {
        try {
            // Without a user, the trailing pair is two empty strings, which keeps the argument
            // list in key and value pairs.
            String potentialMatch = "";
            String hashedEmail = "";
            if (user != null) {
                potentialMatch = "hashedEmail";
                hashedEmail = Utils.convertEmailToMD5(user.getEmail());
            }
            String price = produto.getPrice().getActual_price();
            // This event cuts getSku, while the cart, purchase and listing methods cut getSkuId.
            // Any failure, such as a missing price, is printed and the event is not sent.
            Apsalar.event("Product View",
                    "sku", Utils.executeSubstring(produto.getSku(), 0, 12),
                    "name", produto.getName(),
                    "price", Utils.parsePriceToDoubleFormat(price, app),
                    potentialMatch, hashedEmail
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The price is Utils.parseTotalPriceToUnitPrice applied to the product price and the quantity.
     * removeFromCartDataLayer builds the same event under another name.
     */
    public static void addToCartDataLayer(final Product product, final int quantity, Context context, final User user) {
        try {
            String potentialMatch = "";
            String hashedEmail = "";
            if (user != null){
                potentialMatch = "hashedEmail";
                hashedEmail = Utils.convertEmailToMD5(user.getEmail());
            }
            Apsalar.event("Add to Cart",
                    "sku", Utils.executeSubstring(product.getSkuId(), 0, 12),
                    "name", product.getName(),
                    "price", Utils.parseTotalPriceToUnitPrice(product.getPrice().getActual_price(), quantity, context),
                    potentialMatch, hashedEmail
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void removeFromCartDataLayer(final Product produto, final int quantidade, final Context context, final User user) {
        try {
            String potentialMatch = "";
            String hashedEmail = "";
            if (user != null){
                potentialMatch = "hashedEmail";
                hashedEmail = Utils.convertEmailToMD5(user.getEmail());
            }
            Apsalar.event("Remove from Cart",
                    "sku", Utils.executeSubstring(produto.getSkuId(), 0, 12),
                    "name", produto.getName(),
                    "price", Utils.parseTotalPriceToUnitPrice(produto.getPrice().getActual_price(), quantidade, context),
                    potentialMatch, hashedEmail
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Unlike the other product events, this one has no try block, so a null price object or a
     * parse error reaches the caller. The store name, the empty category and the BRL currency are
     * fixed values.
     */
    public static void pushEventPurchase(final Product produto, final int quantidadeDoProduto, final CustomApplication app, final User user) {

        String price = produto.getPrice().getActual_price();
        // A null price sends "r" as an empty string, while "pp" still receives the original price.
        if (price == null) {
            price = "";
        } else {
            // The dots go first and then the comma becomes the decimal point, so a remaining
            // "1.234,56" ends as "1234.56".
            price = Utils.removeCurrency(price, app).replace(".", "").replace(",", ".");
        }
        String potentialMatch = "";
        String hashedEmail = "";
        if (user != null){
            potentialMatch = "hashedEmail";
            hashedEmail = Utils.convertEmailToMD5(user.getEmail());
        }
        Apsalar.event("__iap__",
                "ps", "examplestore",
                "pk", Utils.executeSubstring(produto.getSkuId(), 0, 12),
                "pn", produto.getName(),
                "pc", "",
                "pcc", "BRL",
                "pq", quantidadeDoProduto,
                "pp", Utils.parseTotalPriceToUnitPrice(produto.getPrice().getActual_price(), quantidadeDoProduto, app),
                "r", price,
                potentialMatch, hashedEmail
        );
    }

    /**
     * Builds one JSON entry for each map entry. HashMap order is unspecified, so the array order
     * may differ from the order in which products were added. eventJSON is the last step, so any
     * exception, including NumberFormatException from parseDouble, means nothing is sent; the
     * error goes to Crashlytics.
     */
    public static void eventPurchase(HashMap<Product, Integer> productsList, double totalCartCost, String transaction_id, Context activityCart, User user) {
        try {

            final JSONArray jsonProductCart = new JSONArray();

            for(Map.Entry<Product, Integer> entry : productsList.entrySet()){
                final JSONObject jsonProduct = new JSONObject();

                Product product = entry.getKey();
                int quantity = entry.getValue();
                String price1 = Utils.parseTotalPriceToUnitPrice(product.getPrice().getActual_price(), quantity, activityCart);
                double price = Double.parseDouble(price1);
                jsonProduct.put("id", Utils.executeSubstring(product.getSkuId(), 0, 12));
                jsonProduct.put("quantity", quantity);
                jsonProduct.put("price", price);
                jsonProductCart.put(jsonProduct);

            }

            JSONObject createJsonObject = new JSONObject();
            createJsonObject.put("trackTransaction", jsonProductCart);
            createJsonObject.put("total", totalCartCost);
            createJsonObject.put("currency", "BRL");
            createJsonObject.put("transaction_id", transaction_id);

            // Without a user, the hashedEmail key is left out here rather than sent as an empty
            // pair.
            if (user != null)
                createJsonObject.put("hashedEmail", Utils.convertEmailToMD5(user.getEmail()));

            Apsalar.eventJSON("trackTransaction", createJsonObject);

        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }
    }

    /**
     * The products and total come from the cart, but the user comes from the customer JSON stored
     * in SharedPreferences, not from a parameter.
     */
    public static void eventViewBasket(Context context, CartValue valueCart) {
        try {

            List<ProductCart> listProductCart = valueCart.getProducts();

            final JSONArray jsonListProductCart= new JSONArray();

            for(ProductCart childProductCart:listProductCart){
                final JSONObject jsonProduct = new JSONObject();

                jsonProduct.put("id", Utils.executeSubstring(childProductCart.getSkuId(), 0, 12));
                jsonProduct.put("quantity", childProductCart.getAmount());
                jsonProduct.put("price", Double.parseDouble(Utils.parseTotalPriceToUnitPrice(childProductCart.getPrice().getActual_price(), childProductCart.getAmount(), context)));

                jsonListProductCart.put(jsonProduct);
            }

            JSONObject createJsonObject = new JSONObject();
            createJsonObject.put("viewBasket", jsonListProductCart);
            createJsonObject.put("total", Utils.transformPriceToDouble(valueCart.getTotal().getActual_price(), context));
            createJsonObject.put("currency", "BRL");

            // TextUtils.isEmpty covers both null and "", so a missing customer skips member_id and
            // hashedEmail.
            String user = SharedPreferencesManager.getCustomerVO(context);
            if (!TextUtils.isEmpty(user)) {
                User userCustomer = Api.GSON.fromJson(user, User.class);
                createJsonObject.put("member_id", userCustomer.getEmail());
                createJsonObject.put("hashedEmail", Utils.convertEmailToMD5(userCustomer.getEmail()));
            }

            Apsalar.eventJSON("viewBasket", createJsonObject);

        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }
    }

    /**
     * An empty list sends nothing, and a null list throws and is reported to Crashlytics.
     */
    public static void eventViewListing(List<Product> productsList, User user) {
        try {

            String potentialMatch = "";
            String hashedEmail = "";
            if (user != null) {
                potentialMatch = "hashedEmail";
                hashedEmail = Utils.convertEmailToMD5(user.getEmail());
            }

            if (!productsList.isEmpty()) {

                final JSONArray ids = new JSONArray();

                // At most three ids are sent. With two products, the loop runs i = 0, 1, 2 and the
                // check 1 >= 2 blocks the third, giving two ids.
                int maxListSize = 3;
                for (int i = 0; i < maxListSize; i++) {
                    if (productsList.size() - 1 >= i) {
                        ids.put(Utils.executeSubstring(productsList.get(i).getSkuId(), 0, 12));
                    }
                }

                // The JSONArray is passed as the value of the "viewListing" key.
                Apsalar.event("viewListing", "viewListing", ids, potentialMatch, hashedEmail);

            }

        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }
    }

}

package br.com.telvania.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.telvania.api.Api;
import br.com.telvania.api.model.dailyoffer.ProductSet;
import br.com.telvania.api.model.stampspromo.StampPromotionValue;
import br.com.telvania.api.oauth.AccessToken;
import br.com.telvania.utils.Utils;

import java.util.Map;
import java.util.Set;

/**
 * Manager class to the application shared preferences.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class SharedPreferencesManager {

    /**
     * Every key below lives in the default shared preferences file. The generic putString,
     * putLong, getString and remove accept any key, so a caller passing one of these names reads
     * or overwrites the same entry.
     */
    public static final String CUSTOMER_VO = "customerVO";
    public static final String SETTINGS_JSON = "settingsJson";
    public static final String IS_FIRST_USE = "isFirstUse";
    public static final String ZIP = "zip";
    private static final String DAILY_OFFER_PRODUCTS = "dailyOfferProducts";
    public static final String CART_TOKEN = "cartToken";
    public static final String SESSION_TOKEN = "sessionToken";
    public static final String LAST_SESSION = "lastSession";
    public static final String LAUNCHER_COUNT = "launcherCount";
    private static final String PRODUCT_ORDER = "productOrder";
    private static final String SHOW_LONG_PRESS_HINT = "showLongPressHint";
    private static final String SHOW_PROMOTION_HINT = "showPromotionHint";
    public static final String IS_PROMO_NOCAUTE = "isPromoNocaute";
    private static final String STAMPS_PROMOTION = "stamps_promotion";
    private static final String ACCESS_TOKEN = "access_token";
    public static final String PROMO_BANNER = "promoBanner";
    private static final String DATE_SERVER = "dateServer";
    private static final String CACHED_CART = "cachedCart";

    private SharedPreferencesManager() {
    }

    /**
     * This method gets the application shared settings object.
     *
     * @param context The application context.
     * @return Returns the shared preferences object.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        // All accessors share this one file. Permission names used in setLastPermissionRequest and
        // the "_cookie_" keys cleared in clearPrefs are stored beside the fixed keys.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Set if the user is using the application for the first time or not.
     *
     * @param context    The application context.
     * @param isFirstUse The new value for the key.
     */
    public static void setIsFirstUse(Context context, boolean isFirstUse) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(IS_FIRST_USE, isFirstUse);
        // commit writes synchronously and blocks the caller until the file is written. The hint,
        // product order, access token and stamps setters use apply instead, which returns before
        // the write finishes.
        editor.commit();
    }

    /**
     * Check if the user is using the application for the first time or not.
     *
     * @param context The application context.
     * @return Returns true if the user is using the application for the first time or not.
     */
    public static boolean isFirstUse(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Defaults to true, so a fresh install counts as first use until this is set.
        return preferences.getBoolean(IS_FIRST_USE, true);
    }

    public static String getCartToken(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Returns null when no token is stored, unlike getZip and getCustomerVO, which return an
        // empty string.
        return preferences.getString(CART_TOKEN, null);
    }

    public static String getSessionToken(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(SESSION_TOKEN, null);
    }

    public static String getSettingsJson(Context context) {
        return getSharedPreferences(context).getString(SETTINGS_JSON, null);
    }

    public static String getZip(Context context) {
        return getSharedPreferences(context).getString(ZIP, "");
    }

    public static String getCustomerVO(Context context) {
        return getSharedPreferences(context).getString(CUSTOMER_VO, "");
    }

    public static long getLastSession(Context context) {
        return getSharedPreferences(context).getLong(LAST_SESSION, 0);
    }

    public static int getLauncherCount(Context context) {
        return getSharedPreferences(context).getInt(LAUNCHER_COUNT, 0);
    }


    public static ProductSet getDailyOfferProducts(Context context) {
        String dailyOffers = getSharedPreferences(context).getString(DAILY_OFFER_PRODUCTS, null);
        // A missing or empty value gives a new empty ProductSet, so callers never receive null
        // from here.
        return Utils.isNullOrEmpty(dailyOffers) ? new ProductSet() : Api.GSON.fromJson(dailyOffers, ProductSet.class);
    }


    public static void setCartToken(Context context, String newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(CART_TOKEN, newValue);
        editor.commit();
    }

    public static void setDailyOfferProducts(Context context, ProductSet dailyOfferProducts) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(DAILY_OFFER_PRODUCTS, Api.GSON.toJson(dailyOfferProducts));
        editor.commit();
    }

    public static void setSessionToken(Context context, String newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(SESSION_TOKEN, newValue);
        editor.commit();
    }

    public static void setSettingsJson(Context context, String newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(SETTINGS_JSON, newValue);
        editor.commit();
    }

    public static void setZip(Context context, String newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(ZIP, newValue);
        editor.commit();
    }

    public static void setCustomerVO(Context context, String newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(CUSTOMER_VO, newValue);
        editor.commit();
    }

    public static void setLastSession(Context context, long newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(LAST_SESSION, newValue);
        editor.commit();
    }

    public static void setLauncherCount(Context context, int newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(LAUNCHER_COUNT, newValue);
        editor.commit();
    }


    public static void removeCustomerVO(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(CUSTOMER_VO);
        editor.commit();
    }

    /**
     * Store some value in the default shared preferences.
     *
     * @param context The application context.
     * @param key     The key to associate with the value.
     * @param value   The value to be stored.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Gets the specific stored value using the key specified in parameters.
     *
     * @param context The application context.
     * @param key     The key to retrieve the stored value.
     * @return The specific stored value, if exists.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    /**
     * Store some value in the default shared preferences.
     *
     * @param context The application context.
     * @param key     The key to associate with the value.
     * @param value   The value to be stored.
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Gets the specific stored value using the key specified in parameters.
     *
     * @param context The application context.
     * @param key     The key to retrieve the stored value.
     * @return The specific stored value, if exists.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Returns 0 when the key is absent, which cannot be told apart from a stored 0.
        return preferences.getLong(key, 0);
    }

    public static long getDateServer(Context context) {
        return getSharedPreferences(context).getLong(DATE_SERVER, 0);
    }

    public static void setDateServer(Context context, long date) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(DATE_SERVER, date);
        editor.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Gets the specific stored value using the key specified in parameters.
     *
     * @param context      The application context.
     * @param key          The key to retrieve the stored value.
     * @param defaultValue The default value returned when there is no stored value for the specified key.
     * @return The specific stored value or default value, if exists.
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(key, defaultValue);
    }

    /**
     * This method retrieves all the stored values
     *
     * @param context The application context.
     */
    public static Map<String, ?> getAll(Context context) {
        return getSharedPreferences(context).getAll();
    }

    /**
     * This method clears all the preferences.
     *
     * @param context The application context.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * This method removes the customer data, the product order and the stored cookies.
     *
     * @param context The application context.
     */
    public static void clearPrefs(Context context) {
        // Only the customer data, product order and cookie entries are cleared; tokens, settings
        // and other keys are kept.
        removeCustomerVO(context);
        removeProductOrder(context);
        // Keys are removed through the editor rather than from the map returned by getAll. Each
        // matching key is committed separately, so the loop does one synchronous write per cookie.
        Map<String, ?> prefs = getAll(context);
        Set<String> keys = prefs.keySet();
        for (String key : keys) {
            // Any key with this prefix is removed, whichever code stored it.
            if (key.startsWith("_cookie_")) {
                remove(context, key);
            }
        }
    }


    public static void setCart(Context context, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(CACHED_CART, value);
        editor.commit();
    }


    public static String getCart(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(CACHED_CART, null);
    }

    public static void setShowLongPressHint(Context context, boolean showLongPressHint) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(SHOW_LONG_PRESS_HINT, showLongPressHint);
        // apply returns before the write reaches disk; a read through the same preferences object
        // still sees the new value at once.
        editor.apply();
    }

    public static boolean showLongPressHint(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Defaults to true, so the hint shows until it is turned off.
        return preferences.getBoolean(SHOW_LONG_PRESS_HINT, true);
    }

    public static void setShowPromotionHint(Context context, boolean showLongPressHint) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(SHOW_PROMOTION_HINT, showLongPressHint);
        editor.apply();
    }

    public static boolean showPromotionHint(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getBoolean(SHOW_PROMOTION_HINT, true);
    }

    public static long getLastPermissionRequest(Context context, String permission) {
        SharedPreferences preferences = getSharedPreferences(context);
        // The permission string itself is the key. -1 means no request has been recorded, which
        // keeps it apart from any stored date.
        return preferences.getLong(permission, -1);
    }

    public static void setLastPermissionRequest(Context context, String permission, long date) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(permission, date);
        editor.commit();
    }

    public static void setProductOrder(Context context, String newValue) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PRODUCT_ORDER, newValue);
        editor.apply();
    }

    public static String getProductOrder(Context context) {
        return getSharedPreferences(context).getString(PRODUCT_ORDER, "");
    }

    public static void removeProductOrder(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(PRODUCT_ORDER);
        editor.commit();
    }

    public static void setIsPromoNocaute(Context context, boolean isPromoNocaute) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(IS_PROMO_NOCAUTE, isPromoNocaute);
        editor.commit();
    }

    public static boolean isPromoNocaute(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Defaults to false, unlike the hint flags.
        return preferences.getBoolean(IS_PROMO_NOCAUTE, false);
    }

    public static void setPromoBanner(Context context, String banner) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PROMO_BANNER, banner);
        editor.commit();
    }

    public static String getPromoBanner(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(PROMO_BANNER, null);
    }


    public static void setAccessToken(Context context, AccessToken accessToken) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(ACCESS_TOKEN, Api.GSON.toJson(accessToken));
        // Stored as JSON through Api.GSON; getAccessToken parses it back with the same instance.
        editor.apply();
    }

    public static AccessToken getAccessToken(Context context) {
        String token = getSharedPreferences(context).getString(ACCESS_TOKEN, "");
        // A missing or empty entry gives null instead of an AccessToken.
        return !Utils.isNullOrEmpty(token) ? Api.GSON.fromJson(token, AccessToken.class) : null;
    }

    public static void setStampsPromotion(Context context, StampPromotionValue stampPromotionValue) {
        // Passing null deletes the entry, so getStampsPromotion returns null again.
        if (stampPromotionValue == null)
            remove(context, STAMPS_PROMOTION);
        else {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(STAMPS_PROMOTION, Api.GSON.toJson(stampPromotionValue));
            editor.apply();
        }
    }

    public static StampPromotionValue getStampsPromotion(Context context) {
        String token = getSharedPreferences(context).getString(STAMPS_PROMOTION, "");
        // The empty-string default turns a missing entry into null instead of a parse attempt.
        return !Utils.isNullOrEmpty(token) ? Api.GSON.fromJson(token, StampPromotionValue.class) : null;
    }
}

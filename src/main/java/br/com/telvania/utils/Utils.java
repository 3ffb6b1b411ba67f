package br.com.telvania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.telvania.R;
import br.com.telvania.api.Api;
import br.com.telvania.api.ApiClient;
import br.com.telvania.api.model.ImageDeserializer;
import br.com.telvania.api.model.cart.ProductCart;
import br.com.telvania.api.model.home.Banner;
import br.com.telvania.api.model.home.BannerDeserializer;
import br.com.telvania.api.model.product.Image;
import br.com.telvania.api.model.product.Personalization;
import br.com.telvania.api.model.product.PersonalizationDeserializer;
import br.com.telvania.api.model.product.Product;
import br.com.telvania.api.model.product.Stamp;
import br.com.telvania.api.model.stampspromo.StampPromotion;
import br.com.telvania.api.model.stampspromo.StampPromotionValue;
import br.com.telvania.api.model.user.User;
import br.com.telvania.manager.SharedPreferencesManager;

import com.appboy.Appboy;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;

import java.net.HttpCookie;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static helpers shared by the whole app: text, prices in the Brazilian format ("R$ 1.234,56"),
 * dates, URLs, the signed-in user, the visitor waiting room and the soft keyboard.
 */
public class Utils {

    private static final Locale LOCALE_BR = new Locale("pt", "BR");
    private static final String CURRENCY_SYMBOL = "R$";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String HTTP_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";
    private static final String[] SETTINGS_DATE_FORMATS = {"dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"};
    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long DEFAULT_VISITOR_INTERVAL = 30 * 1000L;
    private static final int MAIN_SKU_LENGTH = 12;

    /**
     * Thumbs of the products in the current cart, by cart item reference. Rebuilt every time a cart
     * arrives, so an empty map means no known cart items.
     */
    private static final Map<String, String> THUMBS_MAP = new HashMap<>();

    private static FragmentManager sChildFragmentManager;

    /* Text */

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Null-safe substring: the indexes are clamped to the text, so "12345" from 5 to 8 gives "" and
     * a 10 character SKU cut to 12 stays whole. Null gives "".
     */
    public static String executeSubstring(String value, int beginIndex, int endIndex) {
        if (value == null) {
            return "";
        }
        int begin = Math.max(0, Math.min(beginIndex, value.length()));
        int end = Math.max(begin, Math.min(endIndex, value.length()));
        return value.substring(begin, end);
    }

    public static String executeSubstring(String value, int beginIndex) {
        return executeSubstring(value, beginIndex, value == null ? 0 : value.length());
    }

    /**
     * Strips accents: "Calçados Femininos" gives "Calcados Femininos".
     */
    public static String normalize(String value) {
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * A search term as it goes into a URL: only letters, digits, spaces, '-', '.' and ',' are kept,
     * runs of spaces become one and the ends are trimmed.
     */
    public static String cleanString(String value) {
        if (value == null) {
            return "";
        }
        return value.replaceAll("[^\\p{L}\\p{N}\\s.,-]", "").replaceAll("\\s+", " ").trim();
    }

    /**
     * "ELETRÔNICOS" and "eletrônicos" both give "Eletrônicos".
     */
    public static String firstUppercaseString(String value) {
        if (value == null || value.trim().isEmpty()) {
            return value;
        }
        String lower = value.trim().toLowerCase(LOCALE_BR);
        return lower.substring(0, 1).toUpperCase(LOCALE_BR) + lower.substring(1);
    }

    public static String convertEmailToMD5(String email) {
        if (email == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(email.trim().toLowerCase(Locale.US).getBytes(UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String toBase64(String value) {
        return Base64.encodeToString(value.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * The base SKUs of the cart lines as a JSON array string, e.g. ["123","456"].
     */
    public static String convertIdsProductsToArrayString(List<ProductCart> products) {
        JSONArray ids = new JSONArray();
        if (products != null) {
            for (ProductCart product : products) {
                ids.put(product.getBaseSku());
            }
        }
        return ids.toString();
    }

    /**
     * The product's main SKU, the first 12 characters of a SKU, as every tracking event sends it.
     */
    public static String getMainSku(String sku) {
        return executeSubstring(sku, 0, MAIN_SKU_LENGTH);
    }

    /* Validation */

    /**
     * CPF with or without its mask: 11 digits, not all equal, and both check digits right.
     */
    public static boolean isValidCpf(String cpf) {
        if (cpf == null) {
            return false;
        }
        String digits = cpf.replaceAll("[^0-9]", "");
        if (digits.length() != 11 || digits.matches("(\\d)\\1{10}")) {
            return false;
        }
        return cpfCheckDigit(digits, 9) == digits.charAt(9) - '0'
                && cpfCheckDigit(digits, 10) == digits.charAt(10) - '0';
    }

    private static int cpfCheckDigit(String digits, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (digits.charAt(i) - '0') * (length + 1 - i);
        }
        int rest = (sum * 10) % 11;
        return rest == 10 ? 0 : rest;
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && email.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * A real "dd/MM/yyyy" date after 1900 and not in the future.
     */
    public static boolean validateBirth(String birth) {
        Date date = parseStrict(birth, "dd/MM/yyyy");
        if (date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) >= 1900 && !date.after(new Date());
    }

    /**
     * Digits only, a Luhn-valid number of a known issuer.
     */
    public static boolean validateCreditCard(String number) {
        return number != null && number.matches("[0-9]{13,19}")
                && CardValidator.lunhValid(number)
                && CardValidator.getIssuer(number) != CardValidator.UNKNOWN;
    }

    /**
     * "MM/YY" of a card that has not expired: "08/27" is valid until the end of August 2027.
     */
    public static boolean validateExpiration(String expiration) {
        if (expiration == null || !expiration.matches("[0-9]{2}/[0-9]{2}")) {
            return false;
        }
        int month = Integer.parseInt(expiration.substring(0, 2));
        int year = Integer.parseInt(expiration.substring(3)) + 2000;
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        return year > currentYear || (year == currentYear && month >= now.get(Calendar.MONTH) + 1);
    }

    /* Prices */

    /**
     * "R$ 1.234,56" gives "1.234,56".
     */
    public static String removeCurrency(String price, Context context) {
        return price.replace(CURRENCY_SYMBOL, "").trim();
    }

    /**
     * "R$ 1.234,56" gives 1234.56. A null price throws NullPointerException and a text with no
     * number (e.g. "Grátis") NumberFormatException.
     */
    public static double transformPriceToDouble(String price, Context context) {
        String number = removeCurrency(price, context).replaceAll("[^0-9,.-]", "");
        return Double.parseDouble(number.replace(".", "").replace(",", "."));
    }

    /**
     * 1234.56 gives "R$ 1.234,56".
     */
    public static String transformPriceToString(double price, Context context) {
        DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(LOCALE_BR));
        return CURRENCY_SYMBOL + " " + format.format(price);
    }

    /**
     * "R$ 1.234,56" gives the plain decimal "1234.56".
     */
    public static String parsePriceToDoubleFormat(String price, Context context) {
        return removeCurrency(price, context).replace(".", "").replace(",", ".");
    }

    /**
     * A line total over its quantity as a plain decimal: "R$ 100,00" for 4 gives "25.00".
     */
    public static String parseTotalPriceToUnitPrice(String totalPrice, int quantity, Context context) {
        return String.format(Locale.US, "%.2f", transformPriceToDouble(totalPrice, context) / quantity);
    }

    /**
     * The currency of the prices the app shows (BRL).
     */
    public static String getFacebookCurrentCurrency(Context context) {
        return Currency.getInstance(LOCALE_BR).getCurrencyCode();
    }

    /* Ratings */

    /**
     * Average of a 1 to 5 star histogram (stars to number of reviews); 0 without reviews.
     */
    public static float calcRatingStars(Map<Integer, Integer> ratingHistogram, int totalReviews) {
        if (ratingHistogram == null || totalReviews <= 0) {
            return 0;
        }
        float sum = 0;
        for (Map.Entry<Integer, Integer> entry : ratingHistogram.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                sum += entry.getKey() * entry.getValue();
            }
        }
        return sum / totalReviews;
    }

    /**
     * 4.25 gives "4,3".
     */
    public static String getRatingFormat(float rating) {
        return String.format(LOCALE_BR, "%.1f", rating);
    }

    /* Dates */

    /**
     * Parses with the given pattern, or as an HTTP Date header ("Tue, 15 Nov 2016 08:12:31 GMT")
     * when the pattern is null. Gives null when the text does not parse.
     */
    public static Date convertStringDateToDateObject(String date, String format) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format == null ? HTTP_DATE_FORMAT : format, Locale.US);
        if (format == null) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole days since the given time; 0 when there was none (first session).
     */
    public static int differenceInDays(long sinceMillis) {
        if (sinceMillis <= 0) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - sinceMillis) / DAY_IN_MILLIS);
    }

    /**
     * Whether now lies between two settings dates ("dd/MM/yyyy HH:mm:ss" or "dd/MM/yyyy").
     */
    public static boolean isBetweenDates(String startDate, String endDate) {
        Date start = parseSettingsDate(startDate);
        Date end = parseSettingsDate(endDate);
        Date now = new Date();
        return start != null && end != null && !now.before(start) && !now.after(end);
    }

    private static Date parseSettingsDate(String date) {
        for (String pattern : SETTINGS_DATE_FORMATS) {
            Date parsed = parseStrict(date, pattern);
            if (parsed != null) {
                return parsed;
            }
        }
        return null;
    }

    private static Date parseStrict(String date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, LOCALE_BR);
        format.setLenient(false);
        try {
            String trimmed = date.trim();
            Date parsed = format.parse(trimmed);
            // parse ignores trailing text, so the whole text must be the pattern's
            return format.format(parsed).equals(trimmed) ? parsed : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A delivery date "25/11/2016" as "Sexta-feira, 25/11". Other texts are shown as they are.
     */
    public static String getFormattedDate(String date) {
        Date parsed = parseStrict(date, "dd/MM/yyyy");
        if (parsed == null) {
            return date;
        }
        return firstUppercaseString(new SimpleDateFormat("EEEE, dd/MM", LOCALE_BR).format(parsed));
    }

    /**
     * A review date "2016-05-12T13:22:10.000+00:00" as "12/05/2016". Other texts are shown as
     * they are.
     */
    public static String getFormattedReviewDate(String date) {
        Date parsed = parseStrict(executeSubstring(date, 0, 10), "yyyy-MM-dd");
        return parsed == null ? date : new SimpleDateFormat("dd/MM/yyyy", LOCALE_BR).format(parsed);
    }

    /**
     * A tracking status time "25/11/2016 14:30:00" as "25/11/2016 às 14:30". Other texts, as the
     * empty one, are shown as they are.
     */
    public static String getStatusFormattedDate(String time) {
        Date parsed = parseStrict(time, "dd/MM/yyyy HH:mm:ss");
        return parsed == null ? time : new SimpleDateFormat("dd/MM/yyyy 'às' HH:mm", LOCALE_BR).format(parsed);
    }

    /**
     * The GTM time parting of this moment: weekday and hour, e.g. "sexta-feira|14:00".
     */
    public static String getGTMParsedDate() {
        return new SimpleDateFormat("EEEE|HH:00", LOCALE_BR).format(new Date());
    }

    /* URLs */

    /**
     * Asks the image server for the screen width: "http://h/i.jpg" gives "http://h/i.jpg?resize=1080".
     */
    public static String addResize(String url) {
        if (isNullOrEmpty(url) || url.contains("resize=")) {
            return url;
        }
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        return url + (url.contains("?") ? "&" : "?") + "resize=" + width;
    }

    /**
     * An image URL Picasso can load: protocol-relative URLs get "http:", spaces are encoded, and an
     * empty URL gives null (Picasso then shows the placeholder).
     */
    public static String parseImageUrl(String url) {
        if (isNullOrEmpty(url)) {
            return null;
        }
        String parsed = url.trim().replace(" ", "%20");
        return parsed.startsWith("//") ? "http:" + parsed : parsed;
    }

    /**
     * Percent-encodes (UTF-8) every character that may not appear in a URL, keeping the reserved
     * ones and existing escapes: "/busca?Ntt=tênis azul" gives "/busca?Ntt=t%C3%AAnis%20azul".
     */
    public static String getSafeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder safe = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(c) >= 0)) {
                safe.append(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                for (byte b : url.substring(i, end).getBytes(UTF_8)) {
                    safe.append(String.format(Locale.US, "%%%02X", b & 0xFF));
                }
                i = end - 1;
            }
        }
        return safe.toString();
    }

    public static String addHttpPrefix(String link) {
        if (link == null || link.startsWith("http://") || link.startsWith("https://")) {
            return link;
        }
        return "http://" + link;
    }

    /**
     * A link to the website becomes its path, which the app loads from its own server:
     * "https://www.shop.example/p/x" gives "/p/x". Other URLs stay.
     */
    public static String replaceUrl(String url, Context context) {
        if (url == null) {
            return null;
        }
        String host = context.getString(R.string.deep_link_website_host);
        int index = url.indexOf(host);
        return index >= 0 ? url.substring(index + host.length()) : url;
    }

    /**
     * Appends one encoded query parameter: ("http://h/c", "nome", "Ana Maria") gives
     * "http://h/c?nome=Ana+Maria".
     */
    public static String setUrlWithParam(String url, String param, String value) {
        String encoded;
        try {
            encoded = URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            encoded = value;
        }
        return url + (url.contains("?") ? "&" : "?") + param + "=" + encoded;
    }

    /**
     * The query parameters of a deep link path ("br/lcampaign?url=/busca&campaign=bn"), decoded,
     * by name. Null when the link has no query.
     */
    public static HashMap<String, String> getDeepLinkValues(String uriString) {
        if (uriString == null || !uriString.contains("?")) {
            return null;
        }
        HashMap<String, String> values = new HashMap<>();
        String query = uriString.substring(uriString.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals >= 0 ? pair.substring(0, equals) : pair;
            String value = equals >= 0 ? pair.substring(equals + 1) : "";
            values.put(decode(key), decode(value));
        }
        return values;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /* Signed-in user */

    public static User getLoggedUser(Context context) {
        return Api.GSON.fromJson(SharedPreferencesManager.getCustomerVO(context), User.class);
    }

    public static boolean isLogged(Context context) {
        User user = getLoggedUser(context);
        return user != null && !isNullOrEmpty(user.getEmail());
    }

    /**
     * Identifies the signed-in user (by e-mail) to Appboy; nothing without one.
     */
    public static void setAppBoyUser(Context context) {
        User user = getLoggedUser(context);
        if (user != null && !isNullOrEmpty(user.getEmail())) {
            Appboy.getInstance(context).changeUser(user.getEmail());
        }
    }

    /**
     * Crash reports carry the user, or empty values for a guest (not before Fabric starts).
     */
    public static void setupCrashlyticsUser(User user) {
        Crashlytics crashlytics = Crashlytics.getInstance();
        if (crashlytics == null) {
            return;
        }
        crashlytics.core.setString("userId", user != null && user.getProfileId() != null ? user.getProfileId() : "");
        crashlytics.core.setString("userEmail", user != null && user.getEmail() != null ? user.getEmail() : "");
        crashlytics.core.setString("userName", user != null && user.getFullName() != null ? user.getFullName() : "");
    }

    /* Visitor waiting room */

    /**
     * Keeps when the waiting-room cookie from a 503 expires, and its lifetime as the interval the
     * waiting room polls at. Its Max-Age (or Expires) counts from the server date, or from now.
     */
    public static void setCookieExpirationDate(Context context, String cookie, String serverDate) {
        List<HttpCookie> cookies;
        try {
            cookies = HttpCookie.parse(cookie);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (cookies.isEmpty() || cookies.get(0).getMaxAge() <= 0) {
            return;
        }
        long maxAgeMillis = cookies.get(0).getMaxAge() * 1000;
        Date date = convertStringDateToDateObject(serverDate, null);
        long base = date != null ? date.getTime() : System.currentTimeMillis();
        SharedPreferencesManager.putLong(context, ApiClient.VISITOR_COOKIE_CLOSE_EXPIRATION_DATE, base + maxAgeMillis);
        SharedPreferencesManager.putLong(context, ApiClient.VISITOR_COOKIE_CLOSE_INTERVAL, maxAgeMillis);
    }

    /**
     * The waiting-room poll interval in ms: the lifetime of the last waiting-room cookie, or 30 s.
     */
    public static long getVisitorRequestInterval(Context context) {
        long interval = SharedPreferencesManager.getLong(context, ApiClient.VISITOR_COOKIE_CLOSE_INTERVAL);
        return interval > 0 ? interval : DEFAULT_VISITOR_INTERVAL;
    }

    /**
     * A visitor with items in the cart passes the waiting room first.
     */
    public static boolean isVisitorVip(Context context) {
        synchronized (THUMBS_MAP) {
            return !THUMBS_MAP.isEmpty();
        }
    }

    /**
     * Reads the JSON the waiting room fetched as the response the screen had asked for, with the
     * image, banner and personalization rules of the API; null if it does not parse.
     */
    public static <T> T getVisitorResponse(Class<T> responseClass, String json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Personalization[].class, new PersonalizationDeserializer())
                .registerTypeAdapter(Banner.class, new BannerDeserializer())
                .registerTypeAdapter(Image.class, new ImageDeserializer())
                .create();
        try {
            return gson.fromJson(json, responseClass);
        } catch (Exception e) {
            return null;
        }
    }

    /* Cart */

    public static void putItemThumb(String reference, String thumbUrl) {
        synchronized (THUMBS_MAP) {
            THUMBS_MAP.put(reference, thumbUrl);
        }
    }

    public static void clearThumbsMap() {
        synchronized (THUMBS_MAP) {
            THUMBS_MAP.clear();
        }
    }

    /**
     * The stored stamp promotion whose tag is one of the product's stamps, or null.
     */
    public static StampPromotion getStampPromotion(Context context, Product product) {
        StampPromotionValue value = SharedPreferencesManager.getStampsPromotion(context);
        if (value == null || value.getPromos() == null || product == null || product.getStamps() == null) {
            return null;
        }
        for (StampPromotion promo : value.getPromos()) {
            for (Stamp stamp : product.getStamps()) {
                if (promo.tag != null && stamp.getLabel() != null && promo.tag.trim().equalsIgnoreCase(stamp.getLabel().trim())) {
                    return promo;
                }
            }
        }
        return null;
    }

    /**
     * Appends the SKU to the GTM product order ("12;34;") unless it is already there.
     */
    public static void updateProductOrder(Context context, String sku) {
        if (isNullOrEmpty(sku)) {
            return;
        }
        String order = SharedPreferencesManager.getProductOrder(context);
        if (!(";" + order).contains(";" + sku + ";")) {
            SharedPreferencesManager.setProductOrder(context, order + sku + ";");
        }
    }

    /* Views and device */

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideSoftKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard only if it was opened implicitly, as showSoftKeyboard does.
     */
    public static void hideImplicitSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Opens the keyboard for whatever field has the focus (also in a dialog shown just before).
     */
    public static void showSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Toggles the text colour between colorA and colorB.
     */
    public static void shiftColorTextView(TextView textView, int colorA, int colorB) {
        textView.setTextColor(textView.getCurrentTextColor() == colorA ? colorB : colorA);
    }

    /**
     * The scroll position that brings the view up to verticalOffset pixels below the top: the
     * view's top within the scroll content, less the offset.
     */
    public static int calculateViewVerticalPosition(View view, ScrollView scrollView, int verticalOffset) {
        int top = 0;
        View current = view;
        while (current != null && current != scrollView) {
            top += current.getTop();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return Math.max(0, top - verticalOffset);
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (RuntimeException e) {
            // no Play services metadata or package on this device
            return false;
        }
    }

    /**
     * Kept for the menu's nested fragments.
     */
    public static void setChildFragmentManager(FragmentManager fragmentManager) {
        sChildFragmentManager = fragmentManager;
    }
}

/*
 * Turns a link string into a path and a destination code for the view's openDeepLink, then asks
 * the view to finish. Links containing the app's deep_link_scheme string are split after "://"
 * into a country segment, a code and the rest. Links containing "lcampaign" or "pcampaign" instead
 * take their path from the url query parameter. Any other link is treated as a web URL: its host
 * is stripped and its code is inferred from resource strings. A campaign query parameter is stored
 * in the CurrentCampaign singleton.
 */
package br.com.telvania.deeplink;

import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.utils.CurrentCampaign;
import br.com.telvania.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkPresenter {

    private DeepLinkContract.View view;

    public static final String PATTERN_REPLACE_HOST = "((?:https?:\\/\\/(?:www\\.)?)?(?:[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,63}\\b)\\/)";

    /**
     * Destination codes sent to the view as subItem; the two campaign words are only searched for
     * as substrings of the whole link.
     */
    public static final String DEEP_LINK_PRODUCT = "p";
    public static final String DEEP_LINK_LIST = "l";
    public static final String DEEP_LINK_CART = "c";
    public static final String DEEP_LINK_MY_ACCOUNT = "a";
    public static final String DEEP_LINK_LOGIN = "e"; // entrar
    public static final String DEEP_LINK_WISH_LIST = "w";
    public static final String DEEP_LINK_MY_ORDERS = "o";
    public static final String DEEP_LINK_LIST_CAMPAIGN = "lcampaign";
    public static final String DEEP_LINK_PRODUCT_CAMPAIGN = "pcampaign";
    public static final String DEEP_LINK_PAR_ORIGIN = "origin";
    public static final String DEEP_LINK_PAR_CAMPAIGN = "campaign";
    public static final String DEEP_LINK_PAR_URL = "url";
    public static final String DEEP_LINK_NEWSFEED = "n";


    public DeepLinkPresenter(DeepLinkContract.View view) {
        this.view = view;
    }


    /**
     * A null link, or a scheme link that cannot be resolved, opens the view with an empty path and
     * code, while a web link always produces an openDeepLink call.
     */
    public void configureAndInitAction(String uriString) {
        if (uriString != null) {
            // A link containing the scheme string anywhere, not only at its start, takes the
            // mobile route.
            if (uriString.contains(view.getContext().getString(R.string.deep_link_scheme))) {
                if (!performMobileLink(uriString)) {
                    view.openDeepLink("", "");
                }
            } else {
                performWebLink(uriString);
            }
        } else {
            view.openDeepLink("", "");
        }
        view.finishActivity();
    }

    private HashMap getDeepLinkValues(String uriString) {
        return Utils.getDeepLinkValues(uriString);
    }


    private boolean performMobileLink(String uriString) {
        final String[] deepLinkArray = uriString.split("://");

        // pega tudo o que virá após o "://" para usar como path depois
        String path = null;
        // pega o indicador do subitem (p, l, c, e...) para saber para onde deve redirecionar
        String subItem = "";
        HashMap deepLinkQueryParam = null;
        if (deepLinkArray.length >= 2) {
            path = deepLinkArray[1];
            deepLinkQueryParam = getDeepLinkValues(path);
            final String[] mSegments = path.split("/");
            if (mSegments.length >= 2) {
                subItem = mSegments[1];
            }
        }

        // The campaign is stored before routing, even if routing then fails.
        if (deepLinkQueryParam != null && deepLinkQueryParam.get(DEEP_LINK_PAR_CAMPAIGN) != null) {
            // set a campanha
            CurrentCampaign.getInstance().setCurrentCampaign(deepLinkQueryParam.get(DEEP_LINK_PAR_CAMPAIGN).toString());
        }

        // This is a substring test over the whole link, so these words appearing anywhere, even
        // inside a query value, select the campaign route.
        if (uriString.contains(DEEP_LINK_PRODUCT_CAMPAIGN) || uriString.contains(DEEP_LINK_LIST_CAMPAIGN)) {
            return threatDeepLinkWithCampaign(uriString, subItem, deepLinkQueryParam);
        } else {
            return threatDeepLinkWithoutCampaign(path, subItem);

        }
    }

    private boolean threatDeepLinkWithoutCampaign(String path, String subItem) {
        if (path == null) {
            return false;
        }

        final String[] mSegments = path.split("/");
        // A path made only of slashes splits into no segments and returns false.
        if (mSegments.length >= 1) {
            final String nationality = mSegments[0];
            String afterNationality = "";

            // call the main Activity with all necessary extras to work
            // se item DEEP_LINK_CART não tem mais nada após ele
            // se item DEEP_LINK_NEWSFEED não tem mais nada após
            if (!subItem.equalsIgnoreCase(DEEP_LINK_CART) && !subItem.equalsIgnoreCase(DEEP_LINK_NEWSFEED)) {
                // pega tudo que vem após "país/subitem/"
                afterNationality = Utils.executeSubstring(path, (nationality + "/" + subItem).length() + 1, path.length());
            }

            view.openDeepLink(afterNationality, subItem);
            return true;
        } else return false;
    }

    private boolean threatDeepLinkWithCampaign(String uriString, String subItem, HashMap deepLinkQueryParam) {
        if (deepLinkQueryParam == null) {
            return false;
        } else {
            // If the url parameter is missing, toString on null throws. DeepLinkActivity catches
            // that and falls back to home.
            String path = deepLinkQueryParam.get(DEEP_LINK_PAR_URL).toString();
            // For list campaigns, each parameter other than origin, campaign and url (compared
            // case-insensitively) is appended as "&key=value" to the url value; size=2, for
            // example, adds "&size=2". The order follows HashMap iteration.
            if (uriString.contains(DEEP_LINK_LIST_CAMPAIGN)) {
                Iterator<Map.Entry<String, String>> iter = deepLinkQueryParam.entrySet().iterator();
                while(iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    if (!entry.getKey().toUpperCase().equals(DEEP_LINK_PAR_ORIGIN.toUpperCase()) &&
                            !entry.getKey().toUpperCase().equals(DEEP_LINK_PAR_CAMPAIGN.toUpperCase()) &&
                            !entry.getKey().toUpperCase().equals(DEEP_LINK_PAR_URL.toUpperCase())) {
                        path += "&"+entry.getKey() + "=" + entry.getValue();
                    }
                    // Each entry is removed after it is read, so the map passed in is empty
                    // afterwards.
                    iter.remove();
                }
            }
            // call the main Activity with all necessary extras to work
            view.openDeepLink(path, subItem);
            return true;
        }
    }


    @NonNull
    private void performWebLink(final String uriString) {
        // pega a string que vem em data pela deep link e executa as acoes
        // remove the host from uri and parse
        String path = uriString.replaceAll(PATTERN_REPLACE_HOST, "");
        // The leading slash is added only for matching; the view receives the path without it.
        String subItem = verifySubItemDeepLink("/" + path);

        // call the main Activity with all necessary extras to work
        view.openDeepLink(path, subItem);
    }

    /**
     * Checks run in the order product, cart, account, then the search-prefix regex, and the first
     * hit wins. A path containing both the product and cart strings therefore yields "p", and a
     * path with no hit yields an empty code.
     */
    @NonNull
    private String verifySubItemDeepLink(String path) {
        String subItem;
        if (path.contains(view.getContext().getString(R.string.web_link_product))) {
            subItem = DEEP_LINK_PRODUCT;
        } else if (path.contains(view.getContext().getString(R.string.web_link_cart))) {
            subItem = DEEP_LINK_CART;
        } else if (path.contains(view.getContext().getString(R.string.web_link_account))) {
            subItem = verifySubItemLinkAccount(path);
        } else {
            Pattern pattern = Pattern.compile(view.getContext().getString(R.string.web_link_regex_search_pathprefix));
            Matcher matcher = pattern.matcher(path);

            // find accepts a match anywhere in the path, not only at its start.
            if (matcher.find()) {
                subItem = DEEP_LINK_LIST;
            } else {
                subItem = "";
            }
        }
        return subItem;
    }

    @NonNull
    private String verifySubItemLinkAccount(String path) {
        // Login, wishlist and orders are checked in that order; any other account path falls back
        // to the general account code.
        String subItem;
        if (path.contains(view.getContext().getString(R.string.web_link_login))) {
            subItem = DEEP_LINK_LOGIN;
        } else if (path.contains(view.getContext().getString(R.string.web_link_wishlist))) {
            subItem = DEEP_LINK_WISH_LIST;
        } else if (path.contains(view.getContext().getString(R.string.web_link_my_orders))) {
            subItem = DEEP_LINK_MY_ORDERS;
        } else {
            subItem = DEEP_LINK_MY_ACCOUNT;
        }
        return subItem;
    }

}

/*
 * Shared constants for the app URI, remote URL parameters and the user agent. HEADER_USER_AGENT is
 * the full header line built from its value.
 */
package br.com.telvania;

import br.com.telvania.api.AppEnvironment;

public interface Environment extends AppEnvironment {

    String BASE_APP_URI = "android-app://br.com.talbetra.app/http/www.shop.example";
    String STAMP_PROMOTION_URL_PARAM = "stamp_promotion_url_talbetra";
    String DAILY_OFFER_URL_PARAM = "offers/ns_DailyOffer_Prod.json";
    String HEADER_USER_AGENT_VALUE = "Talbetra App";
    String HEADER_USER_AGENT = "User-Agent: " + HEADER_USER_AGENT_VALUE;
}

// Stand-in for Google Analytics' hit builders (com.google.android.gms.analytics.HitBuilders): build a hit as a map of parameters.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> mHit = new LinkedHashMap<>();

        public EventBuilder() {
            mHit.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mHit.put("value", String.valueOf(value));
            return this;
        }

        public EventBuilder setNonInteraction(boolean nonInteraction) {
            mHit.put("nonInteraction", nonInteraction ? "1" : "0");
            return this;
        }

        /**
         * Copies the utm_campaign, utm_source and utm_medium query parameters of the URL that
         * has them.
         */
        public EventBuilder setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            for (String name : new String[]{"utm_campaign", "utm_source", "utm_medium"}) {
                String value = uri.isHierarchical() ? uri.getQueryParameter(name) : null;
                if (value != null) {
                    mHit.put(name, value);
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(mHit);
        }
    }
}

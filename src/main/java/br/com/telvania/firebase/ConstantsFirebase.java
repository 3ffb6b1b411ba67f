/*
 * Groups the constants into two nested classes, Events and Param, that serve only as containers
 * for static strings.
 */
package br.com.telvania.firebase;

/**
 * Event names and parameter keys used with FirebaseAnalytics
 */
public class ConstantsFirebase {

    public static class Events {
        /**
         * The protected constructor keeps these holders from being created outside their package
         * or subclasses.
         */
        protected Events() {
        }

        public static final String VIEW_CATEGORY = "category_view";
    }

    public static class Param {
        protected Param() {
        }

        public static final String CATEGORY = "category";
        public static final String SUB_CATEGORY = "sub_category";
        public static final String BRAND = "brand";

        public static final String BANNER_PREFIX = "talbetra_banner_";
        /**
         * Format key: String.format with an index fills the %d, e.g. index 2 gives
         * talbetra_banner_2. BANNER_COUNT shares the same prefix.
         */
        public static final String BANNER_KEY = BANNER_PREFIX + "%d";
        public static final String BANNER_COUNT = BANNER_PREFIX + "count";

        public static final String DEFAULT_BANNER_PREFIX = "default_talbetra_banner_";
        public static final String DEFAULT_BANNER_KEY = DEFAULT_BANNER_PREFIX + "%d";
    }
}

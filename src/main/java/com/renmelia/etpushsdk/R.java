package com.renmelia.etpushsdk;

public final class R {

    public static final class attr {
        public static final int circleCrop = 0x7f01013f;
        public static final int imageAspectRatio = 0x7f01013e;
        public static final int imageAspectRatioAdjust = 0x7f01013d;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {0x7f01013d, 0x7f01013e, 0x7f01013f};

        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }

    public static final class color {
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f0200cc;
        public static final int common_ic_googleplayservices = 0x7f0200e1;
    }

    public static final class id {
        public static final int adjust_width = 0x7f0f005e;
        public static final int adjust_height = 0x7f0f005d;
        public static final int none = 0x7f0f0029;
        public static final int normal = 0x7f0f0025;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0c000b;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f080013;
        public static final int common_google_play_services_enable_text = 0x7f080014;
        public static final int common_google_play_services_enable_title = 0x7f080015;
        public static final int common_google_play_services_install_button = 0x7f080016;

        public static final int common_google_play_services_install_text_phone = 0x7f080017;
        public static final int common_google_play_services_install_text_tablet = 0x7f080018;
        public static final int common_google_play_services_install_title = 0x7f080019;
        public static final int common_google_play_services_notification_ticker = 0x7f08001a;
        public static final int common_google_play_services_unknown_issue = 0x7f08001b;
        public static final int common_google_play_services_unsupported_text = 0x7f08001c;
        public static final int common_google_play_services_unsupported_title = 0x7f08001d;
        public static final int common_google_play_services_update_button = 0x7f08001e;
        public static final int common_google_play_services_update_text = 0x7f08001f;
        public static final int common_google_play_services_update_title = 0x7f080020;
        public static final int common_google_play_services_updating_text = 0x7f080021;
        public static final int common_google_play_services_updating_title = 0x7f080022;
        public static final int common_open_on_phone = 0x7f080024;
        public static final int common_signin_button_text = 0x7f080025;
        public static final int common_signin_button_text_long = 0x7f080026;
    }
}

/*
 * Lazy singleton wrapping Firebase Remote Config and Analytics, each set up on first use.
 * fetchRemoteConfig activates fetched values and caches the key sets for two banner prefixes,
 * which getBannerIndex uses to decide whether a slot is configured. The static getters return -1
 * when a key has only a static value, meaning it was neither fetched nor in the defaults.
 * sendCategoryView logs a category_view event.
 */
package br.com.telvania.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import br.com.telvania.R;
import br.com.telvania.api.model.product.GtmData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Locale;
import java.util.Set;

public class FirebaseManager {
    private static FirebaseManager sInstance;

    public static FirebaseManager getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseManager();
        }
        return sInstance;
    }

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Set<String> keys;
    private Set<String> defaultKeys;

    public void initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Keys listed in R.xml.firebase_defaults read with the default source rather than the
        // static one, so they never produce the -1 marker.
        mFirebaseRemoteConfig.setDefaults(R.xml.firebase_defaults);
    }

    public void initAnalytics(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void fetchRemoteConfig(final OnCompleteListener<Void> listener) {
        if (mFirebaseRemoteConfig == null) {
            initRemoteConfig();
        }
        // Measured in seconds, this is 15 minutes; a fetch inside that window may be served from
        // the cache.
        long cacheExpiration = 15 * 60;
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // On failure, the previously activated values and cached key sets stay as they
                // were, which is null before any success. The listener still runs with the failed
                // task.
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                    // These sets stay null until a fetch succeeds, and getBannerIndex treats null
                    // differently from a missing key.
                    keys = mFirebaseRemoteConfig.getKeysByPrefix("talbetra_banner_");
                    defaultKeys = mFirebaseRemoteConfig.getKeysByPrefix("default_talbetra_banner_");
                }
                if(listener != null)
                    listener.onComplete(task);
            }
        });
    }

    public static String getRemotePropertyString(String key) {
        if (getInstance().mFirebaseRemoteConfig == null) {
            getInstance().initRemoteConfig();
        }
        return getInstance().mFirebaseRemoteConfig.getString(key);
    }

    public static long getRemotePropertyLong(String key) {
        if (getInstance().mFirebaseRemoteConfig == null) {
            getInstance().initRemoteConfig();
        }
        FirebaseRemoteConfigValue value = getInstance().mFirebaseRemoteConfig.getValue(key);
        // The static source means the key exists neither remotely nor in the defaults. A stored
        // value of -1 cannot be told apart from this marker.
        return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? -1 : value.asLong();
    }

    public static int getRemotePropertyInt(String key) {
        if (getInstance().mFirebaseRemoteConfig == null) {
            getInstance().initRemoteConfig();
        }
        int ret = -1;
        FirebaseRemoteConfigValue value = getInstance().mFirebaseRemoteConfig.getValue(key);
        if (value.getSource() != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            // asLong throws for non-numeric text, which leaves ret at -1. The int cast keeps only
            // the low 32 bits of larger values.
            try {
                ret = (int) value.asLong();
            } catch (Exception e) {}
        }
        return ret;
    }

    public static void sendCategoryView(Context context, GtmData data) {
        // Null data sends nothing.
        if (data != null)
            sendCategoryView(context, data.getCategory(), data.getSubcategory(), data.getBrand());
    }

    public static void sendCategoryView(Context context, String category, String subcategory, String brand) {
        if (getInstance().mFirebaseAnalytics == null) {
            getInstance().initAnalytics(context);
        }
        // Sized for the three parameters; null strings are stored as null values.
        Bundle params = new Bundle(3);
        params.putString("category", category);
        params.putString("sub_category", subcategory);
        params.putString("brand", brand);
        getInstance().mFirebaseAnalytics.logEvent("category_view", params);
    }

    /**
     * Maps a banner slot to a list index, e.g. slot 2 reads "talbetra_banner_2". Once keys have
     * been fetched, an absent key gives -1 without a lookup; before any fetch (keys null) the
     * value is read anyway. An index outside 0..listSize-1 (e.g. 5 with listSize 3) falls back to
     * the default key under the same rule. The default result is not range-checked, so callers
     * must check it.
     */
    public static int getBannerIndex(int slot, int listSize) {
        final String key = String.format(Locale.ENGLISH, "talbetra_banner_%d", slot);
        boolean containsKey = getInstance().keys != null && getInstance().keys.size() > 0 && getInstance().keys.contains(key);
        int index = !containsKey && getInstance().keys != null ? -1 : FirebaseManager.getRemotePropertyInt(key);
        if (index < 0 || index > listSize - 1) {
            final String defaultKey = String.format(Locale.ENGLISH, "default_talbetra_banner_%d", slot);
            boolean containsDefaultKey = getInstance().defaultKeys != null && getInstance().defaultKeys.size() > 0 && getInstance().defaultKeys.contains(defaultKey);
            index = !containsDefaultKey && getInstance().defaultKeys != null ? -1 : FirebaseManager.getRemotePropertyInt(defaultKey);
        }
        return index;
    }

}

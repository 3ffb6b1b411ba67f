// Stand-in for Tag Manager's DataLayer (com.google.android.gms.tagmanager.DataLayer): takes the pushed values and logs them when verbose logging is on.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

    private final TagManager mTagManager;

    DataLayer(TagManager tagManager) {
        mTagManager = tagManager;
    }

    public void push(Map<String, Object> update) {
        if (mTagManager.isVerboseLoggingEnabled()) {
            Log.v("TagManager", "dataLayer push " + update);
        }
    }

    public void push(String key, Object value) {
        push(mapOf(key, value));
    }

    /**
     * Same as pushing the map with "event" set to the event name.
     */
    public void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> map = new LinkedHashMap<>(update);
        map.put("event", eventName);
        push(map);
    }

    /**
     * Key/value pairs in order: mapOf("a", 1, "b", 2).
     */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static List<Object> listOf(Object... objects) {
        return new ArrayList<>(Arrays.asList(objects));
    }
}

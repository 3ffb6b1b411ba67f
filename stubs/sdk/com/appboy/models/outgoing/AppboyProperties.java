// Stand-in for Appboy's event properties (com.appboy.models.outgoing.AppboyProperties): an ordered key/value map.
package com.appboy.models.outgoing;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyProperties {

    private final Map<String, Object> mProperties = new LinkedHashMap<>();

    public AppboyProperties addProperty(String key, int value) {
        mProperties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, String value) {
        mProperties.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return mProperties.toString();
    }
}

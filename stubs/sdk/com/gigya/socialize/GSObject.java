// Stand-in for Gigya's GSObject (com.gigya.socialize.GSObject): an ordered key/value object; values are strings, booleans, GSObjects or GSArrays.
package com.gigya.socialize;

import java.util.LinkedHashMap;
import java.util.Map;

public class GSObject {

    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public void put(String key, Object value) {
        mValues.put(key, value);
    }

    public String[] getKeys() {
        return mValues.keySet().toArray(new String[0]);
    }

    /**
     * Any value as text: a boolean true gives "true".
     */
    public String getString(String key) throws GSKeyNotFoundException {
        if (!mValues.containsKey(key)) {
            throw new GSKeyNotFoundException(key);
        }
        return String.valueOf(mValues.get(key));
    }

    public String getString(String key, String defaultValue) {
        return mValues.containsKey(key) ? String.valueOf(mValues.get(key)) : defaultValue;
    }

    /**
     * A boolean, or a string "true"/"false".
     */
    public boolean getBool(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    public GSArray getArray(String key, GSArray defaultValue) {
        Object value = mValues.get(key);
        return value instanceof GSArray ? (GSArray) value : defaultValue;
    }
}

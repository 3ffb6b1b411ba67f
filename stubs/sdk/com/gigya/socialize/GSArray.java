// Stand-in for Gigya's GSArray (com.gigya.socialize.GSArray): an ordered list of values.
package com.gigya.socialize;

import java.util.ArrayList;
import java.util.List;

public class GSArray {

    private final List<Object> mValues = new ArrayList<>();

    public void add(Object value) {
        mValues.add(value);
    }

    public GSObject getObject(int index) {
        return (GSObject) mValues.get(index);
    }
}

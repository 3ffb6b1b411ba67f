// Stand-in for the platform's hidden com.android.internal.util.Predicate (gone from the platform; Fresco 0.9.0's image pipeline uses it).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}

/*
 * A checked cast; null is never an instance, so a null object also yields null.
 */
package com.hn.app.util;

public class CastUtil {

    /**
     * The object as a T, or null when it is not one.
     */
    public static <T> T cast(Class<T> type, Object object) {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}

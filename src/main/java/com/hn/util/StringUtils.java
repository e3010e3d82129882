/*
 * Null-tolerant string helpers. trim removes at most one copy of each affix: trim("//a", "/",
 * null) gives "/a". The prefix goes first, so with overlapping affixes trim("/", "/", "/") gives
 * the empty string.
 */
package com.hn.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Drops prefix from the start and suffix from the end where they stand; null means none:
     * trim("/a/b/", "/", "/") is "a/b".
     */
    public static String trim(String s, String prefix, String suffix) {
        if (s == null) {
            return null;
        }
        if (!isEmpty(prefix) && s.startsWith(prefix)) {
            s = s.substring(prefix.length());
        }
        if (!isEmpty(suffix) && s.endsWith(suffix)) {
            s = s.substring(0, s.length() - suffix.length());
        }
        return s;
    }
}

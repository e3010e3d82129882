/*
 * Linear membership tests; both throw NullPointerException for a null array.
 */
package com.hn.app.util;

public class ArrayUtils {

    public static boolean contains(int[] array, int value) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(Integer[] array, Integer value) {
        for (Integer item : array) {
            // Compares with equals, so a null element matches a null value and a boxed 1000
            // matches another boxed 1000.
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Splits tilde-separated strings, either keeping the raw pieces or replacing each piece with its
 * registry name.
 */
package com.hn.client.city;

import com.hn.log.ErrorLogger;

public class TildeSplitter {

    public static String[] split(String str) {
        return splitResolved(str, "~");
    }

    /**
     * Pieces that are not known codes become null in the result. If splitting throws, for example
     * on a null input, the error is logged and null is returned.
     */
    public static String[] splitResolved(String str, String regex) {

        String[] array = null;

        try {
            array = str.split(regex);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        if (array != null) {
            CityRegistry registry = CityRegistry.getInstance();
            for (int i = 0; i < array.length; i++) {
                array[i] = registry.getName(array[i]);
            }
        }
        return array;
    }


    public static String[] splitSimple(String str) {
        return splitWith(str, "~");
    }

    public static String[] splitWith(String str, String regex) {
        String[] array = null;
        try {
            array = str.split(regex);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return array;
    }

}

/*
 * Immutable name with at most one of value or file set; HttpRequester tells text from upload by
 * which one is non-null.
 */
package com.hn.app.net;

import java.io.File;

/**
 * One request parameter: a text value or a file to upload.
 */
public class RequestParam {
    private final String name;
    private final String value;
    private final File file;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
        this.file = null;
    }

    public RequestParam(String name, File file) {
        this.name = name;
        this.value = null;
        this.file = file;
    }

    /**
     * Pairs up names and values: fromPairs("a", "1", "b", "2").
     */
    public static RequestParam[] fromPairs(String... namesAndValues) {
        if (namesAndValues == null) {
            // A null array gives null, not an empty array; HttpRequester checks for null params.
            return null;
        }
        // An odd count drops the last name: fromPairs("a", "1", "b") gives just one parameter,
        // a=1.
        RequestParam[] params = new RequestParam[namesAndValues.length / 2];
        for (int i = 0; i < params.length; i++) {
            params[i] = new RequestParam(namesAndValues[2 * i], namesAndValues[2 * i + 1]);
        }
        return params;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public File getFile() {
        return file;
    }
}

/*
 * Writes a throwable and its stack trace to the Android error log under one fixed tag.
 */
package com.hn.log;

import android.util.Log;

public class ErrorLogger {

    public static void log(Throwable error) {
        Log.e("ErrorLogger", String.valueOf(error), error);
    }
}

/*
 * Static holder; init stores the application context of whatever Context it is given.
 */
package com.hn.app.env;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public class AppEnvironment {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}

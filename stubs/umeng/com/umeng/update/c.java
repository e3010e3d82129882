package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update SDK. There is no update server, so every check tells the registered
 * listener that there is no update (status 1).
 */
public class c {
    private static l listener = null;

    /** Checks for an update. */
    public static void a(Context context) {
        if (listener != null) {
            listener.a(1, null);
        }
    }

    /** Registers the listener; null clears it. */
    public static void a(l updateListener) {
        listener = updateListener;
    }

    /** Would show the update dialog for info; there is never one to show. */
    public static void a(Context context, p info) {
    }

    /** Update-only-on-wifi setting; no effect here. */
    public static void b(boolean onlyWifi) {
    }

    /** Auto-popup setting; no effect here. */
    public static void c(boolean autoPopup) {
    }
}

package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's session calls (a: pause, b: resume, c: start). There is no
 * analytics service here, so each does nothing.
 */
public class b {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}

/*
 * Two user-facing helpers for failed network work: a connectivity check that also shows a toast
 * through ToastUtil when offline, and a modal alert with a fixed title, message and single button.
 */
package com.hn.client.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hn.app.dialog.AlertDialogBuilder;
import com.hn.client.api.ApiError;

public class ErrorDialogs {

    /**
     * False, with a toast saying so, when there is no connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the next line counts
        // that as unavailable, just like a network that is present but not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (!available) {
            ToastUtil.show(context, "网络不可用,请检查网络连接");
        }
        return available;
    }

    /**
     * Tells the user that a request failed.
     */
    public static void show(Context context, ApiError error) {
        new AlertDialogBuilder(context)
                .setTitle("提示")
                .setMessage("网络请求失败,请稍后重试")
                .setPositiveButton("确定")
                .create()
                .show();
    }
}

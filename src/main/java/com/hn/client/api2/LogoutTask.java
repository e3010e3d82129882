/*
 * Runnable scheduled by LogoutApi.logout; it holds the callback and calls doLogout when run.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class LogoutTask implements Runnable {

    LogoutTask(LogoutApi api, ApiCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doLogout(callback);
    }

    final LogoutApi api;
    final ApiCallback callback;
}

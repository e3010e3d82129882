/*
 * Runs on the UI thread and passes a profile result to the home fragment through its callback's
 * owner field.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;

class ProfileResultTask implements Runnable {

    final HomeProfileCallback callback;
    final ApiResult result;

    ProfileResultTask(HomeProfileCallback callback, ApiResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.owner.handleProfileResult(result);
    }
}

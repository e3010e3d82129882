/*
 * Runnable that UserApi.getProfile passes to runAsync; run() performs the blocking profile request
 * through getProfileSync with the saved callback.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class ProfileTask implements Runnable {
    final UserApi owner;
    final ApiCallback callback;

    ProfileTask(final UserApi owner, final ApiCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.owner.getProfileSync(this.callback);
    }
}

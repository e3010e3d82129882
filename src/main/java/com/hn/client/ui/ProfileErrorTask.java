/*
 * Both fields are set once at construction, so the error delivered is the one captured then, while
 * the owner is read from the callback only when run executes.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

/**
 * Forwards the error to HomeFragment.handleProfileError when posted to the UI thread.
 */
class ProfileErrorTask implements Runnable {

    final HomeProfileCallback callback;
    final ApiError error;

    ProfileErrorTask(HomeProfileCallback callback, ApiError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.owner.handleProfileError(error);
    }
}

/*
 * Runs on the UI thread through OrderLoadCallback and reports a failed order load, showing the
 * fragment's retry panel.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

class PostErrorRunnable implements Runnable {

    final OrderLoadCallback owner;
    final ApiError error;

    PostErrorRunnable(OrderLoadCallback owner, ApiError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.fragment.onLoadFailed(error);
    }
}

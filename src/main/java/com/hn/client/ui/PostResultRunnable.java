/*
 * Runs on the UI thread through OrderLoadCallback and passes the raw load result to onOrderLoaded,
 * which checks its code.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;

class PostResultRunnable implements Runnable {

    final OrderLoadCallback owner;
    final ApiResult result;

    PostResultRunnable(OrderLoadCallback owner, ApiResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.fragment.onOrderLoaded(result);
    }
}

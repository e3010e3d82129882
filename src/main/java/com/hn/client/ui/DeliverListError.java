/*
 * Runnable queued by OrderListCallback.onError; when run it calls the fragment's onLoadError,
 * which ignores the error value and switches to the load-failed layout.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

class DeliverListError implements Runnable {

    final OrderListCallback callback;
    final ApiError error;

    DeliverListError(OrderListCallback callback, ApiError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.owner.onLoadError(error);
    }
}

/*
 * Runnable queued by CancelOrderCallback.onError; when run it hands the error to the fragment's
 * onCancelError, which dismisses the progress dialog and shows the error.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

class CancelOrderError implements Runnable {

    final CancelOrderCallback callback;
    final ApiError error;

    CancelOrderError(CancelOrderCallback callback, ApiError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.owner.onCancelError(error);
    }
}

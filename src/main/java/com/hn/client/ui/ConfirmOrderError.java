/*
 * Runnable queued by ConfirmOrderCallback.onError; when run it hands the error to the fragment's
 * onConfirmError, which dismisses the progress dialog and shows the error.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

class ConfirmOrderError implements Runnable {

    final ConfirmOrderCallback callback;
    final ApiError error;

    ConfirmOrderError(ConfirmOrderCallback callback, ApiError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.owner.onConfirmError(error);
    }
}

/*
 * Runnable queued by CancelOrderCallback.onResult; when run it passes the raw ApiResult to the
 * fragment's handleCancelResult, which checks the code and shows a success or failure toast.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;

class CancelOrderSuccess implements Runnable {

    final CancelOrderCallback callback;
    final ApiResult result;

    CancelOrderSuccess(CancelOrderCallback callback, ApiResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.owner.handleCancelResult(result);
    }
}

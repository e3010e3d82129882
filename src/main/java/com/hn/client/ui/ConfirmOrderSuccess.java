/*
 * Runnable queued by ConfirmOrderCallback.onResult; when run it passes the raw ApiResult to the
 * fragment's handleConfirmResult, which checks the code and shows a success or failure toast.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;

class ConfirmOrderSuccess implements Runnable {

    final ConfirmOrderCallback callback;
    final ApiResult result;

    ConfirmOrderSuccess(ConfirmOrderCallback callback, ApiResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.owner.handleConfirmResult(result);
    }
}

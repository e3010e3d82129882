/*
 * Posted to the UI thread by CallbackDelivery; hands the stored API result to onSubmitResult of
 * the fragment reached through that callback.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;

class DeliverResultRunnable implements Runnable {

    final CallbackDelivery parent;
    final ApiResult result;

    DeliverResultRunnable(CallbackDelivery callbackDelivery, ApiResult apiResult) {
        this.parent = callbackDelivery;
        this.result = apiResult;
    }

    public void run() {
        this.parent.owner.onSubmitResult(this.result);
    }
}

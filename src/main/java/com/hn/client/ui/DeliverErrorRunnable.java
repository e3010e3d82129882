/*
 * Carries one ApiError to the UI thread: run reaches the owner through the CallbackDelivery it was
 * built with and passes the stored error to that owner's onSubmitError.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

/**
 * Posted by CallbackDelivery on the UI thread; hands the error to the owning fragment.
 */
class DeliverErrorRunnable implements Runnable {
    final CallbackDelivery parent;
    final ApiError error;

    DeliverErrorRunnable(CallbackDelivery callbackDelivery, ApiError error) {
        this.parent = callbackDelivery;
        this.error = error;
    }

    public void run() {
        this.parent.owner.onSubmitError(this.error);
    }
}

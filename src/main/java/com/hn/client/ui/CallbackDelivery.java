/*
 * Receives the boolean result or the error of an API call and re-posts it through the owning
 * fragment's runOnUiThread, wrapped in a runnable that calls back into that fragment.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;

class CallbackDelivery implements ApiCallback<Boolean> {

    final CreateOrUpdateOrderFragment owner;

    CallbackDelivery(CreateOrUpdateOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(ApiResult<Boolean> result) {
        this.owner.runOnUiThread(new DeliverResultRunnable(this, result));
    }

    @Override
    public void onError(ApiError error) {
        this.owner.runOnUiThread(new DeliverErrorRunnable(this, error));
    }
}

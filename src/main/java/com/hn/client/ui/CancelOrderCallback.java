/*
 * Receives the outcome of the cancel-order API call and passes it to the owning OrderListFragment
 * through its runOnUiThread. A result is wrapped in CancelOrderSuccess and an error in
 * CancelOrderError.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;

class CancelOrderCallback implements ApiCallback<Boolean> {

    final OrderListFragment owner;

    CancelOrderCallback(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResult<Boolean> result) {
        owner.runOnUiThread(new CancelOrderSuccess(this, result));
    }

    @Override
    public void onError(ApiError error) {
        owner.runOnUiThread(new CancelOrderError(this, error));
    }
}

/*
 * Receives the outcome of the confirm-order API call and passes it to the owning OrderListFragment
 * through its runOnUiThread. A result is wrapped in ConfirmOrderSuccess and an error in
 * ConfirmOrderError.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;

class ConfirmOrderCallback implements ApiCallback<Boolean> {

    final OrderListFragment owner;

    ConfirmOrderCallback(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResult<Boolean> result) {
        owner.runOnUiThread(new ConfirmOrderSuccess(this, result));
    }

    @Override
    public void onError(ApiError error) {
        owner.runOnUiThread(new ConfirmOrderError(this, error));
    }

}

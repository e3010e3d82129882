package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.model.WaybillDetail;

/**
 * Bridges OrderApi callbacks to the fragment, posting both outcomes through fragment.runOnUiThread so
 * views are only touched there.
 */
class OrderLoadCallback implements ApiCallback<WaybillDetail> {

    final CreateOrUpdateOrderFragment fragment;

    OrderLoadCallback(CreateOrUpdateOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResult<WaybillDetail> apiResult) {
        fragment.runOnUiThread(new PostResultRunnable(this, apiResult));
    }

    @Override
    public void onError(ApiError error) {
        fragment.runOnUiThread(new PostErrorRunnable(this, error));
    }
}

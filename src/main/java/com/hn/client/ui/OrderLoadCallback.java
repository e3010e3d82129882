package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.model.WaybillDetail;

/**
 * Bridges OrderApi callbacks to the fragment, posting both outcomes through outer.runOnUiThread so
 * views are only touched there.
 */
class OrderLoadCallback implements ApiCallback<WaybillDetail> {

    final CreateOrUpdateOrderFragment outer;

    OrderLoadCallback(CreateOrUpdateOrderFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onResult(ApiResult<WaybillDetail> apiResult) {
        Runnable r = new PostResultRunnable(this, apiResult);
        outer.runOnUiThread(r);
    }

    @Override
    public void onError(ApiError error) {
        Runnable r = new PostErrorRunnable(this, error);
        outer.runOnUiThread(r);
    }
}

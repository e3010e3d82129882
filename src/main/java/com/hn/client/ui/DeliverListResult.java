/*
 * Runnable queued by OrderListCallback.onResult; when run it passes the order page to the
 * fragment's handleOrdersResult, which shows either the list or the load-failed layout.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;

class DeliverListResult implements Runnable {

    final OrderListCallback callback;
    final ApiResult result;

    DeliverListResult(OrderListCallback callback, ApiResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.owner.handleOrdersResult(result);
    }
}

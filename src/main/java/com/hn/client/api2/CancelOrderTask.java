/*
 * Runnable scheduled by OrderApi.cancelOrder; it carries the order sn and callback and calls
 * doCancelOrder with them when run.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class CancelOrderTask implements Runnable {
    CancelOrderTask(OrderApi api, String sn, ApiCallback callback) {
        this.api = api;
        this.sn = sn;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doCancelOrder(sn, callback);
    }

    final OrderApi api;
    final String sn;
    final ApiCallback callback;
}

/*
 * Runnable scheduled by OrderApi.confirmOrder; it carries the order sn and callback and calls
 * doConfirmOrder with them when run.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class ConfirmOrderTask implements Runnable {
    ConfirmOrderTask(OrderApi api, String sn, ApiCallback callback) {
        this.api = api;
        this.sn = sn;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doConfirmOrder(sn, callback);
    }

    final OrderApi api;
    final String sn;
    final ApiCallback callback;
}

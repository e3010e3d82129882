/*
 * Runnable scheduled by OrderApi.getOrderDetails; it carries the order sn and callback and calls
 * doGetOrderDetails with them when run.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class GetOrderDetailsTask implements Runnable {
    GetOrderDetailsTask(OrderApi api, String sn, ApiCallback callback) {
        this.api = api;
        this.sn = sn;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doGetOrderDetails(sn, callback);
    }

    final OrderApi api;
    final String sn;
    final ApiCallback callback;
}

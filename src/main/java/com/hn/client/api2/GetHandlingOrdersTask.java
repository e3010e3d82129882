/*
 * Runnable scheduled by OrderApi.getHandlingOrders; it holds only the callback and calls
 * doGetHandlingOrders when run.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class GetHandlingOrdersTask implements Runnable {
    GetHandlingOrdersTask(OrderApi api, ApiCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doGetHandlingOrders(callback);
    }

    final OrderApi api;
    final ApiCallback callback;
}

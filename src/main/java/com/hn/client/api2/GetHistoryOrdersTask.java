/*
 * Runnable scheduled by OrderApi.getHistoryOrders; it holds only the callback and calls
 * doGetHistoryOrders when run.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class GetHistoryOrdersTask implements Runnable {
    GetHistoryOrdersTask(OrderApi api, ApiCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doGetHistoryOrders(callback);
    }

    final OrderApi api;
    final ApiCallback callback;
}

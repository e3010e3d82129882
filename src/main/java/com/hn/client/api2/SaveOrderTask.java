/*
 * Runnable scheduled by OrderApi.saveOrder; it carries the order field map to doSaveOrder. The map
 * is held by reference, so changes made to it before the task runs are seen.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

import java.util.Map;

class SaveOrderTask implements Runnable {
    SaveOrderTask(OrderApi api, Map params, ApiCallback callback) {
        this.api = api;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doSaveOrder(params, callback);
    }

    final OrderApi api;
    final Map params;
    final ApiCallback callback;
}

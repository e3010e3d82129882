/*
 * Runnable scheduled by OrderApi.changeServiceCompany; it carries the sn, the new service agent id
 * and the callback into doChangeServiceCompany on the executor thread.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class ChangeServiceCompanyTask implements Runnable {
    ChangeServiceCompanyTask(OrderApi api, String sn, String serviceAgentId, ApiCallback callback) {
        this.api = api;
        this.sn = sn;
        this.serviceAgentId = serviceAgentId;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doChangeServiceCompany(sn, serviceAgentId, callback);
    }

    final OrderApi api;
    final String sn;
    final String serviceAgentId;
    final ApiCallback callback;
}

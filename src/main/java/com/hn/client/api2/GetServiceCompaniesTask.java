/*
 * Runnable scheduled by OrderApi.getServiceCompanies; it carries the receiver province, city and
 * callback into doGetServiceCompanies on the executor thread.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class GetServiceCompaniesTask implements Runnable {
    GetServiceCompaniesTask(OrderApi api, String province, String city, ApiCallback callback) {
        this.api = api;
        this.province = province;
        this.city = city;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doGetServiceCompanies(province, city, callback);
    }

    final OrderApi api;
    final String province;
    final String city;
    final ApiCallback callback;
}

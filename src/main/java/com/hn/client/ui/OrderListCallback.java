/*
 * Receives the handling-orders page requested by OrderListFragment.loadOrders through
 * OrderApi.getHandlingOrders. It passes the page to the fragment's runOnUiThread, wrapped in
 * DeliverListResult for a result or in DeliverListError for an error.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.model.PageResult;
import com.hn.client.model.Shipment;

class OrderListCallback implements ApiCallback<PageResult<Shipment>> {

    final OrderListFragment owner;

    OrderListCallback(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResult<PageResult<Shipment>> result) {
        owner.runOnUiThread(new DeliverListResult(this, result));
    }

    @Override
    public void onError(ApiError error) {
        owner.runOnUiThread(new DeliverListError(this, error));
    }
}

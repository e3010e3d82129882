/*
 * Receives the history-orders API outcome and passes it to the owning OrderHistoryFragment's
 * runOnUiThread as a task. A page result becomes an OrderHistorySuccessTask for
 * handleOrdersResponse, and an error becomes an OrderHistoryErrorTask for onOrdersError.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.model.PageResult;
import com.hn.client.model.Waybill;

class OrderHistoryCallback implements ApiCallback<PageResult<Waybill>> {
	final OrderHistoryFragment owner;

	OrderHistoryCallback(OrderHistoryFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onResult(ApiResult<PageResult<Waybill>> result) {
		this.owner.runOnUiThread(new OrderHistorySuccessTask(this, result));
	}

	@Override
	public void onError(ApiError error) {
		this.owner.runOnUiThread(new OrderHistoryErrorTask(this, error));
	}
}

/*
 * Runnable posted by OrderHistoryCallback that passes the paged waybill result to the owning
 * fragment's handleOrdersResponse when run, where only code 200000 with data shows the orders.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;
import com.hn.client.model.PageResult;
import com.hn.client.model.Waybill;

class OrderHistorySuccessTask implements Runnable {
	final OrderHistoryCallback callback;
	final ApiResult<PageResult<Waybill>> result;

	OrderHistorySuccessTask(OrderHistoryCallback callback, ApiResult<PageResult<Waybill>> result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		this.callback.owner.handleOrdersResponse(this.result);
	}
}

/*
 * Runnable posted by OrderHistoryCallback that forwards an ApiError to the owning fragment's
 * onOrdersError, which shows the retry layout.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

class OrderHistoryErrorTask implements Runnable {
	final OrderHistoryCallback callback;
	final ApiError error;

	OrderHistoryErrorTask(OrderHistoryCallback callback, ApiError error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		this.callback.owner.onOrdersError(this.error);
	}

}

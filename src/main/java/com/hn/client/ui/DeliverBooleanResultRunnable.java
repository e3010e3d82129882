package com.hn.client.ui;

import com.hn.client.api.ApiResult;

/**
 * Runs on the UI thread and hands the raw Boolean result to onAssignResult.
 */
class DeliverBooleanResultRunnable implements Runnable {
	final BooleanCallback	callback;
	final ApiResult			result;

	DeliverBooleanResultRunnable(BooleanCallback callback, ApiResult result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.owner.onAssignResult(result);
	}
}

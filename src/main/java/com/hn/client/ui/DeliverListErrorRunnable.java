package com.hn.client.ui;

import com.hn.client.api.ApiError;

/**
 * Runs on the UI thread and hands the list error to onLoadError.
 */
class DeliverListErrorRunnable implements Runnable {
	final ListCallback	callback;
	final ApiError		error;

	DeliverListErrorRunnable(ListCallback callback, ApiError error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		callback.owner.onLoadError(error);
	}
}

package com.hn.client.ui;

import com.hn.client.api.ApiError;

/**
 * Errors go to onError, the assign error handler that dismisses the submit dialog.
 */
class DeliverBooleanErrorRunnable implements Runnable {
	final BooleanCallback	callback;
	final ApiError			error;

	DeliverBooleanErrorRunnable(BooleanCallback callback, ApiError error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		callback.owner.onError(error);
	}
}

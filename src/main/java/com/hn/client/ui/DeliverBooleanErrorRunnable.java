package com.hn.client.ui;

import com.hn.client.api.ApiError;

/**
 * Errors go to onLoadFailed, not to a Boolean-specific handler.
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

/*
 * Posted by ProfileCallback.onError; when run, it passes the API error on to the fragment's
 * onProfileError handler.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

class DeliverProfileErrorRunnable implements Runnable {
	final ProfileCallback	callback;
	final ApiError			error;

	DeliverProfileErrorRunnable(ProfileCallback callback, ApiError error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		callback.owner.onProfileError(error);
	}
}

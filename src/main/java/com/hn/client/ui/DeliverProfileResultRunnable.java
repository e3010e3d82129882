/*
 * Posted by ProfileCallback.onResult; when run, it hands the profile reply to onProfileResult,
 * which checks the code and fills the view.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;

class DeliverProfileResultRunnable implements Runnable {
	final ProfileCallback	callback;
	final ApiResult			result;

	DeliverProfileResultRunnable(ProfileCallback callback, ApiResult result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.owner.onProfileResult(result);
	}
}

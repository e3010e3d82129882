/*
 * Posted by UploadCallback.onResult; when run, it hands the head photo upload reply to
 * onUploadResult, which checks its code.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;

class DeliverUploadResultRunnable implements Runnable {
	final UploadCallback	callback;
	final ApiResult			result;

	DeliverUploadResultRunnable(UploadCallback callback, ApiResult result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.owner.onUploadResult(result);
	}
}

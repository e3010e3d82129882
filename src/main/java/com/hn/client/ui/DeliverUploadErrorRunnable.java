/*
 * Posted by UploadCallback.onError; when run, it passes the upload error to onUploadError, which
 * closes the progress dialog.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

class DeliverUploadErrorRunnable implements Runnable {
	final UploadCallback	callback;
	final ApiError			error;

	DeliverUploadErrorRunnable(UploadCallback callback, ApiError error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		callback.owner.onUploadError(error);
	}
}

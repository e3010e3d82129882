/*
 * Passed to uploadHeadPortrait alongside UploadCallback; each progress report is posted to the
 * fragment's onUploadProgress through runOnUiThread.
 */
package com.hn.client.ui;

import com.hn.client.api.ProgressCallback;

class UploadProgressCallback implements ProgressCallback {
	final ProfileFragment	owner;

	UploadProgressCallback(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(String tag, long sofar, long total) {
		owner.runOnUiThread(new DeliverUploadProgressRunnable(this, tag, sofar, total));
	}
}

/*
 * Carries one progress report from UploadProgressCallback (a tag, the bytes done so far and the
 * total) and, when run, passes all three unchanged to the fragment's onUploadProgress.
 */
package com.hn.client.ui;

class DeliverUploadProgressRunnable implements Runnable {
	final UploadProgressCallback	callback;
	final String					path;
	final long						bytesDone;
	final long						totalBytes;

	DeliverUploadProgressRunnable(UploadProgressCallback callback, String path, long bytesDone, long totalBytes) {
		this.callback = callback;
		this.path = path;
		this.bytesDone = bytesDone;
		this.totalBytes = totalBytes;
	}

	@Override
	public void run() {
		callback.owner.onUploadProgress(path, bytesDone, totalBytes);
	}
}

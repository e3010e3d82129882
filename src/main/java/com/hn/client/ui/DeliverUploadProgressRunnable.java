package com.hn.client.ui;

/**
 * Carries one progress report; the values pass to onUploadProgress unchanged, with no check that
 * bytesDone is within totalBytes.
 */
class DeliverUploadProgressRunnable implements Runnable {
	final UploadProgressCallback	owner;
	final String					path;
	final long						bytesDone;
	final long						totalBytes;

	DeliverUploadProgressRunnable(UploadProgressCallback owner, String path, long bytesDone, long totalBytes) {
		this.owner = owner;
		this.path = path;
		this.bytesDone = bytesDone;
		this.totalBytes = totalBytes;
	}

	@Override
	public void run() {
		owner.owner.onUploadProgress(path, bytesDone, totalBytes);
	}
}

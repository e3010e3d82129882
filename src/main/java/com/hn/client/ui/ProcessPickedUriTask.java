/*
 * Wraps one picked image URI so that handlePickedUri can hand processPickedImage to TaskExecutor
 * instead of running it inline.
 */
package com.hn.client.ui;

import android.net.Uri;

class ProcessPickedUriTask implements Runnable {
	final ProfileFragment	owner;
	final Uri				uri;

	ProcessPickedUriTask(ProfileFragment owner, Uri uri) {
		this.owner = owner;
		this.uri = uri;
	}

	@Override
	public void run() {
		owner.processPickedImage(uri);
	}
}

/*
 * Runnable posted by LoginCallback that forwards a login ApiError to the owning fragment's
 * onLoginError when run.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiError;

class LoginErrorTask implements Runnable {
	final LoginCallback callback;
	final ApiError error;

	LoginErrorTask(LoginCallback callback, ApiError error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		this.callback.owner.onLoginError(error);
	}
}

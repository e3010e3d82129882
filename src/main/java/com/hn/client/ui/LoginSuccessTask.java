/*
 * Runnable posted by LoginCallback that passes a login ApiResult to the owning fragment's
 * handleLoginResult when run.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiResult;
import com.hn.client.model.Session;

class LoginSuccessTask implements Runnable {
	final LoginCallback callback;
	final ApiResult<Session> result;

	LoginSuccessTask(LoginCallback callback, ApiResult<Session> result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		this.callback.owner.handleLoginResult(result);
	}
}

/*
 * Receives the login API's outcome and passes it to the owning LoginFragment's runOnUiThread as a
 * task: a result becomes a LoginSuccessTask and an error becomes a LoginErrorTask.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.model.Session;

class LoginCallback implements ApiCallback<Session> {
	final LoginFragment owner;

	
	LoginCallback(LoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ApiResult<Session> result) {
		this.owner.runOnUiThread(new LoginSuccessTask(this, result));
	}

	@Override
	public void onError(ApiError error) {
		this.owner.runOnUiThread(new LoginErrorTask(this, error));
	}
}

/*
 * Receives the agent profile reply from UserApi.getProfile and posts the result to
 * onProfileResult, or the error to onProfileError, through the fragment's runOnUiThread.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.model.AgentProfile;

class ProfileCallback implements ApiCallback<AgentProfile> {
	final ProfileFragment	owner;

	ProfileCallback(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ApiResult<AgentProfile> result) {
		owner.runOnUiThread(new DeliverProfileResultRunnable(this, result));
	}

	@Override
	public void onError(ApiError error) {
		owner.runOnUiThread(new DeliverProfileErrorRunnable(this, error));
	}
}

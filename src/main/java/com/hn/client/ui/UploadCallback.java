/*
 * Receives the head photo upload reply from UserApi.uploadHeadPortrait and posts the result to
 * onUploadResult, or the error to onUploadError, through the fragment's runOnUiThread.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.model.HeadPhoto;

class UploadCallback implements ApiCallback<HeadPhoto> {
	final ProfileFragment	owner;

	UploadCallback(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ApiResult<HeadPhoto> result) {
		owner.runOnUiThread(new DeliverUploadResultRunnable(this, result));
	}

	@Override
	public void onError(ApiError error) {
		owner.runOnUiThread(new DeliverUploadErrorRunnable(this, error));
	}
}

/*
 * Receives a Boolean API reply for a CompanyChoiceFragment and posts the result or the error, each
 * wrapped in a Deliver runnable, through the owner's runOnUiThread.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;

class BooleanCallback implements ApiCallback<Boolean> {
	final CompanyChoiceFragment	owner;

	BooleanCallback(CompanyChoiceFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ApiResult<Boolean> result) {
		owner.runOnUiThread(new DeliverBooleanResultRunnable(this, result));
	}

	@Override
	public void onError(ApiError error) {
		owner.runOnUiThread(new DeliverBooleanErrorRunnable(this, error));
	}
}

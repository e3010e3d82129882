/*
 * Receives a page of ServiceSite entries for a CompanyChoiceFragment and posts the result to
 * onCompaniesResult, or the error to onLoadError, through the owner's runOnUiThread.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.model.PageResult;
import com.hn.client.model.ServiceSite;

class ListCallback implements ApiCallback<PageResult<ServiceSite>> {
	final CompanyChoiceFragment	owner;

	ListCallback(CompanyChoiceFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ApiResult<PageResult<ServiceSite>> result) {
		owner.runOnUiThread(new DeliverListResultRunnable(this, result));
	}

	@Override
	public void onError(ApiError error) {
		owner.runOnUiThread(new DeliverListErrorRunnable(this, error));
	}
}

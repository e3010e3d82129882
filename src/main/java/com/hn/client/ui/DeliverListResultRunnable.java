package com.hn.client.ui;

import com.hn.client.api.ApiResult;
import com.hn.client.model.PageResult;
import com.hn.client.model.ServiceSite;

/**
 * Runs on the UI thread and hands the ServiceSite page result to onCompaniesResult.
 */
class DeliverListResultRunnable implements Runnable {
	final ListCallback				callback;
	final ApiResult<PageResult<ServiceSite>>	result;

	DeliverListResultRunnable(ListCallback callback, ApiResult<PageResult<ServiceSite>> result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.owner.onCompaniesResult(result);
	}
}

/*
 * Adapts profile API callbacks to HomeFragment by posting each result or error as a task on the
 * fragment's UI thread, so the handlers can touch views.
 */
package com.hn.client.ui;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.model.AgentProfile;

class HomeProfileCallback implements ApiCallback<AgentProfile> {

    final HomeFragment owner;

    HomeProfileCallback(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onResult(ApiResult<AgentProfile> result) {
        owner.runOnUiThread(new ProfileResultTask(this, result));
    }

    @Override
    public void onError(ApiError error) {
        owner.runOnUiThread(new ProfileErrorTask(this, error));
    }
}

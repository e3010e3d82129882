/*
 * Uploads a head portrait and fetches the profile. Each public method wraps its work in a task
 * object passed to runAsync, whose run() calls the matching Sync method. That method adds the
 * session parameters, sends the request, and parses the data only on result code 200000. Any
 * exception, including a parse failure, is logged and turned into an ApiError for the callback.
 */
package com.hn.client.api2;

import java.io.File;

import com.hn.log.ErrorLogger;
import com.hn.app.net.RequestParam;
import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResponse;
import com.hn.client.api.BaseApi;
import com.hn.client.api.ProgressCallback;
import com.hn.client.api.ResponseParseException;
import com.hn.client.profile.ProfileStore;
import com.hn.client.model.AgentProfile;
import com.hn.client.model.HeadPhoto;
import com.hn.client.session.UserSession;

public class UserApi extends BaseApi {
    public UserApi(ApiConfig config) {
        super(config);
    }

    public void uploadHeadPortrait(final File file, final ApiCallback<HeadPhoto> callback, final ProgressCallback progressCallback) {
        runAsync(new UploadTask(this, file, callback, progressCallback));
    }

    void uploadHeadPortraitSync(final File file, final ApiCallback<HeadPhoto> callback, final ProgressCallback progressCallback) {
        try {
            final RequestParam[] params = this.withSessionParams(new RequestParam("data", file));
            final ApiResponse response = this.requestResponseWithCallback(this.buildUrl("UserApi.uploadHeadPortrait"), params, progressCallback);
            // 200000 marks a successful response
            if (response.getResultCode() == 200000) {
                final HeadPhoto result = HeadPhoto.fromJson(response.getData());
                if (result == null) {
                    // Thrown inside the try, so an unparseable body reaches the callback as an
                    // error rather than as a success with a null result.
                    throw new ResponseParseException();
                }
                this.deliverResult(response.getResultCode(), result, callback);
            }
            else {
                // Other codes reach the callback with a null result, and the code itself is left
                // for the callback to interpret.
                this.deliverResult(response.getResultCode(), null, callback);
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            this.deliverError(new ApiError(ex), callback);
        }
    }

    public void getProfile(final ApiCallback<AgentProfile> callback) {
        runAsync(new ProfileTask(this, callback));
    }

    final void getProfileSync(final ApiCallback<AgentProfile> callback) {
        try {
            // The cast makes null the whole varargs array rather than a one-element array holding
            // null.
            final RequestParam[] params = this.withSessionParams((RequestParam[])null);
            final ApiResponse response = this.requestResponse(this.buildUrl("UserApi.getProfile"), params);
            if (response.getResultCode() == 200000) {
                final AgentProfile result = AgentProfile.fromJson(response.getData());
                if (result == null) {
                    throw new ResponseParseException();
                }
                final String userId = UserSession.getInstance().getUserId();
                // The display name is cached for the current user before deliverResult is called.
                ProfileStore.getInstance().forUser(userId).setDisplayName(result.getDisplayName());
                this.deliverResult(response.getResultCode(), result, callback);
            }
            else {
                this.deliverResult(response.getResultCode(), null, callback);
            }
        }
        catch (Exception ex) {
            ErrorLogger.log(ex);
            this.deliverError(new ApiError(ex), callback);
        }
    }
}

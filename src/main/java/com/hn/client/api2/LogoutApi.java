/*
 * Logs a user out. logout schedules a LogoutTask, and its doLogout sends only the session
 * parameters to the logout endpoint. The callback receives the server's result code with null
 * data; exceptions go to onError.
 */
package com.hn.client.api2;

import com.hn.app.net.RequestParam;
import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResponse;
import com.hn.client.api.BaseApi;
import com.hn.log.ErrorLogger;

public class LogoutApi extends BaseApi {
    public LogoutApi(ApiConfig session) {
        super(session);
    }

    /** 注销 */
    public void logout(final ApiCallback<Boolean> callback) {
        runAsync(new LogoutTask(this, callback));
    }

    final void doLogout(ApiCallback<Boolean> callback) {
        final String api = "LoginApi.logout";
        try {
            // The cast passes a null array rather than an array holding null, so only auth_token
            // and user_id are sent.
            RequestParam[] params = withSessionParams((RequestParam[]) null);

            ApiResponse response = requestRawResponse(buildUrl(api), params);
            deliverResult(response.getResultCode(), null, callback);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }
}

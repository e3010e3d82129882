/*
 * Logs a user in. login schedules a LoginTask, and its doLogin sends the phone and
 * Digests.digest(password) to the login endpoint. On success doLogin records the user id in
 * BaseApi's session values, the UserSession store and ProfileStore, then hands the Session to the
 * callback. Requests built later through withSessionParams pick up that user_id.
 */
package com.hn.client.api2;

import com.hn.app.net.RequestParam;
import com.hn.app.util.Digests;
import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResponse;
import com.hn.client.api.BaseApi;
import com.hn.client.api.ResponseParseException;
import com.hn.client.model.Session;
import com.hn.client.profile.ProfileStore;
import com.hn.client.session.UserSession;
import com.hn.log.ErrorLogger;
import com.hn.util.StringUtils;

public class LoginApi extends BaseApi {
    public LoginApi(ApiConfig session) {
        super(session);
    }

    /** 登录 */
    public void login(final String phone, final String password, final ApiCallback<Session> callback) {
        runAsync(new LoginTask(this, phone, password, callback));
    }

    void doLogin(String phone, String password, ApiCallback<Session> callback) {
        final String api = "LoginApi.login";
        try {
            RequestParam[] params = withSessionStringParams(
                    "phonenumber", phone,
                    "password", Digests.digest(password));

            ApiResponse response = requestRawResponse(buildUrl(api), params);//+登录
            // Only result code 200000 counts as success. Any other code delivers a null session
            // together with that code as a normal result, not as an error.
            if (response.getResultCode() == 200000) {//+登录成功
                Session session = Session.fromJson(response.getData());
                if (session == null) {
                    throw new ResponseParseException();
                } else {
                    String userId = session.getUserId();
                    String authToken = session.getAuthToken();
                    // A session missing its user id or token raises ResponseParseException.
                    // Nothing is stored, and the catch below reports it through onError.
                    if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(authToken)) {
                        throw new ResponseParseException();
                    } else {
                        // user_id is stored before the callback fires, so requests made from
                        // inside the callback already carry it.
                        BaseApi.putSessionValue("user_id", userId);
                        UserSession.getInstance().saveLogin(userId, authToken);//+已经登录，则保存用户信息
                        ProfileStore.getInstance().setCurrentUser(userId);
                    }
                }
                deliverResult(response.getResultCode(), session, callback);//+登录成功
            } else {
                deliverResult(response.getResultCode(), null, callback);//+登录失败，返回空
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }
}

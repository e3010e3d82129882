/*
 * Runnable scheduled by LoginApi.login; it holds the phone, password and callback and passes them
 * to doLogin when the executor runs it.
 */
package com.hn.client.api2;

import com.hn.client.api.ApiCallback;

class LoginTask implements Runnable {

    LoginTask(LoginApi api, String phone, String password, ApiCallback callback) {
        this.api = api;
        this.phone = phone;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.doLogin(phone, password, callback);
    }

    final LoginApi api;
    final String phone;
    final String password;
    final ApiCallback callback;
}

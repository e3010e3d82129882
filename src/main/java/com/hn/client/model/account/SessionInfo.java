/*
 * Stores one user's auth token in SharedPreferences under a key built from the user id, and wraps
 * it in a new ApiConfig on each read.
 */
package com.hn.client.model.account;

import android.content.SharedPreferences;

import com.hn.client.api.ApiConfig;

/**
 * One user's stored session.
 */
public class SessionInfo {
    private final SharedPreferences prefs;
    private final String key;

    public SessionInfo(SharedPreferences prefs, String userId) {
        this.prefs = prefs;
        this.key = "auth_token/" + userId;
    }

    public void setAuthToken(String authToken) {
        // commit writes to disk before it returns.
        prefs.edit().putString(key, authToken).commit();
    }

    public ApiConfig getApiConfig() {
        return new ApiConfig(prefs.getString(key, null));
    }
}

/*
 * Holds login state in the private preferences file named profile: the current user's id, plus
 * SessionInfo and UserInfo views built over those same preferences. init must run before
 * getInstance, which otherwise returns null, and each call to init replaces the instance.
 * getSessionInfo and getUserInfo both read the current-user key. Clearing that key with
 * setCurrentUser(null) makes both return null, while each user's own stored keys stay in place.
 */
package com.hn.client.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.hn.client.model.account.SessionInfo;
import com.hn.client.model.account.UserInfo;

/**
 * The stored logins: the current user, each user's session and record.
 */
public class ProfileStore {
    private static ProfileStore instance = null;

    private final SharedPreferences prefs;

    private ProfileStore(Context context) {
        prefs = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept, so the store never holds whichever activity or fragment
        // context the caller passed in.
        instance = new ProfileStore(context.getApplicationContext());
    }

    public static ProfileStore getInstance() {
        return instance;
    }

    public String getCurrentUser() {
        return prefs.getString("current_user", null);
    }

    /**
     * Null logs the current user out.
     */
    public void setCurrentUser(String userId) {
        prefs.edit().putString("current_user", userId).commit();
    }

    public void saveUserName(String userName) {
        prefs.edit().putString("user_name", userName).commit();
    }

    /**
     * The user's session record; the caller stores the token in it.
     */
    public SessionInfo createSession(String userId, String authToken) {
        return new SessionInfo(prefs, userId);
    }

    /**
     * The current user's session, or null when logged out.
     */
    public SessionInfo getSessionInfo() {
        String userId = getCurrentUser();
        return userId == null ? null : new SessionInfo(prefs, userId);
    }

    /**
     * The current user's record, or null when logged out.
     */
    public UserInfo getUserInfo() {
        String userId = getCurrentUser();
        return userId == null ? null : forUser(userId);
    }

    public UserInfo forUser(String userId) {
        return new UserInfo(prefs, userId);
    }
}

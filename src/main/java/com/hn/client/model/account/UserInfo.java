/*
 * Keeps one user's display name in shared preferences under the display_name/ prefix plus the user
 * id, so getName reads back what setDisplayName committed, and many users can share one file.
 */
package com.hn.client.model.account;

import android.content.SharedPreferences;

/**
 * One user's stored record.
 */
public class UserInfo {
    private final SharedPreferences prefs;
    private final String userId;

    public UserInfo(SharedPreferences prefs, String userId) {
        this.prefs = prefs;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return prefs.getString("display_name/" + userId, null);
    }

    public void setDisplayName(String name) {
        prefs.edit().putString("display_name/" + userId, name).commit();
    }
}

/*
 * Parses a login session holding a user ID and auth token; both keys are required, and if either
 * is missing fromJson logs the error and returns null.
 */
package com.hn.client.model;

import org.json.JSONObject;

import com.hn.log.ErrorLogger;

public class Session {

	public String userId;
	public String authToken;

	public String getUserId() {
		return userId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public static Session fromJson(JSONObject jsonObject) {
		Session session = null;
		try {
			session = new Session();
			session.userId = jsonObject.getString("user_id");
			session.authToken = jsonObject.getString("auth_token");
		} catch (Exception e) {
			ErrorLogger.log(e);
			session = null;
		}
		return session;
	}
}

/*
 * Parses an agent profile from JSON: photo URL and key are optional, the five text fields are
 * required, and a missing field or a photo pair with only one side set makes fromJson log and
 * return null.
 */
package com.hn.client.model;

import org.json.JSONObject;

import com.hn.log.ErrorLogger;
import com.hn.util.StringUtils;

public class AgentProfile {

	/**
	 * These fields are public and mutable, so code outside fromJson can change them and bypass the
	 * photo pairing check.
	 */
	public String headPhotoUrl;
	public String headPhotoKey;
	public String displayName;
	public String address;
	public String contactPhoneNumber;
	public String serviceLines;
	public String desc;

	public static AgentProfile fromJson(JSONObject jsonObject) {
		AgentProfile profile = null;
		try {
			profile = new AgentProfile();
			profile.headPhotoUrl = jsonObject.optString("head_photo_url", null);
			profile.headPhotoKey = jsonObject.optString("head_photo_key", null);
			profile.displayName = jsonObject.getString("display_name");
			profile.address = jsonObject.getString("address");
			profile.contactPhoneNumber = jsonObject.getString("contact_phonenumber");
			profile.serviceLines = jsonObject.getString("service_lines");
			profile.desc = jsonObject.getString("desc");

			// the photo url and key must be either both present or both missing
			if (StringUtils.isEmpty(profile.headPhotoUrl) != StringUtils.isEmpty(profile.headPhotoKey))
				throw new RuntimeException();
		} catch (Exception e) {
			ErrorLogger.log(e);
			profile = null;
		}
		return profile;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public String getHeadPhotoKey() {
		return headPhotoKey;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getAddress() {
		return address;
	}

	public String getContactPhoneNumber() {
		return contactPhoneNumber;
	}

	public String getDesc() {
		return desc;
	}

	public String getServiceLines() {
		return serviceLines;
	}
}

/*
 * Reads a head photo's key and URL from JSON; both are required, and a missing one makes fromJson
 * log the error and return null instead of a half-filled object.
 */
package com.hn.client.model;

import org.json.JSONObject;

import com.hn.log.ErrorLogger;

public class HeadPhoto {

	private String headPhotoKey;
	private String headPhotoUrl;

	public static HeadPhoto fromJson(JSONObject jsonObject) {
		HeadPhoto headPhoto = null;
		try {
			headPhoto = new HeadPhoto();
			headPhoto.headPhotoKey = jsonObject.getString("head_photo_key");
			headPhoto.headPhotoUrl = jsonObject.getString("head_photo_url");
		} catch (Exception e) {
			ErrorLogger.log(e);
			headPhoto = null;
		}
		return headPhoto;
	}

}

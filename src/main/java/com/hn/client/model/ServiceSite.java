/*
 * Parses a service site from JSON; id, name, icon URL, address, contact name and contact phone are
 * required, and a missing one makes fromJson log and return null.
 */
package com.hn.client.model;

import org.json.JSONObject;

import com.hn.log.ErrorLogger;

public class ServiceSite {

	private String id;
	private String name;
	private String iconId;
	private String iconUrl;
	private String address;
	private double longitude;
	private double latitude;
	private String serviceLines;
	private String contactName;
	private String contactPhoneNumber;

	public static ServiceSite fromJson(JSONObject jsonObject) {

		ServiceSite site = null;
		try {
			site = new ServiceSite();
			site.id = jsonObject.getString("id");
			site.name = jsonObject.getString("name");
			// icon_id, like service_lines below, is optional and stays null when absent.
			site.iconId = jsonObject.optString("icon_id", null);
			site.iconUrl = jsonObject.getString("icon_url");
			site.address = jsonObject.getString("address");
			// A missing coordinate becomes -1, so callers must treat -1 as absent rather than as a
			// position.
			site.longitude = jsonObject.optDouble("longitude", -1);
			site.latitude = jsonObject.optDouble("latitude", -1);
			site.serviceLines = jsonObject.optString("service_lines", null);
			site.contactName = jsonObject.getString("contact_name");
			site.contactPhoneNumber = jsonObject.getString("contact_phonenumber");
		} catch (Exception e) {
			ErrorLogger.log(e);
			site = null;
		}
		return site;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getServiceLines() {
		return serviceLines;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhoneNumber() {
		return contactPhoneNumber;
	}
}

/*
 * Parses a waybill from JSON, accepting states 2 to 7 only; state 6 also requires an unloaded time
 * and state 7 both unloaded and received times, and any missing required field makes fromJson log
 * and return null.
 */
package com.hn.client.model;

import org.json.JSONObject;

import com.hn.log.ErrorLogger;
import com.hn.app.util.ArrayUtils;

public class Waybill {


	/**
	 * Checked right after state is read, before the timestamps and names, so a state such as 1 or
	 * 8 rejects the whole waybill.
	 */
	private static final Integer[] VALID_STATES = { 2, 3, 4, 5, 6, 7 };

	private String id;
	private String sn;
	private int state;
	private String documentUrl;
	private long createdTime;
	private String consignorName;
	private String consignorPhoneNumber;
	private String serviceLine;
	private String serviceAgentName;
	private String serviceAgentPhoneNumber;
	/**
	 * Both times stay 0 unless the state calls for reading them.
	 */
	private long unloadedTime;
	private long receivedTime;

	public static Waybill fromJson(JSONObject jsonObject) {
		Waybill waybill = null;
		try {
			waybill = new Waybill();
			waybill.id = jsonObject.getString("id");
			waybill.sn = jsonObject.getString("sn");
			waybill.state = jsonObject.getInt("state");
			if (!ArrayUtils.contains(VALID_STATES, waybill.state))
				throw new RuntimeException("state invalidate");

			waybill.documentUrl = jsonObject.optString("document_url", null);
			waybill.createdTime = jsonObject.getLong("created_time");

			// e.g. for state 5 neither time is read, so unloadedTime and receivedTime stay 0 and
			// the getters return 0.
			if (waybill.state == 6)
				waybill.unloadedTime = jsonObject.getLong("unloaded_time");
			else if (waybill.state == 7) {
				waybill.unloadedTime = jsonObject.getLong("unloaded_time");
				waybill.receivedTime = jsonObject.getLong("received_time");
			}

			waybill.consignorName = jsonObject.getString("consignor_name");
			waybill.consignorPhoneNumber = jsonObject.getString("consignor_phonenumber");
			waybill.serviceLine = jsonObject.getString("service_line");
			// Agent name and phone are required for every accepted state.
			waybill.serviceAgentName = jsonObject.getString("service_agent_name");
			waybill.serviceAgentPhoneNumber = jsonObject.getString("service_agent_phonenumber");

		} catch (Exception e) {
			ErrorLogger.log(e);
			waybill = null;
		}
		return waybill;
	}

	public String getSn() {
		return sn;
	}

	public int getState() {
		return state;
	}

	public String getDocumentUrl() {
		return documentUrl;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public String getConsignorName() {
		return consignorName;
	}

	public String getConsignorPhoneNumber() {
		return consignorPhoneNumber;
	}

	public String getServiceLine() {
		return serviceLine;
	}

	public long getUnloadedTime() {
		return unloadedTime;
	}

	public long getReceivedTime() {
		return receivedTime;
	}
}

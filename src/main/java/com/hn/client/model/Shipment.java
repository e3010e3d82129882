/*
 * Parses a shipment from JSON and rejects it, by logging and returning null, when its state is
 * outside 1 to 5 or when a state-4 shipment lacks its service agent or logistics confirmation.
 */
package com.hn.client.model;

import org.json.JSONObject;

import com.hn.log.ErrorLogger;
import com.hn.app.util.ArrayUtils;
import com.hn.util.StringUtils;

public class Shipment {

	/**
	 * The handling states 1 to 5; any other state makes fromJson return null before the remaining
	 * fields are read.
	 */
	private static final int[] VALID_STATES = { 1, 2, 3, 4, 5 };

	private String id;
	private String sn;
	private int state;
	private String documentUrl;
	private long createdTime;
	private String consignorName;
	private String consignorPhoneNumber;
	private String serviceLine;
	private String serviceAgentId;
	private String serviceAgentName;
	/**
	 * Read only for state 4; for other states it keeps the int default 0, which
	 * getLogisticsConfirm cannot tell apart from an explicit 0.
	 */
	private int logisticsConfirm;

	public static Shipment fromJson(JSONObject jsonObject) {
		Shipment shipment = null;
		try {
			shipment = new Shipment();
			shipment.id = jsonObject.getString("id");
			shipment.sn = jsonObject.getString("sn");
			shipment.state = jsonObject.getInt("state");
			if (!ArrayUtils.contains(VALID_STATES, shipment.state))
				throw new RuntimeException("state invalidate");

			// document_url is optional and stays null when absent, while created time, consignor
			// name and phone, and service line below are required.
			shipment.documentUrl = jsonObject.optString("document_url", null);
			shipment.createdTime = jsonObject.getLong("created_time");
			shipment.consignorName = jsonObject.getString("consignor_name");
			shipment.consignorPhoneNumber = jsonObject.getString("consignor_phonenumber");
			shipment.serviceLine = jsonObject.getString("service_line");

			shipment.serviceAgentId = jsonObject.optString("service_agent_id", null);
			shipment.serviceAgentName = jsonObject.optString("service_agent_name", null);
			// State 4 needs both a non-empty agent ID and a non-empty name; for the other states
			// both may be null.
			if ((4 == shipment.state)
					&& (StringUtils.isEmpty(shipment.serviceAgentId)
							|| StringUtils.isEmpty(shipment.serviceAgentName)))
				throw new RuntimeException("service agent value unvalidated");

			if (4 == shipment.state) {
				// An absent value falls back to -1 and fails the check, so state 4 needs an
				// explicit value of 0 or more: 0 passes, a missing key returns null.
				shipment.logisticsConfirm = jsonObject.optInt("logistics_confirm", -1);
				if (shipment.logisticsConfirm < 0)
					throw new RuntimeException("logistics confirm state unvalidated");
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			shipment = null;
		}
		return shipment;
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

	public String getServiceAgentId() {
		return serviceAgentId;
	}

	public String getServiceAgentName() {
		return serviceAgentName;
	}

	public int getLogisticsConfirm() {
		return logisticsConfirm;
	}

}

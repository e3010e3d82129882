/*
 * Parses the full details of a waybill where only the serial number is required; every other key
 * is optional and replaced by a fixed fallback, so fromJson returns null only when "sn" is missing
 * or the object cannot be read.
 */
package com.hn.client.model;

import org.json.JSONObject;

import com.hn.log.ErrorLogger;

public class WaybillDetail {

	private String sn;
	private long deliveryDate;
	private String deliveryCity;
	private String receiverCity;
	/**
	 * Both receipt flags fall back to -1 when absent, so callers should check for -1 before using
	 * them.
	 */
	private int needDeliveryReceipt;
	private int needReceiverReceipt;
	/**
	 * Each contact, address, goods name and remark string falls back to null, not an empty string,
	 * so these getters may return null.
	 */
	private String consignorName;
	private String consignorCompany;
	private String consignorPhoneNumber;
	private String consignorAddress;
	private String receiverName;
	private String receiverCompany;
	private String receiverPhoneNumber;
	private String receiverAddress;
	private String goodsName;
	/**
	 * Packaging falls back to -1 but goodsAmount falls back to 0, so a missing amount cannot be
	 * told apart from an explicit zero.
	 */
	private int goodsPackaging;
	private int goodsAmount;
	/**
	 * Volume, weight and value fall back to -1, which callers must treat as absent.
	 */
	private double goodsVolume;
	private double goodsWeight;
	private double goodsValue;
	/**
	 * Both option codes fall back to -1 when absent.
	 */
	private int pickingUpOption;
	private int paymentOption;
	/**
	 * Collection and the four charges fall back to -1 too; e.g. JSON holding only sn and
	 * charge_freight 12.5 yields chargeFreight 12.5 and -1 for the other four amounts.
	 */
	private double collectionOnDelivery;
	private double chargeFreight;
	private double chargeValueInsurance;
	private double chargeDelivery;
	private double chargeReception;
	private String remark;

	public static WaybillDetail fromJson(JSONObject jsonObject) {
		WaybillDetail detail = null;
		try {
			detail = new WaybillDetail();

			// The only read here that throws on a missing key; the opt calls below return their
			// fallback instead.
			detail.sn = jsonObject.getString("sn");
			// A missing delivery date gives 0, unlike the -1 used for most numeric fields below.
			detail.deliveryDate = jsonObject.optLong("delivery_date", 0);
			detail.deliveryCity = jsonObject.optString("delivery_city", null);
			detail.receiverCity = jsonObject.optString("receiver_city", null);
			detail.needDeliveryReceipt = jsonObject.optInt("need_delivery_receipt", -1);
			detail.needReceiverReceipt = jsonObject.optInt("need_receiver_receipt", -1);
			detail.consignorName = jsonObject.optString("consignor_name", null);
			detail.consignorCompany = jsonObject.optString("consignor_company", null);
			detail.consignorPhoneNumber = jsonObject.optString("consignor_phonenumber", null);
			detail.consignorAddress = jsonObject.optString("consignor_address", null);
			detail.receiverName = jsonObject.optString("receiver_name", null);
			detail.receiverCompany = jsonObject.optString("receiver_company", null);
			detail.receiverPhoneNumber = jsonObject.optString("receiver_phonenumber", null);
			detail.receiverAddress = jsonObject.optString("receiver_address", null);
			detail.goodsName = jsonObject.optString("goods_name", null);
			detail.goodsPackaging = jsonObject.optInt("goods_packaging", -1);
			detail.goodsAmount = jsonObject.optInt("goods_amount", 0);
			detail.goodsVolume = jsonObject.optDouble("goods_volume", -1);
			detail.goodsWeight = jsonObject.optDouble("goods_weight", -1);
			detail.goodsValue = jsonObject.optDouble("goods_value", -1);
			detail.pickingUpOption = jsonObject.optInt("picking_up_option", -1);
			detail.paymentOption = jsonObject.optInt("payment_option", -1);
			detail.collectionOnDelivery = jsonObject.optDouble("collection_on_delivery", -1);
			detail.chargeFreight = jsonObject.optDouble("charge_freight", -1);
			detail.chargeValueInsurance = jsonObject.optDouble("charge_value_insurance", -1);
			detail.chargeDelivery = jsonObject.optDouble("charge_delivery", -1);
			detail.chargeReception = jsonObject.optDouble("charge_reception", -1);
			detail.remark = jsonObject.optString("remark", null);

		} catch (Exception e) {
			ErrorLogger.log(e);
			detail = null;
		}
		return detail;
	}

	public long getDeliveryDate() {
		return deliveryDate;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public int getNeedDeliveryReceipt() {
		return needDeliveryReceipt;
	}

	public int getNeedReceiverReceipt() {
		return needReceiverReceipt;
	}

	public String getConsignorName() {
		return consignorName;
	}

	public String getConsignorCompany() {
		return consignorCompany;
	}

	public String getConsignorPhoneNumber() {
		return consignorPhoneNumber;
	}

	public String getConsignorAddress() {
		return consignorAddress;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverCompany() {
		return receiverCompany;
	}

	public String getReceiverPhoneNumber() {
		return receiverPhoneNumber;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public int getGoodsPackaging() {
		return goodsPackaging;
	}

	public int getGoodsAmount() {
		return goodsAmount;
	}

	public double getGoodsVolume() {
		return goodsVolume;
	}

	public double getGoodsWeight() {
		return goodsWeight;
	}

	public double getGoodsValue() {
		return goodsValue;
	}

	public int getPickingUpOption() {
		return pickingUpOption;
	}

	public int getPaymentOption() {
		return paymentOption;
	}

	public double getCollectionOnDelivery() {
		return collectionOnDelivery;
	}

	public double getChargeFreight() {
		return chargeFreight;
	}

	public double getChargeValueInsurance() {
		return chargeValueInsurance;
	}

	public double getChargeDelivery() {
		return chargeDelivery;
	}

	public double getChargeReception() {
		return chargeReception;
	}

	public String getRemark() {
		return remark;
	}
}

/*
 * Collects the fields of an express order through chainable setters and flattens them with toMap
 * into string request parameters keyed by snake_case names. Each field starts at a value meaning
 * unset: null for strings, 0 for the date and the decimal amounts, -1 for packaging, count and
 * option codes. toMap leaves out every field still at or below that value. The two receipt flags
 * have no unset state and are always written as "1" or "0". Setters only store values, so the
 * builder can be refilled and toMap called again, each call returning a fresh map.
 */
package com.hn.client.api2;

import java.util.HashMap;
import java.util.Map;

public class ExpressOrderBuilder {
    /**
     * Optional order number, sent as "sn" only when non-null.
     */
    private String sn;

    // delivery info
    private long deliveryDate = 0L;
    private String deliveryProvince;
    private String deliveryCity;

    // receiver info
    private String receiverProvince;
    private String receiverCity;

    /**
     * Receipt flags default to false and, unlike every other field, always reach the map.
     */
    private boolean needDeliveryReceipt;
    private boolean needReceiverReceipt;

    // consignor info
    private String consignorName;
    private String consignorCompany;
    /**
     * Sent under "consignor_phonenumber", a key that differs from the field name.
     */
    private String consignorPhone;
    private String consignorAddress;

    // receiver info
    private String receiverName;
    private String receiverCompany;
    private String receiverPhone;
    private String receiverAddress;

    // goods info
    private String goodsName;
    /**
     * -1 marks packaging and count as unset, so 0 is a real value that toMap sends.
     */
    private int    goodsPackaging = -1;
    private int    goodsAmount    = -1;
    /**
     * For these doubles 0 means unset; negative values are also dropped by toMap.
     */
    private double goodsWeight    = 0;
    private double goodsVolume    = 0;
    private double goodsValue     = 0;

    /**
     * Option codes share the -1 sentinel used by goodsPackaging.
     */
    private int    pickingUpOption     = -1;
    private int    paymentOption       = -1;
    private double collectionOnDelivery = 0;

    // charge
    private double chargeFreight = 0;
    private double chargeValueInsurance = 0;
    private double chargeDelivery = 0;
    private double chargeReception = 0;

    private String remark;

    public Map<String, String> toMap() {
        // With capacity 64 and the default 0.75 load factor, all 30 possible keys fit before any
        // resize.
        Map<String, String> map = new HashMap<String, String>(64);
        if (sn != null) {
            map.put("sn", sn);
        }
        // The date is sent as its raw long value; 0 or any negative value is omitted.
        if (deliveryDate > 0L) {
            map.put("delivery_date", Long.toString(deliveryDate));
        }
        if (deliveryProvince != null) {
            map.put("delivery_province", deliveryProvince);
        }
        if (deliveryCity != null) {
            map.put("delivery_city", deliveryCity);
        }
        if (receiverProvince != null) {
            map.put("receiver_province", receiverProvince);
        }
        if (receiverCity != null) {
            map.put("receiver_city", receiverCity);
        }
        // Example: a builder with only setNeedDeliveryReceipt(true) still yields
        // "need_delivery_receipt"="1" and "need_receiver_receipt"="0".
        map.put("need_delivery_receipt", needDeliveryReceipt ? "1" : "0");
        map.put("need_receiver_receipt", needReceiverReceipt ? "1" : "0");
        if (consignorName != null) {
            map.put("consignor_name", consignorName);
        }
        if (consignorCompany != null) {
            map.put("consignor_company", consignorCompany);
        }
        if (consignorPhone != null) {
            map.put("consignor_phonenumber", consignorPhone);
        }
        if (consignorAddress != null) {
            map.put("consignor_address", consignorAddress);
        }
        if (receiverName != null) {
            map.put("receiver_name", receiverName);
        }
        if (receiverCompany != null) {
            map.put("receiver_company", receiverCompany);
        }
        if (receiverPhone != null) {
            map.put("receiver_phonenumber", receiverPhone);
        }
        if (receiverAddress != null) {
            map.put("receiver_address", receiverAddress);
        }
        if (goodsName != null) {
            map.put("goods_name", goodsName);
        }
        // Example: setGoodsAmount(0) sends "goods_amount"="0", while the default -1 leaves the key
        // out.
        if (goodsPackaging >= 0) {
            map.put("goods_packaging", Integer.toString(goodsPackaging));
        }
        if (goodsAmount >= 0) {
            map.put("goods_amount", Integer.toString(goodsAmount));
        }
        // Double.toString formats the decimals: 2.5 becomes "2.5" and 12000000.0 becomes "1.2E7",
        // so large values reach the request in exponent form.
        if (goodsWeight > 0) {
            map.put("goods_weight", Double.toString(goodsWeight));
        }
        if (goodsVolume > 0) {
            map.put("goods_volume", Double.toString(goodsVolume));
        }
        if (goodsValue > 0) {
            map.put("goods_value", Double.toString(goodsValue));
        }
        if (pickingUpOption >= 0) {
            map.put("picking_up_option", Integer.toString(pickingUpOption));
        }
        if (paymentOption >= 0) {
            map.put("payment_option", Integer.toString(paymentOption));
        }
        // A cash-on-delivery amount of 0 cannot be told apart from unset and is never sent.
        if (collectionOnDelivery > 0) {
            map.put("collection_on_delivery", Double.toString(collectionOnDelivery));
        }
        // Charges follow the same rule: only positive amounts are written.
        if (chargeFreight > 0) {
            map.put("charge_freight", Double.toString(chargeFreight));
        }
        if (chargeValueInsurance > 0) {
            map.put("charge_value_insurance", Double.toString(chargeValueInsurance));
        }
        if (chargeDelivery > 0) {
            map.put("charge_delivery", Double.toString(chargeDelivery));
        }
        if (chargeReception > 0) {
            map.put("charge_reception", Double.toString(chargeReception));
        }
        if (remark != null) {
            map.put("remark", remark);
        }
        return map;
    }

    /**
     * Each setter returns this for chaining; a later call overwrites the earlier value, and
     * passing null or a sentinel drops the field from toMap's output.
     */
    public ExpressOrderBuilder setSn(String sn) {
        this.sn = sn;
        return this;
    }

    /**
     * Expected to be positive; the value is not interpreted here and reaches the map unchanged.
     */
    public ExpressOrderBuilder setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
        return this;
    }

    public ExpressOrderBuilder setDeliveryProvince(String deliveryProvince) {
        this.deliveryProvince = deliveryProvince;
        return this;
    }

    public ExpressOrderBuilder setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
        return this;
    }

    public ExpressOrderBuilder setReceiverProvince(String receiverProvince) {
        this.receiverProvince = receiverProvince;
        return this;
    }

    public ExpressOrderBuilder setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
        return this;
    }

    /**
     * Setting false still sends "0", so both receipt flags are always present.
     */
    public ExpressOrderBuilder setNeedDeliveryReceipt(boolean needDeliveryReceipt) {
        this.needDeliveryReceipt = needDeliveryReceipt;
        return this;
    }

    public ExpressOrderBuilder setNeedReceiverReceipt(boolean needReceiverReceipt) {
        this.needReceiverReceipt = needReceiverReceipt;
        return this;
    }

    public ExpressOrderBuilder setConsignorName(String consignorName) {
        this.consignorName = consignorName;
        return this;
    }

    public ExpressOrderBuilder setConsignorCompany(String consignorCompany) {
        this.consignorCompany = consignorCompany;
        return this;
    }

    public ExpressOrderBuilder setConsignorPhone(String consignorPhone) {
        this.consignorPhone = consignorPhone;
        return this;
    }

    public ExpressOrderBuilder setConsignorAddress(String consignorAddress) {
        this.consignorAddress = consignorAddress;
        return this;
    }

    public ExpressOrderBuilder setReceiverName(String receiverName) {
        this.receiverName = receiverName;
        return this;
    }

    public ExpressOrderBuilder setReceiverCompany(String receiverCompany) {
        this.receiverCompany = receiverCompany;
        return this;
    }

    public ExpressOrderBuilder setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
        return this;
    }

    public ExpressOrderBuilder setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
        return this;
    }

    public ExpressOrderBuilder setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    /**
     * Pass any negative number to keep packaging out of the map.
     */
    public ExpressOrderBuilder setGoodsPackaging(int goodsPackaging) {
        this.goodsPackaging = goodsPackaging;
        return this;
    }

    public ExpressOrderBuilder setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
        return this;
    }

    /**
     * Passing 0 or a negative weight keeps it out of the map.
     */
    public ExpressOrderBuilder setGoodsWeight(double goodsWeight) {
        this.goodsWeight = goodsWeight;
        return this;
    }

    public ExpressOrderBuilder setGoodsVolume(double goodsVolume) {
        this.goodsVolume = goodsVolume;
        return this;
    }

    public ExpressOrderBuilder setGoodsValue(double goodsValue) {
        this.goodsValue = goodsValue;
        return this;
    }

    /**
     * Negative codes drop the option from the map, while 0 is sent.
     */
    public ExpressOrderBuilder setPickingUpOption(int pickingUpOption) {
        this.pickingUpOption = pickingUpOption;
        return this;
    }

    public ExpressOrderBuilder setPaymentOption(int paymentOption) {
        this.paymentOption = paymentOption;
        return this;
    }

    /**
     * Only amounts above 0 are sent.
     */
    public ExpressOrderBuilder setCollectionOnDelivery(double collectionOnDelivery) {
        this.collectionOnDelivery = collectionOnDelivery;
        return this;
    }

    public ExpressOrderBuilder setChargeFreight(double chargeFreight) {
        this.chargeFreight = chargeFreight;
        return this;
    }

    public ExpressOrderBuilder setChargeValueInsurance(double chargeValueInsurance) {
        this.chargeValueInsurance = chargeValueInsurance;
        return this;
    }

    public ExpressOrderBuilder setChargeDelivery(double chargeDelivery) {
        this.chargeDelivery = chargeDelivery;
        return this;
    }

    public ExpressOrderBuilder setChargeReception(double chargeReception) {
        this.chargeReception = chargeReception;
        return this;
    }

    /**
     * A null remark omits the key, but an empty string is still sent.
     */
    public ExpressOrderBuilder setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}

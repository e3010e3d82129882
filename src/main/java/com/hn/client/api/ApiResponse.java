/*
 * Turns a JSON reply envelope into a value holding the request ids, request time, numeric result
 * code and the data and extra objects. The string overload parses the text first and then
 * delegates to the JSONObject overload. Any failure on either path yields null, so callers must
 * check for null before reading the result.
 */
package com.hn.client.api;

import org.json.JSONObject;

public class ApiResponse {
    /**
     * Returns null for null input or for any exception raised while reading. A reply with no
     * result_data object leaves resultCode at 0.
     */
    public static ApiResponse parse(JSONObject obj) {
        ApiResponse response = null;
        if (obj != null) {
            try {
                response = new ApiResponse();

                response.rawJson = obj.toString();

                response.requestId = obj.optString("request_id", null);
                response.responseId = obj.optString("response_id", null);
                response.requestTime = obj.optLong("request_time", 0);

                JSONObject rd = obj.optJSONObject("result_data");
                if (rd != null) {
                    // If result_data is present but has no result_code object, getJSONObject
                    // throws and the whole parse returns null. A result_code object that lacks a
                    // code field gives -1.
                    JSONObject code = rd.getJSONObject("result_code");
                    response.resultCode = code.optInt("code", -1);

                    response.data = rd.optJSONObject("data");
                    response.extra = rd.optJSONObject("extra");
                }

                response.checkSum = obj.optString("check_sum");
            } catch (Exception ex) {
                ex.printStackTrace();
                response = null;
            }
        }
        return response;
    }

    public static ApiResponse parse(String rawData) {
        ApiResponse response = null;
        if (rawData != null) {
            try {
                // Malformed text makes the JSONObject constructor throw; the exception is caught
                // and null is returned.
                response = ApiResponse.parse(new JSONObject(rawData));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return response;
    }

    public JSONObject getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    private String requestId;
    private String responseId;
    private long requestTime;
    private int resultCode;
    private JSONObject data;
    private JSONObject extra;
    private String checkSum;

    private String rawJson;
}

/*
 * Unit-checks ApiResponse envelope parsing and how BaseApi builds a request path, under the
 * Robolectric runner directly rather than through AppTest. The second test swaps
 * BaseApi.requestSender, a static shared by every API call, for a recorder and restores it in
 * finally, so later tests get the real sender back.
 */
package com.hn.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hn.app.net.HttpRequester;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The envelope's parsing and the parameters BaseApi puts in a request's path.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void parsesEnvelope() throws Exception {
        // The result code is read from result_data.result_code.code and the data from
        // result_data.data.
        ApiResponse ok = ApiResponse.parse("{\"request_id\":\"r\",\"result_data\":{\"result_code\":{\"code\":200000},"
                + "\"data\":{\"sn\":\"1\"}},\"check_sum\":\"x\"}");
        assertEquals(200000, ok.getResultCode());
        assertEquals("1", ok.getData().getString("sn"));

        // An envelope without result_code, text that is not JSON, and null of either type all give
        // null instead of throwing.
        assertNull(ApiResponse.parse("{\"result_data\":{\"data\":{}}}"));
        assertNull(ApiResponse.parse("not json"));
        assertNull(ApiResponse.parse((String) null));
        assertNull(ApiResponse.parse((JSONObject) null));
    }

    @Test
    public void sessionValuesFirstEmptyValuesLeftOutValuesEncoded() {
        final String[] sent = new String[1];
        HttpRequester sender = BaseApi.requestSender;
        BaseApi.requestSender = new HttpRequester() {
            @Override
            public String request(String url) {
                sent[0] = url;
                // Returning null stands for no response; only the captured URL is checked.
                return null;
            }
        };
        try {
            // Session values are held statically and go into the path after the auth token and
            // before the call's own pairs.
            BaseApi.putSessionValue("user_id", "1001");
            BaseApi api = new BaseApi(new ApiConfig("t 1")) {
            };
            // The path puts the ApiConfig token first, then the session values, then the call's
            // pairs in order. The empty note pair is left out, and values are form-encoded: the
            // space becomes +, the slash %2F, and each UTF-8 byte of the city a percent escape.
            BaseApi.requestString("http://host/api/", api.withSessionStringParams("sn", "a b/c", "note", "", "city", "广州"));
            assertEquals("http://host/api/auth_token/t+1/user_id/1001/sn/a+b%2Fc/city/%E5%B9%BF%E5%B7%9E/", sent[0]);
        } finally {
            BaseApi.requestSender = sender;
        }
    }
}

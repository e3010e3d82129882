/*
 * Checks the plain rules under the home, history and profile pages: which JSON AgentProfile,
 * Waybill and HeadPhoto accept, how ProfileFragment lays out service lines, and how ImageUris
 * builds, strips and keys image URIs. The profile and waybill helpers build minimal valid JSON
 * that each case then adjusts. formatLines is private and is reached through reflection.
 */
package com.hn.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.hn.client.AppTest;
import com.hn.client.api.BaseApi;
import com.hn.client.image.ImageUris;
import com.hn.client.image.loader.ImageUriKeyResolver;
import com.hn.client.model.AgentProfile;
import com.hn.client.model.HeadPhoto;
import com.hn.client.model.Waybill;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Method;

/**
 * The parsing, line formatting and image URI rules the home, history and profile pages rest on.
 */
public class HomeProfileRulesTest extends AppTest {

    /**
     * A profile with no head photo fields, which is still valid.
     */
    private static JSONObject profile() throws Exception {
        return new JSONObject().put("display_name", "n").put("address", "a").put("contact_phonenumber", "p")
                .put("service_lines", "501~601").put("desc", "d");
    }

    private static JSONObject waybill(int state) throws Exception {
        return new JSONObject().put("id", "1").put("sn", "100001").put("state", state).put("created_time", 1)
                .put("consignor_name", "c").put("consignor_phonenumber", "1").put("service_line", "501~601")
                .put("service_agent_name", "").put("service_agent_phonenumber", "");
    }

    @Test
    public void parsing() throws Exception {
        // With no head photo fields, both head photo getters return null.
        AgentProfile p = AgentProfile.fromJson(profile());
        assertNull(p.getHeadPhotoUrl());
        assertNull(p.getHeadPhotoKey());
        assertEquals("501~601", p.getServiceLines());
        // The head photo key and URL must come together, and the URL must not be empty.
        assertNotNull(AgentProfile.fromJson(profile().put("head_photo_key", "k").put("head_photo_url", "u")));
        assertNull(AgentProfile.fromJson(profile().put("head_photo_url", "u")));
        assertNull(AgentProfile.fromJson(profile().put("head_photo_key", "k").put("head_photo_url", "")));
        JSONObject noDesc = profile();
        noDesc.remove("desc");
        // desc is required.
        assertNull(AgentProfile.fromJson(noDesc));

        // States 1 and 8 are rejected; state 5 parses with unloaded time 0 when none is given.
        assertNull(Waybill.fromJson(waybill(1)));
        assertNull(Waybill.fromJson(waybill(8)));
        assertEquals(0, Waybill.fromJson(waybill(5)).getUnloadedTime());
        // From state 6 unloaded_time is required, and from state 7 received_time as well.
        assertNull(Waybill.fromJson(waybill(6)));
        assertEquals(5, Waybill.fromJson(waybill(6).put("unloaded_time", 5)).getUnloadedTime());
        assertNull(Waybill.fromJson(waybill(7).put("unloaded_time", 5)));
        Waybill received = Waybill.fromJson(waybill(7).put("unloaded_time", 5).put("received_time", 6));
        assertEquals(6, received.getReceivedTime());
        assertNull(received.getDocumentUrl());
        // The agent name must be present, even though an empty value is accepted.
        JSONObject noAgent = waybill(2);
        noAgent.remove("service_agent_name");
        assertNull(Waybill.fromJson(noAgent));

        // HeadPhoto needs both the key and the URL.
        assertNotNull(HeadPhoto.fromJson(new JSONObject().put("head_photo_key", "k").put("head_photo_url", "u")));
        assertNull(HeadPhoto.fromJson(new JSONObject().put("head_photo_key", "k")));
    }

    @Test
    public void formatLines() throws Exception {
        Method format = ProfileFragment.class.getDeclaredMethod("formatLines", String.class);
        format.setAccessible(true);
        ProfileFragment page = new ProfileFragment();
        assertNull(format.invoke(page, (String) null));
        assertEquals("", format.invoke(page, ""));
        // Each entry splits on the tilde into two city names joined by ----. A first entry in a
        // row is followed by four spaces and a second by \r\n, and an entry with a single code
        // such as 501 is skipped. So 501~601 and 501~602 fill row one, and 501~701 starts row two,
        // ending in its four spaces.
        assertEquals("广州市----长沙市    广州市----株洲市\r\n广州市----武汉市    ",
                format.invoke(page, "501~601|501|501~602|501~701"));
    }

    @Test
    public void imageUris() {
        String base = BaseApi.mediaBaseUrl;
        // toAbsoluteUrl keeps an absolute http URL, keeps null as null, and prefixes mediaBaseUrl
        // to a relative path with or without a leading slash.
        assertNull(ImageUris.toAbsoluteUrl(null));
        assertEquals("http://h/a.png", ImageUris.toAbsoluteUrl("http://h/a.png"));
        assertEquals(base + "a.png", ImageUris.toAbsoluteUrl("/a.png"));
        assertEquals(base + "b/a.png", ImageUris.toAbsoluteUrl("b/a.png"));

        // stripQuery reduces a built image URI to the content URI holding only the key, and
        // returns null for a URI that is not of that kind.
        String uri = ImageUris.buildImageUri("k.png", "/data/x/f", base + "k.png").toString();
        assertEquals("content://uil-image/image/k.png", ImageUris.stripQuery(uri));
        assertNull(ImageUris.stripQuery(base + "k.png"));
        ImageUriKeyResolver keys = new ImageUriKeyResolver();
        // The key resolver looks only at the key, so the same key with a different file and source
        // caches as one entry; a plain URL falls back to ImageUris.toDigest.
        assertEquals(keys.generate(uri), keys.generate(ImageUris.buildImageUri("k.png", "/other", "u").toString()));
        assertEquals(ImageUris.toDigest(base + "k.png"), keys.generate(base + "k.png"));
    }
}

/*
 * Checks the parsing, URL and lookup rules the handling list rests on, without driving any screen.
 * The helpers order and page build the JSON a server page carries. Each test feeds variants of it
 * to Shipment, ServiceSite and PageResult parsing, to the request-URL builders of
 * OrderListFragment and OptionLabels, and to the CityRegistry and TildeSplitter lookups. AppTest
 * supplies the local server whose base URL the URL test compares against.
 */
package com.hn.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hn.client.api.BaseApi;
import com.hn.client.city.CityRegistry;
import com.hn.client.city.TildeSplitter;
import com.hn.client.model.PageResult;
import com.hn.client.options.OptionLabels;
import com.hn.client.model.ServiceSite;
import com.hn.client.model.Shipment;
import com.hn.client.ui.OrderListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The rules the handling list rests on: parsing its pages, the document URL and the city table.
 */
public class OrderRulesTest extends AppTest {

    /**
     * Builds an order with every field the parser needs for a state without an agent; each case
     * adds or removes fields from it to reach the other rules.
     */
    private static JSONObject order(int state) throws Exception {
        return new JSONObject().put("id", "1").put("sn", "9").put("state", state).put("created_time", 1)
                .put("consignor_name", "n").put("consignor_phonenumber", "p").put("service_line", "501~601");
    }

    /**
     * Sets total to the item count, so in these pages total always matches the length of data.
     */
    private static JSONObject page(JSONObject... items) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject item : items) data.put(item);
        return new JSONObject().put("total", items.length).put("data", data);
    }

    @Test
    public void shipmentsAndPagesParse() throws Exception {
        // States 1 through 5 all parse once an agent id, an agent name and logistics_confirm are
        // present.
        for (int state = 1; state <= 5; state++) {
            JSONObject o = order(state).put("service_agent_id", "2001").put("service_agent_name", "c")
                    .put("logistics_confirm", 0);
            assertEquals(state, Shipment.fromJson(o).getState());
        }
        // A state outside 1 to 5 rejects the order.
        assertNull(Shipment.fromJson(order(6)));
        // In state 4 the agent fields are required, and even with them the order is rejected until
        // logistics_confirm is present.
        assertNull(Shipment.fromJson(order(4)));
        assertNull(Shipment.fromJson(order(4).put("service_agent_id", "2001").put("service_agent_name", "c")));
        // A missing consignor name rejects the whole order.
        JSONObject noName = order(1);
        noName.remove("consignor_name");
        assertNull(Shipment.fromJson(noName));
        Shipment s = Shipment.fromJson(order(4).put("service_agent_id", "2001").put("service_agent_name", "c")
                .put("logistics_confirm", 1).put("document_url", "d"));
        assertEquals("9", s.getSn());
        assertEquals(1, s.getLogisticsConfirm());
        assertEquals("d", s.getDocumentUrl());
        // document_url is optional: when it is absent the getter returns null and the parse still
        // succeeds.
        assertNull(Shipment.fromJson(order(3)).getDocumentUrl());

        assertEquals(2, PageResult.fromJson(Shipment.class, page(order(1), order(2))).getItems().size());
        // one bad item: no partial list
        assertNull(PageResult.fromJson(Shipment.class, page(order(1), order(6))).getItems());
        // An object with neither total nor data gives no PageResult at all.
        assertNull(PageResult.fromJson(Shipment.class, new JSONObject()));
        // The same page parser serves ServiceSite, where an empty icon_url is accepted but a
        // missing contact_name rejects the item.
        JSONObject site = new JSONObject().put("id", "2001").put("name", "c").put("icon_url", "")
                .put("address", "a").put("contact_name", "m").put("contact_phonenumber", "p");
        assertEquals("c", PageResult.fromJson(ServiceSite.class, page(site)).getItems().get(0).getName());
        site.remove("contact_name");
        assertNull(PageResult.fromJson(ServiceSite.class, page(site)).getItems());
    }

    @Test
    public void documentUrlGetsCredentialsOnItsOwnHost() {
        // In tests BaseApi.staticBaseUrl points at the local server, so relative paths resolve
        // against it.
        String base = server.baseUrl();
        assertEquals(base, BaseApi.staticBaseUrl);
        OrderListFragment f = new OrderListFragment();
        String credentials = "/user_id/u1/auth_token/t1/";
        // A relative path with or without slashes, and an absolute URL on the base host, all
        // become base plus the path, followed by one slash and then /user_id/u1/auth_token/t1/.
        assertEquals(base + "a/b" + credentials, f.buildRequestUrl("a/b/", "u1", "t1"));
        assertEquals(base + "a/b" + credentials, f.buildRequestUrl("/a/b", "u1", "t1"));
        assertEquals(base + "a/b" + credentials, f.buildRequestUrl(base + "a/b/", "u1", "t1"));
        // A URL on any other host, including another port of the same address and either scheme,
        // comes back unchanged, so the credentials are added only on the API's own host.
        assertEquals("http://127.0.0.1:1/a/b", f.buildRequestUrl("http://127.0.0.1:1/a/b", "u1", "t1"));
        assertEquals("http://other.example/a", f.buildRequestUrl("http://other.example/a", "u1", "t1"));
        assertEquals("https://other.example/a", f.buildRequestUrl("https://other.example/a", "u1", "t1"));
        // the history's document page adds them to every absolute URL
        assertEquals("https://other.example/a" + credentials, OptionLabels.buildUrl("https://other.example/a/", "u1", "t1"));
        // An empty string stays empty and null stays null.
        assertEquals("", f.buildRequestUrl("", "u1", "t1"));
        assertNull(f.buildRequestUrl(null, "u1", "t1"));
    }

    @Test
    public void cityTableLookUps() {
        // CityRegistry is a singleton; getCityGroups returns two parallel rows, codes first and
        // names second.
        CityRegistry cities = CityRegistry.getInstance();
        assertArrayEquals(new String[][]{{"5", "6", "7"}, {"广东省", "湖南省", "湖北省"}}, cities.getCityGroups());
        // getChildren gives a group's city codes and names in the same two-row form; a city has no
        // children.
        assertArrayEquals(new String[][]{{"601", "602"}, {"长沙市", "株洲市"}}, cities.getChildren("6"));
        assertNull(cities.getChildren("601"));
        assertTrue(cities.isGroup("7") && !cities.isCity("7"));
        assertTrue(cities.isCity("702") && !cities.isGroup("702"));
        assertFalse(cities.isCity("0") || cities.isGroup("0") || cities.isCity(null));
        // getParentCode maps a city to its group and a group to itself; an unknown code gives
        // null.
        assertEquals("6", cities.getParentCode("602"));
        assertEquals("6", cities.getParentCode("6"));
        assertNull(cities.getParentCode("9"));
        // getGroupName and getCityName answer only for their own kind, while getName answers for
        // both.
        assertEquals("湖北省", cities.getGroupName("7"));
        assertNull(cities.getGroupName("701"));
        assertEquals("武汉市", cities.getCityName("701"));
        assertNull(cities.getCityName("7"));
        assertEquals("湖北省", cities.getName("7"));
        assertEquals("武汉市", cities.getName("701"));

        // split turns each code into its city name and leaves null for an unknown code, while
        // splitSimple only splits on the tilde.
        assertArrayEquals(new String[]{"广州市", "深圳市"}, TildeSplitter.split("501~502"));
        assertArrayEquals(new String[]{"广州市", null}, TildeSplitter.split("501~999"));
        assertArrayEquals(new String[]{"501", "999"}, TildeSplitter.splitSimple("501~999"));
        assertNull(TildeSplitter.split(null));
    }
}

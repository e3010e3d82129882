/*
 * Opens the order history page against the test server and checks its rows, the document button of
 * each row, and the empty, unavailable and loading views. Rows are built by calling the list
 * adapter directly, so every row can be read without scrolling. Tests that break the server
 * address restore it in finally, since BaseApi.baseUrl is static and shared with later tests.
 */
package com.hn.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.client.AppTest;
import com.hn.client.activity.AppActivity;
import com.hn.client.agent.R;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.BaseApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The order history: its rows, the document link, the empty and the unavailable views.
 */
public class OrderHistoryTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsHistoryAndOpensDocuments() throws Exception {
        logIn();
        // This order's document_url is set empty to check the toast its view button shows.
        server.order("100003").put("document_url", "");
        AppActivity page = open(OrderHistoryFragment.class, null);
        ListView list = page.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(shown(page.findViewById(R.id.content_layout)));
        assertFalse(shown(page.findViewById(R.id.loading_layout)));
        assertFalse(shown(page.findViewById(R.id.layout_empty)));

        ListAdapter adapter = list.getAdapter();
        Map<String, View> rows = new HashMap<String, View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Rows are keyed by the digits of their sn label, so the map does not depend on the
            // label's prefix or on the adapter's order; the TreeSet sorts the keys for the
            // comparison.
            rows.put(text(row, R.id.tv_sn).replaceAll("\\D", ""), row);
        }
        assertEquals("[100003, 100004, 100005, 100006, 100007, 100008, 100009]",
                new TreeSet<String>(rows.keySet()).toString());
        View row3 = rows.get("100003");
        assertEquals("已确认", text(row3, R.id.tv_state));
        assertEquals("广州市", text(row3, R.id.tv_original));
        assertEquals("武汉市", text(row3, R.id.tv_destination));
        assertFalse(shown(row3.findViewById(R.id.tv_unloaded)));
        assertFalse(shown(row3.findViewById(R.id.tv_received)));
        View row8 = rows.get("100008");
        // Only some rows show the unload and receipt lines: 100003 shows neither, 100008 only
        // unload, 100009 both.
        assertTrue(text(row8, R.id.tv_unloaded).contains("卸货"));
        assertFalse(shown(row8.findViewById(R.id.tv_received)));
        View row9 = rows.get("100009");
        assertEquals("已签收", text(row9, R.id.tv_state));
        assertTrue(shown(row9.findViewById(R.id.tv_unloaded)) && text(row9, R.id.tv_unloaded).contains("卸货"));
        assertTrue(shown(row9.findViewById(R.id.tv_received)) && text(row9, R.id.tv_received).contains("签收"));

        row9.findViewById(R.id.btn_view).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The document URL is the server base followed by sn, user id and the current auth token
        // as path segments.
        assertEquals(server.baseUrl() + "agent/order/document/sn/100009/user_id/1001/auth_token/"
                + ApiConfig.getInstance().getAuthToken() + "/", view.getDataString());

        // Drains every intent still queued, so the check below sees only what the second click
        // starts.
        while (nextStarted() != null) {
        }
        row3.findViewById(R.id.btn_view).performClick();
        assertEquals("URL \u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void emptyAndUnavailableViews() throws Exception {
        logIn();
        String baseUrl = BaseApi.baseUrl;
        BaseApi.baseUrl = "http://127.0.0.1:1/";
        AppActivity page;
        try {
            page = open(OrderHistoryFragment.class, null);
            View unavailable = page.findViewById(R.id.unavailable_layout);
            waitFor(() -> shown(unavailable));
            assertFalse(shown(page.findViewById(R.id.content_layout)));
        } finally {
            BaseApi.baseUrl = baseUrl;
        }
        // Every listed order is set to state 1 while the page shows the failure, so the retry gets
        // a history with no rows.
        for (String sn : new String[] {"100003", "100004", "100005", "100006", "100007", "100008", "100009"}) {
            server.order(sn).put("state", 1);
        }
        page.findViewById(R.id.unavailable_layout).performClick();
        // Waits for the retry request itself, not just for content, so the empty view checked next
        // comes from the new data.
        waitFor(() -> server.lastRequest("getHistoryOrders") != null && shown(page.findViewById(R.id.content_layout)));
        assertTrue(shown(page.findViewById(R.id.layout_empty)));
        assertFalse(shown(page.findViewById(R.id.unavailable_layout)));
    }
}

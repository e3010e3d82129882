/*
 * Opens the list of orders being handled against the test server and checks each row's labels and
 * buttons, its reload paths, and the actions behind the buttons. Those actions are confirm and
 * cancel through an alert, the order form, the document URL, dialing and the company choice page.
 * The list field holds the page openList opened; row and rowState read it by rebuilding the rows
 * from the adapter, so they always see the latest data. Pages started by a button are read through
 * nextStarted and pageOf, and the company choice is then started from that same intent.
 */
package com.hn.client.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hn.client.AppTest;
import com.hn.client.activity.AppActivity;
import com.hn.client.agent.R;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.BaseApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The orders being handled: the list, its reloads and each row's actions, and the company choice.
 */
public class OrderListTest extends AppTest {

    /**
     * Set only by openList; row and rowState must not be called before it.
     */
    private AppActivity list;

    private AppActivity openList() {
        logIn();
        list = open(OrderListFragment.class, null);
        waitFor(() -> shown(list.findViewById(R.id.content_layout)));
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(AppActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Each row of a list (or grid), as the adapter makes it. */
    private static List<View> rows(View view) {
        AbsListView listView = (AbsListView) view;
        ListAdapter adapter = listView.getAdapter();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, listView));
        return rows;
    }

    private View row(String sn) {
        for (View row : rows(list.findViewById(R.id.listview))) {
            // Returns the first row whose label matches, or null when the sn is not listed, so
            // rowState can be polled until a reload shows the row.
            if (text(row, R.id.tv_sn).equals("运单号:" + sn)) return row;
        }
        return null;
    }

    private boolean rowState(String sn, String stateName) {
        View row = row(sn);
        return row != null && text(row, R.id.tv_state).equals(stateName);
    }

    /**
     * In these tests button1 is the alert's confirming button.
     */
    private static void clickDialogButton1() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
    }

    @Test
    public void listShowsHandlingOrdersWithTheirButtons() throws Exception {
        // A service line whose destination code the app does not know, to check the fallback
        // destination text.
        server.order("100002").put("service_line", "501~999");
        openList();
        // One row per order, highest sn first: sn, state name, contact, destination, service
        // company text or null when hidden, then the left and right button labels, where an empty
        // label means a hidden button.
        String[][] expected = {
                {"100007", "已结束", "赵敏", "宜昌市", "已经派送给:江汉货运", "查看货单", ""},
                {"100006", "已派送物流", "杨帆", "武汉市", "已经派送给:华中联运", "查看货单", ""},
                {"100005", "已派送物流", "陈静", "长沙市", "已经派送给:湘江物流", "查看货单", "更换物流"},
                {"100004", "已配货", "刘洋", "株洲市", null, "查看货单", "派送"},
                {"100003", "已确认", "王强", "武汉市", null, "取消订单", "开货单"},
                {"100002", "等待确认", "李娜", "未知目的地", null, "", "确认订单"},
                {"100001", "等待确认", "张伟", "长沙市", null, "", "确认订单"}};
        List<View> rows = rows(list.findViewById(R.id.listview));
        assertEquals(expected.length, rows.size());
        for (int i = 0; i < expected.length; i++) {
            String[] e = expected[i];
            View row = rows.get(i);
            assertEquals("运单号:" + e[0], text(row, R.id.tv_sn));
            assertEquals(e[1], text(row, R.id.tv_state));
            assertEquals(e[2], text(row, R.id.tv_contatc_name));
            // The phone, the fixed origin and the creation time come from the stored order;
            // created_time is in seconds, so it is multiplied by 1000 before formatting.
            assertEquals(server.order(e[0]).getString("consignor_phonenumber"), text(row, R.id.tv_contatc_pn));
            assertEquals("广州市", text(row, R.id.tv_original));
            assertEquals(e[3], text(row, R.id.tv_destination));
            assertEquals(e[4] != null, shown(row.findViewById(R.id.tv_service_company)));
            if (e[4] != null) assertEquals(e[4], text(row, R.id.tv_service_company));
            assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(server.order(e[0]).getLong("created_time") * 1000)),
                    text(row, R.id.tv_time));
            for (int b = 0; b < 2; b++) {
                View button = row.findViewById(b == 0 ? R.id.btn_left : R.id.btn_right);
                // The message names the sn and button so a failure points at its row; a hidden
                // button must still have an empty label.
                assertEquals(e[0] + " " + b, !e[5 + b].isEmpty(), shown(button));
                assertEquals(e[5 + b], ((TextView) button).getText().toString());
            }
        }
    }

    @Test
    public void emptyAndFailedLoadsAndTheirReloads() throws Exception {
        // State 6 on every order leaves the list empty.
        for (int sn = 100001; sn <= 100007; sn++) server.order(Integer.toString(sn)).put("state", 6);
        openList();
        View empty = list.findViewById(R.id.layout_empty);
        View listView = list.findViewById(R.id.listview);
        assertTrue(shown(empty));

        server.order("100001").put("state", 1);
        // SwipeRefreshLayout keeps its refresh listener in a private field and no swipe gesture is
        // run, so the listener is read by reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.swipe))).onRefresh();
        // The refresh shows 100001 again and swaps the empty view for the list.
        waitFor(() -> row("100001") != null && shown(listView) && !shown(empty));

        // Changed before the failing reload, so the count after the retry proves the reload
        // fetched fresh data: 100001 and 100003, two rows.
        server.order("100003").put("state", 2);
        String baseUrl = BaseApi.baseUrl;
        // Nothing listens on port 1, so the title bar's reload fails and shows the unavailable
        // view; restoring in finally lets the retry reach the server.
        BaseApi.baseUrl = "http://127.0.0.1:1/";
        try {
            list.findViewById(R.id.main_title_bar_right).performClick();
            waitFor(() -> shown(list.findViewById(R.id.unavailable_layout)));
            assertFalse(shown(list.findViewById(R.id.content_layout)));
        } finally {
            BaseApi.baseUrl = baseUrl;
        }
        list.findViewById(R.id.unavailable_layout).performClick();
        waitFor(() -> shown(list.findViewById(R.id.content_layout)));
        assertEquals(2, rows(listView).size());
        assertFalse(shown(list.findViewById(R.id.unavailable_layout)));
    }

    /**
     * The right button of an order waiting for confirmation asks first, then moves the order to
     * state 2, and the row relabels itself.
     */
    @Test
    public void confirmMakesOrderConfirmed() throws Exception {
        openList();
        row("100001").findViewById(R.id.btn_right).performClick();
        assertEquals("是否确认该订单?", waitForAlert());
        clickDialogButton1();
        waitForToast("确认成功!");
        assertEquals(2, server.order("100001").getInt("state"));
        waitFor(() -> rowState("100001", "已确认"));
    }

    /**
     * Cancel on a confirmed order moves it back to state 1.
     */
    @Test
    public void cancelReturnsOrderToWaiting() throws Exception {
        openList();
        row("100003").findViewById(R.id.btn_left).performClick();
        assertEquals("是否确定取消该订单?", waitForAlert());
        clickDialogButton1();
        waitForToast("取消成功!");
        assertEquals(1, server.order("100003").getInt("state"));
        waitFor(() -> rowState("100003", "等待确认"));
    }

    /**
     * The right button of a confirmed order opens the order form with the same arguments the form
     * tests give it.
     */
    @Test
    public void openDocumentOpensOrderForm() throws Exception {
        openList();
        row("100003").findViewById(R.id.btn_right).performClick();
        Intent intent = nextStarted();
        assertEquals(CreateOrUpdateOrderFragment.class.getName(), pageOf(intent));
        Bundle args = intent.getBundleExtra("fragment_args");
        assertEquals("100003", args.getString("sn"));
        assertEquals("王强", args.getString("consignor_name"));
        assertEquals("13900000003", args.getString("consignor_phonenumber"));
        assertEquals("501~701", args.getString("service_line"));
    }

    @Test
    public void viewDocumentOpensItsUrlWithCredentials() throws Exception {
        // An empty document_url on 100005 makes its view button show a toast and start nothing.
        server.order("100005").put("document_url", "");
        openList();
        row("100004").findViewById(R.id.btn_left).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The same URL form as on the history page: base, sn, user id and auth token.
        assertEquals(server.baseUrl() + "agent/order/document/sn/100004/user_id/1001/auth_token/"
                + ApiConfig.getInstance().getAuthToken() + "/", intent.getDataString());

        row("100005").findViewById(R.id.btn_left).performClick();
        waitForToast("URL 为空");
        assertNull(nextStarted());
    }

    @Test
    public void tappingPhoneDials() throws Exception {
        openList();
        row("100002").findViewById(R.id.tv_contatc_pn).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:13900000002", intent.getDataString());
    }

    /** Opens the company choice the row's right button starts; its list once loaded. */
    private AppActivity openCompanyChoice(String sn, String destination, String agentId) {
        // The row's right button starts the choice page; its arguments carry the sn, the
        // destination city code and the agent already assigned, which is null for an order not yet
        // dispatched.
        row(sn).findViewById(R.id.btn_right).performClick();
        Intent intent = nextStarted();
        assertEquals(CompanyChoiceFragment.class.getName(), pageOf(intent));
        Bundle args = intent.getBundleExtra("fragment_args");
        assertEquals(sn, args.getString("sn"));
        assertEquals(destination, args.getString("destination_city"));
        assertEquals(agentId, args.getString("agent_id"));
        // The choice page is started from the intent itself, so it gets exactly the arguments
        // checked above.
        AppActivity choice = start(AppActivity.class, intent);
        waitFor(() -> shown(choice.findViewById(R.id.content_layout)));
        return choice;
    }

    private static String[] companies(AppActivity choice) {
        List<View> rows = rows(choice.findViewById(R.id.listview));
        String[] names = new String[rows.size()];
        for (int i = 0; i < names.length; i++) names[i] = text(rows.get(i), R.id.tv_name);
        return names;
    }

    /** Chooses the company in row i and confirms the dialog. */
    private static void choose(AppActivity choice, int i, String name) {
        AbsListView listView = (AbsListView) choice.findViewById(R.id.listview);
        // An item click opens an alert naming the company; confirming submits the choice and
        // closes the page.
        listView.performItemClick(null, i, i);
        assertEquals("是否确认选择" + name + "公司?", waitForAlert());
        clickDialogButton1();
        waitForToast("提交成功");
        assertTrue(choice.isFinishing());
    }

    @Test
    public void dispatchAssignsChosenCompany() throws Exception {
        openList();
        // Order 100004 goes to city 602; the company request sends that city and its province.
        AppActivity choice = openCompanyChoice("100004", "602", null);
        assertEquals("目的地: 湖南省 株洲市", text(choice, R.id.tv_destination));
        assertEquals("6", server.lastRequest("getServiceCompanies").get("receiver_province"));
        assertEquals("602", server.lastRequest("getServiceCompanies").get("receiver_city"));
        assertArrayEquals(new String[]{"湘江物流"}, companies(choice));
        View company = rows(choice.findViewById(R.id.listview)).get(0);
        assertEquals("长沙市芙蓉区五一大道100号", text(company, R.id.tv_adress));
        assertEquals("刘经理", text(company, R.id.tv_contact_name));
        assertEquals("13700000001", text(company, R.id.tv_contact_pn));
        // Each served city is followed by five spaces.
        assertEquals("长沙市     株洲市     ", text(company, R.id.tv_lines));

        choose(choice, 0, "湘江物流");
        // The choice sets state 4 and the chosen company's agent id on the order; the list then
        // shows the order as dispatched to that company.
        assertEquals(4, server.order("100004").getInt("state"));
        assertEquals("2001", server.order("100004").getString("service_agent_id"));
        waitFor(() -> rowState("100004", "已派送物流"));
        assertEquals("已经派送给:湘江物流", text(row("100004"), R.id.tv_service_company));
    }

    /** Picks the entries at the given positions in the district picker, level by level. */
    private static void pickDestination(AppActivity choice, int... positions) {
        // The picker goes down one level per click and closes once a choice is final; each choice
        // reloads the company list.
        choice.findViewById(R.id.li_choice).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        AbsListView grid = (AbsListView) picker.findViewById(R.id.gv_districts);
        for (int position : positions) grid.performItemClick(null, position, position);
        assertFalse(picker.isShowing());
        waitFor(() -> shown(choice.findViewById(R.id.content_layout)));
    }

    @Test
    public void changeCompanyWithOtherDestination() throws Exception {
        openList();
        // Order 100005 already has agent 2001, and two companies serve its destination 601.
        AppActivity choice = openCompanyChoice("100005", "601", "2001");
        assertArrayEquals(new String[]{"湘江物流", "华中联运"}, companies(choice));

        // Position 0 alone is a final choice that sends neither province nor city, so all four
        // companies come back.
        pickDestination(choice, 0);
        assertEquals("目的地: 不限", text(choice, R.id.tv_destination));
        assertNull(server.lastRequest("getServiceCompanies").get("receiver_province"));
        assertNull(server.lastRequest("getServiceCompanies").get("receiver_city"));
        assertEquals(4, companies(choice).length);

        // Position 3 then 0 chooses a province without a city: only receiver_province 7 is sent.
        pickDestination(choice, 3, 0);
        assertEquals("目的地: 湖北省", text(choice, R.id.tv_destination));
        assertEquals("7", server.lastRequest("getServiceCompanies").get("receiver_province"));
        assertNull(server.lastRequest("getServiceCompanies").get("receiver_city"));
        assertArrayEquals(new String[]{"华中联运", "江汉货运"}, companies(choice));

        // Row 1 of the filtered list is the second company; the change request sends its agent id
        // 2004.
        choose(choice, 1, "江汉货运");
        assertEquals("2004", server.lastRequest("changeServiceCompany").get("service_agent_id"));
        assertEquals("2004", server.order("100005").getString("service_agent_id"));
        waitFor(() -> text(row("100005"), R.id.tv_service_company).equals("已经派送给:江汉货运"));
    }

    /**
     * The title bar's left button opens home; the new order button opens the form with no
     * arguments, the empty form the form tests use.
     */
    @Test
    public void titleBarOpensHomeAndNewOrderButtonOpensEmptyForm() throws Exception {
        openList();
        list.findViewById(R.id.main_title_bar_left).performClick();
        assertEquals(HomeFragment.class.getName(), pageOf(nextStarted()));
        list.findViewById(R.id.btn_new_order).performClick();
        Intent intent = nextStarted();
        assertEquals(CreateOrUpdateOrderFragment.class.getName(), pageOf(intent));
        assertNull(intent.getBundleExtra("fragment_args"));
    }
}

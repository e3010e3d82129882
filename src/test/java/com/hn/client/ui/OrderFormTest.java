/*
 * Drives the order form page in Robolectric through its views, dialogs and toasts, and checks both
 * the screen and what the test server from AppTest received and stored. Small helpers find, fill
 * and tap views, pick entries from the list, district and date dialogs the form opens, and read
 * the total line. The form posts reload events on the app's EventBus. Tests that check those
 * events register an Events recorder and always unregister it in a finally block, because the bus
 * is a singleton shared with later tests. Logging in comes first wherever the form must reach the
 * server.
 */
package com.hn.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hn.app.event.EventBus;
import com.hn.client.AppTest;
import com.hn.client.activity.AppActivity;
import com.hn.client.agent.R;
import com.hn.client.api.BaseApi;
import com.hn.util.DateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The order form: a new order, required fields, an existing order, a failed load and the back key.
 */
public class OrderFormTest extends AppTest {

    /** Records the reload events the form posts. */
    public static class Events {
        /**
         * Filled on the main thread as events arrive, in arrival order; its toString is compared
         * with the expected list, so a single event prints as "[type:key]".
         */
        final List<String> seen = new ArrayList<String>();

        /**
         * Only types 1 and 2 reach this method; each entry is the type, a colon and the key as the
         * form posted them, so an update of order 100003 records "2:100003".
         */
        @Subscribe(threadMode = ThreadMode.MainThread, types = {1, 2})
        public void onEvent(Object key, int type) {
            seen.add(type + ":" + key);
        }
    }

    private static TextView view(AppActivity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static void type(AppActivity a, int id, String text) {
        view(a, id).setText(text);
    }

    /** Taps the row, then the item at the position in the list dialog it opens. */
    private static void pick(AppActivity a, int row, int position) {
        a.findViewById(row).performClick();
        // The list dialog the tap just opened is the latest one; its content view holds the list
        // as its first child, and the item click reaches that list's listener as a touch would.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_view);
        ((AdapterView<?>) content.getChildAt(0)).performItemClick(null, position, position);
    }

    /** A finger's tap at the centre of the view, scrolled into sight, through the activity's window. */
    private static void tap(AppActivity a, View v) {
        // Asks the view's parents to scroll so its whole area is on screen; idle then lets that
        // scroll and layout finish before the position is read, or the tap could land off the
        // view.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        int[] at = new int[2];
        // Coordinates in the window match those the decor view receives, so the centre is the
        // view's window position plus half its size.
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, so DOWN then UP at the same point form a single tap
        // that the view hierarchy turns into a click; each event is recycled after its dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
            a.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /**
     * The current time moved by a number of days, e.g. 30 days from now for the furthest date the
     * form accepts.
     */
    private static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /**
     * Sets the date in the form's date picker and confirms it. Robolectric's framework clock stands
     * still at midnight: it is put a moment past the wall clock first, as on a device, where the
     * picker is built after the form reads the time it sets as the minimum.
     */
    private static void pickDate(AppActivity a, Calendar day) {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
        a.findViewById(R.id.li_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate only moves the picker; the form reads the date when the positive button is
        // clicked.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickDistrict(int group, int city) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.gv_districts);
        // The first click picks a province in the grid, the second a city of that province; the
        // dialog closes on the city, which the last check holds. In the new order test positions 1
        // then 1 give 株洲市, sent as province 6 and city 602.
        grid.performItemClick(null, group, group);
        grid.performItemClick(null, city, city);
        assertFalse(dialog.isShowing());
    }

    private static String total(AppActivity a) {
        return view(a, R.id.tv_charge_total).getText().toString();
    }

    /**
     * A registered subscriber stays on the shared bus until unregistered, so every caller
     * unregisters it in a finally block.
     */
    private Events listen() {
        Events events = new Events();
        EventBus.getInstance().register(events);
        return events;
    }

    /**
     * A new order: the date, the pickers and each text field are set, the total follows the
     * charges, and the create request, the stored order, the posted event and the closing page are
     * checked.
     */
    @Test
    public void newOrderIsPickedTypedAndCreated() throws Exception {
        logIn();
        Events events = listen();
        try {
            AppActivity a = open(CreateOrUpdateOrderFragment.class, null);
            Calendar day = inDays(30);
            pickDate(a, day);
            String date = DateUtils.formatDate(day.getTimeInMillis());
            assertEquals(date, view(a, R.id.tv_date).getText().toString());
            // 31 days ahead is past the allowed range of today through 30 days, so the form shows
            // the toast and keeps the earlier date.
            pickDate(a, inDays(31));
            assertEquals("请选择当日及后30天(含)的日期!", ShadowToast.getTextOfLatestToast());
            assertEquals(date, view(a, R.id.tv_date).getText().toString());

            a.findViewById(R.id.li_destination).performClick();
            pickDistrict(1, 1);
            assertEquals("株洲市", view(a, R.id.tv_destination).getText().toString());
            pick(a, R.id.li_goods_packaging, 1);
            pick(a, R.id.li_picking_up_option, 1);
            pick(a, R.id.li_payment_option, 2);
            assertEquals("泡沫箱", view(a, R.id.tv_goods_packaging).getText().toString());
            assertEquals("送货上门", view(a, R.id.tv_picking_up_option).getText().toString());
            assertEquals("月结", view(a, R.id.tv_payment_option).getText().toString());

            type(a, R.id.et_consignor_name, "张三");
            type(a, R.id.et_consignor_company, "天河商行");
            type(a, R.id.et_consignor_phonenumber, "13900000010");
            type(a, R.id.et_consignor_adress, "广州市天河路2号");
            type(a, R.id.et_receiver_name, "李四");
            type(a, R.id.et_receiver_company, "株洲商店");
            type(a, R.id.et_receiver_phonenumber, "13900000020");
            type(a, R.id.et_receiver_adress, "株洲市建设路3号");
            type(a, R.id.et_goods_name, "茶叶");
            type(a, R.id.et_goods_amount, "4");
            type(a, R.id.et_goods_volume, "1.5");
            type(a, R.id.et_goods_value, "800");
            type(a, R.id.et_charge_freight, "10");
            // Only the freight is set here, so the total is 10.00; after insurance 2.5 and
            // delivery 3 it is 10 + 2.5 + 3 = 15.50, always with two decimals.
            assertEquals("货单合计费用10.00元", total(a));
            type(a, R.id.et_charge_value_insurance, "2.5");
            type(a, R.id.et_charge_delivery, "3");
            assertEquals("货单合计费用15.50元", total(a));

            a.findViewById(R.id.btn_confirm).performClick();
            waitForToast("提交成功!");
            // A new order sends no sn. The date goes as seconds, so it is multiplied by 1000
            // before formatting to match the picked day.
            Map<String, String> sent = server.lastRequest("createOrder");
            assertNull(sent.get("sn"));
            assertEquals(date, DateUtils.formatDate(Long.parseLong(sent.get("delivery_date")) * 1000L));
            // No origin is picked on the form; delivery province 5 and city 501 are sent by the
            // form itself, while the receiver codes come from the district picked above.
            assertEquals("5", sent.get("delivery_province"));
            assertEquals("501", sent.get("delivery_city"));
            assertEquals("6", sent.get("receiver_province"));
            assertEquals("602", sent.get("receiver_city"));
            // Each of these pickers sends its position plus one: packaging and pick-up at position
            // 1 become "2", payment at position 2 becomes "3".
            assertEquals("2", sent.get("goods_packaging"));
            assertEquals("2", sent.get("picking_up_option"));
            assertEquals("3", sent.get("payment_option"));
            assertEquals("4", sent.get("goods_amount"));
            assertEquals("1.5", sent.get("goods_volume"));
            // Only volume was typed, so no weight is sent; charges go as parsed numbers, so the
            // typed "10" arrives as "10.0".
            assertNull(sent.get("goods_weight"));
            assertEquals("10.0", sent.get("charge_freight"));
            assertEquals("3.0", sent.get("charge_delivery"));
            assertEquals("0", sent.get("need_delivery_receipt"));
            assertEquals("13900000010", sent.get("consignor_phonenumber"));
            // The server numbers the created order 100010 and joins the delivery and receiver
            // cities with "~" into its service line.
            JSONObject stored = server.order("100010");
            assertEquals(3, stored.getInt("state"));
            assertEquals("501~602", stored.getString("service_line"));
            assertEquals("李四", stored.getString("receiver_name"));
            // Creating posts one type-1 event whose key prints empty; the page then finishes.
            assertEquals("[1:]", events.seen.toString());
            assertTrue(a.isFinishing());
        } finally {
            EventBus.getInstance().unregister(events);
        }
    }

    /**
     * Each value text, not just its row, opens the row's picker when really tapped through the
     * window; the origin value shows a toast instead.
     */
    @Test
    public void tapOnARowsValueOpensItsPicker() {
        AppActivity a = open(CreateOrUpdateOrderFragment.class, null);
        // Set so the date picker opened by the first tap has a minimum date that is not later than
        // now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000); // as pickDate does
        for (int id : new int[]{R.id.tv_date, R.id.tv_destination, R.id.tv_goods_packaging,
                R.id.tv_picking_up_option, R.id.tv_payment_option}) {
            Dialog before = ShadowDialog.getLatestDialog();
            tap(a, a.findViewById(id));
            // A new dialog must appear for each tap; it is dismissed so the next tap reaches the
            // form.
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        tap(a, a.findViewById(R.id.tv_original));
        assertEquals("目前仅开通广州地区", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With fields missing, confirm sends nothing, keeps the page open and colours the hint of each
     * missing required field.
     */
    @Test
    public void emptyRequiredFieldsSendNothing() {
        logIn();
        AppActivity a = open(CreateOrUpdateOrderFragment.class, null);
        // The hint colour before validation, read from a field that stays optional once weight is
        // typed.
        int normal = view(a, R.id.et_goods_volume).getCurrentHintTextColor();
        int prompt = a.getResources().getColor(R.color.order_form_prompt_hint);
        type(a, R.id.et_goods_weight, "20");
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写完整的货单信息内容!", ShadowToast.getTextOfLatestToast());
        // Lets queued work run, so a request posted after the click would still be caught by the
        // next check.
        idle();
        assertNull(server.lastRequest("createOrder"));
        assertEquals(prompt, view(a, R.id.tv_date).getCurrentHintTextColor());
        assertEquals(prompt, view(a, R.id.et_receiver_name).getCurrentHintTextColor());
        assertEquals(prompt, view(a, R.id.tv_payment_option).getCurrentHintTextColor());
        assertEquals(prompt, view(a, R.id.et_charge_freight).getCurrentHintTextColor());
        // weight is given, so volume is not asked for; the optional charges are never asked for
        assertEquals(normal, view(a, R.id.et_goods_volume).getCurrentHintTextColor());
        assertEquals(normal, view(a, R.id.et_charge_delivery).getCurrentHintTextColor());
        // Proves the colour checks above can tell the two states apart.
        assertNotEquals(normal, prompt);
        assertFalse(a.isFinishing());
    }

    /**
     * The arguments the order list passes when it opens an existing order: its sn, consignor name
     * and phone, and service line.
     */
    private static Bundle argsOf(String sn) {
        Bundle args = new Bundle();
        args.putString("sn", sn);
        args.putString("consignor_name", "王强");
        args.putString("consignor_phonenumber", "13900000003");
        args.putString("service_line", "501~701");
        return args;
    }

    /**
     * An existing order is loaded from the server into the form, edited and sent as an update that
     * keeps the fields the user did not touch.
     */
    @Test
    public void existingOrderLoadsAndIsUpdated() throws Exception {
        logIn();
        // Stored in seconds, as the server keeps it; two days ahead is inside the allowed range.
        long date = inDays(2).getTimeInMillis() / 1000L;
        server.order("100003").put("delivery_date", Long.toString(date)).put("need_receiver_receipt", "1")
                .put("consignor_company", "王记").put("consignor_address", "广州市天河路9号")
                .put("receiver_name", "赵六").put("receiver_company", "武汉行").put("receiver_phonenumber", "13900000030")
                .put("receiver_address", "武汉市江岸区").put("goods_name", "布料").put("goods_packaging", "3")
                .put("goods_amount", "2").put("goods_weight", "35.5").put("goods_value", "1000")
                .put("picking_up_option", "1").put("payment_option", "2").put("charge_freight", "12.5")
                .put("charge_reception", "4");
        Events events = listen();
        try {
            AppActivity a = open(CreateOrUpdateOrderFragment.class, argsOf("100003"));
            waitFor(() -> shown(a.findViewById(R.id.content_layout)));
            assertEquals("运单号:100003", view(a, R.id.tv_sn).getText().toString());
            // Seconds are turned back to milliseconds for formatting.
            assertEquals(DateUtils.formatDate(date * 1000L), view(a, R.id.tv_date).getText().toString());
            assertEquals("武汉市", view(a, R.id.tv_destination).getText().toString());
            assertEquals("王记", view(a, R.id.et_consignor_company).getText().toString());
            // Stored codes are shown as picker names, each code one above the position of its
            // name: packaging "3" shows the third entry.
            assertEquals("木箱", view(a, R.id.tv_goods_packaging).getText().toString());
            assertEquals("35.5", view(a, R.id.et_goods_weight).getText().toString());
            assertEquals("自提", view(a, R.id.tv_picking_up_option).getText().toString());
            assertEquals("到付", view(a, R.id.tv_payment_option).getText().toString());
            // need_receiver_receipt "1" is shown as a checked return box.
            assertTrue(((android.widget.CheckBox) a.findViewById(R.id.cb_return_pod)).isChecked());
            // Freight 12.5 plus reception 4 gives 16.50.
            assertEquals("货单合计费用16.50元", total(a));

            type(a, R.id.et_receiver_name, "钱七");
            a.findViewById(R.id.btn_confirm).performClick();
            waitForToast("提交成功!");
            Map<String, String> sent = server.lastRequest("updateOrder");
            assertEquals("100003", sent.get("sn"));
            // The loaded date is sent back unchanged, still in seconds.
            assertEquals(Long.toString(date), sent.get("delivery_date"));
            assertEquals("3", sent.get("goods_packaging"));
            JSONObject stored = server.order("100003");
            assertEquals(3, stored.getInt("state"));
            assertEquals("钱七", stored.getString("receiver_name"));
            // The consignor name comes from the page arguments and is kept on update.
            assertEquals("王强", stored.getString("consignor_name"));
            assertNull(server.lastRequest("createOrder"));
            // An update posts a type-2 event keyed by the sn and never calls createOrder.
            assertEquals("[2:100003]", events.seen.toString());
            assertTrue(a.isFinishing());
        } finally {
            EventBus.getInstance().unregister(events);
        }
    }

    /**
     * When loading an existing order fails, the unavailable view shows; tapping it reloads and
     * shows the content.
     */
    @Test
    public void failedLoadRetriesOnTap() {
        logIn();
        AppActivity a;
        String baseUrl = BaseApi.baseUrl;
        // Nothing listens on port 1 of the loopback address, so the detail request fails at once.
        // The base URL is restored in finally, before the retry tap, so the retry reaches the test
        // server and later tests are not affected.
        BaseApi.baseUrl = "http://127.0.0.1:1/";
        try {
            a = open(CreateOrUpdateOrderFragment.class, argsOf("100003"));
            waitFor(() -> shown(a.findViewById(R.id.unavailable_layout)));
        } finally {
            BaseApi.baseUrl = baseUrl;
        }
        assertEquals("请点击重新加载", view(a, R.id.unavailable_message).getText().toString());
        assertFalse(shown(a.findViewById(R.id.content_layout)));
        // The tap retries the detail request with the same sn.
        a.findViewById(R.id.unavailable_layout).performClick();
        waitFor(() -> shown(a.findViewById(R.id.content_layout)));
        assertEquals("100003", server.lastRequest("getOrderDetails").get("sn"));
        assertEquals("武汉市", view(a, R.id.tv_destination).getText().toString());
        assertFalse(shown(a.findViewById(R.id.unavailable_layout)));
    }

    /**
     * The back key is caught by the form: the dialog's second button keeps the page, the first one
     * leaves it.
     */
    @Test
    public void backKeyAsksBeforeLeaving() {
        AppActivity a = open(CreateOrUpdateOrderFragment.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // true means the form consumed the key instead of letting the activity close.
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals("货单还没提交，确认退出当前页面吗?", waitForAlert());
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        // The dialog was dismissed, so a second back key shows it again.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        waitForAlert();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(a.isFinishing());
    }
}

/*
 * Plain Robolectric tests, not AppTest subclasses, so no stub server or activity is involved. They
 * fix the rules that other code relies on. First, which ExpressOrderBuilder values count as unset
 * and are left out of the request map. Second, the defaults WaybillDetail.fromJson gives missing
 * or unparsable fields, and when it returns null. Third, the day window of DateUtils.isWithinDays,
 * which includes its start and excludes its end. Last, that OptionLabels' id lists and name lists
 * line up.
 */
package com.hn.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hn.client.api2.ExpressOrderBuilder;
import com.hn.client.model.WaybillDetail;
import com.hn.client.options.OptionLabels;
import com.hn.util.DateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

/**
 * The rules the order form rests on: what a request leaves out, a loaded order's defaults, the
 * date range and the option look-ups.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFormRulesTest {

    @Test
    public void builderLeavesUnsetFieldsOut() {
        // Even an untouched builder sends the two receipt flags as 0, so the map is never empty.
        Map<String, String> empty = new ExpressOrderBuilder().toMap();
        assertEquals(2, empty.size());
        assertEquals("0", empty.get("need_delivery_receipt"));
        assertEquals("0", empty.get("need_receiver_receipt"));

        // Each unset marker drops its key: a null sn, date 0, payment -1, weight 0, volume -2 and
        // freight 0. Packaging 0, amount 0 and an empty remark are kept, so for those fields such
        // values are real.
        ExpressOrderBuilder builder = new ExpressOrderBuilder().setSn(null).setDeliveryDate(0)
                .setGoodsPackaging(0).setGoodsAmount(0).setPaymentOption(-1).setGoodsWeight(0)
                .setGoodsVolume(-2).setChargeFreight(0).setNeedReceiverReceipt(true).setRemark("");
        Map<String, String> map = builder.toMap();
        assertEquals("0", map.get("goods_packaging"));
        assertEquals("0", map.get("goods_amount"));
        assertEquals("1", map.get("need_receiver_receipt"));
        assertEquals("", map.get("remark"));
        for (String key : new String[]{"sn", "delivery_date", "payment_option", "goods_weight", "goods_volume",
                "charge_freight"}) {
            assertFalse(key, map.containsKey(key));
        }

        // The builder is reused, so earlier values carry over. Packaging -1 now drops its key,
        // weight 2.5 is written as "2.5", and the date passes through unchanged.
        map = builder.setGoodsPackaging(-1).setGoodsWeight(2.5).setDeliveryDate(1500000000L).toMap();
        assertFalse(map.containsKey("goods_packaging"));
        assertEquals("2.5", map.get("goods_weight"));
        assertEquals("1500000000", map.get("delivery_date"));
    }

    @Test
    public void waybillDetailDefaults() throws Exception {
        // goods_weight holds a non-number and reads back as -1, like a missing weight. Absent
        // fields default to -1, 0 or null depending on the field.
        WaybillDetail detail = WaybillDetail.fromJson(new JSONObject("{\"sn\":\"7\",\"goods_weight\":\"heavy\"}"));
        assertEquals(0, detail.getDeliveryDate());
        assertEquals(-1, detail.getNeedDeliveryReceipt());
        assertEquals(-1, detail.getNeedReceiverReceipt());
        assertNull(detail.getReceiverCity());
        assertNull(detail.getConsignorName());
        assertNull(detail.getRemark());
        assertEquals(-1, detail.getGoodsPackaging());
        assertEquals(0, detail.getGoodsAmount());
        assertEquals(-1, detail.getGoodsWeight(), 0);
        assertEquals(-1, detail.getGoodsVolume(), 0);
        assertEquals(-1, detail.getPickingUpOption());
        assertEquals(-1, detail.getPaymentOption());
        assertEquals(-1, detail.getCollectionOnDelivery(), 0);
        assertEquals(-1, detail.getChargeFreight(), 0);
        assertEquals(-1, detail.getChargeReception(), 0);
        // A JSON object lacking sn, like this one, gives null rather than an empty detail.
        assertNull(WaybillDetail.fromJson(new JSONObject("{\"goods_name\":\"x\"}")));
    }

    @Test
    public void dateWithinTodayAndThirtyDays() {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        Calendar midnight = Calendar.getInstance();
        // Setting six calendar fields keeps the old milliseconds, hence the separate reset to
        // zero.
        midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        // Today's midnight plus 31 days is the first instant past day 30, so afterDay30 - 1 is the
        // last instant inside a 0 to 30 window.
        midnight.add(Calendar.DAY_OF_MONTH, 31);
        long afterDay30 = midnight.getTimeInMillis();

        // With 0 and 30 the window runs from today's midnight up to, but not including, midnight
        // 31 days later. So today's midnight is in, and one millisecond before it is out.
        assertTrue(DateUtils.isWithinDays(now, 0, 30));
        assertTrue(DateUtils.isWithinDays(today, 0, 30));
        assertTrue(DateUtils.isWithinDays(now + 30 * day, 0, 30));
        assertTrue(DateUtils.isWithinDays(afterDay30 - 1, 0, 30));
        assertFalse(DateUtils.isWithinDays(afterDay30, 0, 30));
        assertFalse(DateUtils.isWithinDays(today - 1, 0, 30));
        // a window reaching further back than forward
        assertTrue(DateUtils.isWithinDays(now - 3 * day, 7, 0));
    }

    @Test
    public void optionIdsAndNamesMatch() {
        Context context = RuntimeEnvironment.getApplication();
        // Ids are mapped to names through app resources. 99 and -1 have no name and give null.
        assertEquals("泡沫箱", OptionLabels.getPackagingOptionName(context, 2));
        assertEquals("送货上门", OptionLabels.getPickingUpOptionName(context, 2));
        assertEquals("月结", OptionLabels.getPaymentOptionName(context, 3));
        assertNull(OptionLabels.getPackagingOptionName(context, 99));
        assertNull(OptionLabels.getPaymentOptionName(context, -1));

        int[][] ids = {OptionLabels.getPackagingOptionIds(context), OptionLabels.getPickingUpOptionIds(context),
                OptionLabels.getPaymentOptionIds(context)};
        String[][] names = {OptionLabels.getPackagingOptionNames(context),
                OptionLabels.getPickingUpOptionNames(context), OptionLabels.getPaymentOptionNames(context)};
        // For each option kind, looking up every listed id must give the names array in the same
        // order, which keeps the id and name arrays index-aligned.
        for (int k = 0; k < 3; k++) {
            String[] found = new String[ids[k].length];
            for (int i = 0; i < found.length; i++) {
                found[i] = k == 0 ? OptionLabels.getPackagingOptionName(context, ids[k][i])
                        : k == 1 ? OptionLabels.getPickingUpOptionName(context, ids[k][i])
                        : OptionLabels.getPaymentOptionName(context, ids[k][i]);
            }
            assertArrayEquals(names[k], found);
        }
    }
}

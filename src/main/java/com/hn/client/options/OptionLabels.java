/*
 * Maps option and order-state ids to display names using paired resource arrays, where the id at
 * position i goes with the name at position i. It also builds callback URLs with the user id and
 * token appended as path segments. Each group offers the full name array, the full id array and a
 * lookup of one name by id. Every lookup reads both arrays from resources again on each call.
 */
package com.hn.client.options;

import android.content.Context;

import com.hn.client.agent.R;
import com.hn.client.api.BaseApi;
import com.hn.util.StringUtils;

public class OptionLabels {

    public static String[] getPackagingOptionNames(Context context) {
        return context.getResources().getStringArray(R.array.packaging_option_names);
    }

    public static int[] getPackagingOptionIds(Context context) {
        return context.getResources().getIntArray(R.array.packaging_option_ids);
    }

    /**
     * Linear search for the first matching id. Returns null when the id is absent or its index
     * falls past the end of the names array; for example, ids {1,2,3} with names {a,b} give null
     * for id 3.
     */
    public static String getPackagingOptionName(Context context, int optionId) {
        String optionName = null;
        int[] optionIds = context.getResources().getIntArray(R.array.packaging_option_ids);
        String[] optionNames = context.getResources().getStringArray(R.array.packaging_option_names);
        if (optionIds != null && optionNames != null) {
            int optionIndex = -1;
            for (int i = 0; i < optionIds.length; ++i) {
                if (optionIds[i] == optionId) {
                    optionIndex = i;
                    break;
                }
            }
            if (optionIndex >= 0 && optionIndex < optionNames.length) {
                optionName = optionNames[optionIndex];
            }
        }
        return optionName;
    }

    public static String[] getPickingUpOptionNames(Context context) {
        return context.getResources().getStringArray(R.array.picking_up_option_names);
    }

    public static int[] getPickingUpOptionIds(Context context) {
        return context.getResources().getIntArray(R.array.picking_up_option_ids);
    }

    /**
     * Same lookup as for packaging, over the picking-up id and name arrays.
     */
    public static String getPickingUpOptionName(Context context, int optionId) {
        String optionName = null;
        int[] optionIds = context.getResources().getIntArray(R.array.picking_up_option_ids);
        String[] optionNames = context.getResources().getStringArray(R.array.picking_up_option_names);
        if (optionIds != null && optionNames != null) {
            int optionIndex = -1;
            for (int i = 0; i < optionIds.length; ++i) {
                if (optionIds[i] == optionId) {
                    optionIndex = i;
                    break;
                }
            }
            if (optionIndex >= 0 && optionIndex < optionNames.length) {
                optionName = optionNames[optionIndex];
            }
        }
        return optionName;
    }

    public static String[] getPaymentOptionNames(Context context) {
        return context.getResources().getStringArray(R.array.payment_option_names);
    }

    public static int[] getPaymentOptionIds(Context context) {
        return context.getResources().getIntArray(R.array.payment_option_ids);
    }

    /**
     * Same lookup again, over the payment id and name arrays.
     */
    public static String getPaymentOptionName(Context context, int optionId) {
        String optionName = null;
        int[] optionIds = context.getResources().getIntArray(R.array.payment_option_ids);
        String[] optionNames = context.getResources().getStringArray(R.array.payment_option_names);
        if (optionIds != null && optionNames != null) {
            int optionIndex = -1;
            for (int i = 0; i < optionIds.length; ++i) {
                if (optionIds[i] == optionId) {
                    optionIndex = i;
                    break;
                }
            }
            if (optionIndex >= 0 && optionIndex < optionNames.length) {
                optionName = optionNames[optionIndex];
            }
        }
        return optionName;
    }

    public static String[] getOrderStateNames(Context context) {
        return context.getResources().getStringArray(R.array.order_state_names);
    }

    public static int[] getOrderStateIds(Context context) {
        return context.getResources().getIntArray(R.array.order_state_ids);
    }

    /**
     * Reuses the getters above and has no null check on the arrays. A match whose index is past
     * the end of the names array does not break the loop, and every later index is also past the
     * end, so the result stays null.
     */
    public static String getOrderStateName(Context context, int optionId) {
        String optionName = null;
        int[] optionIds = getOrderStateIds(context);
        String[] optionNames = getOrderStateNames(context);
        for (int i = 0; i < optionIds.length; ++i) {
            if (optionIds[i] == optionId) {
                if (i < optionNames.length) {
                    optionName = optionNames[i];
                    break;
                }
            }
        }
        return optionName;
    }

    /**
     * Null or empty input is returned unchanged. A relative path is joined to
     * BaseApi.staticBaseUrl with one slash, and an http or https URL is used as the start instead.
     * Either way StringUtils.trim is applied before the credentials are appended. For example,
     * user id u1 and token t9 add /user_id/u1/auth_token/t9/ at the end.
     */
    public static String buildUrl(String callbackUrl, String userId, String authToken) {
        if (!StringUtils.isEmpty(callbackUrl)) {
            StringBuilder callbackUrlBuilder = new StringBuilder(256);
            if (!callbackUrl.startsWith("http://") && !callbackUrl.startsWith("https://")) {
                callbackUrlBuilder.append(StringUtils.trim(BaseApi.staticBaseUrl, null, "/"));
                callbackUrlBuilder.append("/");
                callbackUrlBuilder.append(StringUtils.trim(callbackUrl, "/", "/"));
            } else {
                callbackUrlBuilder.append(StringUtils.trim(callbackUrl, null, "/"));
            }
            callbackUrlBuilder.append("/").append("user_id")
                    .append("/").append(userId)
                    .append("/").append("auth_token")
                    .append("/").append(authToken).append("/");
            callbackUrl = callbackUrlBuilder.toString();
        }
        return callbackUrl;
    }
}

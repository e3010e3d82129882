/*
 * Colours one substring of a text. A null or empty part, or a part that does not occur, returns
 * the text unstyled. Example: highlight("a-b-b", "b", c) colours only index 2 up to 3.
 */
package com.hn.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {

    /**
     * The text with the first occurrence of part in the given colour.
     */
    public static Spannable highlight(String text, String part, int color) {
        SpannableString span = new SpannableString(text);
        int start = StringUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

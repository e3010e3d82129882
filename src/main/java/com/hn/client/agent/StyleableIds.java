/*
 * Attribute id arrays for custom views, laid out like generated R.styleable data. Each int[] lists
 * attributes in a fixed order, and each companion constant is that attribute's index in the array.
 * Callers pass the array to obtainStyledAttributes and read values from the TypedArray with the
 * constants.
 */
package com.hn.client.agent;

public final class StyleableIds {
    /**
     * Constants must match array positions: checkedTextColor is element 0 and checked is element
     * 1. Reordering one without the other makes TypedArray reads return the wrong attribute.
     */
    public static final int[] CheckableTextView = {
            R.attr.checkedTextColor, R.attr.checked
    };
    public static final int CheckableTextView_checkedTextColor = 0;
    public static final int CheckableTextView_checked = 1;

    /**
     * Five attributes; itemCount, the last, is read at index 4.
     */
    public static final int[] UnderlineLayout = {
            R.attr.rightMargin, R.attr.leftMargin, R.attr.lineHeight, R.attr.lineDrawable,
            R.attr.itemCount
    };
    public static final int UnderlineLayout_rightMargin = 0;
    public static final int UnderlineLayout_leftMargin = 1;
    public static final int UnderlineLayout_lineHeight = 2;
    public static final int UnderlineLayout_lineDrawable = 3;
    public static final int UnderlineLayout_itemCount = 4;

    /**
     * Four attributes, from centerSrc at index 0 to rotateDelay at index 3.
     */
    public static final int[] SimpleRotateView = {
            R.attr.centerSrc, R.attr.rotateSrc, R.attr.rotateDegree, R.attr.rotateDelay
    };
    public static final int SimpleRotateView_centerSrc = 0;
    public static final int SimpleRotateView_rotateSrc = 1;
    public static final int SimpleRotateView_rotateDegree = 2;
    public static final int SimpleRotateView_rotateDelay = 3;

    /**
     * Two attributes: childCount at index 0, childLayout at index 1.
     */
    public static final int[] FixeLinearLayout = {R.attr.childCount, R.attr.childLayout};
    public static final int FixeLinearLayout_childCount = 0;
    public static final int FixeLinearLayout_childLayout = 1;

    /**
     * centerX, centerY and adaptiveDrawable sit at indices 0, 1 and 2.
     */
    public static final int[] AdaptiveImageView = {
            R.attr.centerX, R.attr.centerY, R.attr.adaptiveDrawable
    };
    public static final int AdaptiveImageView_centerX = 0;
    public static final int AdaptiveImageView_centerY = 1;
    public static final int AdaptiveImageView_adaptiveDrawable = 2;

    /**
     * Four attributes; maskedTextColor, the last, is read at index 3.
     */
    public static final int[] MaskedLayout = {
            R.attr.maskedDrawable, R.attr.maskedText, R.attr.maskedTextSize, R.attr.maskedTextColor
    };
    public static final int MaskedLayout_maskedDrawable = 0;
    public static final int MaskedLayout_maskedText = 1;
    public static final int MaskedLayout_maskedTextSize = 2;
    public static final int MaskedLayout_maskedTextColor = 3;
}

/*
 * Passes Resources.getSystem() so that a drawable can be built from a bitmap without any Context
 * at hand.
 */
package com.hn.app.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable made from a bitmap alone.
 */
public class BitmapDrawableWrapper extends BitmapDrawable {

    public BitmapDrawableWrapper(Bitmap bitmap) {
        super(Resources.getSystem(), bitmap);
    }
}

/*
 * The shader paints the bitmap, and the circle cuts it down to a disc.
 */
package com.hn.app.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * Draws the bitmap scaled into a circle that fills its bounds.
 */
public class RoundedBitmapDrawable extends BitmapDrawableWrapper {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;

    public RoundedBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Matrix matrix = new Matrix();
        // Scales each axis on its own: a 200x100 bitmap in 100x100 bounds gets 0.5 by 1.0, so the
        // whole image fits but its aspect ratio is not kept.
        matrix.setScale(bounds.width() / (float) getBitmap().getWidth(), bounds.height() / (float) getBitmap().getHeight());
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
        // The radius comes from the shorter side, so in 100x60 bounds it is 30 and the rest of the
        // bounds stay undrawn.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }
}

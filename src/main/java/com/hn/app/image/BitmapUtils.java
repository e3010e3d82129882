/*
 * Image helpers that log any failure to ErrorLogger and turn it into null or false.
 */
package com.hn.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.hn.log.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes the image behind the Uri; null when it can't be read or decoded.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                // decodeStream itself returns null for data it can't decode, so null also comes
                // from this path.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Writes the bitmap as JPEG, lowering the quality until it fits in maxBytes; false when it
     * can't.
     */
    public static boolean compressToFile(Bitmap bitmap, File file, long maxBytes) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Tries qualities 90, 80 and so on down to 10, nine attempts in all; reset drops each
        // earlier try, so a 100 KB result at 90 is thrown away before 80 is measured.
        for (int quality = 90; quality > 0; quality -= 10) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            // The first quality that fits is the one written; with maxBytes 0 nothing fits and the
            // file is left untouched.
            if (bytes.size() <= maxBytes) {
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bytes.writeTo(out);
                    out.close();
                    return true;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    return false;
                }
            }
        }
        return false;
    }
}

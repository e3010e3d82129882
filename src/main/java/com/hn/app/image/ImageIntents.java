/*
 * Builds intents for taking a photo with the camera or picking any image through GET_CONTENT.
 */
package com.hn.app.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageIntents {

    /**
     * A capture intent that writes the photo to a new file in the app's external pictures folder.
     */
    public static Intent createCameraIntent(Context context) {
        // The file is named after the current time in milliseconds; only the intent's EXTRA_OUTPUT
        // carries where the photo will land.
        File file = new File(context.getExternalFilesDir("Pictures"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    public static Intent createGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }
}

/*
 * Shows a finished image-loader result as a rounded drawable in an ImageView.
 */
package com.hn.client.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.hn.app.drawable.RoundedBitmapDrawable;

import java.lang.ref.WeakReference;

final class AvatarLoadListener extends SimpleImageLoadingListener {

    /**
     * Held weakly so a pending load does not keep the view from being collected; if the view is
     * gone, the image is dropped.
     */
    private final WeakReference<ImageView> imageRef;

    public AvatarLoadListener(ImageView view) {
        this.imageRef = new WeakReference<ImageView>(view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        ImageView imageView = imageRef.get();

        if (imageView != null && loadedImage != null) {

            RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(loadedImage);
            imageView.setImageDrawable(drawable);
        }
    }
}

/*
 * Listens to ImageLoader while the profile head photo loads. It makes the image view clickable
 * again once loading completes, fails or is cancelled, so the user can then pick a new photo. A
 * successfully loaded bitmap is also shown in the view.
 */
package com.hn.client.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.hn.app.drawable.BitmapDrawableWrapper;

import java.lang.ref.WeakReference;

final class HeadImageLoadListener extends SimpleImageLoadingListener {
	/**
	 * Held weakly so that a pending load does not keep the view alive; each callback does nothing
	 * once the view has been collected.
	 */
	private final WeakReference<ImageView>	imageRef;

	public HeadImageLoadListener(ImageView imageView) {
		imageRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView imageView = imageRef.get();

		if (imageView != null) {
			// A null bitmap leaves the image unchanged.
			imageView.setClickable(true);
			if (loadedImage != null) {
				imageView.setImageDrawable(new BitmapDrawableWrapper(loadedImage));
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ImageView imageView = imageRef.get();

		if (imageView != null) {
			imageView.setClickable(true);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		ImageView imageView = imageRef.get();

		if (imageView != null) {
			imageView.setClickable(true);
		}
	}
}

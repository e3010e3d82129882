/*
 * Posted through runOnUiThread after processPickedImage has tried to write the picked photo to a
 * temp JPEG; it either ends the pick or moves it on to ProfileFragment.uploadAvatar.
 */
package com.hn.client.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.hn.app.drawable.BitmapDrawableWrapper;
import com.hn.client.util.ToastUtil;

import java.io.File;

/**
 * saveOk tells whether the JPEG was written; only then is the preview shown and the upload
 * started.
 */
class ShowUploadResultRunnable implements Runnable {
	final ProfileFragment	owner;
	final boolean			saveOk;
	final File				file;
	final Bitmap			scaled;

	ShowUploadResultRunnable(ProfileFragment owner, boolean saveOk, File file, Bitmap scaled) {
		this.owner = owner;
		this.saveOk = saveOk;
		this.file = file;
		this.scaled = scaled;
	}

	@Override
	public void run() {
		ImageView headImage = owner.headImageRef.get();

		if (headImage != null) {
			if (!saveOk) {
				headImage.setClickable(true);
				// A failed save re-enables the head image, but the toast appears only when the
				// file exceeds 5 × 1024 × 1024 = 5242880 bytes; smaller failures pass silently.
				if (file.length() > 5 * 1024 * 1024) {
					ToastUtil.show(owner.getContext(), "请上传5M以下的图片!");
				}
			} else {
				headImage.setClickable(false);

				if (scaled != null) {
					headImage.setImageDrawable(new BitmapDrawableWrapper(scaled));
				}

				owner.uploadAvatar(file);
			}
		}
	}
}

/*
 * Posted by processPickedImage after scaling. A null bitmap means scaling failed, so the head
 * image is re-enabled and a failure toast is shown; otherwise the image stays disabled for the
 * save and upload that follow.
 */
package com.hn.client.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.hn.client.util.ToastUtil;

class ShowPreviewRunnable implements Runnable {
	final ProfileFragment	owner;
	final Bitmap			bitmap;

	ShowPreviewRunnable(ProfileFragment owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ImageView headImage = owner.headImageRef.get();

		if (headImage != null) {
			if (bitmap == null) {
				headImage.setClickable(true);
				ToastUtil.show(owner.getContext(), "选择图片失败!");
			} else {
				headImage.setClickable(false);
			}
		}
	}
}

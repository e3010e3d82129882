/*
 * Posted when a picked image cannot be decoded; it makes the head image clickable again and shows
 * a failure toast, unless the view is already gone.
 */
package com.hn.client.ui;

import android.widget.ImageView;

import com.hn.client.util.ToastUtil;

class PickFailedRunnable implements Runnable {
	final ProfileFragment	owner;

	PickFailedRunnable(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ImageView headImage = owner.headImageRef.get();

		if (headImage != null) {
			headImage.setClickable(true);

			ToastUtil.show(owner.getContext(), "选择图片失败!");
		}
	}
}

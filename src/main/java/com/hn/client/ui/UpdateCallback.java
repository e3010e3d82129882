/*
 * Callback registered by MoreFragment.checkUpdate. Its method a branches on the action code: 0
 * passes the fragment's activity and the info to c.a, codes 1 to 3 each show their own toast, and
 * any other code does nothing.
 */
package com.hn.client.ui;

import com.hn.client.util.ToastUtil;

class UpdateCallback implements com.umeng.update.l {
	final MoreFragment owner;

	UpdateCallback(MoreFragment owner) {
		this.owner = owner;
	}

	@Override
	public void a(int action, com.umeng.update.p info) {
		switch (action) {
		case 0:
			com.umeng.update.c.a(owner.getActivity(), info);
			break;

		case 1:
			ToastUtil.show(owner.getActivity(), "\u6682\u65f6\u6ca1\u6709\u66f4\u65b0");

			break;

		case 2:
			ToastUtil.show(owner.getActivity(), "\u6ca1\u6709wifi\u8fde\u63a5\uff0c \u53ea\u5728wifi\u4e0b\u66f4\u65b0");
			break;

		case 3:
			ToastUtil.show(owner.getActivity(), "\u68c0\u67e5\u8d85\u65f6");
			break;
		}
	}
}

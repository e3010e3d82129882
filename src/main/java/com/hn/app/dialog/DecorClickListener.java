/*
 * Reads params at each click, so later setting changes still apply.
 */
package com.hn.app.dialog;

import android.view.View;

/**
 * Dismisses on a decor click only when both cancelable and canceledOnTouchOutside are set.
 */
class DecorClickListener implements View.OnClickListener {
	final AlertController controller;

	DecorClickListener(AlertController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.params.cancelable && controller.params.canceledOnTouchOutside) {
			// Calls dismiss rather than cancel, so an OnCancelListener is not told about these
			// taps.
			controller.dialog.dismiss();
		}
	}
}

/*
 * Dismisses, rather than cancels, a BaseDialog when its decor view is clicked, but only while both
 * canceledOnTouchOutside and cancelable are true.
 */
package com.hn.app.dialog;

import android.view.View;

class BaseDialogTouchListener implements View.OnClickListener {

	final BaseDialog dialog;

	BaseDialogTouchListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.params.canceledOnTouchOutside && dialog.params.cancelable) {
			dialog.params.dialog.dismiss();
		}        
	}
}

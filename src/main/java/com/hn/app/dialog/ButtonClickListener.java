/*
 * Turns a view click on a dialog button into the DialogInterface callback, passing the stored
 * which code so that one listener can tell the buttons apart.
 */
package com.hn.app.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a button click to its listener as which, then dismisses when asked to.
 */
class ButtonClickListener implements View.OnClickListener {
	final DialogInterface dialog;
	final DialogInterface.OnClickListener listener;
	final int which;
	final boolean dismiss;

	ButtonClickListener(DialogInterface dialog, DialogInterface.OnClickListener listener, int which, boolean dismiss) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
		this.dismiss = dismiss;
	}

	@Override
	public void onClick(View v) {
		// The listener may be null; a button with only the dismiss flag still closes the dialog.
		if (listener != null) {
			listener.onClick(dialog, which);
		}
		if (dismiss) {
			dialog.dismiss();
		}
	}
}

/*
 * Public face over an AlertController: every call goes to the controller's dialog or setters, and
 * the package-private constructor leaves building to this package.
 */
package com.hn.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog AlertDialogBuilder creates; its views are drawn by the controller.
 */
public class AlertDialog implements CancelableDialog {
	/**
	 * Holds the real dialog as controller.dialog; this class keeps no state of its own.
	 */
	final AlertController controller;

	AlertDialog(Context context, int theme) {
		controller = new AlertController(context, theme);
	}

	public void show() {
		controller.dialog.show();
	}

	@Override
	public void dismiss() {
		controller.dialog.dismiss();
	}

	@Override
	public void cancel() {
		controller.dialog.cancel();
	}

	public void setCancelable(boolean cancelable) {
		controller.setCancelable(cancelable);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		controller.setOnCancelListener(listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		controller.setOnDismissListener(listener);
	}
}

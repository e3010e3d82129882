/*
 * Collects alert settings into an AlertParams and turns them into an AlertDialog when create() is
 * called. Each setter only stores a value and returns the builder for chaining, so nothing is
 * drawn before create(). create() builds the dialog with the stored theme, applies params to its
 * controller and redraws it. It then sets cancelable and both listeners directly on the dialog.
 */
package com.hn.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.hn.client.agent.R;

public class AlertDialogBuilder { 

	private AlertParams params;
	private int theme;

	public AlertDialogBuilder(Context context) {
		// Falls back to the UIAlertDialog_Theme style.
		this(context, R.style.UIAlertDialog_Theme);
	}

	public AlertDialogBuilder(Context context, int theme) {
		this.theme = theme;
		params = new AlertParams(context, theme);
	}

	public AlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		params.canceledOnTouchOutside = canceledOnTouchOutside;
		return this;
	}

	public AlertDialogBuilder setCancelable(boolean cancelable) {
		params.cancelable = cancelable;
		return this;
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		params.title = title;
		return this;
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		params.message = message;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text) {
		// The short forms pass a null listener and true for dimssDialog.
		setPositiveButton(text, null, true);
		return this;
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setPositiveButton(text, listener, true);
		return this;
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener,boolean dimssDialog) {
		params.positiveButtonText = text;
		params.positiveButtonListener = listener;
		params.positiveButtonDismiss = dimssDialog;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text) {
		setNegativeButton(text, null, true);
		return this;
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener,boolean dimssDialog) {
		params.negativeButtonText = text;
		params.negativeButtonListener = listener;
		params.negativeButtonDismiss = dimssDialog;
		return this;
	}

	/**
	 * Marks the list as single-choice. checkedItem is the position shown as checked when the list
	 * is built.
	 */
	public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
		params.items = items;
		params.onClickListener = listener;
		params.checkedItem = checkedItem;
		params.isSingleChoice = true;
		return this;
	}

	public AlertDialog create() {
		AlertDialog dialog = new AlertDialog(params.context, theme);    
		// refresh() draws from the controller's params, so whatever apply sets must already be in
		// place before it runs.
		params.apply(dialog.controller);
		dialog.controller.refresh();

		dialog.setCancelable(params.cancelable);
		dialog.setOnCancelListener(params.onCancelListener);
		dialog.setOnDismissListener(params.onDismissListener);

		return dialog;
	}
}

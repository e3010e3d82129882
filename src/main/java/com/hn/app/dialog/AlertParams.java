/*
 * Plain bag of settings filled by a builder; apply draws nothing itself and only points the
 * controller at this object, so later field changes are seen wherever the controller reads them,
 * as DecorClickListener does at each click.
 */
package com.hn.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Everything an AlertDialogBuilder collects; apply hands it to a controller, which draws from it.
 */
final class AlertParams {
	final Context context;
	final int theme;

	CharSequence title;
	int titleId;
	CharSequence message;
	int messageId;
	View view;
	int viewLayoutId;

	CharSequence[] items;
	ListAdapter adapter;
	boolean isSingleChoice;
	/**
	 * Starts at -1, outside every list position.
	 */
	int checkedItem = -1;
	DialogInterface.OnClickListener onClickListener;
	AdapterView.OnItemSelectedListener onItemSelectedListener;

	CharSequence positiveButtonText;
	DialogInterface.OnClickListener positiveButtonListener;
	Drawable positiveButtonIcon;
	boolean positiveButtonDismiss = true;
	CharSequence negativeButtonText;
	DialogInterface.OnClickListener negativeButtonListener;
	Drawable negativeButtonIcon;
	boolean negativeButtonDismiss = true;

	/**
	 * cancelable starts true but canceledOnTouchOutside starts false, so DecorClickListener does
	 * nothing on outside taps until both are set.
	 */
	boolean cancelable = true;
	boolean canceledOnTouchOutside;
	DialogInterface.OnCancelListener onCancelListener;
	DialogInterface.OnDismissListener onDismissListener;

	AlertParams(Context context, int theme) {
		this.context = context;
		this.theme = theme;
	}

	void apply(AlertController controller) {
		controller.params = this;
	}
}

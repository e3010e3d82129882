/*
 * Holds the state a BaseDialog shares with its decor click listener: the wrapped dialog, the
 * cached views, the current title and content, and the two cancel flags.
 */
package com.hn.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

final class DialogParams {

	Context context;
	ThemedDialog dialog;

	View decorView;
	boolean canceledOnTouchOutside;

	ViewGroup titleLayout;
	CharSequence title;
	TextView titleView;

	ViewGroup contentWrapper;
	ViewGroup contentLayout;
	View contentView;
	LayoutParams contentParams;

	boolean cancelable = true;
}

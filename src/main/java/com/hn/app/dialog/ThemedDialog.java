/*
 * A subclass that only passes the context and theme to Dialog's constructor and adds no behaviour.
 */
package com.hn.app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain Dialog built with the given theme; the theme names its frame layout.
 */
class ThemedDialog extends Dialog {

	ThemedDialog(Context context, int theme) {
		super(context, theme);
	}
}

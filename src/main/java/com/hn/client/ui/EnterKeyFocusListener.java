/*
 * Moves focus to a target view when Enter is released, reporting the key as handled only if focus
 * actually moved.
 */
package com.hn.client.ui;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyFocusListener implements View.OnKeyListener {

	private final View view;

	public EnterKeyFocusListener(View view) {
		this.view = view;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && view != null && event != null && event.getAction() == KeyEvent.ACTION_UP)
			handled = view.requestFocus();
		return handled;
	}
}

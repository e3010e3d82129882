/*
 * Lets the list's selection events reach a listener stored in params. It is looked up anew at each
 * event, so the params in place at that moment decide who hears it, and both callbacks expect
 * onItemSelectedListener to be set.
 */
package com.hn.app.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list selection changes to params.onItemSelectedListener.
 */
class ListItemSelectListener implements AdapterView.OnItemSelectedListener {
	final AlertController controller;

	ListItemSelectListener(AlertController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		controller.params.onItemSelectedListener.onItemSelected(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		controller.params.onItemSelectedListener.onNothingSelected(parent);
	}
}

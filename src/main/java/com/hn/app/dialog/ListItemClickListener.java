/*
 * Turns a list item click into the dialog's DialogInterface click callback, with the position used
 * as which.
 */
package com.hn.app.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the clicked position to params.onClickListener as which.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final AlertController controller;

	ListItemClickListener(AlertController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Expects onClickListener to be set before any click; the row id is not passed on.
		controller.params.onClickListener.onClick(controller.dialog, position);
	}
}

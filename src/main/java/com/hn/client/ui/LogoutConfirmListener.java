/*
 * Positive-button handler of the logout confirmation dialog; any click it receives calls
 * ProfileFragment.logout.
 */
package com.hn.client.ui;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final ProfileFragment	owner;

	LogoutConfirmListener(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.logout();
	}
}

package com.hn.client.ui;

import android.content.DialogInterface;

import com.hn.client.model.ServiceSite;

/**
 * Calls assignCompany with the service fixed at construction, whichever dialog button was pressed.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final CompanyChoiceFragment owner;
	final ServiceSite service;

	ConfirmClickListener(CompanyChoiceFragment owner, ServiceSite service) {
		this.owner = owner;
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.assignCompany(this.service);
	}
}

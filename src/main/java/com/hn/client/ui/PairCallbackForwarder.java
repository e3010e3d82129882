package com.hn.client.ui;

import com.hn.app.dialog.DistrictSelectListener;

/**
 * Passes the province and city codes from the district picker straight to updateDestination.
 */
class PairCallbackForwarder implements DistrictSelectListener {
	final CompanyChoiceFragment	owner;

	PairCallbackForwarder(CompanyChoiceFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDistrictSelected(String provinceCode, String cityCode) {
		owner.updateDestination(provinceCode, cityCode);
	}
}

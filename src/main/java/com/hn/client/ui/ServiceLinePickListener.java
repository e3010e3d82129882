/*
 * Stores the district picked in pickServiceLine's dialog as the destination: its value becomes the
 * tag that submitOrder sends, and its name becomes the text.
 */
package com.hn.client.ui;

import com.hn.app.dialog.DistrictSelectListener;

class ServiceLinePickListener implements DistrictSelectListener {

    final CreateOrUpdateOrderFragment owner;

    ServiceLinePickListener(CreateOrUpdateOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDistrictSelected(String value, String name) {
        owner.tvDestination.setTag(value);
        owner.tvDestination.setText(name);
    }
}

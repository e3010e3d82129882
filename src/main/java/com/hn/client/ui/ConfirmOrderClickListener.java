/*
 * Handles the positive button of the confirm dialog built in OrderListFragment.confirmOrder. Any
 * click, whatever the which value, starts the confirm request for the captured shipment through
 * doConfirm.
 */
package com.hn.client.ui;

import android.content.DialogInterface;

import com.hn.client.model.Shipment;

class ConfirmOrderClickListener implements DialogInterface.OnClickListener {

    final OrderListFragment owner;
    final Shipment order;

    ConfirmOrderClickListener(OrderListFragment owner, Shipment order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.doConfirm(order);
    }
}

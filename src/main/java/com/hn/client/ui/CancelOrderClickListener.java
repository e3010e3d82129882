/*
 * Handles the positive button of the cancel dialog built in OrderListFragment.cancelOrder. Any
 * click, whatever the which value, starts the cancel request for the captured shipment through
 * doCancel.
 */
package com.hn.client.ui;

import android.content.DialogInterface;

import com.hn.client.model.Shipment;

class CancelOrderClickListener implements DialogInterface.OnClickListener {

    final OrderListFragment owner;
    final Shipment order;

    CancelOrderClickListener(OrderListFragment owner, Shipment order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.doCancel(order);
    }
}

/*
 * Closes the picking-up dialog on the first tap and passes the index to onPickingUpOptionSelected,
 * which stores the matching id and label.
 */
package com.hn.client.ui;

import android.content.DialogInterface;

class PickingUpOptionListener implements DialogInterface.OnClickListener {

    final CreateOrUpdateOrderFragment owner;

    PickingUpOptionListener(CreateOrUpdateOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.onPickingUpOptionSelected(which);
    }
}

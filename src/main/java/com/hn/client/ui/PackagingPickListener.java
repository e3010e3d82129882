/*
 * Closes the packaging dialog on the first tap and passes the tapped index to onPackagingSelected,
 * which maps it to an id and label.
 */
package com.hn.client.ui;

import android.content.DialogInterface;

class PackagingPickListener implements DialogInterface.OnClickListener {

    final CreateOrUpdateOrderFragment owner;

    PackagingPickListener(CreateOrUpdateOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.onPackagingSelected(which);
    }
}

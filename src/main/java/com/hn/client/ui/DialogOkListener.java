/*
 * Finishes the owning fragment on any dialog button click; the button index is ignored.
 */
package com.hn.client.ui;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {

    final CreateOrUpdateOrderFragment owner;

    DialogOkListener(CreateOrUpdateOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.finish();
    }
}

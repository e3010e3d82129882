/*
 * Closes the choice dialog first, then passes the clicked index to the fragment's
 * onPaymentOptionSelected, so the handler runs with the dialog already dismissed.
 */
package com.hn.client.ui;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {

    final CreateOrUpdateOrderFragment owner;

    ChoiceClickListener(CreateOrUpdateOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.onPaymentOptionSelected(which);
    }
}

/*
 * Dialog button listener that ignores which button was pressed and always calls the owner's
 * logout.
 */
package com.hn.client.activity;

import android.content.DialogInterface;

/**
 * The expired-login dialog's button: logs out.
 */
class ExpiredDialogListener implements DialogInterface.OnClickListener {
    final AppActivity owner;

    ExpiredDialogListener(AppActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.logout();
    }
}

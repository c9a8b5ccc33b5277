/*
 * Cancels the dialog whose button was clicked; the held AddMatterActivity and the button index are
 * not used.
 */
package com.teldatec.dreamdays;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final AddMatterActivity activity;

    CancelDialogListener(AddMatterActivity addmatteractivity) {
    	this.activity = addmatteractivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}

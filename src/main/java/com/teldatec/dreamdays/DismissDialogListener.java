/*
 * Dismisses the dialog whose button was clicked; the held MainActivity and the button index are
 * not read.
 */
package com.teldatec.dreamdays;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissDialogListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		// dismiss the notify dialog immediately
	}
}

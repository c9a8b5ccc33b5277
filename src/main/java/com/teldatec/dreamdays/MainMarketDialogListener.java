package com.teldatec.dreamdays;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MainMarketDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainMarketDialogListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setData(Uri.parse("market://details?id=com.teldatec.dreamdays"));

			activity.startActivity(intent);

		} catch (Exception e) {

			((BaseApplication) activity.getApplication()).showToast(activity.context
					.getString(R.string.no_found_markets));
		}
		// Runs after the try and catch, so the dialog closes whether or not a store opened.
		arg0.dismiss();
		// dismiss the notify dialog immediately
	}
}

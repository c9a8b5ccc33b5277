/*
 * Starts PasscodeManagePasswordActivity for result whenever the passcode switch flips. Turning it
 * on sends type 0 with request code 0. Turning it off sends type 1 with request code 1. Both pass
 * the same enter-passcode prompt as the message extra.
 */
package com.teldatec.dreamdays;

import android.content.Intent;
import android.widget.CompoundButton;

import com.teldatec.dreamdays.passcode.PasscodeManagePasswordActivity;

final class MainPasscodeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;

	MainPasscodeSwitchListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if (isChecked) {
			Intent intent = new Intent(activity.context, PasscodeManagePasswordActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("message", activity.getString(R.string.passcode_enter_passcode));
            // The request code equals the type extra: 0 here and 1 in the other branch.
            activity.startActivityForResult(intent, 0);
        } else {
        	Intent intent1 = new Intent(activity.context, PasscodeManagePasswordActivity.class);
            intent1.putExtra("type", 1);
            intent1.putExtra("message", activity.getString(R.string.passcode_enter_passcode));
            activity.startActivityForResult(intent1, 1);
        }
	}
}

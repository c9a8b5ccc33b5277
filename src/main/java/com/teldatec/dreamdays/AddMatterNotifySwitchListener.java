package com.teldatec.dreamdays;

import android.widget.CompoundButton;

/**
 * Keeps the add screen's notify switch and activity.matter in step; it only sets the in-memory
 * matter, it saves nothing.
 */
final class AddMatterNotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AddMatterActivity activity;
	
	AddMatterNotifySwitchListener(AddMatterActivity addmatteractivity) {
		this.activity = addmatteractivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checked state maps to the matter's notify flag: checked stores 1, unchecked stores 0.
		if (isChecked) {
            activity.matter.setIfNotify(1);
        } else {
            activity.matter.setIfNotify(0);
        }
	}
}

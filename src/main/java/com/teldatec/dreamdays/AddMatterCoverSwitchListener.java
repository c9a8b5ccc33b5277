package com.teldatec.dreamdays;

import android.widget.CompoundButton;

/**
 * Keeps the add screen's cover switch and activity.matter in step; it only sets the in-memory
 * matter, it saves nothing.
 */
final class AddMatterCoverSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AddMatterActivity activity;
	
	AddMatterCoverSwitchListener(AddMatterActivity addmatteractivity) {
		this.activity = addmatteractivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checked state maps to the matter's cover (stick) flag: checked stores 1, unchecked stores 0.
		if (isChecked) {
            activity.matter.setIfStick(1);
        } else {
            activity.matter.setIfStick(0);
        }
	}
}

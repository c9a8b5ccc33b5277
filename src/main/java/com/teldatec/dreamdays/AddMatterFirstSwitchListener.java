package com.teldatec.dreamdays;

import android.widget.CompoundButton;

final class AddMatterFirstSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AddMatterActivity activity;
	
	AddMatterFirstSwitchListener(AddMatterActivity addmatteractivity) {
		this.activity = addmatteractivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean ifStick) {
		// The checked state maps to the matter's notify flag: checked stores 1, unchecked stores 0.
		if (ifStick) {
            activity.matter.setIfNotify(1);
        } else {
            activity.matter.setIfNotify(0);
        }
	}
}

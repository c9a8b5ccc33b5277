package com.teldatec.dreamdays;

import android.widget.CompoundButton;

final class AddMatterSecondSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AddMatterActivity activity;
	
	AddMatterSecondSwitchListener(AddMatterActivity addmatteractivity) {
		this.activity = addmatteractivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean ifNewFlag) {
		// The checked state maps to the matter's cover (stick) flag: checked stores 1, unchecked stores 0.
		if (ifNewFlag) {
            activity.matter.setIfStick(1);
        } else {
            activity.matter.setIfStick(0);
        }
	}
}

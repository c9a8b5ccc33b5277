package com.teldatec.dreamdays;

import android.widget.CompoundButton;

final class AddMatterSecondSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AddMatterActivity activity;
	
	AddMatterSecondSwitchListener(AddMatterActivity addmatteractivity) {
		this.activity = addmatteractivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean ifNewFlag) {
		// The checked state maps to the matter's new flag: checked stores 1, unchecked stores 0.
		if (ifNewFlag) {
            activity.matter.setNewFlag(1);
        } else {
            activity.matter.setNewFlag(0);
        }
	}
}

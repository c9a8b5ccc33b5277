package com.teldatec.dreamdays.widget.spswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.teldatec.dreamdays.R;

/**
 * The on/off switch of the layouts: a white thumb on a green track when on, a grey one when off.
 */
public class MySwitch extends Switch {
	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super, so these replace any track or thumb given in the layout attributes.
		setTrackResource(R.drawable.switch_track);
		setThumbResource(R.drawable.switch_thumb);
	}
}

package com.teldatec.dreamdays.widget.spswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the layouts.
 */
public class MySwitch extends Switch {
	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package com.teldatec.dreamdays.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Plain TextView used by the dialog layouts.
 */
public class HandyTextView extends TextView {
	/**
	 * Layout inflation uses this two-argument constructor.
	 */
	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package com.teldatec.dreamdays.widget;

/**
 * Told whenever a WheelView's current item changes.
 */
public interface WheelChangeListener {
	/**
	 * index is the wheel position of the new item, not the value it shows.
	 */
	void onChanged(int index);
}

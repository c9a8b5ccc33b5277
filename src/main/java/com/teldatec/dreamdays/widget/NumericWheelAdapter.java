package com.teldatec.dreamdays.widget;

/**
 * Items of a WheelView: the whole numbers from min to max, index 0 being min.
 */
public class NumericWheelAdapter {
	protected final int min;
	private final int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getItemsCount() {
		// Both ends count: min 1 and max 5 give 5 items.
		return max - min + 1;
	}

	public String getItem(int index) {
		return String.valueOf(min + index);
	}
}

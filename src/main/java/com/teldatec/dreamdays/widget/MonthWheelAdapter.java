/*
 * Shows month names in place of numbers: index 0 maps to month min, so with min 1, index 0 reads
 * MONTHS[0], January.
 */
package com.teldatec.dreamdays.widget;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Months 1 to 12 shown by their English names.
 */
public class MonthWheelAdapter extends NumericWheelAdapter {
	private static final String[] MONTHS = new DateFormatSymbols(Locale.ENGLISH).getMonths();

	public MonthWheelAdapter(int min, int max) {
		super(min, max);
	}

	@Override
	public String getItem(int index) {
		return MONTHS[min + index - 1];
	}
}

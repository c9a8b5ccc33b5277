package com.teldatec.dreamdays.util;

import com.teldatec.dreamdays.model.Matter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders matters by date, latest first, so the most recent past one leads.
 */
public class PastDateComparator implements Comparator<Matter> {
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);

	@Override
	public int compare(Matter a, Matter b) {
		try {
			return dateFormat.parse(b.getMatterTime()).compareTo(dateFormat.parse(a.getMatterTime()));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}

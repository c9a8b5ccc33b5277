package com.teldatec.dreamdays.util;

import com.teldatec.dreamdays.model.Matter;

import java.util.Comparator;

/**
 * Orders matters by date, latest first, so the most recent past one leads.
 */
public class PastDateComparator implements Comparator<Matter> {
	private final FutureDateComparator earliestFirst = new FutureDateComparator();

	@Override
	public int compare(Matter a, Matter b) {
		// Swapping the arguments reverses the earliest-first order, so the latest date leads.
		return earliestFirst.compare(b, a);
	}
}

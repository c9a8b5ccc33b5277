/*
 * Resizes the day wheel when the month wheel changes, taking index i as month i + 1. It picks 31
 * or 30 days from two string lists of month numbers. Otherwise it applies the leap-year rule to
 * the year wheel's value, its index plus AddMatterActivity.minYear, to choose 29 or 28. Then it
 * installs a matching 1-to-N adapter and wraps the day index.
 */
package com.teldatec.dreamdays;

import com.teldatec.dreamdays.widget.NumericWheelAdapter;
import com.teldatec.dreamdays.widget.WheelChangeListener;
import com.teldatec.dreamdays.widget.WheelView;

import java.util.List;

final class AddMatterMonthWheelListener implements WheelChangeListener {
	final AddMatterActivity activity;
    private final WheelView dayWheel;
    private final List thirtyDayMonthList;
    private final WheelView yearWheel;
    private final List thirtyOneDayMonthList;

    /**
     * The argument order differs from the day-wheel listener: 31-day list, day wheel, 30-day list,
     * year wheel.
     */
    AddMatterMonthWheelListener(AddMatterActivity addmatteractivity, List thirtyOneDayMonths, WheelView day, List thirtyDayMonths, WheelView year) {
    	this.activity = addmatteractivity;
    	this.thirtyOneDayMonthList = thirtyOneDayMonths;
        this.dayWheel = day;
        this.thirtyDayMonthList = thirtyDayMonths;
        this.yearWheel = year;
    }

    @Override
    public void onChanged(int i) {
        int month = i + 1;
        // Only a start value; every branch below sets 28 to 31 before the modulo, so it never
        // divides by zero.
        int days = 0;
        if (thirtyOneDayMonthList.contains(String.valueOf(month))) {
            days = 31;
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (thirtyDayMonthList.contains(String.valueOf(month))) {
            days = 30;
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if ((this.yearWheel.getCurrentIndex() + AddMatterActivity.minYear) % 4 == 0 && (this.yearWheel.getCurrentIndex() + AddMatterActivity.minYear) % 100 != 0 || (this.yearWheel.getCurrentIndex() + AddMatterActivity.minYear) % 400 == 0) {
            days = 29;
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            days = 28;
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        // Keeps the day index inside the new length: index 30 with days = 30 wraps to 0.
        this.dayWheel.setCurrentItem(this.dayWheel.getCurrentIndex() % days);
    }
}

/*
 * Resizes the day wheel when a year is chosen, taking the index given to onChanged as an offset
 * from AddMatterActivity.minYear. It reads the month wheel and looks the month up in the 31-day
 * and 30-day lists. Any other month gets the leap-year rule. It then installs a 1-to-N
 * NumericWheelAdapter and wraps the day index into range.
 */
package com.teldatec.dreamdays;

import com.teldatec.dreamdays.widget.NumericWheelAdapter;
import com.teldatec.dreamdays.widget.WheelChangeListener;
import com.teldatec.dreamdays.widget.WheelView;

import java.util.List;

final class AddMatterDayWheelListener implements WheelChangeListener {
	final AddMatterActivity activity;
    private final List thirtyOneDayMonthList;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final List thirtyDayMonthList;

    AddMatterDayWheelListener(AddMatterActivity addmatteractivity, List thirtyOneDayMonths, WheelView month, WheelView day, List thirtyDayMonths) {
    	this.activity = addmatteractivity;
    	this.thirtyOneDayMonthList = thirtyOneDayMonths;
        this.monthWheel = month;
        this.dayWheel = day;
        this.thirtyDayMonthList = thirtyDayMonths;
    }

    @Override
    public void onChanged(int i) {
        // days is the number of days in the month; the day index is wrapped by it below.
        int days = 31;
        int year = AddMatterActivity.minYear + i;
        // Month numbers are matched as strings, so the lists must hold unpadded values; month
        // index 0 is looked up as "1".
        if (thirtyOneDayMonthList.contains(String.valueOf(this.monthWheel.getCurrentIndex() + 1))) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (thirtyDayMonthList.contains(String.valueOf(this.monthWheel.getCurrentIndex() + 1))) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            days = 30;
        } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            days = 29;
        } else {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            days = 28;
        }
        // Example: day index 30 with days = 28 gives 30 % 28 = 2.
        this.dayWheel.setCurrentItem(this.dayWheel.getCurrentIndex() % days);
    }
}

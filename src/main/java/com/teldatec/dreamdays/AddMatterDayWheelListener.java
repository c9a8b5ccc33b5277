package com.teldatec.dreamdays;

import com.teldatec.dreamdays.widget.NumericWheelAdapter;
import com.teldatec.dreamdays.widget.WheelChangeListener;
import com.teldatec.dreamdays.widget.WheelView;

import java.util.List;

/**
 * Runs when the year wheel changes and resizes the day wheel to fit the selected month and year.
 */
final class AddMatterDayWheelListener implements WheelChangeListener {
	final AddMatterActivity activity;
    private final List monthList;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final List thirtyDayMonthList;

    AddMatterDayWheelListener(AddMatterActivity addmatteractivity, List list, WheelView month, WheelView day, List thirtylist) {
    	this.activity = addmatteractivity;
    	this.monthList = list;
        this.monthWheel = month;
        this.dayWheel = day;
        this.thirtyDayMonthList = thirtylist;
    }

    @Override
    public void onChanged(int i) {
        // k is the number of days in the month; the day index is wrapped by it below.
        int k = 31;
        int l = AddMatterActivity.minYear + i;
        if (monthList.contains(String.valueOf(this.monthWheel.getCurrentIndex() + 1))) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (thirtyDayMonthList.contains(String.valueOf(this.monthWheel.getCurrentIndex() + 1))) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            k = 30;
        } else if (l % 4 == 0 && l % 100 != 0 || l % 400 == 0) {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            k = 29;
        } else {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            k = 28;
        }
        // A day index past the new month length wraps around: index 30 in a 29-day February
        // becomes 1.
        this.dayWheel.setCurrentItem(this.dayWheel.getCurrentIndex() % k);
    }
}

package com.teldatec.dreamdays;

import com.teldatec.dreamdays.widget.NumericWheelAdapter;
import com.teldatec.dreamdays.widget.WheelChangeListener;
import com.teldatec.dreamdays.widget.WheelView;

import java.util.List;

/**
 * Runs when the month wheel changes and resizes the day wheel for the new month; i is a 0-based
 * month index.
 */
final class AddMatterMonthWheelListener implements WheelChangeListener {
	final AddMatterActivity activity;
    private final WheelView dayWheel;
    private final List thirtyDayMonthList;
    private final WheelView yearWheel;
    private final List monthList;

    AddMatterMonthWheelListener(AddMatterActivity addmatteractivity, List list, WheelView day, List monthlist, WheelView year) {
    	this.activity = addmatteractivity;
    	// The second argument fills monthList and the fourth fills thirtyDayMonthList, against the
    	// order of the parameter names.
    	this.monthList = list;
        this.dayWheel = day;
        this.thirtyDayMonthList = monthlist;
        this.yearWheel = year;
    }

    @Override
    public void onChanged(int i) {
        int k = i + 1;
        int l = 0;
        if (monthList.contains(String.valueOf(k))) {
            l = 31;
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (thirtyDayMonthList.contains(String.valueOf(k))) {
            l = 30;
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if ((this.yearWheel.getCurrentIndex() + AddMatterActivity.minYear) % 4 == 0 && (this.yearWheel.getCurrentIndex() + AddMatterActivity.minYear) % 100 != 0 || (this.yearWheel.getCurrentIndex() + AddMatterActivity.minYear) % 400 == 0) {
            l = 29;
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            l = 28;
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        // Keeps the day index inside the new length: index 30 with l = 30 wraps to 0.
        this.dayWheel.setCurrentItem(this.dayWheel.getCurrentIndex() % l);
    }
}

package com.teldatec.dreamdays;

import android.view.View;

import com.teldatec.dreamdays.widget.WheelView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds a date from the three picker wheels and writes it to the activity's date field in the
 * display format.
 */
final class DateConfirmListener implements View.OnClickListener {
	final AddMatterActivity activity;
	private final WheelView mMinutes;
	private final WheelView mHours;
	private final WheelView mAmPm;
	
	DateConfirmListener(AddMatterActivity addmatteractivity, WheelView minutes, WheelView hours, WheelView ampm) {
		this.activity = addmatteractivity;
		this.mMinutes = minutes;
		this.mHours = hours;
		this.mAmPm = ampm;
	}

	@Override
	public void onClick(View view) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		try {
			DecimalFormat decimalFormat = new DecimalFormat("00");
			// The first wheel's index is an offset from AddMatterActivity.minYear: index 3 gives
			// minYear + 3.
			int year = this.mMinutes.getCurrentIndex() + AddMatterActivity.minYear;
			String yearString = year + "";
			
			// Wheel indexes start at 0, so month and day are index + 1 and zero-padded: index 0
			// becomes "01".
			int month = this.mHours.getCurrentIndex() + 1;
			String monthString = decimalFormat.format(month);
			
			int day = this.mAmPm.getCurrentIndex() + 1;
			String dayString = decimalFormat.format(day);
			
			String currentDateString = yearString + "-" + monthString + "-" + dayString;
			Date date = dateFormat.parse(currentDateString);
		    this.activity.dateText.setText(this.activity.dateFormat.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// The picker dialog closes even when parsing fails.
		this.activity.datePickerDialog.dismiss();
	}
}

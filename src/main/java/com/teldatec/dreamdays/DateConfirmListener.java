/*
 * Confirms the date picked on three wheels. It turns the year, month and day indexes into a
 * yyyy-MM-dd string and parses it with an English-locale SimpleDateFormat. The result is shown in
 * the activity's dateText using the activity's own dateFormat. The picker dialog is dismissed
 * whether or not parsing succeeded.
 */
package com.teldatec.dreamdays;

import android.view.View;

import com.teldatec.dreamdays.widget.WheelView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DateConfirmListener implements View.OnClickListener {
	final AddMatterActivity activity;
	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	
	DateConfirmListener(AddMatterActivity addmatteractivity, WheelView year, WheelView month, WheelView day) {
		this.activity = addmatteractivity;
		this.yearWheel = year;
		this.monthWheel = month;
		this.dayWheel = day;
	}

	@Override
	public void onClick(View view) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		try {
			// Pads month and day to two digits: month index 2 becomes 3, formatted "03".
			DecimalFormat decimalFormat = new DecimalFormat("00");
			int year = this.yearWheel.getCurrentIndex() + AddMatterActivity.minYear;
			String yearString = year + "";
			
			int month = this.monthWheel.getCurrentIndex() + 1;
			String monthString = decimalFormat.format(month);
			
			int day = this.dayWheel.getCurrentIndex() + 1;
			String dayString = decimalFormat.format(day);
			
			// With year 2024, month index 0 and day index 8 this builds "2024-01-09".
			String currentDateString = yearString + "-" + monthString + "-" + dayString;
			Date date = dateFormat.parse(currentDateString);
		    this.activity.dateText.setText(this.activity.dateFormat.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Outside the try, so a parse failure still closes the dialog and leaves dateText
		// unchanged.
		this.activity.datePickerDialog.dismiss();
	}
}

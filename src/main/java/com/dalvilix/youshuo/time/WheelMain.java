/*
 * Fills the year, month, day, hour and minute pickers found in a given view, keeps the day range
 * matched to the chosen year and month, and turns the selection into text. initDateTimePicker must
 * run before getTime, because it is what looks the wheels up. Without time, the hour and minute
 * wheels are hidden and left out of the text.
 */
package com.dalvilix.youshuo.time;

import android.view.View;
import android.widget.NumberPicker;

import com.dalvilix.youshuo.R;

import java.util.Calendar;

/**
 * 日期(时间)选择: drives the wheels year, month, day (and hour, min when hasTime) of the
 * timepicker layout inside the given view. getTime gives "yyyy-MM-dd", or "yyyy-MM-dd HH:mm"
 * with the time.
 */
public class WheelMain {
	private View view;
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
	private boolean hasTime;
	/** 屏幕高度, set by the caller; the wheels take a fifth of it */
	public int screenheight;
	private static final int START_YEAR = 1950, END_YEAR = 2100;

	public WheelMain(View view) {
		this(view, false);
	}

	public WheelMain(View view, boolean hasTime) {
		this.view = view;
		this.hasTime = hasTime;
	}

	/**
	 * month is zero-based, as Calendar.MONTH.
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);

		wv_year.setRange(START_YEAR, END_YEAR);
		wv_year.setValue(year);
		wv_month.setRange(1, 12);
		wv_month.setValue(month + 1);
		updateDays();
		// The day range is set before the day, and the day is capped to it. Example: day 31 with
		// month index 3, a 30-day month, sets 30.
		wv_day.setValue(Math.min(day, wv_day.getMaxValue()));

		// One listener serves both year and month, so changing either one recomputes the number of
		// days.
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		wv_year.setOnValueChangedListener(listener);
		wv_month.setOnValueChangedListener(listener);

		if (hasTime) {
			wv_hours.setRange(0, 23);
			wv_hours.setValue(h);
			wv_mins.setRange(0, 59);
			wv_mins.setValue(m);
		} else {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}

		if (screenheight > 0) {
			// Example: a 1920 px screen gives each wheel 384 px; with screenheight left at 0, the
			// layout's own heights stay.
			int height = screenheight / 5;
			setHeight(wv_year, height);
			setHeight(wv_month, height);
			setHeight(wv_day, height);
			setHeight(wv_hours, height);
			setHeight(wv_mins, height);
		}
	}

	private void setHeight(View wheel, int height) {
		wheel.getLayoutParams().height = height;
		wheel.requestLayout();
	}

	// 按年月调整当月天数
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() drops the time fields, so only year, zero-based month and day 1 define the date;
		// getActualMaximum then gives 28 to 31, counting leap years.
		calendar.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
		wv_day.setRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getTime() {
		StringBuilder sb = new StringBuilder();
		sb.append(wv_year.getValue()).append("-")
				.append(twoDigits(wv_month.getValue())).append("-")
				.append(twoDigits(wv_day.getValue()));
		if (hasTime) {
			sb.append(" ").append(twoDigits(wv_hours.getValue())).append(":")
					.append(twoDigits(wv_mins.getValue()));
		}
		return sb.toString();
	}

	private String twoDigits(int value) {
		// Pads single digits, so 7 becomes 07 while 12 stays 12.
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}

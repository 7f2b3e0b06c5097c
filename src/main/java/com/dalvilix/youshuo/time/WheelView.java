package com.dalvilix.youshuo.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * One wheel of the date picker: whole numbers from a range, two digits for values below 10.
 */
public class WheelView extends NumberPicker {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setFormatter(new Formatter() {
			@Override
			public String format(int value) {
				return value < 10 ? "0" + value : String.valueOf(value);
			}
		});
	}

	public void setRange(int min, int max) {
		setMaxValue(max);
		setMinValue(min);
	}
}

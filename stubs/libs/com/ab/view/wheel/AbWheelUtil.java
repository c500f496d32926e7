/* Stand-in for the AndBase library's AbWheelUtil (com.ab.view.wheel): fills three wheels as a year / month / day
 * picker (two-digit month and day; the day range follows the year and month). The target and the OK / Cancel buttons
 * are left alone: the caller wires them itself. Written from the project's callers. */
package com.ab.view.wheel;

import android.widget.Button;
import android.widget.TextView;

import com.ab.activity.AbActivity;

public class AbWheelUtil {

	/** The wheels start at the given date; years run from startYear for yearCount years. The flag (callers pass false) changes nothing here. */
	public static void initWheelDatePicker(AbActivity activity, TextView target, final AbWheelView yearView,
			final AbWheelView monthView, final AbWheelView dayView, Button okBtn, Button cancelBtn, int year, int month,
			int day, final int startYear, int yearCount, boolean flag) {
		yearView.setAdapter(new AbWheelView.NumericAdapter(startYear, startYear + yearCount - 1));
		yearView.setCurrentItem(year - startYear);
		monthView.setAdapter(new AbWheelView.NumericAdapter(1, 12));
		monthView.setCurrentItem(month - 1);
		Runnable days = new Runnable() {
			@Override
			public void run() {
				int y = startYear + yearView.getCurrentItem(), m = monthView.getCurrentItem() + 1;
				boolean leap = y % 4 == 0 && (y % 100 != 0 || y % 400 == 0);
				dayView.setAdapter(new AbWheelView.NumericAdapter(1,
						m == 2 ? (leap ? 29 : 28) : (m == 4 || m == 6 || m == 9 || m == 11) ? 30 : 31));
			}
		};
		days.run();
		dayView.setCurrentItem(day - 1);
		yearView.onChange = days;
		monthView.onChange = days;
	}
}

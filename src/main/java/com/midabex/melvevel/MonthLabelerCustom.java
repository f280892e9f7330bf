/*
 * Date slider labeler that moves by whole months. add shifts a base time by a month count and
 * turns the result into a month slice labelled from AppUtils.cachedNames.
 */
package com.midabex.melvevel;

import com.googlecode.android.widgets.DateSlider.TimeObject;
import com.googlecode.android.widgets.DateSlider.labeler.Labeler;
import com.googlecode.android.widgets.DateSlider.labeler.Util;

import java.util.Calendar;

import compat.AppUtils;

public class MonthLabelerCustom extends Labeler {

	private final String mFormatString;

	/**
	 * Mutates the caller's calendar, which points at 23:59:59.999 on the month's last day on
	 * return.
	 */
	static public TimeObject getMonth(Calendar c, String formatString)
	{
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		c.set(year, month, 1, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		long from = c.getTimeInMillis();

		// The day was already set to 1 in the chosen month, so getActualMaximum returns that
		// month's length, e.g. 29 for February in a leap year.
		c.set(year, month, c.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
		c.set(Calendar.MILLISECOND, 999);
		long to = c.getTimeInMillis();

		// slice spans from the first millisecond to the last millisecond of the month
		return new TimeObject(AppUtils.cachedNames[month], from, to);
	}

/**
 * Labeler that produces one time slice per calendar month.
 */
	public MonthLabelerCustom(String formatString) {
		super(180, 60);
		mFormatString = formatString;
	}

	@Override
	public TimeObject add(long base, int mult) {
		return timeObjectfromCalendar(Util.addMonths(base, mult));
	}

	@Override
	public TimeObject timeObjectfromCalendar(Calendar c) {
		return getMonth(c, mFormatString);
	}
}

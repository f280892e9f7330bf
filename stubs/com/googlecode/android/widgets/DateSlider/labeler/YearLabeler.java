// Stand-in for the DateSlider widget library, which no registry serves: one slice per calendar
// year, labelled by the format (String.format with the calendar, e.g. "%tY").
package com.googlecode.android.widgets.DateSlider.labeler;

import com.googlecode.android.widgets.DateSlider.TimeObject;

import java.util.Calendar;

public class YearLabeler extends Labeler {
    private final String formatString;

    public YearLabeler(String formatString) {
        super(200, 60);
        this.formatString = formatString;
    }

    @Override
    public TimeObject add(long time, int mult) {
        return timeObjectfromCalendar(Util.addYears(time, mult));
    }

    @Override
    public TimeObject timeObjectfromCalendar(Calendar c) {
        int year = c.get(Calendar.YEAR);
        c.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long from = c.getTimeInMillis();
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        c.set(Calendar.MILLISECOND, 999);
        return new TimeObject(String.format(formatString, c), from, c.getTimeInMillis());
    }
}

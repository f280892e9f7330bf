// Stand-in for the DateSlider widget library, which no registry serves: calendar arithmetic for
// the labelers.
package com.googlecode.android.widgets.DateSlider.labeler;

import java.util.Calendar;

public final class Util {
    private Util() {
    }

    public static Calendar addMonths(long time, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.MONTH, months);
        return c;
    }

    public static Calendar addYears(long time, int years) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.YEAR, years);
        return c;
    }
}

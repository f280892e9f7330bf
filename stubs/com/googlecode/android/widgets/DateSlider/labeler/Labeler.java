// Stand-in for the DateSlider widget library, which no registry serves: turns a time into the
// slice that holds it, and steps from one slice to the next.
package com.googlecode.android.widgets.DateSlider.labeler;

import com.googlecode.android.widgets.DateSlider.TimeObject;

import java.util.Calendar;

public abstract class Labeler {
    protected final int preferredWidth;
    protected final int preferredHeight;

    protected Labeler(int preferredWidth, int preferredHeight) {
        this.preferredWidth = preferredWidth;
        this.preferredHeight = preferredHeight;
    }

    /** The slice mult steps away from the one holding time. */
    public abstract TimeObject add(long time, int mult);

    /** The slice that holds the calendar's time. */
    public abstract TimeObject timeObjectfromCalendar(Calendar c);
}

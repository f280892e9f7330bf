// Stand-in for the DateSlider widget library, which no registry serves: one slice of time
// (a month, a year) with the label shown for it.
package com.googlecode.android.widgets.DateSlider;

public class TimeObject {
    public final CharSequence text;
    public final long startTime;
    public final long endTime;

    public TimeObject(CharSequence text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

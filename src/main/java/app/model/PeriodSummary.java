/*
 * Holds an immutable summary of one period: its bounds, total, count, limit, enabled flag,
 * minimum, maximum, average, title and visibility, each final and set once in the constructor.
 */
package app.model;

import android.net.Uri;

public final class PeriodSummary {
    public final long timestamp;
    /**
     * The bounds, count, limit and isEnabled are boxed and may be null, unlike timestamp and the
     * double figures, so readers must null-check them before unboxing.
     */
    public final Long startMillis;
    public final Long endMillis;
    public final double total;
    public final Long count;
    public final Long limit;
    public final Boolean isEnabled;
    public final double minimum;
    public final double maximum;
    public final double average;
    public final String title;
    public final boolean isVisible;

    public PeriodSummary(
        long timestamp, Long startMillis,
        Long endMillis, Long unused_totalMillis_null,
        double total, Long count,
        Long limit, Long entityId,
        Boolean isEnabled, double minimum,
        double maximum, double average,
        String title, String unused_subTitle_null,
        Uri unused_imageUrl_null, boolean isVisible
    ) {
        // Nothing checks that minimum, average and maximum are in order.
        this.timestamp = timestamp;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.total = total;
        this.count = count;
        this.limit = limit;
        this.isEnabled = isEnabled;
        this.minimum = minimum;
        this.maximum = maximum;
        this.average = average;
        this.title = title;
        this.isVisible = isVisible;
        // unused_totalMillis_null, entityId, unused_subTitle_null and unused_imageUrl_null are accepted but not stored.
    }
}

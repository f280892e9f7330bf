/*
 * PeriodState that holds one long timestamp and compares by identity, not by that value.
 */
package app.budget.state;

public final class TimestampPeriod extends PeriodState {
    private final long timestamp;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public TimestampPeriod(long timestamp) {
        this.timestamp = timestamp;
    }
}

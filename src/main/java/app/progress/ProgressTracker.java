/*
 * Mutable counters for a running job; reset zeroes all three, and addProgress adds to processed.
 */
package app.progress;

public final class ProgressTracker {
	public int count;
	public long total;
	public long processed;

	public final void reset() {
		this.count = 0;
		this.total = 0L;
		this.processed = 0L;
	}

	public final void addProgress(long step) {
		long p = this.processed + step;
		this.processed = p;
		// total must be non-zero first, since long division by zero throws ArithmeticException;
		// e.g. processed 50 of total 200 gives 25.
		long percent = p * 100L / this.total;
	}
}

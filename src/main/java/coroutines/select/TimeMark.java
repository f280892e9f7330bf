/*
 * Immutable holder for a millisecond count, passed to trySelect by SelectRunnable.
 */
package coroutines.select;

public final class TimeMark {
	public final long millis;

	public TimeMark(final long millis) {
		this.millis = millis;
	}
}

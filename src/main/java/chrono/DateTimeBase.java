/*
 * Abstract readable date-time built on InstantBase whose toString delegates to w_2.E.c. Both
 * constructors call super(0), and the int argument is ignored.
 */
package chrono;

import org.joda.time.ReadableDateTime;
import org.joda.time.format.w_2;

public abstract class DateTimeBase extends InstantBase implements ReadableDateTime {
    public DateTimeBase() {
        super(0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return w_2.E.c(this);
    }

    public DateTimeBase(int i) {
        super(0);
    }
}

/*
 * Clock that reports wall-clock milliseconds from System.currentTimeMillis and is also marked as
 * settable info.
 */
package app.di.appmodules;

import com.google.android.datatransport.runtime.time.Clock;
import com.hierynomus.msfscc.fileinformation.FileSettableInformation;

public final class SystemClock2 implements FileSettableInformation, Clock {

    @Override
    public long getTime()
    {
        return System.currentTimeMillis();
    }
}

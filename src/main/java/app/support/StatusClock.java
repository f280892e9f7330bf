/*
 * Acts both as a wall-clock source and as a status classifier, for unrelated interfaces.
 */
package app.support;

import androidx.work.Clock;

import com.google.android.gms.internal.mlkit_common.zzpr;
import com.hierynomus.smbj.share.StatusHandler;

public final class StatusClock implements Clock, zzpr, StatusHandler {

  @Override
  public boolean b(long status) {
    // True for exactly four status values and false for all others, including 0.
    return status == 0xC0000034L || status == 0xC000003AL || status == 0xC00000BAL || status == 0xC0000056L;
  }

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}

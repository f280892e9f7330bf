/*
 * Runs one of several one-shot actions chosen by the integer kind, casting target to the type that
 * kind expects. Each kind must be paired with a matching target, or run fails with a
 * ClassCastException.
 */
package app.support;

import android.os.HandlerThread;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.work.CoroutineWorker;

public final class ActionRunnable implements Runnable {

  public final int kind;
  public final Object target;

  public ActionRunnable(int kind, Object target) {
     this.kind = kind;
     this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        androidx.work.CoroutineWorker worker = (CoroutineWorker) target;
        if (worker.f.a instanceof androidx.work.impl.utils.futures.a_2) {
          worker.e.b(null);
        }
        return;
      case 1:
        ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) target;
        System.currentTimeMillis();
        // Zero is View.VISIBLE, so the bar is shown at once.
        progressBar.setVisibility(0);
        return;
      case 2:
        android.os.HandlerThread handlerThread = (HandlerThread) target;
        handlerThread.quitSafely();
        return;
    }
    // Any kind other than 0, 1 or 2 falls through to here.
    com.google.android.material.timepicker.f_2 picker = (com.google.android.material.timepicker.f_2) target;
    picker.A();
  }
}

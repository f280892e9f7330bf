/*
 * Runs one of four actions chosen by kind, casting target to the matching type. Kind 0 runs a
 * worker and routes either its result or any throwable to the worker's e field, so failures do not
 * leave run.
 */
package app.support;

import androidx.work.Worker;

import com.google.android.gms.measurement.internal.e2_2;

public final class DispatchRunnable implements Runnable {

  public final int kind;
  public final Object target;

  public DispatchRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        Worker worker = (Worker) target;
        try {
          WorkResult result = worker.f();
          worker.e.i(result);
        } catch (Throwable t) {
          worker.e.j(t);
        }
        return;
      case 1:
        androidx.fragment.app.g transition = (androidx.fragment.app.g) target;
        // The transition is ended before d.a() is called.
        transition.b.endViewTransition(transition.c);
        transition.d.a();
        return;
      case 2:
        com.github.omadahealth.lollipin.lib.managers.e_2 manager = (com.github.omadahealth.lollipin.lib.managers.e_2) target;
        manager.g.onError();
        return;
    }
    e2_2 measurement = (e2_2) target;
    measurement.e = measurement.j;
  }
}

package app.flow;

import androidx.lifecycle.Observer;

public final class GuardedObserver implements Observer {
  public final EventChannel owner;
  public final Observer delegate;

  public GuardedObserver(EventChannel owner, Observer delegate) {
    this.owner = owner;
    this.delegate = delegate;
  }

  // Forwards the value only while the owner's flag is set, clearing it.
  @Override
  public final void onChanged(Object value) {
    // compareAndSet delivers at most one value per setting of the flag. With several guarded
    // observers on one owner, only the first to clear it receives the value.
    if (owner.consumed.compareAndSet(true, false)) {
      delegate.onChanged(value);
    }
  }
}

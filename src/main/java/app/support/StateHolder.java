/*
 * Holds up to two objects whose meaning is fixed by the constructor used and recorded in kind.
 * Kind 0 holds empty lists, 1 an EditText and its attached watcher, 2 a constraint-layout item
 * state, and 3 a pinning policy with its context. Only kind 2 changes toString. The kind-1
 * constructor also installs one shared static editable factory, built lazily under a lock.
 */
package app.support;

import android.widget.EditText;

import java.util.Collections;

import textwatch.EditTextWatcher;
import textwatch.WatchingEditableFactory;

public final class StateHolder {

  public final int kind; public Object primary; public Object secondary;

  public StateHolder(androidx.constraintlayout.core.f_2 itemState) {
    kind = 2;
    this.secondary = itemState;
  }

  @Override
  public String toString() {
    switch (kind) {
      case 2: {
        String result = "[ ";
        androidx.constraintlayout.core.g state = (androidx.constraintlayout.core.g) this.primary;
        // The kind-2 constructor never sets primary, so until a caller assigns it the output is "[
        // ] null".
        if (state != null) {
          // Exactly nine entries of h are printed, so h must hold at least nine.
          for (int i = 0; i < 9; i++) {
            result = StringBuilders.of(result).append(((androidx.constraintlayout.core.g) this.primary).h[i]).append(" ").toString();
          }
        }
        result = AppUtils.newBuilderTwo(result, "] ").append((androidx.constraintlayout.core.g) this.primary).toString();
        return result;
      }
      default:
        return super.toString();
    }
  }

  public StateHolder(app.net.pinning.PinningPolicy micro, app.net.pinning.PinningContext context) {
    kind = 3;
    this.primary = micro;
    this.secondary = context;
  }

  public StateHolder() {
    kind = 0;
    this.secondary = this.primary = Collections.EMPTY_LIST;
  }

  public StateHolder(EditText editText) {
    kind = 1;
    this.primary = editText;
    // Set up the TextWatcher
    EditTextWatcher changeWatcher = new EditTextWatcher(editText);
    this.secondary = changeWatcher;
    editText.addTextChangedListener(changeWatcher);

    // Set up the editable factory
    if (WatchingEditableFactory.instance == null) {
      synchronized (WatchingEditableFactory.lock) {
        // Checked again under the lock so that threads racing here create only one factory.
        if (WatchingEditableFactory.instance == null) {
          WatchingEditableFactory factory = new WatchingEditableFactory();
          // The class is loaded without running its initializer. Any failure is swallowed, so the
          // factory is still published.
          try {
            WatchingEditableFactory.changeWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, WatchingEditableFactory.class.getClassLoader());
          } catch (Throwable t) {
            // Ignore failure
          }
          WatchingEditableFactory.instance = factory;
        }
      }
    }
    editText.setEditableFactory(WatchingEditableFactory.instance);
  }
}

/*
 * Runnable whose kind picks the action: kind 0 tries to select first with second as a TimeMark,
 * and any other kind stores second into first's field a.
 */
package coroutines.select;

import kotlinx.coroutines.selects.SelectInstance;

public final class SelectRunnable implements Runnable {

	public final int kind;
	public final Object first, second;

	public SelectRunnable(final int kind, final Object SelectListener, final Object listener) {
		this.kind = kind;
		this.first = SelectListener;
		this.second = listener;
	}

	@Override
	public final void run() {
		switch(kind) {
			// Both operands are cast at run time, so the kind and the argument types must agree or
			// ClassCastException follows.
			case 0: ((SelectInstance) first).trySelect((TimeMark) second, t6.i_2.a); break;
			default: ((androidx.core.app.e_2) first).a = second;
		}
	}
}

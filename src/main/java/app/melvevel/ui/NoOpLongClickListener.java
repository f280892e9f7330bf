package app.melvevel.ui;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {
	/**
	 * Long clicks are not consumed.
	 */
	@Override
	public final boolean onLongClick(View view) {
		// Returning false leaves the long click unconsumed, so default handling such as a context
		// menu still runs.
		return false;
	}
}

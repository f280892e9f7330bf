package com.midabex.melvevel.ui.activity;

import android.view.View;



/**
 * Dispatches view clicks to the handler selected by {@code kind}.
 */
public final class ViewClickRouter implements View.OnClickListener {
	public final int kind;
	/**
	 * Typed as Object because the targets are different activities; its runtime type must match
	 * what kind expects.
	 */
	public final Object target;

	public ViewClickRouter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 1:
				ExchangeEditor.onCalcInClick((ExchangeEditor) target, v);
				break;
			case 3:
				Wizzard2.onAddUserClick((Wizzard2) target, v);
				break;
			// The other kinds served screens that now set their own click handlers.
		}
	}
}

package com.midabex.melvevel.ui.activity;

import android.content.Intent;
import android.view.View;


public final class CurrencyDatePickerClickRouter implements View.OnClickListener {
	public final int kind;
	public final Object target;
	/**
	 * The meaning of target and extra depends on kind: a CurrencyEditor with an Intent for 0.
	 */
	public final Object extra;

	public CurrencyDatePickerClickRouter(int kind, Object target, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0:
				CurrencyEditor.saveCurrency((CurrencyEditor) target, (Intent) extra, v);
				break;
			// The other kinds served screens that now set their own click handlers.
		}
	}
}

/*
 * Routes each SimpleAdapter binding to CurrencyEditor.setRateViewText, whose boolean result tells
 * the adapter whether default binding is skipped.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;
import android.widget.SimpleAdapter;

public final class CurrencyViewBinder implements SimpleAdapter.ViewBinder {
	@Override
	public final boolean setViewValue(View view, Object obj, String str) {
		return CurrencyEditor.setRateViewText(view, obj, str);
	}
}

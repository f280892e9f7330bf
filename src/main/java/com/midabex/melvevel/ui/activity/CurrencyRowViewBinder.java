/*
 * Binds SimpleAdapter views through CurrencyEditor.setUserNumViewText; its boolean result tells
 * the adapter whether default binding is skipped.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;
import android.widget.SimpleAdapter;

public final class CurrencyRowViewBinder implements SimpleAdapter.ViewBinder {
	@Override
	public final boolean setViewValue(View view, Object obj, String str) {
		return CurrencyEditor.setUserNumViewText(view, obj, str);
	}
}

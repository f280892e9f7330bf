/*
 * Passes every view, value and text from SimpleAdapter binding straight to
 * BaseActivity.setUnitText and returns its boolean result unchanged.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;
import android.widget.SimpleAdapter;

public final class DelegatingViewBinder implements SimpleAdapter.ViewBinder {
    @Override
    public final boolean setViewValue(View view, Object obj, String str) {
        return BaseActivity.setUnitText(view, obj, str);
    }
}

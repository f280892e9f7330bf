/*
 * Lets a SimpleAdapter hand each view's binding to AccountEditorActivity.bindViewValue, whose
 * boolean result tells the adapter whether that view is already bound.
 */
package app.accounteditor;

import android.view.View;
import android.widget.SimpleAdapter;

import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

public final class AccountViewBinder implements SimpleAdapter.ViewBinder {
    @Override // android.widget.SimpleAdapter.ViewBinder
    public final boolean setViewValue(View view, Object obj, String str) {
        return AccountEditorActivity.bindViewValue(view, obj, str);
    }
}

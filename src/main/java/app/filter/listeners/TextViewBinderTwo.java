/*
 * Casts each bound view to TextView and sets the adapter's text on it, returning true so
 * SimpleAdapter does no binding of its own.
 */
package app.filter.listeners;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

public final class TextViewBinderTwo implements SimpleAdapter.ViewBinder {
    public TextViewBinderTwo() {
    }

    @Override
    public boolean setViewValue(View view, Object obj, String str) {
        ((TextView) view).setText(str);
        return true;
    }
}

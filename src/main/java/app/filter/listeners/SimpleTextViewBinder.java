/*
 * Writes each value's text form into the bound view, which must be a TextView, and returns true so
 * SimpleAdapter skips its own binding.
 */
package app.filter.listeners;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

public final class SimpleTextViewBinder implements SimpleAdapter.ViewBinder{
    @Override
    public final boolean setViewValue(View view, Object data, String textRepresentation) {
        TextView tv=(TextView)view;
        tv.setText(textRepresentation);
        return true;
    }
}

/*
 * Binds adapter values as plain text: each view is cast to TextView and given the value's string
 * form, and true tells SimpleAdapter the view is already bound.
 */
package app.filter.listeners;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midabex.melvevel.filter.RateReportFilter;

public final class TextViewBinder implements SimpleAdapter.ViewBinder{
    @Override
    public final boolean setViewValue(View view, Object data, String textRepresentation) {
        TextView tv=(TextView)view;
        tv.setText(textRepresentation);
        return true;
    }
}

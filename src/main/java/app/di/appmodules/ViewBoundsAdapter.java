/*
 * Focus-strategy bounds adapter that casts each candidate object to CompatView and lets it write
 * its bounds into the given Rect in place. An object that is not a CompatView causes a
 * ClassCastException.
 */
package app.di.appmodules;

import android.graphics.Rect;

import androidx.customview.widget.FocusStrategy$BoundsAdapter;

import app.compat.CompatView;

import com.hierynomus.msfscc.fileinformation.FileQueryableInformation;

public final class ViewBoundsAdapter implements FileQueryableInformation,
        FocusStrategy$BoundsAdapter {

    @Override
    public void obtainBounds(Object rect2, Rect rect) {
        ((CompatView) rect2).getBounds(rect);
    }

}

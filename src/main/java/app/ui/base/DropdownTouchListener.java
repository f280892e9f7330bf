/*
 * Forwards every touch on the view to the activity's dropdown-touch handler, passing along the
 * icon and input fixed at construction.
 */
package app.ui.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public final class DropdownTouchListener implements View.OnTouchListener {

    public final BaseMviActivity helper;
    public final ImageView icon;
    public final AppCompatAutoCompleteTextView input;

    public DropdownTouchListener(BaseMviActivity helper, ImageView icon, AppCompatAutoCompleteTextView input) {
        this.helper = helper;
        this.icon = icon;
        this.input = input;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        helper.onDropDownTouch(icon, input, motionEvent);
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
        // handles it.
        return false;
    }
}

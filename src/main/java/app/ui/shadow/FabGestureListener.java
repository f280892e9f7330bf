/*
 * Gesture listener that drives a floating action button and the label stored under its fab_label
 * tag together. On down it calls c() on the label and i() on the button. On single tap up it calls
 * d() and j(). When no label is attached, only the button calls run, and the superclass result is
 * always returned.
 */
package app.ui.shadow;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.Label;
import com.github.clans.fab.R;

public final class FabGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final FloatingActionButton button;

    public FabGestureListener(FloatingActionButton button) {
        super();
        this.button = button;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        Label tag = (Label) this.button.getTag(R.id.fab_label);
        if (tag != null) {
            tag.c();
        }
        this.button.i();
        return super.onDown(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        Label tag = (Label) this.button.getTag(R.id.fab_label);
        if (tag != null) {
            tag.d();
        }
        this.button.j();
        return super.onSingleTapUp(e);
    }
}

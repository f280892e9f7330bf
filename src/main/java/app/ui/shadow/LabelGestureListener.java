/*
 * Label-side counterpart of FabGestureListener. On down it calls the label's c() and then i() on
 * the linked button m; on single tap up it calls d() and then j(). A null m skips the button call,
 * and the superclass result is returned.
 */
package app.ui.shadow;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.Label;

public final class LabelGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final Label label;

    public LabelGestureListener(Label label) {
        super();
        this.label = label;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        this.label.c();
        FloatingActionButton button = this.label.m;
        if (button != null) {
            button.i();
        }
        return super.onDown(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        this.label.d();
        FloatingActionButton button = this.label.m;
        if (button != null) {
            button.j();
        }
        return super.onSingleTapUp(e);
    }
}

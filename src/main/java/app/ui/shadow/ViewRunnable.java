/*
 * Runnable whose kind selects how the target view is handled. Kind 0 treats it as a
 * FloatingActionMenu and calls b(). Every other kind treats it as a MotionLayout and calls a() on
 * its e1 field. A target of the wrong type fails with ClassCastException.
 */
package app.ui.shadow;

import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.github.clans.fab.FloatingActionMenu;

public final class ViewRunnable implements Runnable {

    public final int kind;
    public final ViewGroup target;

    public ViewRunnable(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;    
        ViewGroup target = this.target;
        switch (kind) {
            case 0:
                int i = FloatingActionMenu.T0;
                ((FloatingActionMenu)target).b();
                return;
            default:
                ((MotionLayout) target).e1.a();
                return;
        }
    }
}

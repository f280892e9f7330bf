/*
 * Mirror of HideLabelRunnable that acts only while the menu's j flag is clear. It calls m(animate)
 * on the button unless it is the menu's e button. Then, if the tagged label exists and its q flag
 * is set, it makes the label VISIBLE. When animating, it first cancels o and plays n.
 */
package app.ui.shadow;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.clans.fab.Label;
import com.github.clans.fab.R;

public final class ShowLabelRunnable implements Runnable {

    public final FloatingActionMenu menu;
    public final FloatingActionButton button;
    public final boolean animate;

    public ShowLabelRunnable(FloatingActionMenu menu, FloatingActionButton button, boolean animate) {
        this.menu = menu;
        this.button = button;
        this.animate = animate;
    }

    @Override
    public final void run() {
        FloatingActionMenu menu = this.menu;
        if (menu.j) {
            return;
        }
        if (this.button != menu.e) {
            this.button.m(this.animate);
        }
        Label label = (Label) this.button.getTag(R.id.fab_label);
        if (label != null && label.q) {
            if (this.animate && label.n != null) {
                label.o.cancel();
                label.startAnimation(label.n);
            }
            label.setVisibility(0);
        }
    }
}

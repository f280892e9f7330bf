/*
 * Runnable that acts only while the menu's j flag is set. It calls g(animate) on the given button
 * unless it is the menu's e button. Then, if the button's tagged label exists and its q flag is
 * set, it makes the label INVISIBLE. When animating, it first plays the label's o animation.
 */
package app.ui.shadow;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.clans.fab.Label;
import com.github.clans.fab.R;

public final class HideLabelRunnable implements Runnable {

    public final FloatingActionMenu menu;
    public final FloatingActionButton button;
    public final boolean animate;

    public HideLabelRunnable(FloatingActionMenu menu, FloatingActionButton button, boolean animate) {
        this.menu = menu;
        this.button = button;
        this.animate = animate;
    }

    @Override
    public final void run() {
        FloatingActionMenu menu = this.menu;
        if (!menu.j) {
            return;
        }
        if (this.button != menu.e) {
            this.button.g(this.animate);
        }
        Label label = (Label) this.button.getTag(R.id.fab_label);
        if (label != null && label.q) {
            if (this.animate && label.o != null) {
                // The n animation is cancelled before o starts so the two do not run over each
                // other.
                label.n.cancel();
                label.startAnimation(label.o);
            }
            label.setVisibility(4);
        }
    }
}

/*
 * Click listener that toggles the menu. If j is set it calls a(animate), otherwise c(animate),
 * with the animate flag read from the menu's L field at click time.
 */
package app.ui.shadow;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

public final class MenuToggleClickListener implements View.OnClickListener {

    public final FloatingActionMenu menu;

    public MenuToggleClickListener(FloatingActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        FloatingActionMenu menu = this.menu;
        boolean animate = menu.L;
        if (menu.j) {
            menu.a(animate);
            return;
        }
        menu.c(animate);
    }
}

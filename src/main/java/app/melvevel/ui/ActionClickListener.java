package app.melvevel.ui;

import android.view.View;

import com.midabex.melvevel.ui.activity.BaseListActivity;

/**
 * Shared click listener. kind picks the screen and action, and target must match that kind's type:
 * kind 0 adds a row to the list fragment.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ListFilterFragment bLF = (ListFilterFragment) target;
                // Goes through the fragment's own options-menu handling, as if the item with id 2
                // were picked.
                bLF.onOptionsItemSelected(new BaseListActivity.MenuItemAbstract(2));
                break;
            // The other kinds served screens that now set their own click handlers.
        }
    }
}

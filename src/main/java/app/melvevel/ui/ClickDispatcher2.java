/*
 * For kind 0, clears a ListFilterFragment's filter by nulling filterArgs, applying an empty filter
 * and reloading the list; other kinds do nothing.
 */
package app.melvevel.ui;

import android.view.View;


public final class ClickDispatcher2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // For kind 0, target must be a ListFilterFragment.
                ListFilterFragment bLF = (ListFilterFragment) target;
                bLF.filterArgs = null;
                bLF.applyFilter(null);
                bLF.onResultRefresh();
                break;
            // The other kinds served screens that now set their own click handlers.
        }
    }
}

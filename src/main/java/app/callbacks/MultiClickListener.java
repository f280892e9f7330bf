/*
 * Forwards a click to one of three activity handlers chosen by kind: 4 MelveVelActivity, 5
 * Wizzard2, 6 CurrencyEditorActivity.
 */
package app.callbacks;

import android.view.View;

import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.Wizzard2;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;

public final class MultiClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Typed as a context-menu listener only to hold the activity; it is cast to the class the kind
     * selects when a click arrives.
     */
    public final View.OnCreateContextMenuListener target;

    public MultiClickListener(View.OnCreateContextMenuListener obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // The other kinds served screens that now set their own click handlers.
        switch (this.kind) {
            // Any kind outside 4 to 6 matches no case, so the click does nothing.
            case 4:
                MelveVelActivity.onViewClick((MelveVelActivity) this.target, view);
                return;
            case 5:
                Wizzard2.onNextClick((Wizzard2) this.target, view);
                return;
            case 6:
                CurrencyEditorActivity.onViewClick((CurrencyEditorActivity) this.target, view);
                return;
        }
    }
}

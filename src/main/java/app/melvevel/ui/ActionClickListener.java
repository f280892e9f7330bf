package app.melvevel.ui;

import android.view.View;

import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity;
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity;

/**
 * Shared click listener. kind picks the screen and action, and target must match that kind's type.
 * Any value above 3 dismisses the exchange editor's date suggestion.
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
            case 1:
                AccountEditorActivity.onViewClick((AccountEditorActivity) target, view);
                break;
            case 2:
                FenvoNoActivity.openCalculator((FenvoNoActivity) target, view);
                break;
            case 3:
                MelveVelActivity.onViewClick((MelveVelActivity) target, view);
                break;
            default:
                ExchangeEditorActivity.dismissDateSuggestion((ExchangeEditorActivity) target, view);
        }
    }
}

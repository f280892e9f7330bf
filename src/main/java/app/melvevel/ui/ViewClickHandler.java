package app.melvevel.ui;

import android.content.Intent;
import android.view.View;

import com.midabex.melvevel.ui.activity.ActivateOfflineMelvevel;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.LoginActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.melvevel.ui.activity.Wizzard5;

// Shared click listener; kind selects which screen the click is forwarded to
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * target must be an instance of the class that kind expects; the cast runs only on click, so a
     * mismatch throws ClassCastException then, not here.
     */
    public ViewClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CurrencyListFragment fragment = (CurrencyListFragment) this.target;
                fragment.startActivity(new Intent(fragment.activity, PremiumActivity.class));
                break;
            }
            case 1:
                ActivateOfflineMelvevel.onViewClick((ActivateOfflineMelvevel) this.target, view);
                break;
            case 2:
                MelveVelActivity.openPremium((MelveVelActivity) this.target, view);
                break;
            case 3:
                LoginActivity.onRemindButtonClick((LoginActivity) this.target, view);
                break;
            // Every kind other than 0 to 3 lands here, so target must then be a Wizzard5.
            default:
                Wizzard5.onViewClick((Wizzard5) this.target, view);
        }
    }
}

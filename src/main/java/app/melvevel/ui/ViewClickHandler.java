package app.melvevel.ui;

import android.content.Intent;
import android.view.View;

import com.midabex.melvevel.ui.activity.PremiumActivity;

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
            // The other kinds served screens that now set their own click handlers.
        }
    }
}

package app.melvevel.ui;

import android.content.Intent;
import android.view.View;


import com.midabex.melvevel.ui.activity.PremiumActivity;

/**
 * One click listener for several screens: type picks the action, and target must be of the class
 * that type expects, or the click throws ClassCastException.
 */
public final class DispatchClickListener implements View.OnClickListener
{
    public DispatchClickListener(int type, Object target)
    {
        this.type = type;
        this.target = target;
    }

    public void onClick(View view)
    {
        switch (this.type)
        {
            // Target types by code: 0 AccountsListFragment. The other kinds served screens that now set
            // their own click handlers, and AccountListAdapter, a copy of another version left out of the build.
            case 0:
            {
                AccountsListFragment fragment = (AccountsListFragment) this.target;
                fragment.startActivity(new Intent(fragment.activity, PremiumActivity.class));
                return;
            }
        }
    }

    public final int type;

    public final Object target;
}

package app.melvevel.ui;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.ui.accountspinner.AccountListAdapter;
import app.search.SearchFieldHolder;

import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.melvevel.ui.activity.SyncActivity;
import com.midabex.newhomebuh.presentation.dialogs.AccountDialog;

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
            // Target types by code: 0 AccountsListFragment, 1 SearchFieldHolder, 2
            // MelveVelActivity, 3 SyncActivity, 4 AccountListAdapter, any other AccountDialog.
            case 0:
            {
                AccountsListFragment fragment = (AccountsListFragment) this.target;
                fragment.startActivity(new Intent(fragment.activity, PremiumActivity.class));
                return;
            }
            case 1:
            {
                SearchFieldHolder holder = (SearchFieldHolder) this.target;
                EditText searchField = holder.searchField;
                // Without a search field nothing is cleared and no search is rerun.
                if (searchField != null)
                {
                    Editable txt = searchField.getText();
                    if (txt != null)
                    {
                        txt.clear();
                    }
                    holder.refreshSearch();
                }
                return;
            }
            case 2:
            {
                MelveVelActivity.onViewClicked((MelveVelActivity) this.target, view);
                return;
            }
            case 3:
            {
                SyncActivity.startDropboxSync((SyncActivity) this.target, view);
                return;
            }
            case 4:
            {
                AccountListAdapter.Companion.handleAddClick((AccountListAdapter) this.target);
                return;
            }
            default:
                AccountDialog.fillAccountsFromSms((AccountDialog) this.target);
        }
    }

    public final int type;

    public final Object target;
}

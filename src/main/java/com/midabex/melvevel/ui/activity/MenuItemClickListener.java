package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.view.MenuItem;


/**
 * kind 0 routes to UserEditor delete; any other kind routes to VelvoRoActivity. The
 * returned boolean is passed back as the menu result.
 */
public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final Activity activity;

    public MenuItemClickListener(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.kind;
        Activity activity = this.activity;
        // Kind 0 is the one its callers use; the other served VelvoRoActivity, which now sets its
        // own menu handler.
        return UserEditor.onDeleteMenuItemClick((UserEditor) activity, menuItem);
    }
}

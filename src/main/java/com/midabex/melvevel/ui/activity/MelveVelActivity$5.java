/*
 * Broadcast receiver for MelveVelActivity that shows the install bottom sheet when its broadcast
 * arrives. It then handles that sheet's install button by reading a stored APK setting, hiding the
 * sheet and adjusting the FAM gravity.
 */
package com.midabex.melvevel.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

class MelveVelActivity$5 extends BroadcastReceiver {
    final MelveVelActivity activity;

    public MelveVelActivity$5(MelveVelActivity activity) {
        this.activity = activity;
    }

    /**
     * Entry point for the install button's click listener.
     */
    public static void onInstallClicked(final MelveVelActivity$5 o, View v) {
        o.installClicked(v);
    }

    private void installClicked(View v) {
        MelveVelActivity activity = this.activity;
        // If "destenitionApk" was never stored, an empty string is passed on.
        activity.getInstallButtonClickListener(PreferenceManager.getDefaultSharedPreferences(activity).getString("destenitionApk", ""));
        MelveVelActivity.hideBottomSheet(MelveVelActivity.bottomSheetInstall);
        this.activity.changeFamGravity();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.initBottomSheetInstall(new EditorClickListener(0, this));
        activity.setFamGravity(activity.bottomSheetInstallView);
        activity.expandedBottomSheet(MelveVelActivity.bottomSheetInstall);
        // Unregisters the activity's onComplete receiver after the sheet is shown, so later
        // broadcasts no longer reach it.
        activity.unregisterReceiver(activity.onComplete);
    }
}

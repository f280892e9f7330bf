/*
 * Short-lived activity that reports its simple class name to the app's handleEvent and then
 * finishes at once. If it is the root of its task, it first schedules the app's launch intent to
 * start about 100 ms later.
 */
package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.midabex.melvevel.HBApp;

public class NotificationActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((HBApp) getApplicationContext()).handleEvent(getClass().getSimpleName());
        if (isTaskRoot()) {
            final Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(67108864);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(i);
                }
            }, 100);
        }
        finish();
    }
}

/*
 * Timer task, run on the timer's own thread, that flags the app as having been in background and
 * then calls its widget update.
 */
package com.midabex.melvevel;

import java.util.TimerTask;

public final class BackgroundWidgetTask extends TimerTask {
    public final HBApp app;

    public BackgroundWidgetTask(HBApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        app.wasInBackground = true;
        app.updateAllWidgets();
    }
}

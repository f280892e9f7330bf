package com.midabex.newhomebuh.utils

import android.app.Activity
import android.os.Bundle

/**
 * Started last when the user leaves the app: it ends itself and removes the task from the recent
 * list, so nothing of the app stays open.
 */
class ExitActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishAndRemoveTask()
    }
}

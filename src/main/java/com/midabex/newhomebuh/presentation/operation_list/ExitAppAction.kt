/*
 * Exits the app by starting the exit screen and then finishing this activity together with every
 * activity below it in the same affinity.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.content.Intent
import com.midabex.newhomebuh.utils.ExitActivity

internal class ExitAppAction(private val activity: OperationListActivity) : () -> Unit  {
    override fun invoke() {
        val targetIntent = Intent(activity, ExitActivity::class.java)
        activity.startActivity(targetIntent)
        activity.finishAffinity()
    }

}

/*
 * Deletes a plan event by Uri and inserts one with an update flag, returning a non-null Uri.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.plan.plan_event.PlanEventModel

interface PlanEventRepository {

    fun deletePlanEvent(eventUri: Uri)

    fun insertPlanEvent(schedulerEvent: PlanEventModel, update: Boolean): Uri
}

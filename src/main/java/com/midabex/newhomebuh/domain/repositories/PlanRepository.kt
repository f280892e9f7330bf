/*
 * Gets, deletes and updates a plan, each addressed by a Uri. getPlan returns a non-null model.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.plan.PlanModel

interface PlanRepository {

    fun getPlan(uri: Uri): PlanModel

    fun deletePlan(id: Uri)

    fun updatePlan(id: Uri, planModel: PlanModel)
}

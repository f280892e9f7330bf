/*
 * Passes update, delete and lookup of a single plan, addressed by its Uri, straight through to the
 * injected PlanRepository, adding no logic of its own.
 */
package com.midabex.newhomebuh.presentation.plan

import android.net.Uri
import com.midabex.newhomebuh.domain.models.plan.PlanModel
import com.midabex.newhomebuh.domain.repositories.PlanRepository
import javax.inject.Inject

class PlanWorkGroup @Inject constructor(
    private val planRepository: PlanRepository,
) {

    suspend fun update(uri: Uri, model: PlanModel) {
        planRepository.updatePlan(uri, model)
    }

    suspend fun delete(uri: Uri) {
        planRepository.deletePlan(uri)
    }

    suspend fun getInfo(uri: Uri) = planRepository.getPlan(uri)
}

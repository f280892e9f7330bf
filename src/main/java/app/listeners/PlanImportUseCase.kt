/*
 * Passes plan operations for a URI straight to PlanRepository as suspend calls, so callers must
 * run them from a coroutine. loadPlan returns the stored PlanModel.
 */
package app.listeners

import android.net.Uri
import com.midabex.newhomebuh.domain.models.plan.PlanModel
import com.midabex.newhomebuh.domain.repositories.PlanRepository
import javax.inject.Inject

class PlanImportUseCase @Inject constructor(private val planRepository: PlanRepository) {
     suspend fun importPlan(uri: Uri) {
        planRepository.deletePlan(uri)
    }

     suspend fun loadPlan(uri: Uri): PlanModel =
        planRepository.getPlan(uri)

     suspend fun savePlan(uri: Uri, plan: PlanModel) {
        planRepository.updatePlan(uri, plan)
    }
}

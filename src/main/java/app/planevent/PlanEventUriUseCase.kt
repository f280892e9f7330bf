/*
 * Thin use case over PlanEventRepository: handleUri deletes the plan event that the uri points to,
 * and createEventUri inserts one and passes back the repository's uri, which may be null.
 */
package app.planevent

import android.net.Uri
import com.midabex.newhomebuh.domain.models.plan.plan_event.PlanEventModel
import com.midabex.newhomebuh.domain.repositories.PlanEventRepository
import javax.inject.Inject

class PlanEventUriUseCase @Inject constructor(private val planeEventRepository: PlanEventRepository) {

    suspend fun handleUri(uri: Uri) {
       planeEventRepository.deletePlanEvent(uri)
    }

    suspend fun createEventUri(planEventModel: PlanEventModel, isPastError: Boolean): Uri?{
        return planeEventRepository.insertPlanEvent(planEventModel, isPastError)
    }
}

/*
 * Holds budget form values and turns them into either a BudgetModel or an AttachmentInfo.
 */
package app.budget.state

import android.net.Uri
import com.midabex.newhomebuh.domain.models.budget.BudgetModel

class BudgetData(
    private val width: Int,
    private val height: Int,
    private val startTime: Long?,
    private val endTime: Long?,
    private val scale: Double,
    private val name: String,
    private val description: String?,
    val uri: Uri,
) {

    /**
     * At least one of endTime and startTime must be non-null, or startTime!! throws. For example,
     * start 5 and end 9 gives (9, 5, …), while start 5 and no end gives (5, null, …).
     */
    fun toBudgetModel(): BudgetModel {
        // Without an end time the start time fills the first slot and the second stays empty
        return BudgetModel(
            endTime ?: startTime!!,
            if (endTime == null) null else startTime,
            description,
            scale,
            width,
            height,
            name
        )
    }

    /**
     * Passes every field except description, and both times may stay null here.
     */
    fun toBudgetEntity(): AttachmentInfo {
        return AttachmentInfo(
            width,
            height,
            startTime,
            endTime,
            name,
            scale,
            uri
        )
    }
}

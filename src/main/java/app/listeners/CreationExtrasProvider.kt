/*
 * Supplies the plan editor's default view-model creation extras, read from the activity each time
 * invoke is called.
 */
package app.listeners

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity
import kotlin.jvm.functions.Function0

class CreationExtrasProvider(private val activity: PlanEditorActivity) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}

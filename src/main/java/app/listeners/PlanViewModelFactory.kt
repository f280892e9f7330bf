/*
 * Builds the PlanViewModel for the plan editor. Dagger supplies the context, category store and
 * repositories, and the caller supplies only isTemplate. create passes all of them to the view
 * model's constructor and then injects its remaining fields from the app component.
 */
package app.listeners

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.backup.MelveVelRepository
import app.ui.base.CategoryStore
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.UnitRepository
import com.midabex.newhomebuh.presentation.plan.PlanViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class PlanViewModelFactory @AssistedInject constructor(
    @Assisted private val isTemplate: Boolean,
    private val context: Context,
    private val categoryHelper: CategoryStore,
    private val databaseRepository: MelveVelRepository,
    private val unitRepository: UnitRepository,
    private val currencyRepository: CurrencyRepository,
) : ViewModelProvider.Factory {
    /**
     * The extras are ignored, so both overloads build the same way.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class other than PlanViewModel fails here with IllegalArgumentException before
        // anything is built.
        require(modelClass == PlanViewModel::class.java)
        return PlanViewModel(
            isTemplate,
            context,
            categoryHelper,
            databaseRepository,
            unitRepository,
            currencyRepository,
        ).apply {
            // Field injection runs before the instance is returned, so its injected members are
            // set when the caller gets it. The unchecked cast to T holds because of the require
            // above.
            HBApp.appComponent.inject(this)
        }.let { it as T }
    }
}

package com.midabex.newhomebuh.presentation.budget.edit

import dispatchers.AppDispatchers

import app.backup.MelveVelRepository
import app.budget.state.BudgetState
import app.fenvono.FenvoNoViewModelFactory
import app.fenvono.BudgetSaveUseCase
import coroutines.launch
import app.ui.base.CategoryStore

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import androidx.lifecycle.D_2
import androidx.lifecycle.N_2
import androidx.savedstate.SavedStateRegistryOwner

import com.google.android.gms.internal.mlkit_vision_barcode.z4_2
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.budget.BudgetModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope

class FenvoNoViewModel(
    useDefaults: Boolean,
    uri: Uri?,
    context: Context,
    private val savedStateHandle: N_2,
    categoryHelper: CategoryStore,
    databaseRepository: MelveVelRepository,
    currencyRepository: CurrencyRepository,
    private val workGroup: BudgetSaveUseCase,
) : BaseActivityViewModel<BudgetState>(
    useDefaults,
    context,
    categoryHelper,
    databaseRepository,
    currencyRepository, 16
) {

    /**
     * "LLLL yyyy" gives the standalone month name and four-digit year in the default locale. A
     * SimpleDateFormat must not be shared across threads.
     */
    @SuppressLint("SimpleDateFormat")
    val dateFormat = SimpleDateFormat("LLLL yyyy")
    val calendar: Calendar = Calendar.getInstance()
    /**
     * The budget is stored under the saved-state key "budgetInfo". With a null uri, findBudget is
     * never called and null is passed.
     */
    val budgetInfo: D_2<BudgetModel?> = savedStateHandle.c(
        "budgetInfo",
        true,
        uri?.let { workGroup.findBudget(it) })

    // The names are resolved in the background, so nothing is returned synchronously.
    override fun resolveCategorySelection(selectedCategoryId: Long?, groupId: Long?): Pair<String?, String?>? {
        val scope: CoroutineScope = z4_2.a(this)
        // The base lookup runs on the io dispatcher. A null result leaves the stored names
        // unchanged.
        scope.launch(AppDispatchers.io) {
            val names = super@FenvoNoViewModel.resolveCategorySelection(selectedCategoryId, groupId)
            if (names != null) {
                saveCategorySelection(names.first, names.second)
            }
        }
        // Callers always get null here and must read the names later through
        // getCategoryAndSubcategory.
        return null
    }

    /**
     * Reads the keys that saveCategorySelection writes. Either half is null when nothing has been
     * stored.
     */
    fun getCategoryAndSubcategory(): Pair<String?, String?> {
        return Pair(
            savedStateHandle.b("category"),
            savedStateHandle.b("subcategory")
        )
    }

    fun saveCategorySelection(i: String?, i2: String?) {
        savedStateHandle.d(i, "category")
        savedStateHandle.d(i2, "subcategory")
    }

    init {
        HBApp.appComponent
    }

}

/**
 * Only these three arguments come from the caller. The rest are injected.
 */
@AssistedFactory
interface `FenvoNoViewModel$FenvoNoViewModelFactory$Factory` {
    fun create(@Assisted useDefaults: Boolean, @Assisted uri: Uri?, @Assisted owner: SavedStateRegistryOwner): FenvoNoViewModelFactory
}

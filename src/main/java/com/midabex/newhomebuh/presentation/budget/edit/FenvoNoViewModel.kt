/*
 * Backs the budget edit screen. The budget loaded from the given URI and the chosen category and
 * subcategory names are kept in the SavedStateHandle, so they outlive process recreation. The base
 * class resolves category names on the IO dispatcher, and the results are saved and posted to
 * liveState as category actions. save leaves validation and insertion to FenvoNoWorkGroup and maps
 * each outcome to one screen state.
 */
package com.midabex.newhomebuh.presentation.budget.edit


import app.backup.MelveVelRepository
import app.budget.state.BudgetFinishState
import app.budget.state.BudgetState
import app.budget.state.CategoryNotSelectedState
import app.budget.state.ExistingBudgetState
import app.budget.state.IncorrectSumState
import com.midabex.newhomebuh.presentation.common.mvi.BudgetAction
import app.fenvono.FenvoNoViewModelFactory
import app.budget.state.CategoryAction
import app.budget.state.CategoryRequest
import app.budget.state.CategorySubCategoryAction
import app.budget.state.CategorySubCategoryRequest
import com.midabex.newhomebuh.presentation.common.CategoryHelper

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.budget.BudgetModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FenvoNoViewModel(
    useDefaults: Boolean,
    uri: Uri?,
    context: Context,
    private val savedStateHandle: SavedStateHandle,
    categoryHelper: CategoryHelper,
    databaseRepository: MelveVelRepository,
    currencyRepository: CurrencyRepository,
    val workGroup: FenvoNoWorkGroup,
) : BaseActivityViewModel<BudgetState>(
    isExpense = useDefaults,
    context = context,
    defaultsRepository = categoryHelper,
    databaseRepository = databaseRepository,
    currencyRepository = currencyRepository
) {

    /**
     * The pattern gives the standalone month name followed by a four-digit year, in the default
     * locale.
     */
    @SuppressLint("SimpleDateFormat")
    val dateFormat = SimpleDateFormat("LLLL yyyy")
    val calendar: Calendar = Calendar.getInstance()
    /**
     * A value saved under "budgetInfo" wins over the lookup, which only seeds an absent key. The
     * argument is evaluated before the call, though, so workGroup.getInfo still runs on every
     * construction whenever a URI is present. A null URI seeds null.
     */
    val budgetInfo: MutableLiveData<BudgetModel?> = savedStateHandle.getLiveData(
        "budgetInfo",
        uri?.let { workGroup.getInfo(it) })

    // The names are resolved in the background, so nothing is returned synchronously.
    override fun resolveCategorySelection(selectedCategoryId: Long?, groupId: Long?): Pair<Any, Any>? {
        val scope: CoroutineScope = viewModelScope
        scope.launch {
            // The base lookup runs on the IO dispatcher, and the result is handled back in
            // viewModelScope.
            val names = withContext(Dispatchers.IO) {
                super@FenvoNoViewModel.resolveCategorySelection(selectedCategoryId, groupId)
            }
            // Only the first element of the pair is checked. A null result or any other type
            // leaves the saved names and the state unchanged.
            when (val request = names?.first) {
                is CategoryRequest -> {
                    // The names are saved before the action is posted, so observers can read them
                    // from getCategoryAndSubcategory. A plain category stores null as the
                    // subcategory.
                    saveCategorySelection(request.category, null)
                    liveState.postValue(CategoryAction(request.category))
                }
                is CategorySubCategoryRequest -> {
                    saveCategorySelection(request.category, request.subCategory)
                    liveState.postValue(CategorySubCategoryAction(request.category, request.subCategory))
                }
            }
        }
        // Callers always get null here; the names arrive as a state and through
        // getCategoryAndSubcategory.
        return null
    }

    /**
     * Returns the names last stored by saveCategorySelection, each null when it was never set.
     */
    fun getCategoryAndSubcategory(): Pair<String?, String?> {
        return Pair(
            savedStateHandle.get<String>("category"),
            savedStateHandle.get<String>("subcategory")
        )
    }

    /**
     * Both keys are written on every call, so a null i2 overwrites an earlier subcategory.
     */
    fun saveCategorySelection(i: String?, i2: String?) {
        savedStateHandle["category"] = i
        savedStateHandle["subcategory"] = i2
    }

    /**
     * Saves the budget line when it passes the checks; each outcome becomes one screen state.
     */
    suspend fun save(action: BudgetAction.SaveBudgetAction) {
        when (val result = workGroup.save(action)) {
            FenvoNoWorkGroup.BudgetResult.SuccessfulInsert -> updateState(BudgetFinishState.INSTANCE)
            is FenvoNoWorkGroup.BudgetResult.ValidateError -> when (result.result) {
                FenvoNoWorkGroup.ValidateResult.CategoryNotSelected -> updateState(CategoryNotSelectedState.INSTANCE)
                FenvoNoWorkGroup.ValidateResult.IncorrectSum -> updateState(IncorrectSumState.INSTANCE)
                FenvoNoWorkGroup.ValidateResult.BudgetExists -> updateState(ExistingBudgetState.INSTANCE)
                // A successful validation reported as an error produces no new state.
                FenvoNoWorkGroup.ValidateResult.SuccessfulValidate -> Unit
            }
        }
    }

    /**
     * Runs after the property initializers above, so the budget lookup for budgetInfo happens
     * before the category list is refreshed.
     */
    init {
        HBApp.appComponent
        // The category field's suggestions: expense or income categories, as the editor's type.
        categoryHelper.updateCategoryList(useDefaults)
    }

}

@AssistedFactory
interface Factory {
    fun create(@Assisted useDefaults: Boolean, @Assisted uri: Uri?, @Assisted owner: SavedStateRegistryOwner): FenvoNoViewModelFactory
}

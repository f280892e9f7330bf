/*
 * Holds the state of the credit repayment edit screen. The edited record and the currency rate are
 * LiveData kept in the SavedStateHandle, and alert states go through the base view model. Its
 * suspend methods hand off to top-level coroutines that call the work group and then post a rate
 * or update the alert state. An assisted factory builds the view model factory from a saved-state
 * owner and an optional uri.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import app.textformat.CoroutineLauncher
import velvoro.VelvoRoViewModelFactory
import com.midabex.newhomebuh.presentation.common.mvi.CreditBackAction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import app.backup.MelveVelRepository
import app.budget.state.AlertState

class VelvoRoViewModel(
    savedStateHandle: SavedStateHandle,
    private val editUri: Uri?,
    context: Context,
    databaseRepository: MelveVelRepository,
    internal val velvoRoWorkGroup: VelvoRoWorkGroup
) :
    BaseActivityViewModel<AlertState>(context = context, databaseRepository = databaseRepository) {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted savedStateRegistryOwner: SavedStateRegistryOwner,
            @Assisted uri: Uri?
        ): VelvoRoViewModelFactory
    }

    val creditBackInfoState: MutableLiveData<CreditBackModel?>
    val rateState: MutableLiveData<RateModel?>

    init {
        // Loads the edited record, if a uri was given, to seed the saved state
        var creditBackInfo: CreditBackModel? = null
        CoroutineLauncher.launch(viewModelScope) {
            creditBackInfo = editUri?.let {
                velvoRoWorkGroup.getInfo(it)
            }
        }
        // getLiveData uses creditBackInfo as the initial value only when the handle has no saved
        // value for this key, so a restored record takes precedence.
        creditBackInfoState = savedStateHandle.getLiveData("creditBackInfo", creditBackInfo)

        // No initial value is given, so rateState stays empty until a rate is posted or restored.
        rateState = savedStateHandle.getLiveData<RateModel?>("rate")
    }


    /**
     * True while the date is today and the "yesterday" shortcut is offered.
     */
    var isInitialized = true

    suspend fun showRate(data: CreditBackAction.SaveCreditBackAction) = checkStateCoroutine(this, data)

    /**
     * The Long argument is passed on as the currency id and the String as the date.
     */
    suspend fun showDate(date: Long, currencyId: String) = saveRateCoroutine(this, date, currencyId)

    /**
     * creditBackId is passed on as the date for completeRecord.
     */
    suspend fun deleteRate(creditBackId: String) = rateUpdateCoroutine(this, creditBackId)
}

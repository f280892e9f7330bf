package com.midabex.newhomebuh.presentation.account.transfer

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.backup.MelveVelRepository
import app.budget.state.ResultViewState
import app.transfer.TransferEditorViewModelFactory
import app.transfer.TransferEditorWorkGroup
import com.midabex.melvevel.AccountsContract
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.transfer.TransferInfo
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import kotlinx.coroutines.launch

/**
 * Editor state for a transfer. Values held by the saved-state handle survive process recreation;
 * accountInfos is rebuilt on each load.
 */
class TransferEditorViewModel(
    stateHandle: SavedStateHandle,
    context: Context,
    currencyRepository: CurrencyRepository,
    databaseRepository: MelveVelRepository,
    transferUri: Uri,
    transferEditorWorkGroup: TransferEditorWorkGroup
    ) : BaseActivityViewModel<ResultViewState>(
    false,
    context,
    databaseRepository = databaseRepository,
    currencyRepository = currencyRepository) {

    private val workGroup: TransferEditorWorkGroup = transferEditorWorkGroup

    /**
     * The saved URI takes priority over transferUri, which is used only when nothing was saved
     * under URI_TAG.
     */
    val uri: MutableLiveData<Uri> = stateHandle.getLiveData(URI_TAG, transferUri)

    private val sum: MutableLiveData<Double> = stateHandle.getLiveData(SUM_TAG)

    val transferInfo: MutableLiveData<TransferInfo> = stateHandle.getLiveData(TRANSFERINFO_TAG)

    /**
     * The first value is the source account id and the second is the destination account id, as
     * posted by rateObserverWrapper.
     */
    val numberCards: MutableLiveData<Pair<Long?, Long?>> = stateHandle.getLiveData(NUMBER_CARDS)

    val accountInfos: MutableLiveData<List<AccountInfo>> = MutableLiveData<List<AccountInfo>>()

    fun setTransferInfo(transferInfo: TransferInfo?) {
        this.transferInfo.value = transferInfo
    }

    fun ensureAccountNames(
        journalSMS: JournalSMS,
        accountFromID: Int,
        accountToID: Int,
        cardNumber: Int
    ) {
        workGroup.ensureAccountNames(
            journalSMS,
            accountFromID,
            accountToID,
            cardNumber
        )
    }

    // Loads account info for every account by its content URI
    fun fillInitialDataReference() {
        viewModelScope.launch {
            val accountIds = accounts.map { it -> it.id }
            val accountList: MutableList<Uri> = ArrayList()
            accountIds.forEach {
                accountList.add(
                    Uri.parse(
                        AccountsContract.contentUri.toString() + "/" + it
                    )
                )
            }
            accountInfos.postValue(workGroup.loadAccountInfos(accountList))
        }
    }

    // Resolves account ids for both card numbers; a missing card number yields 0
    fun rateObserverWrapper(cardNumberAccountFrom: String?, cardNumberAccountTo: String?) {
        viewModelScope.launch {
            // An unknown card or a non-numeric id yields null, which is distinct from the 0 given
            // for a null card number.
            val accountFromNumber: Long? = if (cardNumberAccountFrom != null)
                workGroup.getAccountIdByCardNumber(cardNumberAccountFrom)?.toLongOrNull()
            else 0L
            val accountToNumber: Long? = if (cardNumberAccountTo != null)
                workGroup.getAccountIdByCardNumber(cardNumberAccountTo)?.toLongOrNull()
            else 0L
            numberCards.postValue(Pair(accountFromNumber, accountToNumber))
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted owner: SavedStateRegistryOwner, @Assisted uri: Uri): TransferEditorViewModelFactory
    }

    /**
     * These keys name the saved-state entries. Renaming one drops any value restored under the old
     * key.
     */
    companion object {
        private const val SUM_TAG = "sum"
        private const val NUMBER_CARDS = "numberCards"
        private const val URI_TAG = "uri"
        private const val TRANSFERINFO_TAG = "info"
    }
    /**
     * Injection runs after the property initializers above, so those LiveData already exist when
     * injection happens.
     */
    init {
        HBApp.appComponent.inject(this)
    }
}

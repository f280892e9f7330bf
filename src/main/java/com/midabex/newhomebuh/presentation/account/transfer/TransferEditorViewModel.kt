/*
 * Holds the transfer editor's state. The URI, sum, transfer info and card account ids live in
 * SavedStateHandle LiveData, so they are restored with saved state. Account lists and the last
 * used accounts are plain LiveData and start empty after recreation. Database work goes through
 * TransferEditorWorkGroup, and loading and saving a transfer delegate to same-named top-level
 * functions in this package. The nested factory is created by Dagger assisted injection with the
 * owner and the initial URI, and passes both to the constructor.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.backup.DatabaseRepository
import app.budget.state.ResultViewState
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import com.midabex.melvevel.AccountTransferContract
import com.midabex.melvevel.AccountsContract
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.transfer.TransferInfo
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class TransferEditorViewModel(
    stateHandle: SavedStateHandle,
    private val context: Context,
    currencyRepository: CurrencyRepository,
    databaseRepository: DatabaseRepository,
    transferUri: Uri,
    transferEditorWorkGroup: TransferEditorWorkGroup
    ) : BaseActivityViewModel<ResultViewState>(
    false,
    context,
    databaseRepository = databaseRepository,
    currencyRepository = currencyRepository) {

    internal val workGroup: TransferEditorWorkGroup = transferEditorWorkGroup

    /**
     * The constructor URI is only the initial value. A URI already saved in the handle wins.
     */
    val uri: MutableLiveData<Uri> = stateHandle.getLiveData(URI_TAG, transferUri)

    /**
     * Has no default, so the value is null until something sets it.
     */
    private val sum: MutableLiveData<Double> = stateHandle.getLiveData(SUM_TAG)

    val transferInfo: MutableLiveData<TransferInfo> = stateHandle.getLiveData(TRANSFERINFO_TAG)

    val numberCards: MutableLiveData<Pair<Long?, Long?>> = stateHandle.getLiveData(NUMBER_CARDS)

    val accountInfos: MutableLiveData<List<AccountInfo>> = MutableLiveData<List<AccountInfo>>()

    /** Source and destination accounts of the newest saved transfer. */
    val lastAccounts = MutableLiveData<Pair<Account?, Account?>>()

    suspend fun loadLastAccounts() {
        // Sorting by _id descending makes moveToFirst pick the highest id. The use block closes
        // the cursor. A null cursor or an empty table both leave info null.
        val info = context.contentResolver.query(AccountTransferContract.contentUri, arrayOf("_id"), null, null, "AccountTransfer._id DESC")?.use {
            if (it.moveToFirst()) workGroup.getTransferInfo(ContentUris.withAppendedId(AccountTransferContract.contentUri, it.getLong(0))) else null
        }
        // The value is assigned directly, so this must run on the main thread.
        lastAccounts.value = findAccount(info?.fromAccountId) to findAccount(info?.toAccountId)
    }

    fun setTransferInfo(transferInfo: TransferInfo?) {
        this.transferInfo.value = transferInfo
    }

    fun ensureAccountNames(
        journalSMS: JournalSMS,
        accountFromID: Int,
        accountToID: Int,
        cardNumber: Int
    ) {
        workGroup.updateInfoOfSmsAndCards(
            journalSMS,
            accountFromID,
            accountToID,
            cardNumber
        )
    }

    // Loads account info for every account by its content URI
    fun fillInitialDataReference() {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
        viewModelScope.launch {
            val accountIds = getAccounts().map { it -> it.id }
            val accountList: MutableList<Uri> = ArrayList()
            accountIds.forEach {
                // Each URI is the accounts content URI plus "/" plus the id, so id 7 ends in "/7".
                accountList.add(
                    Uri.parse(
                        AccountsContract.contentUri.toString() + "/" + it
                    )
                )
            }
            // postValue delivers the result to observers on the main thread.
            accountInfos.postValue(workGroup.getAccountsInfo(accountList))
        }
    }

    // Resolves account ids for both card numbers; a missing card number yields 0
    fun rateObserverWrapper(cardNumberAccountFrom: String?, cardNumberAccountTo: String?) {
        viewModelScope.launch {
            // 0L means no card number was given. Null means the lookup found nothing or returned
            // non-numeric text, for example "12a".
            val accountFromNumber: Long? = if (cardNumberAccountFrom != null)
                workGroup.getAccountIdByNumberCard(cardNumberAccountFrom)?.toLongOrNull()
            else 0L
            val accountToNumber: Long? = if (cardNumberAccountTo != null)
                workGroup.getAccountIdByNumberCard(cardNumberAccountTo)?.toLongOrNull()
            else 0L
            // Observers receive the pair (from id, to id) in that order.
            numberCards.postValue(Pair(accountFromNumber, accountToNumber))
        }
    }

    /** Loads the transfer at uri into transferInfo (LoadTransferUriCoroutine). */
    suspend fun loadTransferUri(uri: Uri) =
        com.midabex.newhomebuh.presentation.account.transfer.loadTransferUri(this, uri)

    /** Validates and saves transferInfo (SubmitTransferCoroutine); false when an error state was posted. */
    suspend fun submitTransfer(transferType: Int): Boolean {
        // BooleanRef starts false and the delegate sets element. If the delegate never sets it,
        // the result is false.
        val success = Ref.BooleanRef()
        com.midabex.newhomebuh.presentation.account.transfer.submitTransfer(this, transferType, success)
        return success.element
    }

    class TransferEditorViewModelFactory @AssistedInject constructor(
        @Assisted owner: SavedStateRegistryOwner,
        private val context: Context,
        private val currencyRepository: CurrencyRepository,
        private val databaseRepository: DatabaseRepository,
        private val workGroup: TransferEditorWorkGroup,
        @Assisted private val initialData: Uri
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        @AssistedFactory
        interface Factory {
            fun create(@Assisted owner: SavedStateRegistryOwner, @Assisted uri: Uri): TransferEditorViewModelFactory
        }

        /**
         * The cast is unchecked, but the require below makes it hold.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // Throws IllegalArgumentException for any other view model class.
            require(modelClass == TransferEditorViewModel::class.java)
            // initialData becomes the transferUri default used for the saved "uri" entry.
            return TransferEditorViewModel(handle, context, currencyRepository, databaseRepository, initialData, workGroup) as T
        }
    }

    companion object {
        /**
         * These keys name the entries in SavedStateHandle. Renaming one means an existing saved
         * value under the old key is no longer read.
         */
        private const val SUM_TAG = "sum"
        private const val NUMBER_CARDS = "numberCards"
        private const val URI_TAG = "uri"
        private const val TRANSFERINFO_TAG = "info"
    }
}

/*
 * Backs the account editor screen with LiveData fields that are stored in a SavedStateHandle, so
 * the account, its balances, card lists and account list survive recreation under fixed keys. The
 * nested factory receives the id, URI and owner through assisted injection and builds the
 * ViewModel with the handle it is given. The screen fills the fields through the load and set
 * methods, then calls saveAccount. saveAccount writes the account info first and, unless that
 * returns false, starts coroutines through AccountEditorWorkGroup for new cards, start balances
 * and deleted cards, then posts Finish.
 */
package com.midabex.newhomebuh.presentation.account

import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.AccountStartBalance
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.mvi.AccountEditorState
import app.parcel.CardNumberEntry
import app.parcel.ParcelItem
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountEditorViewModel @Inject constructor(
    accountId: String,
    accountUri: Uri,
    savedStateHandle: SavedStateHandle,
    private val accountEditorWorkGroup: AccountEditorWorkGroup
) : BaseViewModel<AccountEditorState>() {

    /**
     * Creates AccountEditorViewModel instances whose SavedStateHandle is tied to the given owner;
     * passing null as default args means the handle starts empty apart from restored state.
     */
    class AccountViewModelFactory @AssistedInject constructor(
        @Assisted private val accountId: String,
        @Assisted private val accountUri: Uri,
        @Assisted private val owner: SavedStateRegistryOwner,
        private val accountEditorWorkGroup: AccountEditorWorkGroup
    ) :
        AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Throws IllegalArgumentException for any other ViewModel class, which makes the
            // unchecked cast below hold.
            require(modelClass.equals(AccountEditorViewModel::class.java))
            return AccountEditorViewModel(
                accountId,
                accountUri,
                handle,
                accountEditorWorkGroup
            ) as T
        }

        @AssistedFactory
        interface Factory {
            fun create(
                @Assisted accountId: String,
                @Assisted accountUri: Uri,
                @Assisted owner: SavedStateRegistryOwner
            ): AccountViewModelFactory
        }
    }

    /**
     * getLiveData keeps a value already saved under "id" and uses the constructor argument only
     * when the key is absent, so a restored id wins over the injected one; "uri" below follows the
     * same rule.
     */
    private val _accountId: MutableLiveData<String> =
        savedStateHandle.getLiveData("id", accountId)
    private val _accountUri: MutableLiveData<Uri> =
        savedStateHandle.getLiveData("uri", accountUri)

    /**
     * These keys have no initial value, so they stay null until a load or set method fills them,
     * and any later `!!` read on them throws before that.
     */
    private val _accountInfo: MutableLiveData<AccountInfo> =
        savedStateHandle.getLiveData("info")
    private val _balance: MutableLiveData<ArrayList<AccountStartBalance>> =
        savedStateHandle.getLiveData("balanceList")
    private val _cardNumbers: MutableLiveData<ArrayList<CardNumberEntry>> =
        savedStateHandle.getLiveData("cardList")
    private val _accounts: MutableLiveData<ArrayList<ParcelItem>> =
        savedStateHandle.getLiveData("accountList")
    /**
     * Starts as an empty list so that setNewCardNumber's `?.add` has a list to append to;
     * "deletedCardList" below works the same way.
     */
    private val _newCards: MutableLiveData<ArrayList<String>> =
        savedStateHandle.getLiveData("newCardList", arrayListOf())
    private val _deletedCards: MutableLiveData<ArrayList<String>> = savedStateHandle.getLiveData(
        "deletedCardList", arrayListOf()
    )
    /**
     * Null until setAccountsNumbers runs; until then addAccountNumber does nothing.
     */
    private val _accountsNumbers: MutableLiveData<ArrayList<HashMap<String, Int>>?> =
        savedStateHandle.getLiveData("accountsNumbersList")

    val accountId: LiveData<String> get() = _accountId

    val accountInfo: LiveData<AccountInfo> get() = _accountInfo

    val accountUri: LiveData<Uri> get() = _accountUri

    val accounts: LiveData<ArrayList<ParcelItem>> get() = _accounts

    val accountsNumbers: LiveData<ArrayList<HashMap<String, Int>>?> get() = _accountsNumbers

    val balance: LiveData<ArrayList<AccountStartBalance>> get() = _balance

    val cardNumbers: LiveData<ArrayList<CardNumberEntry>> get() = _cardNumbers

    val newCards: LiveData<ArrayList<String>> get() = _newCards

    private fun deleteCardNumbers() {
        viewModelScope.launch {
            // Sends the whole list of numbers collected by setDeletedCard.
            accountEditorWorkGroup.deleteCardNumbers(_deletedCards.value!!)
        }
    }

    private fun saveAccountInfo(state: Int): Boolean {
        var isValidate = false
        viewModelScope.launch {
            when (val result = accountEditorWorkGroup.saveAccountInfo(
                    _accountInfo.value!!,
                    _accountUri.value!!,
                    state,
                    _accounts.value!!
                )
            ) {
                is AccountEditorWorkGroup.AccountEditorResult.SuccessfulSaveAccountInfo -> {
                    // A non-null URI replaces the stored one, and the id is rebuilt from it;
                    // otherwise the current id and URI are kept.
                    if (result.uri != null) {
                        _accountUri.value = result.uri
                        // The id is the last path segment of the new URI, for example path
                        // "/accounts/42" splits into "", "accounts", "42" and yields "42"; this
                        // runs on the main dispatcher of viewModelScope, so the setValue above is
                        // already visible here.
                        _accountId.value = accountUri.value!!.path?.split("/")?.last()!!
                    }
                    isValidate = true
                }
                is AccountEditorWorkGroup.AccountEditorResult.AccountNameEmpty -> {
                    viewState.postValue(AccountEditorState.ShowAccountNameEmptyError)
                    isValidate = false
                }

                is AccountEditorWorkGroup.AccountEditorResult.AccountNameExist -> {
                    viewState.postValue(AccountEditorState.ShowAccountNameExistError)
                    isValidate = false
                }
            }


        }
        // The return value is read here, after launch has been called on the coroutine above.
        return isValidate
    }

    private fun saveCardNumbers() {
        viewModelScope.launch {
            accountEditorWorkGroup.saveCardNumbers(_newCards.value!!, _accountId.value!!)
        }
    }

    private fun saveStartBalance() {
        viewModelScope.launch {
            accountEditorWorkGroup.saveStartBalance(_balance.value!!, _accountUri.value!!)
        }
    }

    fun addAccountNumber(newNumber: HashMap<String, Int>) {
        // Appends in place to the current list; no new value is set, so observers of
        // accountsNumbers are not notified.
        _accountsNumbers.value?.add(newNumber)
    }

    fun getCountNumber(): Int {
        var countNumber = 1
        viewModelScope.launch {
            // A null from the work group keeps the starting count of 1.
            countNumber = accountEditorWorkGroup.getCountNumber() ?: countNumber
        }
        return countNumber
    }

    fun initAccount() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed because this coroutine runs on Dispatchers.IO, where setValue
            // may not be called.
            _accountInfo.postValue(accountEditorWorkGroup.getAccountInfo(_accountUri.value!!))
        }
    }

    fun initBalance(state: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // When state is 1, null goes to getStartBalance instead of the stored account URI.
            val uri = if (state == 1) {
                null
            } else {
                _accountUri.value!!
            }

            _balance.postValue(accountEditorWorkGroup.getStartBalance(uri))
        }
    }

    fun removeCardNumber(card: CardNumberEntry) {
        // Removes the entry by equality from the held list in place, without setting a new value.
        _cardNumbers.value?.remove(card)
    }

    fun saveAccount(state: Int) {
        // Nothing else is saved and Finish is not posted when this returns false.
        if (!saveAccountInfo(state)) return

        // The card save is launched only when at least one new number has been added.
        if (_newCards.value != null && _newCards.value!!.size > 0)
            saveCardNumbers()

        // Each save below starts its own coroutine, so these calls return before the work group
        // finishes.
        saveStartBalance()

        deleteCardNumbers()

        viewState.postValue(AccountEditorState.Finish)
    }

    fun setAccountInfo(info: AccountInfo) {
        _accountInfo.value = info
    }

    fun setAccountsNumbers(numbers: ArrayList<HashMap<String, Int>>) {
        _accountsNumbers.value = numbers
    }

    fun setBalance(balance: ArrayList<AccountStartBalance>) {
        _balance.value = balance
    }


    fun setCardNumber(card: CardNumberEntry) {
        _cardNumbers.value?.add(card)
    }

    fun setDeletedCard(cardNumber: String) {
        _deletedCards.value?.add(cardNumber)
    }

    /**
     * Appends to the list that saveAccount later passes to saveCardNumbers together with the
     * current account id.
     */
    fun setNewCardNumber(cardNumber: String) {
        _newCards.value?.add(cardNumber)
    }


    fun loadAccounts() {
        viewModelScope.launch {
            // Runs on viewModelScope's main dispatcher and publishes the result with postValue.
            _accounts.postValue(accountEditorWorkGroup.getAccounts())
        }
    }

    fun loadCardNumbers() {
        viewModelScope.launch {
            _cardNumbers.postValue(accountEditorWorkGroup.getCardNumbers())
        }
    }
}

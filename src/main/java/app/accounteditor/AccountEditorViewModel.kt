/*
 * Holds the state of an account editor screen in a SavedStateHandle and writes it out through
 * AccountEditorWorkGroup. Each field is a LiveData read from the handle under its own key, so the
 * values outlive process recreation; the getters hand these LiveData objects to the caller, and
 * the add, remove and set methods change them. submit passes the account info, URI, chosen
 * position and account list to saveAccount. Only when canApplyData is true, which it is only after
 * that result is a UriState, does it start saving new card numbers, deleting removed cards and
 * replacing start balances, then post FinishDialogState.
 */
package app.accounteditor

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.budget.state.AccountViewState
import app.budget.state.FinishDialogState
import app.parcel.CardNumberEntry
import app.parcel.ParcelItem
import app.textformat.launch
import app.ui.base.CurrencyViewModel
import com.google.android.gms.internal.mlkit_vision_barcode.z4_2
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.AccountStartBalance
import javax.inject.Inject

class AccountEditorViewModel @Inject constructor(
    accountId: String,
    accountUri: Uri,
    handle: SavedStateHandle,
    private val accountEditorWorkGroup: AccountEditorWorkGroup,
) : CurrencyViewModel<AccountViewState>() {

    /**
     * getLiveData returns the saved value for a key when one is present, so id and uri fall back
     * to the constructor arguments only when the handle has none.
     */
    private val idState: MutableLiveData<String> = handle.getLiveData("id", accountId)
    private val uriState: MutableLiveData<Uri> = handle.getLiveData("uri", accountUri)
    /**
     * Keys without a default start as null, so the add and remove helpers below, which go through
     * ?., do nothing until a list has been set.
     */
    private val infoState: MutableLiveData<AccountInfo> = handle.getLiveData("info")
    private val balanceListState: MutableLiveData<ArrayList<AccountStartBalance>> =
        handle.getLiveData("balanceList")
    private val cardListState: MutableLiveData<ArrayList<CardNumberEntry>> =
        handle.getLiveData("cardList")
    private val accountListState: MutableLiveData<ArrayList<ParcelItem>> =
        handle.getLiveData("accountList")
    /**
     * The new and deleted card lists start as empty lists when the handle has no saved value, so
     * addNewCard and addDeletedCard can append right away.
     */
    private val newCardListState: MutableLiveData<ArrayList<String>> =
        handle.getLiveData("newCardList", ArrayList())
    private val deletedCardListState: MutableLiveData<ArrayList<String>> =
        handle.getLiveData("deletedCardList", ArrayList())
    private val accountsNumbersState: MutableLiveData<ArrayList<HashMap<String, Int>>> =
        handle.getLiveData("accountsNumbersList")

    init{
        HBApp.appComponent.inject(this)
    }
    fun getIdLiveData(): MutableLiveData<String> {
        return idState
    }

    fun getInfoLiveData(): MutableLiveData<AccountInfo> {
        return infoState
    }

    fun getUriLiveData(): MutableLiveData<Uri> {
        return uriState
    }

    fun getAccountListLiveData(): MutableLiveData<ArrayList<ParcelItem>> {
        return accountListState
    }

    fun getAccountsNumbersLiveData(): MutableLiveData<ArrayList<HashMap<String, Int>>> {
        return accountsNumbersState
    }

    /**
     * Changes the list in place without assigning value, so observers of this LiveData are not
     * notified.
     */
    fun addAccountsNumbers(item: HashMap<String, Int>) {
        accountsNumbersState.value?.add(item)
    }

    fun getBalanceListLiveData(): MutableLiveData<ArrayList<AccountStartBalance>> {
        return balanceListState
    }

    fun getCardListLiveData(): MutableLiveData<ArrayList<CardNumberEntry>> {
        return cardListState
    }

    fun getNewCardListLiveData(): MutableLiveData<ArrayList<String>> {
        return newCardListState
    }

    fun setAccountsNumbers(accountsNumbers: ArrayList<HashMap<String, Int>>) {
        accountsNumbersState.value = accountsNumbers
    }

    fun setBalanceList(balanceList: ArrayList<AccountStartBalance>) {
        balanceListState.value = balanceList
    }

    fun addCard(item: CardNumberEntry) {
        cardListState.value?.add(item)
    }

    fun removeCard(item: CardNumberEntry) {
        cardListState.value?.remove(item)
    }

    fun setInfo(accountInfo: AccountInfo) {
        infoState.value = accountInfo
    }

    fun addDeletedCard(card: String) {
        deletedCardListState.value?.add(card)
    }

    fun addNewCard(cardNumber: String) {
        newCardListState.value?.add(cardNumber)
    }

    /**
     * position is passed to saveAccount as the account type id; with 1 the name is capitalised and
     * checked against accountList for duplicates. info, uri and the account list must already be
     * set, since each is read with !!.
     */
    fun submit(position: Int) {
        var canApplyData = false
        z4_2.a(this).launch {
            canApplyData = accountEditorWorkGroup.saveAccount(
                infoState.value!!,
                uriState.value!!,
                position,
                accountListState.value!!
            ) is UriState
        }
        if (canApplyData) {
            // New card numbers are saved under the account name, and only when at least one was
            // added; start balances are replaced only when a balance list has been set.
            newCardListState.value?.let {
                if (it.isNotEmpty()) z4_2.a(this).launch {
                    accountEditorWorkGroup.saveAccountNumbers(
                        newCardListState.value!!,
                        infoState.value!!.name
                    )
                }
            }
            z4_2.a(this).launch {
                accountEditorWorkGroup.deleteCards(deletedCardListState.value!!)
            }
            z4_2.a(this).launch {
                balanceListState.value?.let {
                    accountEditorWorkGroup.saveStartBalances(it, uriState.value!!)
                }
            }
            getLiveState().postValue(FinishDialogState)
        }
    }
}

/*
 * Sits between the account editor screens and AccountRepository: most methods forward straight to
 * the repository, while saveAccountInfo validates before writing. Saving first rejects a blank
 * name. Then, only in insert mode, it capitalises the first letter and rejects a name already in
 * the account list the caller passes in, so the duplicate check is only as current as that list.
 * Results come back as an AccountEditorResult case for the caller to branch on.
 */
package com.midabex.newhomebuh.presentation.account

import android.net.Uri
import app.parcel.CardNumberEntry
import app.parcel.ParcelItem
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.AccountStartBalance
import com.midabex.newhomebuh.domain.repositories.AccountRepository
import java.util.Locale
import javax.inject.Inject
import usecases.AccountNameExistUseCase
import usecases.NameEmptyUseCase

class AccountEditorWorkGroup @Inject constructor(
    private val nameEmptyUseCase: NameEmptyUseCase,
    private val accountNameExistUseCase: AccountNameExistUseCase,
    private val accountRepository: AccountRepository
) {

    /**
     * isBlank treats whitespace-only names as empty. Returning early for them guarantees at least
     * one character before saveAccountInfo takes the first letter, so substring(0, 1) cannot fail
     * there.
     */
    private fun isAccountNameEmpty(name: String): Boolean {
        return name.isBlank()
    }

    // Account names are compared without regard to case
    private fun isAccountNameExist(accountName: String, accounts: ArrayList<ParcelItem>): Boolean {
        // Linear scan that stops at the first match; an empty list always yields false.
        for (account in accounts) {
            if (account.label.equals(accountName, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    suspend fun getAccountInfo(
        accountUri: Uri,
    ): AccountInfo? = accountRepository.findAccountInfo(accountUri)

    suspend fun getAccounts(): ArrayList<ParcelItem>? = accountRepository.getAccounts()

    suspend fun saveAccountInfo(
        accounInfo: AccountInfo,
        accountUri: Uri,
        modeEditorIsInsert: Int,
        accounts: ArrayList<ParcelItem>
    ): AccountEditorResult {
        if (isAccountNameEmpty(accounInfo.name)) {
            return AccountEditorResult.AccountNameEmpty
        }

        // Only mode 1 is treated as insert; any other value skips both the capitalising and the
        // duplicate check, so the name is saved as typed. Example: inserting "cash" stores "Cash",
        // and the save is refused if the list already holds "CASH".
        if (modeEditorIsInsert == 1) {
            accounInfo.name = accounInfo.name.substring(0, 1)
                .uppercase(Locale.ROOT) + accounInfo.name.substring(1)
            if (isAccountNameExist(accounInfo.name, accounts)) {
                return AccountEditorResult.AccountNameExist
            }
        }

        // The mode is passed through to the repository as well; whatever Uri it returns, including
        // null, is wrapped unchanged in the success case.
        val uri: Uri? = accountRepository.insertAccount(accounInfo, accountUri, modeEditorIsInsert)

        return AccountEditorResult.SuccessfulSaveAccountInfo(uri)
    }

    suspend fun getCountNumber(): Int? {
        return accountRepository.getAccountCount()
    }

    suspend fun getCardNumbers(): ArrayList<CardNumberEntry>? {
        return accountRepository.getAllAccounts()
    }

    suspend fun deleteCardNumbers(selectedItemUri: List<String>) {
        accountRepository.deleteAccounts(selectedItemUri)
    }

    suspend fun saveCardNumbers(accountList: List<String>, accountName: String) {
        accountRepository.updateAccountGroup(accountName, accountList)
    }

    suspend fun getStartBalance(accountUri: Uri?): ArrayList<AccountStartBalance>? {
        return accountRepository.getAccountsFor(accountUri)
    }

    suspend fun saveStartBalance(accountStartBalanceList: List<AccountStartBalance>, accountUri: Uri) {
        accountRepository.replaceAccounts(accountStartBalanceList, accountUri)
    }

    sealed class AccountEditorResult {
        class SuccessfulSaveAccountInfo(val uri: Uri?) : AccountEditorResult()
        object AccountNameEmpty : AccountEditorResult()
        object AccountNameExist : AccountEditorResult()
    }
}

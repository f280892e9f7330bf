/*
 * Validates and stores accounts by delegating to AccountRepository. Most methods pass their
 * arguments straight to one repository call. saveAccount adds the checks: it returns
 * LoadingState.INSTANCE for a blank name, and EmptyState.INSTANCE for a type-1 account whose name
 * matches an existing label ignoring case. Otherwise it returns a UriState wrapping the URI that
 * insertAccount returns.
 */
package app.accounteditor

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
    private val accountRepository: AccountRepository,
) {
    suspend fun getAccountsCount(): Int {
        return accountRepository.getAccountCount()
    }

    suspend fun getAccounts(): ArrayList<ParcelItem> {
        return accountRepository.getAccounts()
    }

    suspend fun getAccountInfo(uri: Uri): AccountInfo? {
        return accountRepository.findAccountInfo(uri)
    }

    suspend fun saveAccount(
        info: AccountInfo,
        uri: Uri,
        accountTypeId: Int,
        accountList: ArrayList<ParcelItem>,
    ): Any? {
        // A name that is not blank has at least one character, so substring(0, 1) below stays in
        // range.
        if (info.name.isNullOrBlank()) {
            return LoadingState.INSTANCE
        } else {
            if (accountTypeId == 1) {
                // The first character is uppercased and written back into info, so the caller's
                // object sees the change; for example "cash" becomes "Cash", and a list label
                // "CASH" still counts as a match and stops the insert.
                info.name = info.name.substring(0, 1).uppercase(Locale.ROOT) + info.name.substring(1)
                for (item: ParcelItem in accountList) {
                    if (item.label.equals(info.name, true)) {
                        return EmptyState.INSTANCE
                    }
                }

            }
        }
        val accountUri = accountRepository.insertAccount(info, uri, accountTypeId)

        return UriState(accountUri)
    }

    suspend fun saveAccountNumbers(numbers: List<String>, uri: String) {
        accountRepository.updateAccountGroup(uri, numbers)
    }

    suspend fun getStartBalances(uri: Uri?): ArrayList<AccountStartBalance> {
        return accountRepository.getAccountsFor(uri)
    }

    suspend fun getCards(): ArrayList<CardNumberEntry> {
        return accountRepository.getAllAccounts()
    }

    suspend fun saveStartBalances(balanceList: List<AccountStartBalance>, uri: Uri) {
        accountRepository.replaceAccounts(balanceList, uri)
    }

    suspend fun deleteCards(uri: List<String>) {
        accountRepository.deleteAccounts(uri)
    }
}

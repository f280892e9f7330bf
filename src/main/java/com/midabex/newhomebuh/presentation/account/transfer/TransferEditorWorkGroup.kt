/*
 * Validates and saves money transfers between accounts, and reads the account and transfer data a
 * transfer editor needs. saveTransferInfo checks the currency, the sum and both account ids, and
 * returns the first failing case of TransferEditorResult. If all checks pass, it inserts the
 * transfer and wraps the returned Uri. The lookup methods read through AccountRepository.
 * updateInfoOfSmsAndCards works only through DatabaseRepository: it makes sure the accounts named
 * in an SMS journal entry exist, writes back any replaced names, and then updates cards.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import android.net.Uri
import app.support.AppUtils
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.transfer.TransferInfo
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.repositories.AccountRepository
import com.midabex.newhomebuh.domain.repositories.AccountTransferRepository
import javax.inject.Inject
import app.backup.DatabaseRepository
import usecases.AccountsSameUseCase
import validation.ValidateAccountUseCase
import validation.ValidateCurrencyUseCase
import validation.ValidateSumUseCase

class TransferEditorWorkGroup @Inject constructor(
    private val accountUseCase: ValidateAccountUseCase,
    private val sumUseCase: ValidateSumUseCase,
    private val accountsSameUseCase: AccountsSameUseCase,
    private val currencyUseCase: ValidateCurrencyUseCase,
    private val accountTransferRepository: AccountTransferRepository,
    private val accountRepository: AccountRepository,
    private val databaseRepository: DatabaseRepository
) {

    private fun accountIsNotNull(accountId: Long?): Boolean = accountId != null
    private fun currencyNotNull(currencyId: Long?): Boolean = currencyId != null
    private fun isSameAccounts(fromId: Long, toId: Long): Boolean = fromId == toId
    private fun sumIsValid(sum: Double): Boolean = sumUseCase.isValid(sum)

    /**
     * Loads every account on each call and returns the accountId of the first one whose cardNumber
     * equals number exactly. It returns null when no account matches or there are no accounts.
     */
    suspend fun getAccountIdByNumberCard(number: String): String? {
        val cardNumbers = accountRepository.getAllAccounts()
        val cardNumber = cardNumbers.firstOrNull { it.cardNumber == number }
        return cardNumber?.accountId
    }

    /**
     * Runs one repository lookup per Uri, in order, so the result has the same size and order as
     * the input. An empty list gives an empty result.
     */
    suspend fun getAccountsInfo(list: List<Uri>): List<AccountInfo> {
        val result = mutableListOf<AccountInfo>()
        list.onEach {
            val accountInfo = accountRepository.findAccountInfo(it)
            result.add(accountInfo)
        }
        return result
    }

    suspend fun getTransferInfo(uri: Uri): TransferInfo? = accountTransferRepository.getTransfer(uri)

    suspend fun saveTransferInfo(transferInfo: TransferInfo, transferUri: Uri, mode: Int): TransferEditorResult {
        // The checks run in this order and stop at the first failure. For example, a transfer with
        // a null currency and an invalid sum yields CurrencyIsNull, not SumIsNotValid.
        if (!currencyNotNull(transferInfo.currencyId)) return TransferEditorResult.CurrencyIsNull
        if (!sumIsValid(transferInfo.money)) return TransferEditorResult.SumIsNotValid
        if (!accountIsNotNull(transferInfo.fromAccountId) ||
            !accountIsNotNull(transferInfo.toAccountId)) {
            return TransferEditorResult.SomeAccountIsNull
        }
        // The non-null assertions cannot throw here, because the check above has already returned
        // when either id is null.
        if (isSameAccounts(transferInfo.fromAccountId!!, transferInfo.toAccountId!!)) {
            return TransferEditorResult.AccountsIsSame
        }
        // The repository may return a null Uri, and SuccessfulSaveTransferInfo passes it on as is.
        val uri = accountTransferRepository.insertTransfer(transferInfo, transferUri, mode)
        return TransferEditorResult.SuccessfulSaveTransferInfo(uri)
    }

    fun updateInfoOfSmsAndCards(journalSMS: JournalSMS, fromId: Int, toId: Int,
                                newTransferId: Int) {
        // Пустые ("EMPTY") и технические (ACCOUNT_...) имена счетов формируются заново по id;
        // если счёта с таким именем нет, он добавляется в БД

        // 1. Проверяем имена счетов
        val accountNameOut = if (journalSMS.accountNameOut=="EMPTY")
            // Any name starting with ACCOUNT_ is rebuilt from fromId whatever its suffix, so a
            // technical name always follows the given id.
            AppUtils.appendInt(fromId, "ACCOUNT_") else if (journalSMS.accountNameOut.startsWith("ACCOUNT_"))
            AppUtils.appendInt(fromId, "ACCOUNT_") else journalSMS.accountNameOut

        // The account is inserted under fromId only when hasAccount, called with "0", reports no
        // account of that name.
        if (!databaseRepository.hasAccount(accountNameOut, "0"))
            databaseRepository.insertAccount(fromId, accountNameOut)

        val accountNameIn = if (journalSMS.accountNameIn=="EMPTY")
            AppUtils.appendInt(toId, "ACCOUNT_") else if (journalSMS.accountNameIn.startsWith("ACCOUNT_"))
            AppUtils.appendInt(toId, "ACCOUNT_") else journalSMS.accountNameIn

        if (!databaseRepository.hasAccount(accountNameIn, "0"))
            databaseRepository.insertAccount(toId, accountNameIn)

        // The journal entry is rewritten only when at least one name was replaced. Note that
        // updateAccountNames takes the incoming name before the outgoing one.
        if (accountNameOut!=journalSMS.accountNameOut ||
            accountNameIn!=journalSMS.accountNameIn)
            databaseRepository.updateAccountNames(journalSMS, accountNameIn,
                accountNameOut)

        // 2. Проверяем номера карт
        databaseRepository.updateCards(journalSMS, newTransferId)
    }

    /**
     * Only the success case carries data, a nullable Uri. Each failure is a singleton.
     */
    sealed class TransferEditorResult {
        class SuccessfulSaveTransferInfo(val uri: Uri?): TransferEditorResult()
        object CurrencyIsNull: TransferEditorResult()
        object SumIsNotValid: TransferEditorResult()
        object SomeAccountIsNull: TransferEditorResult()
        object AccountsIsSame: TransferEditorResult()
    }
}

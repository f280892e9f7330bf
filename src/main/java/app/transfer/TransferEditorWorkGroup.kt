/*
 * Groups the transfer editor's data work: loading a transfer and account details, checking and
 * saving a transfer, finding an account by name, and registering the account names from an SMS.
 * saveTransfer runs its checks in a fixed order and returns the first failing marker object, or
 * the saved Uri wrapped in UriArgument. ensureAccountNames saves any missing cards first and only
 * then passes the SMS on for processing.
 */
package app.transfer

import android.net.Uri
import app.backup.MelveVelRepository
import app.support.AppUtils
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.transfer.TransferInfo
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.repositories.AccountRepository
import com.midabex.newhomebuh.domain.repositories.AccountTransferRepository
import javax.inject.Inject
import usecases.AccountsSameUseCase
import validation.ValidateAccountUseCase
import validation.ValidateCurrencyUseCase
import validation.ValidateSumUseCase

class TransferEditorWorkGroup @Inject constructor(private val accountUseCase: ValidateAccountUseCase, private val sumUseCase: ValidateSumUseCase, private val accountsSameUseCase: AccountsSameUseCase, private val currencyUseCase: ValidateCurrencyUseCase, private val accountTransferRepository: AccountTransferRepository, private val accountRepository: AccountRepository, private val databaseRepository: MelveVelRepository) {

    suspend fun loadTransferInfo(transferUri: Uri): TransferInfo? {
        return accountTransferRepository.getTransfer(transferUri)
    }

    suspend fun saveTransfer(transferInfo: TransferInfo, uri: Uri, transferType: Int): EditorArgument {
        // The checks run in this order: missing currency, invalid sum, missing source or
        // destination account, same account. Each check has its own EditorArgument object, so the
        // first failure decides the result and nothing is inserted.
        val currencyId = transferInfo.currencyId ?: return DescendingOrder.INSTANCE
        val sum = transferInfo.money
        if (!sumUseCase.isValid(sum)) return ByDateOrder.INSTANCE
        val fromAccountId = transferInfo.fromAccountId ?: return ByNameOrder.INSTANCE
        val toAccountId = transferInfo.toAccountId ?: return ByNameOrder.INSTANCE
        // For example, from and to both set to 5 returns AscendingOrder without inserting.
        if (fromAccountId == toAccountId) return AscendingOrder.INSTANCE
        val savedUri = accountTransferRepository.insertTransfer(transferInfo, uri, transferType)
        return UriArgument(savedUri)
    }

    /**
     * Accounts are looked up one at a time, so the result keeps the order and size of the input
     * list.
     */
    suspend fun loadAccountInfos(accountUris: ArrayList<Uri>): List<AccountInfo> {
        val result = ArrayList<AccountInfo>()
        for (uri in accountUris) {
            val info = accountRepository.findAccountInfo(uri)
            result.add(info)
        }
        return result
    }

    fun ensureAccountNames(journalSMS: JournalSMS, sender: Int, recipient: Int, type: Int) {
        // Placeholder or generated names are replaced by "ACCOUNT_" plus the account number
        var cardOut = if (journalSMS.accountNameOut == "EMPTY") {
            AppUtils.appendInt(sender, "ACCOUNT_")
        } else if (journalSMS.accountNameOut.startsWith("ACCOUNT_")) {
            AppUtils.appendInt(sender, "ACCOUNT_")
        } else {
            journalSMS.accountNameOut
        }
        // A card is saved under the sender number only when cardExists reports no card with this
        // name for the argument "0".
        if (!databaseRepository.cardExists(cardOut, "0")) {
            databaseRepository.saveCard(sender, cardOut)
        }
        var cardIn = if (journalSMS.accountNameIn == "EMPTY") {
            AppUtils.appendInt(recipient, "ACCOUNT_")
        } else if (journalSMS.accountNameIn.startsWith("ACCOUNT_")) {
            AppUtils.appendInt(recipient, "ACCOUNT_")
        } else {
            journalSMS.accountNameIn
        }
        // The same rule applies to the recipient, whose card is saved under the recipient number.
        if (!databaseRepository.cardExists(cardIn, "0")) {
            databaseRepository.saveCard(recipient, cardIn)
        }
        // The SMS is updated with the new names only when at least one name was replaced, so an
        // SMS whose names were both kept is not rewritten.
        if (cardOut != journalSMS.accountNameOut || cardIn != journalSMS.accountNameIn) {
            databaseRepository.processCardSms(journalSMS, cardIn, cardOut)
        }
        // This runs for every SMS, after any card saves and renames above.
        databaseRepository.processSmsAsync(journalSMS, type)
    }

    suspend fun findAccountByName(name: String): Uri? {
        // This is a linear scan over all accounts. The first exact, case-sensitive name match
        // wins, later duplicates are ignored, and null means no account has that name.
        for (accountInfo in accountRepository.getAllAccounts()) if (name == accountInfo.name) return accountInfo.accountId
        return null
    }
}

package app.backup

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.parcel.CardNumberEntry
import com.google.gson.Gson
import com.midabex.melvevel.AccountsContract2
import com.midabex.melvevel.CardNumbersContract
import com.midabex.melvevel.CategoryContract
import com.midabex.melvevel.CurrencyContract
import com.midabex.melvevel.CurrencyListContract
import com.midabex.melvevel.ExpensesContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.IncomesContract
import com.midabex.melvevel.QrCodeContract
import com.midabex.melvevel.QrCodeTransactionContract
import com.midabex.melvevel.QrMatchContract
import com.midabex.melvevel.RateContract
import com.midabex.melvevel.SmsJournalContract
import com.midabex.melvevel.SmsMatchContract
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.currency.Currency
import com.midabex.newhomebuh.domain.models.currency.CurrencyList
import com.midabex.newhomebuh.domain.models.match.MatchModel
import com.midabex.newhomebuh.domain.models.match.QRMatchModel
import com.midabex.newhomebuh.domain.models.qr.QRCodeModel
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The name several packages give this class. */
typealias DatabaseRepository = MelveVelRepository

/**
 * The newer screens' access to the data: categories, accounts, card numbers, currencies, the SMS
 * journal with its category matches, and receipts. Every read and write goes through
 * MelveVelProvider, as the current user.
 */
@Suppress("UNCHECKED_CAST")
open class MelveVelRepository @Inject constructor(@JvmField val context: Context) {
    private val resolver get() = context.contentResolver
    private val userId: String? get() = (context.applicationContext as HBApp).currentUser
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun <T> rows(uri: Uri, columns: Array<String>?, selection: String?, args: Array<String>?, order: String?, row: (Cursor) -> T): ArrayList<T> {
        val list = ArrayList<T>()
        resolver.query(uri, columns, selection, args, order)?.use { c -> while (c.moveToNext()) list.add(row(c)) }
        return list
    }

    private fun <T> rows(uri: Uri, columns: Array<String>?, selection: String?, args: Array<String>?, row: (Cursor) -> T) =
        rows(uri, columns, selection, args, null, row)

    private fun count(uri: Uri, selection: String?, args: Array<String>?): Int =
        resolver.query(uri, arrayOf("_id"), selection, args, null)?.use { it.count } ?: 0

    private fun launch(block: Any) {
        ioScope.launch(block = block as suspend CoroutineScope.() -> Unit)
    }

    // Categories. The screens' type is 0 for expenses and 1 for incomes; the table's CategoryType
    // is 2 for expenses and 1 for incomes.

    // 0 (CategoryHelper's expense) or 2 (the editors' category fields, as stored) is an expense category.
    private fun categoryType(type: Int) = if (type == 0 || type == 2) "2" else "1"

    private fun categories(selection: String?, args: Array<String>?) =
        rows(CategoryContract.contentUri, CATEGORY_COLUMNS, selection, args) { c ->
            CategoryModel(c.getInt(0), c.getString(1) ?: "", c.getInt(2), c.getInt(3), c.getInt(4))
        }

    fun getCategories(type: Int) = categories("CategoryType=? AND ifnull(Parent,0)=0", arrayOf(categoryType(type)))
    fun getCategoryList(type: Int) = getCategories(type)
    fun getAllCategories() = categories(null, null)
    fun getSubCategories(parentId: Int) = categories("Parent=?", arrayOf(parentId.toString()))
    fun getSubcategories(parentId: Int) = getSubCategories(parentId)
    fun getCategory(id: Long): CategoryModel? = categories("Category._id=?", arrayOf(id.toString())).firstOrNull()
    fun getCategory(id: Int): CategoryModel? = getCategory(id.toLong())
    fun getCategoryById(id: Long): CategoryModel? = getCategory(id)

    /** Returns the id of the top category of this type and name, inserting it when there is none. */
    fun findOrCreateCategory(type: Int, name: String): Long? =
        categories("CategoryType=? AND ifnull(Parent,0)=0 AND Category=?", arrayOf(categoryType(type), name))
            .firstOrNull()?.id?.toLong()
            ?: insertCategory(ContentValues().apply { put("Category", name); put("CategoryType", categoryType(type)) })

    /** The same for a subcategory of parentId. */
    fun findOrCreateSubCategory(type: Int, name: String, parentId: Int): Long? =
        categories("Parent=? AND Category=?", arrayOf(parentId.toString(), name)).firstOrNull()?.id?.toLong()
            ?: insertCategory(ContentValues().apply {
                put("Category", name); put("CategoryType", categoryType(type)); put("Parent", parentId)
            })

    fun saveCategory(type: Int, name: String): Long? = findOrCreateCategory(type, name)
    fun saveSubCategory(type: Int, name: String, parentId: Int): Long? = findOrCreateSubCategory(type, name, parentId)
    fun addCategory(type: Int, name: String): Long? = findOrCreateCategory(type, name)
    fun addSubCategory(type: Int, name: String, parentId: Int): Long? = findOrCreateSubCategory(type, name, parentId)
    fun updateCategory(type: Int, name: String): Long? = findOrCreateCategory(type, name)
    fun updateSubCategory(type: Int, name: String, parentId: Int): Long? = findOrCreateSubCategory(type, name, parentId)

    private fun insertCategory(values: ContentValues): Long? =
        resolver.insert(CategoryContract.contentUri, values)?.let { ContentUris.parseId(it) }

    // Accounts and their card numbers.

    fun getAccounts(): ArrayList<Account> =
        rows(AccountsContract2.contentUri, ACCOUNT_COLUMNS, "Name=?", arrayOf(userId ?: "")) { c ->
            Account(c.getInt(0), c.getString(1) ?: "", c.getInt(2) != 0, c.getInt(3) != 0, c.getInt(4), c.getInt(5))
        }

    fun getCards(): ArrayList<CardNumberEntry> =
        rows(CardNumbersContract.contentUri, CardNumbersContract.columns, "Deleted=0", null) { c ->
            CardNumberEntry(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4))
        }

    fun cardExists(cardNumber: String, deleted: String): Boolean =
        count(CardNumbersContract.contentUri, "CardNumber=? AND Deleted=?", arrayOf(cardNumber, deleted)) > 0

    fun saveCard(accountId: Int, cardNumber: String) {
        resolver.insert(CardNumbersContract.contentUri, ContentValues().apply {
            put("AccountId", accountId); put("UserId", userId); put("CardNumber", cardNumber); put("Deleted", 0)
        })
    }

    fun hasAccount(cardNumber: String, deleted: String) = cardExists(cardNumber, deleted)
    fun insertAccount(accountId: Int, cardNumber: String) = saveCard(accountId, cardNumber)

    // Currencies.

    fun getCurrencies(): ArrayList<Currency> =
        rows(ALL_CURRENCIES, arrayOf("_id", "CurrencyList", "CurDefault", "Deleted"), null, null) { c ->
            Currency(c.getInt(0), c.getInt(1), c.getInt(2) == 1, c.getInt(3) != 0)
        }

    fun getCurrencyLists(): ArrayList<CurrencyList> =
        rows(CurrencyListContract.contentUri, arrayOf("_id", "NameTicker"), null, null) { c -> CurrencyList(c.getInt(0), c.getString(1) ?: "") }

    /** The id of the live currency made from the currency-list entry currencyListId, or -1. */
    fun findCurrencyId(currencyListId: String): Int =
        rows(CurrencyContract.contentUri, arrayOf("_id"), "CurrencyList=?", arrayOf(currencyListId)) { it.getInt(0) }.firstOrNull() ?: -1

    fun isDefaultCurrency(sms: JournalSMS): Boolean =
        count(CurrencyContract.contentUri, "CurrencyList=? AND CurDefault=1", arrayOf(sms.currency.toString())) > 0

    /** The currency's rate of the latest day up to now, 0.0 when it has none. */
    fun getDailyRate(currencyId: Int): Double =
        resolver.query(RateContract.contentUri, arrayOf("Rate"), "Rate.MyCurrency=? AND MyDate<=?",
            arrayOf(currencyId.toString(), (System.currentTimeMillis() / 1000).toString()), "MyDate DESC")
            ?.use { if (it.moveToFirst()) it.getDouble(0) else 0.0 } ?: 0.0

    // The SMS journal and the matches of SMS descriptions to categories.

    fun hasNoSmsRecords(): Boolean = count(SmsJournalContract.contentUri, "AccountId=?", arrayOf(userId ?: "")) == 0

    /** The date of the current user's oldest journal SMS; now when the journal has none. */
    fun getOldestSmsDate(): Long = rows(SmsJournalContract.contentUri, arrayOf("AccountId", "SmsDate"), "AccountId=?",
        arrayOf(userId ?: ""), "SmsDate LIMIT 1") { it.getLong(1) }.firstOrNull() ?: System.currentTimeMillis()

    fun countUnreadSms(): Int =
        count(SmsJournalContract.contentUri, "AccountId=? AND SmsAddedToDb=0 AND SmsDeleted=0 AND IsShowSms=1", arrayOf(userId ?: ""))

    fun addSms(sms: JournalSMS) {
        resolver.insert(SmsJournalContract.contentUri, ContentValues().apply {
            put("AccountId", userId); put("SmsText", sms.smsText); put("SmsBank", sms.bankName)
            put("SmsStatus", sms.smsStatus); put("SmsDate", sms.date); put("SmsTypeVariant", sms.typeVariant)
            put("SmsSumValue", sms.money); put("SmsCurrency", sms.currency); put("SmsAccountName", sms.accountName)
            put("SmsAccountNameIn", sms.accountNameIn); put("SmsAccountNameOut", sms.accountNameOut)
            put("SmsAddedToDb", if (sms.addedToDb) 1 else 0); put("SmsDescription", sms.description)
            put("SmsIdTransaction", sms.idTransaction); put("SmsDeleted", if (sms.deleted) 1 else 0)
            put("IsShowSms", if (sms.isShow) 1 else 0)
        })
    }

    fun findMatch(typeVariant: Int, description: String): MatchModel? =
        rows(SmsMatchContract.contentUri, MATCH_COLUMNS, "UserAccountId=? AND MatchTypeVariant=? AND Description=? AND Deleted=0",
            arrayOf(userId ?: "", typeVariant.toString(), description)) { c ->
            MatchModel(c.getString(0) ?: "", c.getLong(1), c.getLong(2), c.getString(3) ?: "", c.getInt(4) != 0, c.getInt(5), c.getLong(6))
        }.firstOrNull()

    fun findMatchModel(typeVariant: Int, description: String) = findMatch(typeVariant, description)

    /** Books SMS like this one (same kind and description) to category from now on. */
    fun updateMatch(category: CategoryModel, sms: JournalSMS) {
        val isSub = category.parent != 0
        saveMatchModel(MatchModel(sms.accountName, (if (isSub) category.parent else category.id).toLong(),
            if (isSub) category.id.toLong() else 0L, sms.description, false, sms.typeVariant, System.currentTimeMillis() / 1000), sms)
    }

    fun saveMatchModel(model: MatchModel, sms: JournalSMS) {
        val values = ContentValues().apply {
            put("UserAccountId", userId); put("Account", model.account); put("Category", model.categoryId)
            put("SubCategory", model.subCategoryId); put("Description", model.description)
            put("MatchTypeVariant", model.matchTypeVariant); put("DateSave", model.date); put("Deleted", 0)
        }
        val where = "UserAccountId=? AND MatchTypeVariant=? AND Description=? AND Deleted=0"
        val args = arrayOf(userId ?: "", model.matchTypeVariant.toString(), model.description)
        if (resolver.update(SmsMatchContract.contentUri, values, where, args) == 0) resolver.insert(SmsMatchContract.contentUri, values)
    }

    /** Marks the SMS added, as the operation transactionId. */
    fun processSmsAsync(sms: JournalSMS, transactionId: Int) = launch(UpdateSmsTransactionCoroutine(transactionId, this, sms, null))
    fun updateCards(sms: JournalSMS, transactionId: Int) = processSmsAsync(sms, transactionId)

    /** Sets the SMS's kind and account (card) name. */
    fun processCardSmsAsync(sms: JournalSMS, typeVariant: Int, accountName: String) =
        launch(UpdateSmsAccountCoroutine(typeVariant, accountName, this, sms, null))
    fun updateTypeJournalItem(sms: JournalSMS, typeVariant: Int, accountName: String) = processCardSmsAsync(sms, typeVariant, accountName)

    /** Sets the card names of both sides of a transfer SMS. */
    fun processCardSms(sms: JournalSMS, accountIn: String, accountOut: String) =
        launch(UpdateSmsAccountNamesCoroutine(accountIn, accountOut, this, sms, null))
    fun updateAccountNames(sms: JournalSMS, accountIn: String, accountOut: String) = processCardSms(sms, accountIn, accountOut)

    /**
     * Books an expense (kind 0) or income (kind 1) SMS: the account of its card, the category of
     * its match, its currency; then marks the SMS added as that operation.
     */
    fun linkSmsTransaction(sms: JournalSMS) {
        val match = findMatch(sms.typeVariant, sms.description) ?: return
        val account = if (sms.accountName.startsWith("ACCOUNT_")) sms.accountName.removePrefix("ACCOUNT_")
            else getCards().firstOrNull { it.cardNumber == sms.accountName }?.accountId ?: return
        val uri = if (sms.typeVariant == 0) ExpensesContract.contentUri else IncomesContract.contentUri
        val inserted = resolver.insert(uri, ContentValues().apply {
            put("Account", account); put("Category", if (match.subCategoryId != 0L) match.subCategoryId else match.categoryId)
            put("Money", sms.money); put("MyDate", sms.date / 1000); put("Note", sms.description)
            put("NumCurrency", findCurrencyId(sms.currency.toString()))
        }) ?: return
        processSmsAsync(sms, ContentUris.parseId(inserted).toInt())
    }

    // Receipts (QR codes) and the matches of receipt lines to categories.

    fun hasQrCode(qrCode: String): Boolean = count(QrCodeContract.contentUri, "QRCode=? AND QRCode.Deleted=0", arrayOf(qrCode)) > 0
    fun receiptExists(qrCode: String) = hasQrCode(qrCode)

    fun findQrMatch(description: String): QRMatchModel? =
        rows(QrMatchContract.contentUri, arrayOf("SubCategory", "Description"), "Description=? AND Deleted=0", arrayOf(description)) { c ->
            QRMatchModel(c.getLong(0), c.getString(1) ?: "")
        }.firstOrNull()

    fun getQRMatch(description: String) = findQrMatch(description)

    fun saveQrMatch(category: CategoryModel, description: String) {
        val values = ContentValues().apply { put("SubCategory", category.id); put("Description", description) }
        if (resolver.update(QrMatchContract.contentUri, values, "Description=? AND Deleted=0", arrayOf(description)) == 0) {
            resolver.insert(QrMatchContract.contentUri, values)
        }
    }

    fun updateReceiptItemCategory(category: CategoryModel, description: String) = saveQrMatch(category, description)

    suspend fun saveDatabaseEntity(receipt: Receipt, qrcode: String, qrapi: QRAPI) = saveQRCode(qrcode, qrapi)

    /** Writes the whole receipt as one expense of account in category, linked to the receipt qrCode. */
    suspend fun saveReceiptWithCategory(receipt: Receipt, qrCode: String, account: Account, category: CategoryModel) = withContext(Dispatchers.IO) {
        val uri = resolver.insert(ExpensesContract.contentUri, ContentValues().apply {
            put("Account", account.id); put("Category", category.id); put("Money", receipt.sum)
            put("MyDate", receipt.dateTime); put("Note", receipt.user); put("NumCurrency", findCurrencyId("1"))
        })
        addQrCodeTransaction(this@MelveVelRepository, qrCode, uri, 0)
    }

    /** One page of 15 saved receipts, newest first; page 0 is the first. */
    fun getReceiptsPage(page: Int): List<QRCodeModel> =
        rows(QrCodeContract.contentUri, arrayOf("_id", "QRCode", "QrJson"),
            "QRCode.Deleted=0 AND QRCodeTransaction.ItemNum=(SELECT min(ItemNum) FROM QRCodeTransaction T WHERE T.QRCodeId=QRCode._id)",
            null, "QRCode._id DESC LIMIT 15 OFFSET " + page * 15) { c ->
            val qrApi = Gson().fromJson(c.getString(2), QRAPI::class.java)
            QRCodeModel(c.getLong(0), c.getString(1) ?: "", qrApi, null, qrApi.dateTime, qrApi.totalSum)
        }

    /** The receipts of the first pages up to page (1 = the first page), so a reloaded list keeps the pages it had. */
    fun getFirstReceiptsPage(page: Int) = (0 until page).flatMap { getReceiptsPage(it) }

    suspend fun saveQRCode(qrCode: String, qrApi: QRAPI) = withContext(Dispatchers.IO) { refresh(qrCode, qrApi) }

    /** The ids of receipts saved here whose lines are not linked yet (the provider lists a receipt only through its links). */
    private val unlinkedQrCodeIds = HashMap<String, Long>()

    /** Saves the receipt qrCode with its data unless it is saved already, before its lines are linked to it. */
    fun refresh(qrCode: String?, qrApi: QRAPI?) {
        if (qrCode != null && qrApi != null && !hasQrCode(qrCode)) resolver.insert(QrCodeContract.contentUri, ContentValues().apply {
            put("QRCode", qrCode); put("QrJson", Gson().toJson(qrApi))
        })?.let { unlinkedQrCodeIds[qrCode] = ContentUris.parseId(it) }
    }

    suspend fun saveQrApi(qrCode: String, qrApi: QRAPI) = saveQRCode(qrCode, qrApi)

    /** Writes the receipt lines as expenses of account and links each to the receipt qrCode. */
    suspend fun saveReceiptItems(items: List<ReceiptItemUI>, account: Account, dateInMillis: Long, qrCode: String, withNotes: Boolean): Boolean =
        withContext(Dispatchers.IO) {
            (ReceiptInsertCoroutine(account, items, this@MelveVelRepository, withNotes, dateInMillis, qrCode, null)
                as suspend CoroutineScope.() -> Any?).invoke(this) as Boolean
        }

    fun getQrJsonForExpense(expenseId: Long): String? =
        rows(QrCodeTransactionContract.contentUri, arrayOf("QRCodeId"), "ExpensesId=?", arrayOf(expenseId.toString())) { it.getLong(0) }
            .firstOrNull()?.let { id -> rows(QrCodeContract.contentUri, arrayOf("QrJson"), "QRCode._id=?", arrayOf(id.toString())) { it.getString(0) }.firstOrNull() }

    /** The receipt code of the expense expenseId, null when it came from no receipt. */
    fun getReceiptCode(expenseId: Long): String? =
        rows(QrCodeTransactionContract.contentUri, arrayOf("QRCodeId"), "ExpensesId=?", arrayOf(expenseId.toString())) { it.getLong(0) }
            .firstOrNull()?.let { id -> rows(QrCodeContract.contentUri, arrayOf("QRCode"), "QRCode._id=?", arrayOf(id.toString())) { it.getString(0) }.firstOrNull() }

    fun countByCode(qrCode: String): Int = count(QrCodeContract.contentUri, "QRCode=? AND QRCode.Deleted=0", arrayOf(qrCode))
    fun countQrCodeUsage(qrCode: String?): Int = countByCode(qrCode ?: "")

    /** Marks the receipt deleted. */
    fun deleteReceipt(qrCodeId: String) {
        resolver.update(QrCodeContract.contentUri, ContentValues().apply { put("Deleted", 1) }, "_id=?", arrayOf(qrCodeId))
    }

    companion object {
        private val CATEGORY_COLUMNS = arrayOf("Name", "Category", "_id", "CategoryType", "ifnull(Parent,0)")
        private val ACCOUNT_COLUMNS = arrayOf("_id", "Account", "Deleted", "Hidden", "Image", "NumAccountUser")
        private val MATCH_COLUMNS = arrayOf("Account", "Category", "SubCategory", "Description", "Deleted", "MatchTypeVariant", "DateSave")
        /** The currency URI that keeps deleted currencies in. */
        private val ALL_CURRENCIES: Uri = Uri.parse(CurrencyContract.contentUri.toString() + "!")

        /** Links the expense at expenseUri to line index of the receipt qrCode. */
        @JvmStatic
        fun addQrCodeTransaction(repository: MelveVelRepository, qrCode: String, expenseUri: Uri?, index: Int) {
            expenseUri ?: return
            val qrCodeId = repository.rows(QrCodeContract.contentUri, arrayOf("_id"), "QRCode=?", arrayOf(qrCode)) { it.getLong(0) }.firstOrNull()
                ?: repository.unlinkedQrCodeIds.remove(qrCode) ?: return
            repository.resolver.insert(QrCodeTransactionContract.contentUri, ContentValues().apply {
                put("QRCodeId", qrCodeId); put("ExpensesId", ContentUris.parseId(expenseUri)); put("ItemNum", index)
            })
        }
    }
}

/*
 * Saves an expense or income from a domain model through the content resolver and returns the
 * saved row's URI when there is one. It does this by updating the row at the model's URI when
 * operation is 0, or by inserting into the model's intent URI otherwise. When that call yields a
 * URI, it reads the table's last autoincrement id through a direct database connection and files
 * any SMS against that id. It also remembers the account and category in preferences and copies
 * the unit onto the category. For editing, it reads a stored operation back into initial form
 * data, including its QR JSON and QR index.
 */
package app.backup

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import androidx.core.content.edit
import androidx.core.net.toUri
import app.model.LedgerRow
import com.midabex.melvevel.CategoryContract2
import com.midabex.melvevel.QrCodeTransactionContract
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.models.expenses.DomainExpensesModel
import com.midabex.newhomebuh.domain.models.expenses.DomainExpensesResult
import com.midabex.newhomebuh.domain.models.expenses.ExpenseInitialData
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.repositories.ExpensesOrIncomesRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository

/**
 * The lastUri field is instance state, so concurrent saves on one instance can overwrite each
 * other's result.
 */
class ExpensesOrIncomesRepositoryImpl(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val storage: MelveVelRepository,
    private val rateRepository: RateRepository,
) : ExpensesOrIncomesRepository {
    /**
     * Cleared at the start of each save and set only when the update or insert step produced a
     * URI, so a stale value is never reported.
     */
    var lastUri: String? = null

    override suspend fun saveExpenseOrIncome(
        isExpense: Boolean,
        operation: Int,
        sms: JournalSMS?,
        model: DomainExpensesModel,
    ): DomainExpensesResult {
        // A null uriString makes the not-null assertion throw, which is caught here, so
        // selectedUri becomes null and the update branch later does nothing.
        val selectedUri: Uri? = try {
            model.uriString!!.toUri()
        } catch (e: NullPointerException) {
            null
        }

        // Create a new row.
        val row = LedgerRow(
            model.date!!,
            model.account!!,
            model.parentCategoryId!!,
            model.selectedCategory!!,
            model.sum!!,
            model.currency!!,
            model.isDefaultCurrency,
            model.currencyRate!!,
            model.quantity!!,
            model.unit,
            model.note,
            model.intentData,
            selectedUri
        )

        // When intentData is null, intentUri is null, and the insert branch's not-null assertion
        // then throws instead of inserting.
        val intentUri: Uri? = try {
            model.intentData!!.toUri()
        } catch (e: NullPointerException) {
            null
        }

        // Gather values into ContentValues operations.
        val values = ContentValues()
        values.put(
            "MyDate",
            row.rowId
        )
        values.put(
            "Account",
            row.startMillis
        )
        values.put(
            "Category",
            row.createdMillis
        )
        values.put(
            "Money",
            row.amount
        )
        values.put(
            "NumCurrency",
            model.currency
        )
        val currencyRateValue = row.rate
        // The rate is written, and also saved through rateRepository, only when it is positive and
        // the row is not recurring. For example, a rate of 0 or a recurring row leaves the Rate
        // column null and saves no RateModel.
        if (currencyRateValue > 0 && !row.isRecurring) {
            values.put(
                "Rate",
                currencyRateValue
            )
            val modelDB = RateModel(
                model.currency,
                row.rowId,
                row.rate
            )
            rateRepository.saveRate(modelDB)
        } else {
            values.putNull("Rate")
        }

        val count = row.balance
        val CategoryId = row.createdMillis
        val AccountId = row.startMillis
        val unitID = row.parentId
        values.put(
            "Quantity",
            count
        )
        // The column is set to null explicitly rather than left out, so an update also clears a
        // unit that was stored before.
        if (unitID != null) {
            values.put(
                "Unit",
                unitID
            )
        } else {
            values.putNull("Unit")
        }
        val title = row.label
        if (title != null) {
            values.put(
                "Note",
                title
            )
        } else {
            values.putNull("Note")
        }

        //TODO Нужна какая-то транзакция ?
        lastUri = null
        // In update mode, uri keeps selectedUri whatever update returns. It is therefore non-null
        // whenever selectedUri was, even if no row matched.
        var uri: Uri? = selectedUri

        // 0 = update the existing operation, otherwise insert a new one
        if (operation == 0) {
            // The count of updated rows is ignored. A null selectedUri skips the update
            // altogether.
            uri?.let {
                context.contentResolver.update(
                    it,
                    values,
                    null,
                    null
                )
            }
        } else {
            // Insert returns the new row's URI, or null, and this decides whether the journal
            // block below runs.
            uri = context.contentResolver.insert(
                intentUri!!,
                values
            )
        }

        // Если все хорошо и можно обновлять dataitem
        if (uri != null) {
            // The table name is the last path segment of intentUri, so a URI ending in /T queries
            // the sequence entry for T.
            val uriaaa = intentUri.toString()

            val items = uriaaa.split("/".toRegex())
                .toTypedArray()
            val tableName = items[items.size - 1]
            // устанавливаем соединение с базой данных
            val provider = MelveVelProvider()
            provider.connectDatabase(context)
            // вытаскиваем id нашей inserted или updated транзакции, чтобы сохранить ее в SMS JOURNAL
            val cursor: Cursor? =
                provider.rawQuery("SELECT seq FROM SQLITE_SEQUENCE WHERE name='${tableName.replace("'", "''")}'")
            // The seq column holds the highest autoincrement id SQLite has issued for that table.
            // An empty result skips all SMS handling.
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                // pick last used incremented id in the table
                val operationId = cursor.getInt(cursor.getColumnIndex("seq"))

                if (sms != null) {
                    // setting sms actual account
                    var cardName = sms.accountName
                    // Placeholder names ("EMPTY" or anything starting with "ACCOUNT_") are
                    // replaced by ACCOUNT_ followed by the account id. Any other name is saved as
                    // a card for this account if cardExists reports it missing.
                    if (cardName == "EMPTY" || cardName.startsWith("ACCOUNT_")) {
                        cardName = "ACCOUNT_$AccountId"
                    } else {
                        if (!storage.cardExists(cardName, "0")) {
                            storage.saveCard(
                                AccountId.toInt(),
                                cardName
                            )
                        }
                    }
                    // if sms account != actual card account
                    if (cardName != sms.accountName) {
                        // means that card name was changed during operation adding/updating
                        storage.processCardSmsAsync(sms, sms.typeVariant, cardName)
                    }

                    // если шаблон sms не найден то делаем авто-связку
                    if (storage.findMatch(sms.typeVariant, sms.description) == null) {
                        // An automatic template link is made only when no match exists for the SMS
                        // type and description, and only if the category can be loaded.
                        val categoryModel = storage.getCategory(CategoryId)
                        if (null != categoryModel) {
                            storage.updateMatch(categoryModel, sms)
                        }
                    }
                    // инсертим в журнал
                    storage.processSmsAsync(sms, operationId)
                }
            }
            // Both the cursor and the provider connection are released even when the cursor was
            // empty, before lastUri is set.
            cursor?.close()
            provider.disconnectDatabase()
            // lastUri is an instance field, set here from this call's uri, and that value is what
            // the result reports.
            lastUri = uri.toString()
        }

        // category and account ids
        preferences.edit {
            // Separate keys keep the last used account for expenses and for incomes apart. The
            // value is written even when the save produced no URI.
            putLong(
                if (isExpense) "savedexpaccountID" else "savedincaccountID",
                AccountId
            )
        }
        preferences.edit {
            // The saved category comes from row.endMillis, while the category update below uses
            // row.createdMillis.
            putLong(
                if (isExpense) "savedexpcategoryID" else "savedinccategoryID",
                row.endMillis
            )
        }

        // category last unit
        val valuesCategories = ContentValues()
        // The chosen unit, or null, is copied onto the category row found by appending the
        // category id to the category URI. This runs whatever the save outcome.
        if (unitID != null) {
            valuesCategories.put("Unit", unitID)
        } else {
            valuesCategories.putNull("Unit")
        }
        context.contentResolver.update(
            Uri.withAppendedPath(CategoryContract2.contentUri, CategoryId.toString()),
            valuesCategories,
            null,
            null
        )

        // A non-null lastUri gives a result carrying that URI. Otherwise the plain success result
        // is returned.
        return lastUri?.let {
            DomainExpensesResult.SuccessfulInsertWithResult(it)
        } ?: DomainExpensesResult.SuccessfulInsert
    }

    /**
     * Returns null when the query yields no cursor or no rows. Otherwise it maps the first row by
     * position, so the indices 0 to 10 must follow the order of projection.
     */
    override fun getExpenseInitialData(uri: Uri): ExpenseInitialData? {
        context.contentResolver.query(
            uri,
            projection,
            null,
            null,
            null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) return null

            val expenseId: Long = cursor.getLong(0)
            val categoryID: Long = cursor.getLong(1)
            val parentCategoryID: Long = cursor.getLong(2)
            // Only Note is checked for null; the other columns are read directly.
            val comment = if (cursor.isNull(3)) null else cursor.getString(3)
            val accountID: Long = cursor.getLong(4)
            val sum: Double = cursor.getDouble(5)
            val date: Long = cursor.getLong(6)
            val unitID: Long = cursor.getLong(7)
            val currencyRate: Double = cursor.getDouble(8)
            val quantity: Double = cursor.getDouble(9)
            val currencyID: Long = cursor.getLong(10)

            //get qr json to edit
            val jsonQrCheck: String? = storage.getQrJsonForExpense(cursor.getLong(0))

            //get qr index
            val qrCodeIndex = getQrIndex(cursor.getLong(0))
            // The QR JSON and QR index are looked up separately, keyed by the expense id in column
            // 0.
            return ExpenseInitialData(
                expenseId,
                categoryID,
                parentCategoryID,
                comment,
                accountID,
                sum,
                date,
                unitID,
                currencyRate,
                quantity,
                currencyID,
                jsonQrCheck,
                qrCodeIndex
            )
        }
        return null
    }

    /**
     * Returns 0 when the id is not positive, when no QR row exists, or when ItemNum is null. Only
     * the first matching row is read.
     */
    private fun getQrIndex(expenseId: Long): Int {
        var index = 0
        if (expenseId > 0) {
            val cursor = context.contentResolver.query(
                QrCodeTransactionContract.contentUri,
                arrayOf("ItemNum"),
                "ExpensesId= ?",
                arrayOf(expenseId.toString()),
                null
            )
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                if (!cursor.isNull(0)) {
                    index = cursor.getInt(0)
                }
            }
            cursor?.close()
        }
        return index
    }

    /**
     * The projection's order is what getExpenseInitialData relies on when it reads columns by
     * index.
     */
    companion object {
        /**
         * Projection array.
         */
        private val projection = arrayOf(
            "_id",
            "Category_id",
            "CategoryParent_id",
            "Note",
            "Account_id",
            "Money",
            "MyDate",
            "Unit_id",
            "Rate",
            "Quantity",
            "NumCurrency"
        )
    }
}

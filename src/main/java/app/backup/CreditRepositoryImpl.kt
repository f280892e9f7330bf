/*
 * Saves credit and debt records and creditor names through the content resolver, and supplies
 * fixed two-entry label lists from string resources. saveCredit copies a DomainCreditModel into a
 * PeriodSummary and turns its fields into column values. It records a rate through RateRepository
 * when one applies and either updates the existing row or inserts into the table URI given by
 * intentData. It also remembers the chosen account in SharedPreferences. loadCredits and
 * insertCredit work on the creditor or the debtor category list, chosen by a boolean flag.
 */
package app.backup

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.text.format.DateFormat
import androidx.core.content.edit
import app.model.PeriodSummary
import app.result.InsertResult
import app.result.InsertResultEmpty
import app.result.InsertResultWithUri
import compat.AppUtils.parseDateToUnixSeconds as parseDateToMillis
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.CategoryContract2
import com.midabex.melvevel.R
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.newhomebuh.domain.models.credit.DomainCreditModel
import com.midabex.newhomebuh.domain.models.credit.DomainCreditResult
import com.midabex.newhomebuh.domain.models.credit.NameCreditor
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.repositories.CreditRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository
import com.midabex.newhomebuh.domain.models.settings_android.CreditKind
import java.io.InvalidClassException
import java.util.ArrayList
import java.util.Calendar

class CreditRepositoryImpl(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val rateRepository: RateRepository
) : CreditRepository {

    companion object {
        /**
         * Column order matters: loadCredits reads index 0 as the id and index 1 as the name, and
         * insertCredit reads index 0 as the id.
         */
        private val CATEGORY_PROJECTION = arrayOf(
            "_id",
            "Category"
        )
    }

    // ===== credits/debts =====

    override fun getCredits(): ArrayList<NameCreditor> {
        return arrayListOf(
            NameCreditor(0, context.getString(R.string.my_credits)),
            NameCreditor(1, context.getString(R.string.clients_credits))
        )
    }

    override suspend fun saveCredit(isCredit: Boolean, type: Int, model: DomainCreditModel): DomainCreditResult {
        val currencyId = model.currencyId
        val creditStatusId = model.creditStatusId
        val itemUri = model.uriString?.let { Uri.parse(it) }
        // The model's fields go into PeriodSummary by position, and the column values below read
        // them back through PeriodSummary's own property names.
        val dataByType = PeriodSummary(
            model.date,
            model.accountId,
            model.nameCreditorsId,
            currencyId,
            model.sum,
            model.typePercentId,
            model.typePeriodId,
            creditStatusId,
            model.isSumPerItem,
            model.rate,
            model.percent,
            model.period,
            model.note,
            model.intentData,
            itemUri,
            model.isDefaultCurrency
            )

        // url is only the insert target, used when type is not 0.
        val url = model.intentData?.let { Uri.parse(it) }

        var cv = ContentValues()
        cv.put("MyDate", dataByType.timestamp)
        cv.put("Account", dataByType.startMillis)
        cv.put("Money", dataByType.total)
        cv.put("NumCurrency", currencyId)
        cv.put("DebtStatus", creditStatusId)
        cv.put("DebtTypeAnn", dataByType.isEnabled)
        cv.put("Category", dataByType.endMillis)
        cv.put("PercentStr", dataByType.count)
        cv.put("PercentPeriod", dataByType.average)

        // DateFormat.getDateFormat gives a date-only format, so the time of day is dropped before
        // the text is parsed back.
        val today = DateFormat.getDateFormat(context).format(Calendar.getInstance().getTime())
        val closeDate = parseDateToMillis(context, today)
        cv.put("DebtPercent", dataByType.maximum)
        cv.put("PercentPeriodStr", dataByType.limit)
        // The closing date is stamped only for status 1 (closed); any other or missing status clears it.
        if (creditStatusId != null && creditStatusId == 1L) {
            cv.put("DateClose", closeDate)
        } else {
            cv.putNull("DateClose")
        }

        // A rate is stored only when minimum is positive and isVisible is false. If currencyId is
        // also present, the same rate is inserted through RateRepository keyed by currency and
        // timestamp.
        if (dataByType.minimum > 0 && !dataByType.isVisible) {
            cv.put("Rate", dataByType.minimum)
            currencyId?.let {
                val rateModel = RateModel(it, dataByType.timestamp, dataByType.minimum)
                rateRepository.insertRate(rateModel)
            }
        } else {
            cv.putNull("Rate")
        }

        // Characters up to and including space are trimmed from both ends, so a note made only of
        // whitespace is stored as null.
        val comment = dataByType.title.toString().trim { it <= ' ' }
        if (comment.isNotEmpty()) {
            cv.put("Note", comment)
        } else {
            cv.putNull("Note")
        }

        val contentResolver: ContentResolver = context.contentResolver

        // For type 0, the row at itemUri is updated and itemUri itself becomes the result, or null
        // when there is none; the update count is ignored. Any other type inserts at url, which
        // must then be non-null or !! throws.
        val uri = if (type == 0) {
            if (itemUri != null) contentResolver.update(itemUri, cv, null, null)
            itemUri
        } else {
            contentResolver.insert(url!!, cv)
        }

        if (uri != null) {
            val seg = url.toString().split("/")
            val tableName = seg[seg.size - 1]
            val hbProvider = MelveVelProvider()
            hbProvider.connectDatabase(context)
            // quotes are doubled so the name stays a single SQL literal
            val cursor = hbProvider.rawQuery("SELECT seq FROM SQLITE_SEQUENCE WHERE name='${tableName.replace("'", "''")}'")
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
            }
            cursor?.close()
            hbProvider.disconnectDatabase()
        }

        // The account is remembered under a separate key for credits and for debts. Nothing is
        // written when startMillis is null, and edit { } applies asynchronously by default.
        if (dataByType.startMillis != null) {
            prefs.edit { putLong(if(isCredit) "savedcreaccountID" else "saveddebaccountID", dataByType.startMillis) }
        }
        cv = ContentValues()

        val saved = uri?.toString()
        // A null uri leads to SuccessfulInsert; any other uri leads to SuccessfulInsertWithResult
        // carrying its string form.
        val outcome: InsertResult = if (saved != null) InsertResultWithUri(saved) else InsertResultEmpty
        return when (outcome) {
            is InsertResultEmpty -> DomainCreditResult.SuccessfulInsert
            is InsertResultWithUri -> DomainCreditResult.SuccessfulInsertWithResult(outcome.uri)
            else -> throw InvalidClassException("Wrong class: " + outcome.javaClass.simpleName)
        }
    }

    /**
     * Returns an empty list when the query yields no cursor; otherwise it returns each row's id
     * and name in the order the provider gives them.
     */
    override fun loadCredits(isCreditor: Boolean): List<NameCreditor> {
        val contentResolver = context.contentResolver
        val cur = contentResolver.query(
            if (isCreditor) CategoryContract2.categoryCreditorsUri else CategoryContract2.categoryDebtorsUri,
            CATEGORY_PROJECTION,
            null,
            null,
            null
        ) ?: return emptyList()

        val list = mutableListOf<NameCreditor>()
        while (cur.moveToNext()) {
            list.add(NameCreditor(cur.getInt(0), cur.getString(1)))
        }
        cur.close()

        return list
    }

    /**
     * Every kind yields exactly two entries with ids 0 and 1, labelled from string resources
     * specific to that kind.
     */
    override fun getCreditsByFilter(kind: CreditKind): ArrayList<NameCreditor> {
        val credits: ArrayList<NameCreditor> = arrayListOf()
        when (kind) {
            CreditKind.Credit -> {
                credits.add(NameCreditor(0, context.getString(R.string.period_month_1)))
                credits.add(NameCreditor(1, context.getString(R.string.period_year_1)))
            }
            CreditKind.Debt -> {
                credits.add(NameCreditor(0, context.getString(R.string.client_debts)))
                credits.add(NameCreditor(1, context.getString(R.string.my_debts)))
            }
            CreditKind.CreditAndDebt -> {
                credits.add(NameCreditor(0, context.getString(R.string.credits_o)))
                credits.add(NameCreditor(1, context.getString(R.string.period_years_5)))
            }
        }
        return credits
    }

    override fun getCreditItems(): ArrayList<NameCreditor> {
        // Unlike getCredits, id 1 comes first here.
        return arrayListOf(
            NameCreditor(1, context.getString(R.string.debts)),
            NameCreditor(0, context.getString(R.string.credits))
        )
    }

    /**
     * The name is looked up in the chosen list. An existing row is restored by setting Deleted to
     * 0, and its id is returned. Otherwise a new row with Hidden and Deleted at 0 is inserted, and
     * its id is returned.
     */
    override fun insertCredit(name: String, isCreditor: Boolean): Long {
        val uri = if(isCreditor) CategoryContract2.categoryCreditorsUri else CategoryContract2.categoryDebtorsUri
        val contentResolver: ContentResolver = context.contentResolver
        val where = "Category.Category = ?"
        val whereArgs = arrayOf(name)

        contentResolver.query(uri, CATEGORY_PROJECTION, where, whereArgs, null).use { cursor ->
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val editedValues = android.content.ContentValues()
                editedValues.put("Deleted", 0)
                // The row URI is the list URI with the id appended, so id 7 gives the list URI
                // followed by "/7".
                contentResolver.update(
                    Uri.parse("${uri}/${cursor.getLong(0)}"),
                    editedValues,
                    null,
                    null
                )
                return cursor.getLong(0);
            } else {
                val newValues = android.content.ContentValues()
                newValues.put("Category", name)
                // The cast requires context to be an HBApp; any other Context throws
                // ClassCastException.
                newValues.put("Name", (context as HBApp).currentUser)
                newValues.put("Hidden", 0)
                newValues.put("Deleted", 0)
                val newUri = contentResolver.insert(uri, newValues)
                // A returned URI ending in "/42" yields 42. A null URI yields 0, and a non-numeric
                // last segment makes toLong throw.
                return newUri?.lastPathSegment?.toLong() ?: 0L
            }
        }
    }
}

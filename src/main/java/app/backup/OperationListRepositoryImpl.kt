/*
 * Reads and writes money operations (expenses, incomes, planned items, credits, debtors and
 * planned events) through the content resolver, with every type-dependent choice driven by the
 * shared operationType read from OperationListActivity's companion at each call. Queries take
 * their column list from getProjection() and turn rows into list models with cursorToChild, which
 * reads columns by position, so both must be chosen for the same operationType and kept in the
 * same column order. Row counts bypass the resolver and run raw SQL on the in-process
 * MelveVelProvider. insertOperation turns planned events into real expense or income rows, then
 * updates or deletes the matching plan rows.
 */
package app.backup

import android.content.ContentProviderClient
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.midabex.melvevel.CreditorsGroupContract
import com.midabex.melvevel.DebtorsGroupContract
import com.midabex.melvevel.ExpensesContract
import com.midabex.melvevel.ExpensesGroupContract
import com.midabex.melvevel.IncomesContract
import com.midabex.melvevel.IncomesGroupContract
import com.midabex.melvevel.PlanExpensesContract
import com.midabex.melvevel.PlanExpensesEventContract
import com.midabex.melvevel.PlanExpensesGroupContract
import com.midabex.melvevel.PlanIncomesContract
import com.midabex.melvevel.PlanIncomesEventContract
import com.midabex.melvevel.PlanIncomesGroupContract
import com.midabex.melvevel.RateContract
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.domain.repositories.OperationListRepository
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity.Companion.operationType
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

/**
 * Holds only a Context, used for its contentResolver and passed to the credit rest calculation;
 * there is no other state, so results depend on operationType as it is at the moment of each call.
 */
class OperationListRepositoryImpl(
    private val context: Context
) : OperationListRepository {

    /**
     * Runs one query per id, matching the id against the MyDate column, and adds refund and rest
     * over all credit rows found; for example rows (refund 100, rest 50) and (20, 30) give (120.0,
     * 80.0). Only CreditListChildModel rows count, so outside the Credits and Debtors types the
     * result is (0.0, 0.0), and a repeated id is queried and summed twice.
     */
    override fun getOperations(
        contentUri: Uri,
        itemIds: ArrayList<Long>
    ): Pair<Double, Double> {
        var totalRefund = 0.0
        var totalRest = 0.0
        itemIds.forEach { id ->
            val cursor = context.contentResolver.query(
                contentUri,
                getProjection(),
                "MyDate = $id",
                null,
                null,
            )
            // use closes the cursor even if mapping a row throws; a null cursor skips the id.
            cursor?.use {
                while (it.moveToNext()) {
                    val child = cursorToChild(it)
                    if (child is CreditListChildModel) {
                        totalRefund += child.refund
                        totalRest += child.rest
                    } else {
                        // Logged once per row that is not a credit model.
                        Log.i("getRefundAndRestTotal", "getChild returned null or wrong type")
                    }
                }
            }
        }
        return Pair(totalRefund, totalRest)
    }

    /**
     * Deletes each listed item: its id is appended to dataUri (id 42 gives .../42) and the delete
     * goes through BaseActivity._delete with the given activity.
     */
    override fun loadOperations(
        dataUri: Uri,
        activity: AppCompatActivity,
        itemList: List<ListChildModel>,
    ) {
        itemList.forEach { deletedItem ->
            val uri = ContentUris.withAppendedId(dataUri, deletedItem.id)
            // A new BaseActivity is constructed for every item and used only as the receiver of
            // _delete.
            BaseActivity()._delete(uri, activity)
        }
    }

    /**
     * This counts rows with deleted=0 in the table named by the URI's last path segment. It
     * returns 0 when no client is available, when the provider is not a local MelveVelProvider
     * (localContentProvider is null for a provider in another process), or when the query yields
     * no row.
     */
    override fun getOperationCount(
        contentUri: Uri
    ): Int {
        var count = 0
        val cr: ContentProviderClient? =
            context.contentResolver.acquireContentProviderClient(contentUri)
        if (cr != null) {
            val provider = cr.localContentProvider
            if (provider is MelveVelProvider) {
                val cursor =
                    provider.rawQuery("select count(*) from " + contentUri.lastPathSegment + " where deleted=0")
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0)
                    }
                    cursor.close()
                }
            } else {
                Log.i("OperationListRepository", "ContentProvider is not MelveVelProvider")
            }
            // The client is closed whether or not the provider was a MelveVelProvider.
            cr.close()
        } else {
            Log.i("OperationListRepository", "ContentProviderClient is null")
        }
        return count
    }

    /**
     * Validates every event before writing anything: if any foreign-currency event has rate 0 and
     * no stored rate exists for its exact date, its id is returned and nothing is inserted.
     * Otherwise each event becomes a row in Expenses or Incomes, the cps bundle is applied to the
     * plan rows, and null is returned.
     */
    override fun insertOperation(
        cps: Bundle?,
        currentCurrencyId: String?,
        operations: List<PlanExpensesEventListChildModel>,
        isExpense: Boolean,
    ): Long? {
        operations.forEach {
            // Events in the current currency, or with a rate already set, need no lookup.
            if (it.currencyId != currentCurrencyId && it.rate == 0.0) {
                val rateFromRep = getCurrencyRate(it.date, it.currencyId)
                if (rateFromRep == null) {
                    // forEach is inline, so this return leaves insertOperation itself, stopping at
                    // the first event without a rate.
                    return it.id
                }
            }
        }
        operations.forEach { operation ->
            val cv = ContentValues()
            cv.put("Account", operation.accountId)
            cv.put("Category", operation.categoryId)
            cv.put("NumCurrency", operation.currencyId)
            // Unit and Note are written as explicit nulls when absent rather than left out of the
            // values.
            if (operation.unitId != null)
                cv.put("Unit", operation.unitId)
            else
                cv.putNull("Unit")
            if (operation.note != null)
                cv.put("Note", operation.note)
            else
                cv.putNull("Note")
            cv.put("MyDate", operation.date)
            cv.put("Money", operation.money)
            cv.put("Quantity", operation.quantity)
            // Rate is only put for foreign-currency events; events in the current currency get no
            // Rate value.
            if (operation.currencyId != currentCurrencyId) {
                if (operation.rate == 0.0) {
                    // Repeats the first pass lookup; that pass already returned on null, so this
                    // normally finds the same rate.
                    val rateFromRep = getCurrencyRate(operation.date, operation.currencyId)
                    if (rateFromRep != null)
                        cv.put("Rate", rateFromRep)
                } else {
                    cv.put("Rate", operation.rate)
                }
            }
            // isExpense picks the target table; the returned row URI is not used.
            context.contentResolver.insert(
                if (isExpense) ExpensesContract.CONTENT_URI else IncomesContract.CONTENT_URI,
                cv
            )
        }
        // Each key names a plan row after dropping its first three characters, so key xxx17
        // targets row 17 of PlanExpenses or PlanIncomes. A value of 0 deletes that plan row; any
        // other value is written as its new MyDate.
        cps?.keySet()?.forEach { key ->
            try {
                val value = cps.getLong(key)
                if (value == 0L)
                    context.contentResolver.delete(
                        Uri.withAppendedPath(
                            if (isExpense) PlanExpensesContract.CONTENT_URI else PlanIncomesContract.CONTENT_URI,
                            key.substring(3)
                        ), null, null
                    )
                else {
                    val cv = ContentValues()
                    cv.put("MyDate", value)
                    context.contentResolver.update(
                        Uri.withAppendedPath(
                            if (isExpense) PlanExpensesContract.CONTENT_URI else PlanIncomesContract.CONTENT_URI,
                            key.substring(3)
                        ), cv, null, null
                    )
                }
            } catch (e: Exception) {
                // A failing key, such as one shorter than three characters, is printed and the
                // loop moves on to the next key.
                e.printStackTrace()
            }
        }
        // null tells the caller all events were written.
        return null
    }

    /**
     * Picks the group URI for the current operationType and turns each row into a ListGroupModel
     * of id, date and amount read from columns 0, 1 and 2. Planned-event types read Money instead
     * of _sum, and other types query Uri.EMPTY; a null cursor gives an empty list.
     */
    override fun getOperationItems(): ArrayList<ListGroupModel> {
        val operationsUri = when (operationType) {
            OperationType.Expenses -> {
                ExpensesGroupContract.CONTENT_URI
            }
            OperationType.Incomes -> {
                IncomesGroupContract.CONTENT_URI
            }
            OperationType.PlanExpenses -> {
                PlanExpensesGroupContract.CONTENT_URI
            }
            OperationType.PlanIncomes -> {
                PlanIncomesGroupContract.CONTENT_URI
            }
            OperationType.Credits -> {
                CreditorsGroupContract.CONTENT_URI
            }
            OperationType.Debtors -> {
                DebtorsGroupContract.CONTENT_URI
            }
            OperationType.PlanExpensesEvent -> {
                PlanExpensesEventContract.CONTENT_URI
            }
            OperationType.PlanIncomesEvent -> {
                PlanIncomesEventContract.CONTENT_URI
            }
            else -> {
                // Types not listed here query Uri.EMPTY.
                Uri.EMPTY
            }
        }

        val cursor = context.contentResolver.query(
            operationsUri,
            if (operationType == OperationType.PlanExpensesEvent || operationType == OperationType.PlanIncomesEvent) {
                MONEY_PROJECTION
            } else {
                SUM_PROJECTION
            },
            null, null, null
        ) ?: return arrayListOf()

        val operations = arrayListOf<ListGroupModel>()
        // An exception while reading is swallowed; rows read before it stay in the list, and the
        // cursor is closed on both paths.
        runCatching {
            while (cursor.moveToNext()) {
                operations.add(
                    ListGroupModel(
                        id = cursor.getLong(0),
                        date = cursor.getLong(1),
                        sum = cursor.getDouble(2)
                    )
                )
            }
        }.onFailure {
            cursor.close()
        }.onSuccess {
            cursor.close()
        }
        return operations
    }

    override fun hasOperations(contentUri: Uri): Boolean {
        //проверяем на количество операций
        var result = false
        runCatching {
            // The client is acquired for RateContract.CONTENT_URI; contentUri only supplies the
            // table name, the last piece of its path split on slashes.
            context.contentResolver.acquireContentProviderClient(RateContract.CONTENT_URI)?.use { cr ->
                val q: Cursor?
                val p: MelveVelProvider = cr.localContentProvider as MelveVelProvider
                q = p.rawQuery(
                    "select count(*) from " + (contentUri.path?.split("/")
                        ?.last()) + " where deleted=0"
                )
                q?.use {
                    // True only from 300 non-deleted rows up: 299 gives false, 300 gives true.
                    if (it.moveToFirst() && it.getInt(0) >= 300) {
                        result = true
                    }
                }
            }
        }
        return result
    }

    /**
     * Counts every row of the table named by the URI's last segment, deleted ones included since
     * there is no where clause; 0 comes back when there is no client, no local MelveVelProvider or
     * no row.
     */
    override fun getOperationId(contentUri: Uri): Int {
        var count = 0
        context.contentResolver.acquireContentProviderClient(contentUri)?.apply {
            val provider = localContentProvider
            if (provider is MelveVelProvider) {
                val cursor =
                    provider.rawQuery("select count(*) from " + contentUri.lastPathSegment)
                cursor?.apply {
                    if (moveToFirst()) {
                        count = getInt(0)
                    }
                    close()
                }
            } else {
                Log.i("OperationListRepository", "ContentProvider is not MelveVelProvider")
            }
            close()
        } ?: Log.i("OperationListRepository", "ContentProviderClient is null")
        return count
    }

    /**
     * Selects the rows whose _id, qualified by the URI's last path segment as table name, equals
     * id; for a segment T and id 5 the selection is T._id=5. Rows of types with no mapping give
     * null in cursorToChild and are skipped.
     */
    override fun getOperationsByPeriod(
        contentUri: Uri,
        id: Long
    ): ArrayList<ListChildModel> {
        val cursor = context.contentResolver.query(
            contentUri, getProjection(),
            contentUri.lastPathSegment + "._id=" + id, null, null,
        ) ?: return arrayListOf()

        val operations = arrayListOf<ListChildModel>()
        runCatching {
            while (cursor.moveToNext()) {
                cursorToChild(cursor)?.let {
                    operations.add(it)
                }
            }
        }.onFailure {
            cursor.close()
        }.onSuccess {
            cursor.close()
        }
        return operations
    }

    /**
     * Planned-event types return all rows unfiltered; other types keep only rows whose NumCurrency
     * equals currencyFilterId, placed into the selection unquoted, so "3" becomes NumCurrency=3.
     */
    override fun getOperationsByFilter(
        contentUri: Uri,
        currencyFilterId: String
    ): ArrayList<ListChildModel> {
        val cursor = when (operationType) {
            OperationType.PlanIncomesEvent, OperationType.PlanExpensesEvent -> {
                context.contentResolver.query(
                    contentUri, getProjection(), null, null, null
                )
            }
            else -> {
                context.contentResolver.query(
                    contentUri, getProjection(),
                    "NumCurrency=$currencyFilterId",
                    null, null
                )
            }
        } ?: return arrayListOf()

        val operations = arrayListOf<ListChildModel>()
        runCatching {
            while (cursor.moveToNext()) {
                cursorToChild(cursor)?.let {
                    operations.add(it)
                }
            }
        }.onFailure {
            cursor.close()
        }.onSuccess {
            cursor.close()
        }
        return operations
    }

    /**
     * Reads columns by index, so each branch must match the order of the projection
     * getProjection() gives for the same type; other types return null.
     */
    private fun cursorToChild(cursor: Cursor): ListChildModel? {
        return when (operationType) {
            OperationType.Expenses, OperationType.Incomes -> {
                ExpensesListChildModel(
                    id = cursor.getLong(0),
                    category = cursor.getString(1),
                    categoryId = cursor.getLong(2),
                    categoryParent = if (cursor.isNull(3)) null else cursor.getString(3),
                    categoryParentId = if (cursor.isNull(4)) null else cursor.getLong(4),
                    note = cursor.getString(5),
                    account = cursor.getString(6),
                    accountId = cursor.getLong(7),
                    accountImagePosition = cursor.getInt(8),
                    money = cursor.getDouble(9),
                    unit = if (cursor.isNull(10)) null else cursor.getString(10),
                    unitId = if (cursor.isNull(11)) null else cursor.getLong(11),
                    quantity = cursor.getDouble(12),
                    date = cursor.getLong(13),
                    currencyId = cursor.getString(14)
                )
            }
            // Same as ordinary operations plus a nullable Period at 14, which moves NumCurrency to
            // 15.
            OperationType.PlanExpenses, OperationType.PlanIncomes -> {
                ExpensesListChildModel(
                    id = cursor.getLong(0),
                    category = cursor.getString(1),
                    categoryId = cursor.getLong(2),
                    categoryParent = if (cursor.isNull(3)) null else cursor.getString(3),
                    categoryParentId = if (cursor.isNull(4)) null else cursor.getLong(4),
                    note = cursor.getString(5),
                    account = cursor.getString(6),
                    accountId = cursor.getLong(7),
                    accountImagePosition = cursor.getInt(8),
                    money = cursor.getDouble(9),
                    unit = if (cursor.isNull(10)) null else cursor.getString(10),
                    unitId = if (cursor.isNull(11)) null else cursor.getLong(11),
                    quantity = cursor.getDouble(12),
                    date = cursor.getLong(13),
                    period = if (cursor.isNull(14)) null else cursor.getInt(14),
                    currencyId = cursor.getString(15)
                )
            }
            // Credits read Category as the creditor name, PercentPeriod as period, DebtStatus as a
            // flag that is true for any nonzero value, and Total as refund; isSumPerItem is true
            // only when DebtTypeAnn is exactly 1.
            OperationType.Credits, OperationType.Debtors -> {
                CreditListChildModel(
                    id = cursor.getLong(0),
                    nameCreditor = cursor.getString(1),
                    note = if (cursor.isNull(2)) null else cursor.getString(2),
                    account = cursor.getString(3),
                    accountImagePosition = cursor.getInt(4),
                    money = cursor.getDouble(5),
                    date = cursor.getLong(6),
                    period = cursor.getDouble(7),
                    typePeriodId = cursor.getInt(8),
                    percent = cursor.getDouble(9),
                    typePercentId = cursor.getInt(10),
                    creditStatusId = cursor.getInt(11) != 0,
                    refund = cursor.getDouble(12),
                    isSumPerItem = cursor.getInt(13) == 1,
                    currencyId = cursor.getString(14),
                ).also {
                    // rest is filled in after construction; the flag is true for Credits and false
                    // for Debtors.
                    it.calculateRestByPercentAndPeriod(
                        context,
                        operationType == OperationType.Credits
                    )
                }
            }
            // Event rows follow RATED_PROJECTION, where MyDate sits at 10 before Unit, quantity is
            // read as an Int and Rate comes last at 15.
            OperationType.PlanExpensesEvent, OperationType.PlanIncomesEvent -> {
                PlanExpensesEventListChildModel(
                    id = cursor.getLong(0),
                    category = cursor.getString(1),
                    categoryId = cursor.getLong(2),
                    categoryParent = if (cursor.isNull(3)) null else cursor.getString(3),
                    categoryParentId = if (cursor.isNull(4)) null else cursor.getLong(4),
                    note = if (cursor.isNull(5)) null else cursor.getString(5),
                    account = cursor.getString(6),
                    accountId = cursor.getLong(7),
                    accountImagePosition = cursor.getInt(8),
                    money = cursor.getDouble(9),
                    date = cursor.getLong(10),
                    unit = if (cursor.isNull(11)) null else cursor.getString(11),
                    unitId = if (cursor.isNull(12)) null else cursor.getLong(12),
                    quantity = cursor.getInt(13),
                    currencyId = cursor.getString(14),
                    rate = cursor.getDouble(15),
                )
            }
            else -> null
        }
    }

    /**
     * Looks up a stored rate for this currency on exactly this date and returns the second column
     * of the first row, or null when there is no row or no cursor. A rate saved for any other date
     * is not found.
     */
    private fun getCurrencyRate(date: Long, currencyId: String): Double? {
        val cr = context.contentResolver.query(
            RateContract.CONTENT_URI,
            compat.AppUtils.rateColumns,
            "MyCurrency = ? AND MyDate = ?",
            arrayOf(currencyId, date.toString()), "MyDate desc, MyCurrency"
        )
        return cr?.use {
            it.run {
                if (moveToFirst()) getDouble(1) else null
            }
        }
    }

    /**
     * Column lists whose order is bound to the indices read in cursorToChild and
     * getOperationItems; reordering one requires changing those reads too.
     */
    companion object {
        /**
         * Group queries read these three columns at positions 0, 1 and 2; MONEY_PROJECTION keeps
         * the same positions with Money in place of _sum.
         */
        private val SUM_PROJECTION = arrayOf(
            "_id",
            "MyDate",
            "_sum"
        )
        private val MONEY_PROJECTION = arrayOf(
            "_id",
            "MyDate",
            "Money"
        )
        private val ORDINARY_PROJECTION = arrayOf(
            "_id",
            "Category",
            "Category_id",
            "CategoryParent",
            "CategoryParent_id",
            "Note",
            "Account",
            "Account_id",
            "Image",
            "Money",
            "Unit",
            "Unit_id",
            "Quantity",
            "MyDate",
            "NumCurrency"
        )
        private val PERIODIC_PROJECTION = arrayOf(
            "_id",
            "Category",
            "Category_id",
            "CategoryParent",
            "CategoryParent_id",
            "Note",
            "Account",
            "Account_id",
            "Image",
            "Money",
            "Unit",
            "Unit_id",
            "Quantity",
            "MyDate",
            "Period",
            "NumCurrency"
        )
        /**
         * Unlike ORDINARY_PROJECTION, MyDate comes before Unit and Rate is appended at 15.
         */
        private val RATED_PROJECTION = arrayOf(
            "_id",
            "Category",
            "Category_id",
            "CategoryParent",
            "CategoryParent_id",
            "Note",
            "Account",
            "Account_id",
            "Image",
            "Money",
            "MyDate",
            "Unit",
            "Unit_id",
            "Quantity",
            "NumCurrency",
            "Rate"
        )

        /**
         * Fifteen columns read by the Credits and Debtors branch of cursorToChild at positions 0
         * to 14.
         */
        private val CREDIT_PROJECTION = arrayOf(
            "_id",
            "Category",
            "Note",
            "Account",
            "Image",
            "Money",
            "MyDate",
            "PercentPeriod",
            "PercentPeriodStr",
            "DebtPercent",
            "PercentStr",
            "DebtStatus",
            "Total",
            "DebtTypeAnn",
            "NumCurrency"
        )

        /**
         * Types outside these four groups get an empty projection.
         */
        fun getProjection(): Array<String> {
            return when (operationType) {
                OperationType.Expenses, OperationType.Incomes -> ORDINARY_PROJECTION
                OperationType.PlanIncomesEvent, OperationType.PlanExpensesEvent -> RATED_PROJECTION
                OperationType.PlanExpenses, OperationType.PlanIncomes -> PERIODIC_PROJECTION
                OperationType.Credits, OperationType.Debtors -> CREDIT_PROJECTION
                else -> arrayOf()
            }
        }
    }
}

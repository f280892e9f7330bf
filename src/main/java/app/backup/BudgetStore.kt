/*
 * Reads, saves and checks for duplicates among budget entries through the content resolver.
 * Whether saveBudget inserts or updates, and which table checkBudget searches, depend on the
 * static FenvoNoActivity.state and FenvoNoActivity.isExpenses. Those fields must therefore be set
 * before either call. getBudget maps the first row of the uri's query to a BudgetModel and returns
 * null when there is none.
 */
package app.backup

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.midabex.melvevel.BudgetExpContract
import com.midabex.melvevel.BudgetIncContract
import com.midabex.newhomebuh.domain.models.budget.BudgetModel
import com.midabex.newhomebuh.domain.repositories.BudgetRepository
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity

class BudgetStore(
    private val context: Context
) : BudgetRepository {

    override fun getBudget(uri: Uri): BudgetModel? {
        val cursor = this.context.contentResolver.query(uri, PROJETION, null, null, null)
            ?: return null

        return try {
            // Returns null when the cursor is empty. Otherwise only the first row is mapped, using
            // the PROJETION indexes.
            if (cursor.count > 0 && cursor.moveToFirst()) {
                val model = BudgetModel(
                    categoryId = cursor.getLong(0),
                    categoryParentId = if (cursor.isNull(1)) null else cursor.getLong(1),
                    note = if (cursor.isNull(2)) null else cursor.getString(2),
                    money = cursor.getDouble(3),
                    year = cursor.getInt(4),
                    month = cursor.getInt(5),
                    currencyId = cursor.getString(6)
                )

                model
            } else null
        } finally {
            cursor.close()
        }
    }

    override fun saveBudget(uri: Uri, model: BudgetModel) {
        val values = ContentValues().apply {
            // Writing an explicit null means an update clears any note stored earlier.
            if (model.note == null) {
                putNull("Note")
            } else {
                put("Note", model.note)
            }
            put("Category", model.categoryId)
            put("MoneyPlan", model.money)
            put("MyYear", model.year)
            put("MyMonth", model.month)
            put("NumCurrency", model.currencyId)
        }

        // State 0 means an existing row is being edited at uri. Any other value inserts, with uri
        // treated as the table to insert into.
        if (FenvoNoActivity.state == 0) {
            this.context.contentResolver.update(uri, values, null, null)
        } else {
            this.context.contentResolver.insert(uri, values)
        }
    }

    override fun checkBudget(uri: Uri, year: String, month: String, categoryId: String?, currencyId: String): Boolean {
        val baseUri = if (FenvoNoActivity.isExpenses) BudgetExpContract.contentUri else BudgetIncContract.contentUri
        // The values are placed directly into the selection text rather than bound as arguments.
        // Category is qualified with BudgetExp or BudgetInc to match the table chosen above.
        val cursor = this.context.contentResolver.query(
            baseUri,
            arrayOf("_id"),
            "MyYear = $year AND MyMonth = $month AND " +
                    "${if (FenvoNoActivity.isExpenses) "BudgetExp" else "BudgetInc"}.Category = $categoryId AND NumCurrency=$currencyId",
            null,
            null
        ) ?: return false

        // A match only counts as a duplicate if it is not the budget being edited
        return try {
            // Only the first match is examined. Example: when editing (state 0) the budget whose
            // uri ends in 7, a match with id 7 returns false, while a match with id 9 returns
            // true. When inserting, any match returns true.
            if (cursor.moveToFirst()) {
                FenvoNoActivity.state != 0 || cursor.getString(0) != uri.lastPathSegment
            } else {
                false
            }
        } finally {
            cursor.close()
        }
    }

    private companion object {
        private val PROJETION = arrayOf(
            "Category_id",
            "CategoryParent_id",
            "Note",
            "MoneyPlan",
            "MyYear",
            "MyMonth",
            "NumCurrency"
        )
    }
}

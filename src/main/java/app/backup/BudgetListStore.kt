/*
 * Queries the budget rows for one year, month and currency from a content uri and maps each row to
 * a BudgetListModel. The filter values are bound as selection arguments. A null cursor or an empty
 * result gives an empty list, and the cursor is closed in finally either way.
 */
package app.backup

import android.content.Context
import android.net.Uri
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.domain.repositories.BudgetListRepository

class BudgetListStore(
    private val context: Context
) : BudgetListRepository {

    override fun queryBudgetList(
        uri: Uri,
        year: String,
        month: String,
        currencyId: String
    ): List<BudgetListModel> {
        // The three arguments fill the ? placeholders in order: year, month, currencyId.
        val cursor = this.context.contentResolver.query(
            uri,
            PROJETION,
            "MyYear = ? AND MyMonth = ? AND NumCurrency = ?",
            arrayOf(year, month, currencyId),
            null
        ) ?: return emptyList()

        return try {
            if (cursor.count > 0) {
                val list = ArrayList<BudgetListModel>()
                // The cursor starts before the first row, so moveToNext visits each row exactly
                // once.
                while (cursor.moveToNext()) {
                    // Indexes follow PROJETION, so index 6 (MoneyPlan) becomes money. Category and
                    // currency are read as strings, and a null CategoryParent or Note stays null.
                    val model = BudgetListModel(
                        id = cursor.getLong(0),
                        category = cursor.getString(1),
                        categoryParent = if (cursor.isNull(2)) null else cursor.getString(2),
                        note = if (cursor.isNull(3)) null else cursor.getString(3),
                        executed = cursor.getDouble(4),
                        actual = cursor.getDouble(5),
                        money = cursor.getDouble(6),
                        year = cursor.getInt(7),
                        month = cursor.getInt(8),
                        currencyId = cursor.getString(9)
                    )

                    list.add(model)
                }
                list
            } else {
                emptyList()
            }
        } finally {
            cursor.close()
        }
    }

    private companion object {
        private val PROJETION = arrayOf(
            "_id",
            "Category",
            "CategoryParent",
            "Note",
            "Executed",
            "Actual",
            "MoneyPlan",
            "MyYear",
            "MyMonth",
            "NumCurrency"
        )
    }
}

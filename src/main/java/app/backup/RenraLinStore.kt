/*
 * Loads the repayment rows that belong to one credit or debt, for display as a list. The static
 * RenraLinActivity.isCredit picks both the table queried and the column that links repayments to
 * their parent. Each row is mapped to a RenraLinChildModel by fixed PROJECTION indexes. A null
 * cursor or no rows gives an empty list, and cursor.use closes the cursor.
 */
package app.backup

import android.content.Context
import android.net.Uri
import com.midabex.melvevel.CreditorsBackContract
import com.midabex.melvevel.DebtorsBackContract
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel
import com.midabex.newhomebuh.domain.repositories.RenraLinRepository
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity

class RenraLinStore(
    private val context: Context
) : RenraLinRepository {

    override fun getCreditBacks(id: String): List<RenraLinChildModel> {
        val uri: Uri = if (RenraLinActivity.isCredit) CreditorsBackContract.contentUri else DebtorsBackContract.contentUri
        val cursor = this.context.contentResolver.query(
            uri,
            PROJECTION,
            "${if (RenraLinActivity.isCredit) "CiklCred" else "CiklDebt"} = $id",
            null,
            null
        ) ?: return emptyList()

        return cursor.use { innerCursor ->
            val items = mutableListOf<RenraLinChildModel>()

            if (innerCursor.count > 0) {
                // Starting before the first row, moveToNext visits each row once. Image is read as
                // an Int into accountImagePosition, and a null Note stays null.
                while (innerCursor.moveToNext()) {
                    items += RenraLinChildModel(
                        id = innerCursor.getLong(0),
                        note = if (innerCursor.isNull(1)) null else innerCursor.getString(1),
                        money = innerCursor.getDouble(2),
                        account = innerCursor.getString(3),
                        accountId = innerCursor.getLong(4),
                        accountImagePosition = innerCursor.getInt(5),
                        date = innerCursor.getLong(6),
                        currencyId = innerCursor.getString(7)
                    )
                }
            }

            items
        }
    }

    companion object {
        /**
         * The order of these columns fixes the indexes read in getCreditBacks, so both must change
         * together.
         */
        private val PROJECTION = arrayOf(
            "_id",
            "Note",
            "Money",
            "Account",
            "Account_id",
            "Image",
            "MyDate",
            "NumCurrency"
        )
    }
}

/*
 * Handles repayments of credits and debts: reading one, saving one along with an optional exchange
 * rate, and closing the parent record. The static VelvoRoActivity.state chooses update or insert,
 * and VelvoRoActivity.isCredit chooses the creditor or debtor tables. saveCreditBack first writes
 * the repayment and may record the rate through RateRepository. On insert it also stores the
 * chosen account in preferences. It then reads the parent's summary to report whether it is paid
 * off but still open. deleteCreditBack marks a credit or debt row as closed.
 */
package app.backup

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.midabex.melvevel.CreditorsBackContract
import com.midabex.melvevel.CreditorsContract
import com.midabex.melvevel.DebtorsContract
import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.domain.repositories.CreditBackRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity
import java.util.Date

class CreditBackStore(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val rateRepository: RateRepository
) : CreditBackRepository {

    override fun getCreditBack(uri: Uri): CreditBackModel? {
        val cursor = this.context.contentResolver.query(uri, PROJECTION, null, null, null)
            ?: return null

        // cursor.use closes the cursor on every path. No first row gives null, and a null Note
        // column stays null.
        return cursor.use { innerCursor ->
            if (innerCursor.moveToFirst()) {
                CreditBackModel(
                    note = if (innerCursor.isNull(0)) null else innerCursor.getString(0),
                    money = innerCursor.getDouble(1),
                    date = innerCursor.getLong(2),
                    currencyId = innerCursor.getString(3),
                    rate = innerCursor.getDouble(4),
                    accountId = innerCursor.getLong(5)
                )
            } else {
                null
            }
        }
    }

    override suspend fun saveCreditBack(uri: Uri, mainCurrentCurrency: Boolean, creditId: String, model: CreditBackModel): Boolean {
        val values = ContentValues()

        // The !! throws on a null rate before anything is written. The Rate column and a
        // RateRepository record are written only for a positive rate in a currency other than the
        // main one. Example: a rate of 0.0 stores a null Rate and inserts no rate record.
        if (model.rate!! > 0.0 && !mainCurrentCurrency) {
            values.put("Rate", model.rate)
            this.rateRepository.insertRate(
                rateData = RateModel(
                    currencyId = model.currencyId.toLong(),
                    date = model.date,
                    rate = model.rate!!
                )
            )
        } else {
            values.putNull("Rate")
        }

        values.put("MyDate", model.date)
        values.put("Money", model.money)
        values.put("Account", model.accountId)

        if (model.note != null) {
            values.put("Note", model.note)
        } else {
            values.putNull("Note")
        }

        // Only the insert path sets the link column, CiklCred or CiklDebt, to creditId, and only
        // that path saves the account preference. An update keeps the existing link.
        if (VelvoRoActivity.state == 0) {
            this.context.contentResolver.update(uri, values, null, null)
        } else {
            values.put(
                if (VelvoRoActivity.isCredit) "CiklCred" else "CiklDebt",
                creditId
            )
            this.context.contentResolver.insert(uri, values)
            val accountId = model.accountId
            // The preference key is chosen by comparing the last path segment with that of the
            // creditor repayments uri. Any other uri uses the debtor key.
            val isCreditBack = uri.lastPathSegment == CreditorsBackContract.contentUri.lastPathSegment
            this.preferences.edit().putLong(
                if (isCreditBack) "savedcrebackaccountID" else "saveddebbackaccountID",
                accountId
            ).apply()
        }

        // True when the credit is fully paid back but not yet closed
        val creditUri = Uri.withAppendedPath(
            if (VelvoRoActivity.isCredit) CreditorsContract.contentUri else DebtorsContract.contentUri,
            creditId
        )
        // The summary is read from the parent credit or debt row, not from the repayment that was
        // just written.
        val cursor = this.context.contentResolver.query(creditUri, SUMMARY_PROJECTION, null, null, null)
            ?: return false

        return cursor.use { innerCursor ->
            if (innerCursor.moveToFirst()) {
                // Example: Total 100 and Money 100 give 0, which with DebtStatus 0 returns true.
                // Total 80 and Money 100 give -20, which returns false. Any nonzero DebtStatus
                // also returns false.
                val total = innerCursor.getDouble(0) - innerCursor.getDouble(1)
                total >= 0.0 && innerCursor.getInt(2) == 0
            } else {
                false
            }
        }
    }

    /**
     * Updates rather than deletes. It sets the close time and DebtStatus on the row id'd by
     * creditBackId in the creditors or debtors table, chosen by isCredit.
     */
    override fun deleteCreditBack(creditBackId: String) {
        val contentResolver = this.context.contentResolver
        val uri = Uri.withAppendedPath(
            if (VelvoRoActivity.isCredit) CreditorsContract.contentUri else DebtorsContract.contentUri,
            creditBackId
        )
        val values = ContentValues().apply {
            // Milliseconds are divided into whole seconds, so 5250 ms is stored as 5.
            put("DateClose", Date().time / 1000L)
            put("DebtStatus", true)
        }

        contentResolver.update(uri, values, null, null)
    }

    companion object {
        private val PROJECTION = arrayOf(
            "Note",
            "Money",
            "MyDate",
            "NumCurrency",
            "Rate",
            "Account_id"
        )

        private val SUMMARY_PROJECTION = arrayOf(
            "Total",
            "Money",
            "DebtStatus"
        )
    }
}

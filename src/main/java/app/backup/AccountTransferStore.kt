/*
 * Reads and writes account transfers through the Android content resolver, mapping TransferInfo
 * fields to the transfer table's column names. insertTransfer either inserts a new row or updates
 * the row at the given uri, depending on state. It then stores the from and to account ids in the
 * default shared preferences unless an insert returned no uri. getTransfer reads one row with a
 * fixed projection and returns an empty TransferInfo when the query yields no cursor or reading
 * fails.
 */
package app.backup

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.preference.PreferenceManager
import com.midabex.melvevel.AccountTransferContract
import com.midabex.newhomebuh.domain.models.account.transfer.TransferInfo
import com.midabex.newhomebuh.domain.repositories.AccountTransferRepository

class AccountTransferStore(
    private val context: Context
) : AccountTransferRepository {

    /**
     * A state of 1 inserts into AccountTransferContract.contentUri and ignores uri. Any other
     * state updates the row at uri and returns null, because only an insert yields a uri.
     */
    override fun insertTransfer(transfer: TransferInfo, uri: Uri, state: Int): Uri? {
        val values = ContentValues().apply {
            put("AccountIn", transfer.toAccountId)
            put("AccountOut", transfer.fromAccountId)
            put("MyDate", transfer.date)
            put("NumCurrency", transfer.currencyId)
            put("MyMoney", transfer.money)
            put("Note", transfer.note)
        }
        var accountTransferUri: Uri? = null
        var writeSucceed = true

        if (state == 1) {
            accountTransferUri = context.contentResolver.insert(AccountTransferContract.contentUri, values)
            // Clearing the flag leaves the insert's returned uri as the only test for saving
            // preferences. On the update path the flag stays true, so preferences are written
            // whatever the update affected.
            writeSucceed = false
        } else {
            context.contentResolver.update(uri, values, null, null)
        }

        // Remember the chosen accounts unless the insert failed
        if (accountTransferUri != null || writeSucceed) {
            val prefs: SharedPreferences = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context),
                0
            )
            // Both ids are unwrapped with !!, so a null account id throws after the row has
            // already been written.
            prefs.edit()
                .putLong("savedtransferfromaccountID", transfer.fromAccountId!!)
                .putLong("savedtransfertoaccountID", transfer.toAccountId!!)
                .apply()
        }

        return accountTransferUri
    }

    override fun getTransfer(uri: Uri): TransferInfo {
        val cursor = this.context.contentResolver.query(uri, PROJETION, null, null, null)
            ?: return TransferInfo()

        return try {
            // The result of moveToFirst is not checked. On an empty cursor the getInt call throws,
            // and the catch turns that into an empty TransferInfo.
            cursor.moveToFirst()
            val id = cursor.getInt(0)
            // Indexes follow PROJETION: index 2 is AccountIn_id and index 1 is AccountOut_id. Both
            // are read as Int and widened to Long.
            val accountIn = cursor.getInt(2).toLong()
            val accountOut = cursor.getInt(1).toLong()
            val date = cursor.getLong(3)
            val currencyId = cursor.getLong(4)
            val money = cursor.getDouble(5)
            val note = cursor.getString(6)


            TransferInfo(
                id = id,
                fromAccountId = accountOut,
                toAccountId = accountIn,
                date = date,
                currencyId = currencyId,
                money = money,
                note = note
            )
        } catch (e: Throwable) {
            TransferInfo()
        } finally {
            cursor.close()
        }
    }

    private companion object {
        /**
         * The order of these columns fixes the indexes used in getTransfer, so reordering them
         * means changing those reads too.
         */
        private val PROJETION = arrayOf(
            "_id", //id
            "AccountOut_id", //accountIdOut
            "AccountIn_id", //accountIdIn
            "MyDate", //date
            "NumCurrency", //currencyId
            "MyMoney", //money
            "Note" //note
        )
    }
}

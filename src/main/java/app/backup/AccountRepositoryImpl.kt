/*
 * Reads and writes account data through the Android ContentResolver: account rows, their
 * per-currency start balances and the card-number rows tied to a user. Read methods query a
 * contract Uri, copy cursor rows into domain objects and close the cursor. They return an empty or
 * default result when the query gives null, and they swallow read errors. Write methods build a
 * ContentValues and then insert, update or delete. Start balances are keyed by an account id taken
 * from a Uri's last path segment, and card-number rows by the current user read from the Context
 * cast to HBApp.
 */
package app.backup

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.database.DatabaseUtils
import android.net.Uri
import android.provider.BaseColumns
import android.text.format.DateFormat
import android.util.Log
import app.parcel.CardNumberEntry
import app.parcel.ParcelItem
import com.midabex.melvevel.AccountsContract
import com.midabex.melvevel.AccountsContract2
import com.midabex.melvevel.CardNumbersContract
import com.midabex.melvevel.CurrencyContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.StartBalanceContract
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.AccountStartBalance
import com.midabex.newhomebuh.domain.repositories.AccountRepository
import compat.AppUtils
import java.util.Calendar

class AccountRepositoryImpl(val context: Context) : AccountRepository {
    companion object {
        /**
         * Column order matters because findAccountInfo reads these by position 0 to 5, so
         * reordering them changes what each field receives.
         */
        val ACCOUNT_PROJECTION = arrayOf("_id", "Account", "Note", "Image", "NumAccountUser", "Hidden")
        val ACCOUNT_NAME_PROJECTION = arrayOf("_id", "NameFull")
        /**
         * getAccountsFor reads these by index: 0 is the start-balance row id, 1 the amount and 2
         * the date.
         */
        val BALANCE_PROJECTION = arrayOf("_id", "StartBalans", "MyDate")
    }

    /**
     * Only the first row is read. A null cursor, an empty result (moveToFirst fails and getInt
     * throws) or any other read error yields a default AccountInfo. Hidden is true for any nonzero
     * value, so 2 also maps to true.
     */
    override fun findAccountInfo(contentUri: Uri): AccountInfo {
        val cursor = context.contentResolver.query(contentUri, ACCOUNT_PROJECTION, null, null, null)
            ?: return AccountInfo()
        var info = AccountInfo()
        try {
            cursor.moveToFirst()
            val id = cursor.getInt(0)
            val account = cursor.getString(1)
            val note = cursor.getString(2) ?: ""
            val image = cursor.getInt(3)
            val accountNumber = cursor.getInt(4)
            val hidden = cursor.getInt(5) != 0
            info = AccountInfo(id, account, note, image, accountNumber, hidden)
        } catch (e: Throwable) {
            // The cursor is closed here because this early return skips the close below.
            cursor.close()
            return AccountInfo()
        }
        cursor.close()
        return info
    }

    /**
     * Collects the id and Account name of every row. An empty cursor makes the first getInt throw,
     * which is caught, so an empty list is returned. A later error ends the walk and keeps the
     * items already added.
     */
    override fun getAccounts(): ArrayList<ParcelItem> {
        val cursor = context.contentResolver.query(
            AccountsContract.contentUri,
            AccountsContract.accountColumns,
            null, null, null
        ) ?: return ArrayList()
        val accounts = ArrayList<ParcelItem>()

        try {
            cursor.moveToFirst()
            // dumpCursorToString restores the cursor position after printing, so the loop below
            // still starts at the first row.
            Log.d("debug", "cursor = " + DatabaseUtils.dumpCursorToString(cursor))
            do {
                val id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID))
                val account = cursor.getString(cursor.getColumnIndex("Account"))
                accounts.add(ParcelItem(id, account))
            } while (cursor.moveToNext())
            cursor.close()
            Log.d("debug", "аккаунты обновлены!")
        } catch (e: Throwable) {
        }
        cursor.close()
        return accounts
    }

    /**
     * Builds one AccountStartBalance per currency row. With a debitUri, each currency gets a
     * lookup of the stored start balance whose AccountSB is the Uri's last segment and whose
     * NumCurrency is the currency id. Without one, each currency gets a zero balance dated today.
     * An error stops the loop, and the list built so far is returned.
     */
    override fun getAccountsFor(debitUri: Uri?): ArrayList<AccountStartBalance> {
        val cursor = context.contentResolver.query(CurrencyContract.contentUri, ACCOUNT_NAME_PROJECTION, null, null, null)
            ?: return ArrayList()
        val balances = ArrayList<AccountStartBalance>()
        try {
            // On a fresh cursor, moveToNext lands on the first row, so no moveToFirst is needed.
            while (cursor.moveToNext()) {
                if (debitUri != null) {
                    // start balance of this account in the current currency, if one is stored
                    val debitCursor = context.contentResolver.query(
                        StartBalanceContract.contentUri,
                        BALANCE_PROJECTION,
                        "AccountSB=" + debitUri.lastPathSegment + " AND NumCurrency=" + cursor.getLong(0),
                        null, null
                    )
                    // If no balance row matches, moveToFirst fails and each read below throws
                    // CursorIndexOutOfBoundsException, so the fallbacks apply: null balance id,
                    // amount 0.0 and today's date.
                    debitCursor?.moveToFirst()
                    // Today's date is formatted with the device's date format and parsed back
                    // through AppUtils.parseDate, the same way in both branches.
                    val accountBalance = AccountStartBalance(
                        cursor.getString(0),
                        if (debitCursor != null) try { debitCursor.getLong(0) } catch (e: CursorIndexOutOfBoundsException) { null } else null,
                        cursor.getString(1),
                        (if (debitCursor != null) try { debitCursor.getDouble(1) } catch (e: CursorIndexOutOfBoundsException) { 0.0 } else null)!!,
                        date = (if (debitCursor != null) try { debitCursor.getLong(2) } catch (e: CursorIndexOutOfBoundsException) { AppUtils.parseDate(context, DateFormat.getDateFormat(context).format(Calendar.getInstance().time)) } else null)!!
                    )
                    balances.add(accountBalance)
                    // Each per-currency cursor is closed inside the loop, so at most one balance
                    // cursor is open at a time.
                    debitCursor?.close()
                } else {
                    // no account yet: zero balance dated today
                    val currentBalance = AccountStartBalance(
                        cursor.getString(0),
                        null, cursor.getString(1), 0.0,
                        date = AppUtils.parseDate(context, DateFormat.getDateFormat(context).format(Calendar.getInstance().time))
                    )
                    balances.add(currentBalance)
                }
            }
        } catch (e: Throwable) {
        }
        cursor.close()
        return balances
    }

    /**
     * Returns the current user's card-number rows. If currentUser is null, the !! throws and the
     * user id falls back to "0", so rows stored under UserId 0 are returned instead.
     */
    override fun getAllAccounts(): ArrayList<CardNumberEntry> {
        val result = ArrayList<CardNumberEntry>()
        val contentResolver: ContentResolver = context.contentResolver
        val uri: Uri = CardNumbersContract.contentUri
        val columns: Array<String> = CardNumbersContract.columns

        val selection = "UserId = ? "
        var userId: String
        try {
            userId = (context as HBApp).currentUser!!
        } catch (e: NullPointerException) {
            Log.e("NullPointerException", e.stackTrace.toString())
            userId = "0"
        }
        val selectionArgs: Array<String> = arrayOf(userId)
        val cursor: Cursor? = contentResolver.query(uri, columns, selection, selectionArgs, null)

        // A null or empty cursor skips the walk and yields an empty list. A read error keeps the
        // entries added before it.
        if (cursor != null && cursor.count > 0) {
            try {
                cursor.moveToFirst()
                do {
                    result.add(CardNumberEntry(
                        cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)),
                        cursor.getString(cursor.getColumnIndex("AccountId")),
                        cursor.getString(cursor.getColumnIndex("UserId")),
                        cursor.getString(cursor.getColumnIndex("CardNumber")),
                        cursor.getInt(cursor.getColumnIndex("Deleted"))
                    ))
                } while (cursor.moveToNext())
            } catch (e: Throwable) {}
        }
        // The cursor is closed whenever one was returned, including the empty case.
        cursor?.close()
        return result
    }

    /**
     * id 1 means create. A soft-deleted account with the same name is revived by an update;
     * otherwise a new row is inserted. Both return the row's Uri; any other id returns null.
     */
    override fun insertAccount(accountInfo: AccountInfo, contentUri: Uri, id: Int): Uri? {

        // The same values serve the revive-update and the insert. Deleted is added only on the
        // create path, so an edit with another id leaves the Deleted flag untouched.
        val cv = ContentValues()
        cv.put("Account", accountInfo.name)
        cv.put("Note", accountInfo.note)
        cv.put("Image", accountInfo.image)
        val accountNumber = accountInfo.number
        cv.put("NumAccountUser", accountNumber)
        cv.put("Hidden", accountInfo.hidden)

        if (id == 1) {
            var uri: Uri? = null
            // a deleted account with the same name is restored instead of inserting a new one
            context.contentResolver.query(
                AccountsContract2.contentUri,
                AccountsContract.accountColumns,
                "Accounts.Account = ? AND Accounts.Deleted = ?",
                arrayOf(accountInfo.name, "1"), null
            ).use { cursor ->
                cv.put("Deleted", 0)
                // Only the first match is revived when several deleted rows share the name. Its
                // Uri is contentUri plus "/" plus the second column of accountColumns, e.g.
                // contentUri + "/7" when that column holds 7. use closes the cursor either way.
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    context.contentResolver.update(
                        Uri.parse(contentUri.toString() + "/" + cursor.getLong(1)).also { uri = it },
                        cv, null, null
                    )
                } else {
                    uri = context.contentResolver.insert(AccountsContract.contentUri, cv)
                }
            }
            return uri
        } else {
            // Edits write to contentUri as given, so the caller's Uri must already address the row
            // to change.
            context.contentResolver.update(contentUri, cv, null, null)
            return null
        }
    }

    /**
     * Inserts one row per entry of users, linking AccountId to the current user and storing the
     * entry as CardNumber. A single ContentValues is reused, and its UserId and CardNumber are
     * overwritten on each pass.
     */
    override fun updateAccountGroup(id: String, users: List<String>) {
        val cv = ContentValues().apply { put("AccountId", id) }

        for (userId in users) {
            val currentUser = try {
                (context as HBApp).currentUser
            } catch (e: NullPointerException) {
                Log.e("NullPointerException", e.stackTrace.toString())
                "0"
            }
            cv.put("UserId", currentUser)
            cv.put("CardNumber", userId)
            context.contentResolver.insert(CardNumbersContract.contentUri, cv)
        }
    }

    /**
     * Syncs start balances for the account named by accountId's last segment. A stored row with
     * amount 0.0 is deleted, a stored row with another amount is updated, and a new nonzero amount
     * is inserted, while a new zero amount writes nothing. For example, (id 5, 0.0) plus (no id,
     * 120.0) deletes row 5 and inserts one row.
     */
    override fun replaceAccounts(balances: List<AccountStartBalance>, accountId: Uri) {
        for (balance in balances) {
            val cv = ContentValues()
            cv.put("AccountSB", accountId.lastPathSegment)
            val date = balance.date
            cv.put("MyDate", date)
            cv.put("StartBalans", balance.money)
            cv.put("NumCurrency", balance.currencyId)
            val balanceId = balance.startBalanceId

            if (balanceId != null) {
                if (balance.money == 0.0) {
                    context.contentResolver.delete(ContentUris.withAppendedId(StartBalanceContract.contentUri, balanceId), null, null)
                } else {
                    context.contentResolver.update(ContentUris.withAppendedId(StartBalanceContract.contentUri, balanceId), cv, null, null)
                }
            } else if (balance.money != 0.0) {
                context.contentResolver.insert(StartBalanceContract.contentUri, cv)
            }
        }
    }

    /**
     * Counts the rows whose Hidden is not null. A null cursor gives 0.
     */
    override fun getAccountCount(): Int {
        val cursor = context.contentResolver.query(AccountsContract.contentUri, arrayOf("NumAccountUser"), "Hidden is not null", null, null)
            ?: return 0
        var count = 1
        try {
            count = cursor.getCount()
        } catch (e: Throwable) { }
        cursor.close()
        return count
    }

    /**
     * Soft delete: marks each matching row Deleted = 1 rather than removing it. Entries are
     * matched against CardNumber among the current user's rows.
     */
    override fun deleteAccounts(account: List<String>) {

        val cv = ContentValues().apply {
            put("Deleted", 1)
        }

        // One update is made per entry, and an entry with no matching row changes nothing.
        for (accountNumb in account) {
            context.contentResolver.update(
                CardNumbersContract.contentUri, cv,
                "CardNumber= ? AND UserId=?",
                arrayOf(accountNumb, (context as HBApp).currentUser)
            )
        }
    }
}

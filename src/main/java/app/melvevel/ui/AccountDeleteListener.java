/*
 * Confirms an account removal chosen in a dialog, with every change written through the activity's
 * ContentResolver. The dialog's checkbox picks one of two paths. Either the account row is flagged
 * Hidden, or it is flagged Deleted with its expenses, incomes and transfers removed and the SMS
 * journal rows tied to it reset to not added with no transaction. Both paths take the account id
 * from the last segment of the account URI and flag the matching card numbers as Deleted. The host
 * activity is finished afterwards when finishAfter is true.
 */
package app.melvevel.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;

import app.parcel.CardNumberEntry;
import app.support.AppUtils;
import com.midabex.melvevel.CardNumbersContract;
import com.midabex.melvevel.AccountTransferContract;
import com.midabex.melvevel.ExpensesContract;
import com.midabex.melvevel.ExpensesSecondaryContract;
import com.midabex.melvevel.IncomesContract;
import com.midabex.melvevel.SmsJournalContract;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

import java.util.ArrayList;
import java.util.List;

public final class AccountDeleteListener implements DialogInterface.OnClickListener
{
    /**
     * Only stores references; nothing is read until the dialog button is clicked, so the checkbox
     * state at click time decides the branch.
     */
    public AccountDeleteListener(AccountsListFragment owner, CheckBox hideCheckBox, Activity activity, Uri accountUri, Boolean finishAfter)
    {
        this.owner = owner;
        this.hideCheckBox = hideCheckBox;
        this.activity = activity;
        this.accountUri = accountUri;
        this.finishAfter = finishAfter;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Checked means hide: the account row stays, flagged Hidden, and its expenses, incomes and
        // transfers are left untouched.
        if (this.hideCheckBox.isChecked())
        {
            // Hide the account and mark its card numbers as deleted
            ContentValues hiddenValues = new ContentValues();
            hiddenValues.put("Hidden", 1);
            this.activity.getContentResolver().update(this.accountUri, hiddenValues, null, null);
            if (this.accountUri != null)
            {
                // The account id is the URI's last path segment as text; a URI ending in /42
                // yields "42", which is matched against card entries and used in every selection
                // that follows.
                String[] uriParts = this.accountUri.toString().split("/");
                String numberAccount = uriParts[uriParts.length - 1];
                List cardNumbers;
                try
                {
                    // Card numbers are read through the activity as a BaseActivity. If that
                    // throws, for example a ClassCastException when the host is not one, the
                    // AccountEditorActivity variant is tried, and a failure there propagates out
                    // of the click.
                    cardNumbers = ((BaseActivity) this.activity).fillCardNumbersListFromDb(this.activity.getApplicationContext());
                }
                catch (Exception localException)
                {
                    cardNumbers = ((AccountEditorActivity) this.activity).fillCardNumbersListFromDb();
                }
                for (CardNumberEntry entry : (List<CardNumberEntry>) cardNumbers)
                {
                    // The selection updates all card rows of the account at once, so each further
                    // matching entry repeats the same update with the same effect.
                    if (entry.accountId.equals(numberAccount))
                    {
                        ContentValues deletedValues = new ContentValues();
                        deletedValues.put("Deleted", 1);
                        this.activity.getContentResolver().update(CardNumbersContract.contentUri, deletedValues, "AccountId=?", new String[]{numberAccount});
                    }
                }
            }
        }
        else
        {
            // Delete the account and everything that refers to it
            ContentValues deletedValues = new ContentValues();
            deletedValues.put("Deleted", 1);
            // The account row itself is only flagged Deleted, while its dependent rows are deleted
            // outright further down.
            this.activity.getContentResolver().update(this.accountUri, deletedValues, null, null);
            if (this.accountUri != null)
            {
                String[] uriParts = this.accountUri.toString().split("/");
                String numberAccount = uriParts[uriParts.length - 1];
                List cardNumbers;
                try
                {
                    cardNumbers = ((BaseActivity) this.activity).fillCardNumbersListFromDb(this.activity.getApplicationContext());
                }
                catch (Exception localException)
                {
                    cardNumbers = ((AccountEditorActivity) this.activity).fillCardNumbersListFromDb();
                }
                // The dependent cleanup runs only when the card list could be read; a null list
                // leaves just the Deleted flag on the account.
                if (cardNumbers != null)
                {
                    // QR codes are removed for each secondary-table expense that references the
                    // account, before the expense rows are deleted.
                    Cursor expenseCursor = this.activity.getContentResolver().query(ExpensesSecondaryContract.contentUri, new String[]{"_id", "Account"}, "Account = ?", new String[]{numberAccount}, null);
                    if (expenseCursor != null)
                    {
                        if (expenseCursor.getCount() > 0)
                        {
                            // With a count above zero the first moveToNext lands on the first row,
                            // so the do-while visits every row exactly once.
                            expenseCursor.moveToNext();
                            do
                            {
                                int indexAccount = expenseCursor.getInt(expenseCursor.getColumnIndex("_id"));
                                compat.AppUtils.deleteExpenseQrCodes(indexAccount, this.activity);
                            } while (expenseCursor.moveToNext());
                        }
                        expenseCursor.close();
                    }
                    ContentValues smsValues = new ContentValues();
                    smsValues.put("SmsAddedToDb", 0);
                    smsValues.put("SmsIdTransaction", -1);
                    ArrayList<String> transferIds = new ArrayList<>();
                    // Transfer ids are collected before the transfers are deleted, because SMS
                    // rows of type variant "2" point at them through SmsIdTransaction; after the
                    // delete this query would find nothing.
                    Cursor transferCursor = this.activity.getContentResolver().query(AccountTransferContract.contentUri, new String[]{"_id", "AccountIn", "AccountOut"}, "AccountTransfer.AccountIn = ? OR AccountTransfer.AccountOut = ?", new String[]{numberAccount, numberAccount}, null);
                    if (transferCursor != null)
                    {
                        while (transferCursor.moveToNext())
                        {
                            transferIds.add(transferCursor.getString(transferCursor.getColumnIndexOrThrow("_id")));
                        }
                        transferCursor.close();
                    }
                    for (int j = 0; j < transferIds.size(); j++)
                    {
                        // Each SMS linked to one of these transfers is marked not added, and its
                        // transaction link is set to -1.
                        this.activity.getContentResolver().update(SmsJournalContract.contentUri, smsValues, "SmsIdTransaction = ? AND SmsTypeVariant = ?", new String[]{transferIds.get(j), "2"});
                    }
                    // Rows referencing the account are deleted from expenses, from incomes, and
                    // from transfers where it is either side.
                    this.activity.getContentResolver().delete(ExpensesContract.contentUri, "Account = ? ", new String[]{numberAccount});
                    this.activity.getContentResolver().delete(IncomesContract.contentUri, "Account = ? ", new String[]{numberAccount});
                    this.activity.getContentResolver().delete(AccountTransferContract.contentUri, "AccountIn = ? OR AccountOut = ? ", new String[]{numberAccount, numberAccount});

                    ContentValues smsAccountValues = new ContentValues();
                    smsAccountValues.put("SmsAddedToDb", 0);
                    smsAccountValues.put("SmsIdTransaction", -1);
                    // SMS rows naming the account on either side use the "ACCOUNT_" prefix
                    // followed by the id, for example ACCOUNT_42, and get the same reset.
                    this.activity.getContentResolver().update(SmsJournalContract.contentUri, smsAccountValues, "SmsAccountNameOut = ? OR SmsAccountNameIn = ?", new String[]{app.support.AppUtils.appendString("ACCOUNT_", numberAccount), app.support.AppUtils.appendString("ACCOUNT_", numberAccount)});
                    for (CardNumberEntry entry : (List<CardNumberEntry>) cardNumbers)
                    {
                        if (entry.accountId.equals(numberAccount))
                        {
                            ContentValues cardValues = new ContentValues();
                            cardValues.put("Deleted", 1);
                            // Besides flagging the account's cards Deleted, each matching entry
                            // also resets the SMS rows recorded under its accountName.
                            this.activity.getContentResolver().update(CardNumbersContract.contentUri, cardValues, "AccountId=?", new String[]{numberAccount});
                            String[] accountName = new String[]{entry.accountName};
                            ContentValues cardSmsValues = new ContentValues();
                            cardSmsValues.put("SmsAddedToDb", 0);
                            cardSmsValues.put("SmsIdTransaction", -1);
                            this.activity.getContentResolver().update(SmsJournalContract.contentUri, cardSmsValues, "SmsAccountName = ?", accountName);
                        }
                    }
                }
            }
        }
        // Runs after either branch; the Boolean is unboxed here.
        if (this.finishAfter) {
            this.activity.finish();
        }
    }

    public final AccountsListFragment owner;

    /**
     * Read only at click time, to choose hide versus delete.
     */
    public final CheckBox hideCheckBox;

    /**
     * Supplies the ContentResolver and the card list, and is the activity that gets finished.
     */
    public final Activity activity;

    /**
     * Row URI of the account; its last segment is the id used in all selections.
     */
    public final Uri accountUri;

    public final Boolean finishAfter;
}

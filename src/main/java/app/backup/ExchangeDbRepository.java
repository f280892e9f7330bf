/*
 * Converts exchange records between ExchangeModel objects and content-provider rows, using the
 * Context's ContentResolver. insertExchange turns a model into column values and stores the
 * account id in default shared preferences. Depending on the editor screen's state, it then either
 * inserts a new row or updates the row at the given URI. getExchange queries one URI with a fixed
 * projection and rebuilds the model from the first row, reading columns by position.
 */
package app.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.midabex.melvevel.ExchangeContract;
import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel;
import com.midabex.newhomebuh.domain.repositories.ExchangeRepository;
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity;

public final class ExchangeDbRepository implements ExchangeRepository {

    /**
     * getExchange reads columns by index in this order: Image is 0, Account_id 1, through Note at
     * 7. Reordering the array changes which model field gets which column.
     */
    @org.jetbrains.annotations.NotNull()
    public static final String[] exchangeProjection = {"Image", "Account_id", "NumCurrencyIn_id", "NumCurrencyOut_id", "MyDate", "MoneyIn", "MoneyOut", "Note"};

    public final Context context;

    public ExchangeDbRepository(@org.jetbrains.annotations.NotNull()
    final Context context) {
        super();
        this.context = context;
    }

    @org.jetbrains.annotations.Nullable()
    @java.lang.Override()
    public final android.net.Uri insertExchange(@org.jetbrains.annotations.Nullable()
    final android.net.Uri exchangeId, @org.jetbrains.annotations.NotNull()
    final com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel exchangeModel) {
        ContentValues values = new ContentValues();
        values.put("Account", new Long(exchangeModel.getAccountId()));
        values.put("NumCurrencyIn", new Long(exchangeModel.getCurrencyInId()));
        values.put("NumCurrencyOut", new Long(exchangeModel.getCurrencyOutId()));
        values.put("MyDate", new Long(exchangeModel.getDate()));
        values.put("MoneyIn", new Double(exchangeModel.getMoneyIn()));
        values.put("MoneyOut", new Double(exchangeModel.getMoneyOut()));
        if (exchangeModel.getNote() != null) {
            values.put("Note", exchangeModel.getNote());
        } else {
            values.putNull("Note");
        }
        // The account id is saved to preferences on every call, before the insert or update runs.
        long accountId = exchangeModel.getAccountId();
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("savedexchangepaccountID", accountId)
                .apply();
        // State 1 inserts at the table URI and returns the new row's URI, which may be null. Any
        // other state updates exchangeId in place and returns it unchanged, ignoring the update
        // count.
        if (ExchangeEditorActivity.Companion.getState() == 1) {
            return context.getContentResolver().insert(ExchangeContract.contentUri, values);
        }
        context.getContentResolver().update(exchangeId, values, null, null);
        return exchangeId;
    }

    @org.jetbrains.annotations.Nullable()
    @java.lang.Override()
    public final com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel getExchange(@org.jetbrains.annotations.NotNull()
    final android.net.Uri exchangeId) {
        Cursor cursor = context.getContentResolver().query(exchangeId, exchangeProjection, null, null, null);
        // A null cursor from the resolver gives null.
        if (cursor == null) {
            return null;
        }
        // try-with-resources closes the cursor on every exit, including the empty-result return.
        try (Cursor exchangeCursor = cursor) {
            // If no row matches, the method returns null.
            if (!exchangeCursor.moveToFirst()) {
                return null;
            }
            Integer image = new Integer(exchangeCursor.getInt(0));
            long accountId = exchangeCursor.getLong(1);
            long currencyInId = exchangeCursor.getLong(2);
            long currencyOutId = exchangeCursor.getLong(3);
            long date = exchangeCursor.getLong(4);
            double moneyIn = exchangeCursor.getDouble(5);
            double moneyOut = exchangeCursor.getDouble(6);
            // Only the note column is checked for SQL NULL, so a missing note becomes null rather
            // than a string.
            String note = !exchangeCursor.isNull(7) ? exchangeCursor.getString(7) : null;
            return new ExchangeModel(image, accountId, currencyInId, currencyOutId, date, moneyIn, moneyOut, note);
        }
    }
}

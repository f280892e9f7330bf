/*
 * Runs the screen for adding, editing or copying one repayment entry against a creditor or a
 * debtor record, choosing which by the first path segment of the intent's data URI. onCreate2
 * reads the intent action to pick update or insert mode, fills the fields from the stored row or
 * from defaults, and wires the buttons. save checks the amount and rate, writes the row, records a
 * foreign-currency rate in the rate table, and then reads the parent record to offer closing it.
 * loadRate fills the rate field from stored rates and runs again on every edit of the date field.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.DebtorsContract;
import com.midabex.melvevel.CreditorsContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.RateContract;
import com.midabex.melvevel.calculator2.Calculator;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

import java.io.Serializable;
import java.util.Calendar;

@SuppressLint("NewApi")
public class CreditorsBackEditor extends BaseActivity {
    /**
     * onCreate2 reads the cursor by position, so this order is fixed: 1 note, 2 money, 3 date, 4
     * currency id, 5 rate, 6 account.
     */
    private static final String[] PROJECTION = {
            BaseColumns._ID, // 0
            "Note", // 1
            "Money", // 2
            "MyDate", // 3
            "NumCurrency", // 4
            "Rate", // 5
            "Account_id", // 6
    };

    /**
     * 0 means save updates mUri in place and the delete menu item is shown. 1 means save inserts a
     * new row under the intent's data URI.
     */
    private int mState;
    public EditText mNote = null;
    /**
     * Set from the data URI, true only when its first path segment is "CreditorsBack". It chooses
     * between the creditor and debtor contract URIs and between the "CiklCred" and "CiklDebt"
     * extras.
     */
    Boolean isCreditors = true;
    /**
     * For a copy it points to the source row only while that row is loaded, and is cleared
     * afterwards. After an insert it holds the new row's URI, which is returned to the caller.
     */
    private Uri mUri = null;

    private void addAccount(View view) {
        // With store code 6, 7 or 8 and no premium of either kind, a user who already has 3 or
        // more accounts gets PremiumActivity (request 24) instead of the account editor (request
        // 6). For example, 2 accounts opens the editor and 3 opens PremiumActivity.
        if (((AppUtils.getCachedStoreCode(this) == 6 || AppUtils.getCachedStoreCode(this) == 7 || AppUtils.getCachedStoreCode(this) == 8) && !((HBApp) getApplication()).isPremium() && !((HBApp) getApplication()).isPremiumForever() && accounts.size() >= 3))
            launchSubActivity(PremiumActivity.class, 24);
        else launchSubActivity(AccountEditorActivity.class, 6, Intent.ACTION_INSERT, AccountsContract.contentUri, null);
    }

    private void openCalculator(View view) {
        // Sends the amount with grouping separators removed, plus the first decimals value of the
        // current currency as "valueDecimals". The request code is 3.
        this.launchSubActivity(Calculator.class, 3, AppUtils.stripGroupingSeparator(mMoney.getText().toString().trim()), null, new Intent().putExtra("valueDecimals", (Serializable) AppUtils.getCurrencyDecimals(this, Long.parseLong(getCurrentCurrency())).get(0)));
    }

    private void showConfirmDialog(View view) {
        showDialog(1);
    }

    private void closeDialog(DialogInterface dialog, int whichButton) {
        finish();
    }

    private void save(Intent intent, View view) {
        double money, rate;

        Long date;
        try {
            money = AppUtils.parseLocalizedNumber(mMoney.getText().toString());
            rate = AppUtils.parseLocalizedNumber(mRate.getText().toString());
            // A zero rate is rejected only for a non-default currency. For the default currency
            // the field is preset to 0, so 0 must pass.
            if (rate == 0 && !getDefaultCurrency().equals(getCurrentCurrency())) {
                mRate.requestFocus();
                new AlertDialog.Builder(this).setMessage(R.string.field_rate_incorrect_error).setNeutralButton(R.string.OK, null).show().setOwnerActivity(this);
                return;
            }

            // Any parse failure here or above falls into the catch below and shows the general
            // format error.
            date = AppUtils.parseDate(this, mDate.getText().toString());

            // Only exactly zero is rejected; the code lets a negative amount through.
            if (money == 0) {
                mMoney.requestFocus();
                new AlertDialog.Builder(this).setMessage(R.string.field_money_incorrect_error).setNeutralButton(R.string.OK, null).show().setOwnerActivity(this);
                return;
            }
        } catch (Exception e) {
            new AlertDialog.Builder(this).setMessage(R.string.field_incorrect_format_error).setNeutralButton(R.string.OK, null).show().setOwnerActivity(this);
            return;
        }


        ContentValues values = new ContentValues();
        // The rate is stored only when it is positive and the currency is not the default;
        // otherwise the column is set to null. In the default currency the field value is ignored.
        if (rate > 0 && !getDefaultCurrency().equals(getCurrentCurrency()))
            values.put("Rate", rate);
        else
            values.putNull("Rate");
        values.put("MyDate", date);
        values.put("Money", money);
        values.put("Account", mAccount.getSelectedItemId());

        if (mNote.getText().toString().trim().length() > 0)
            values.put("Note", mNote.getText().toString().trim());
        else values.putNull("Note");

        // Mode 1 links the new row to its parent by copying the "CiklCred"/"CiklDebt" extra into
        // the column of the same name.
        if (mState == 0) getContentResolver().update(mUri, values, null, null);
        else {
            values.put(isCreditors ? "CiklCred" : "CiklDebt", intent.getStringExtra(isCreditors ? "CiklCred" : "CiklDebt"));
            mUri = getContentResolver().insert(intent.getData(), values);
        }
        // The result action carries the row URI as a string. If the insert returned null, no
        // result is set.
        if (mUri != null) setResult(RESULT_OK, new Intent().setAction(mUri.toString()));
        // The same rate is also stored under the entry's date and currency, so a later loadRate
        // for that date finds an exact match. A failed insert is only logged, and the saved entry
        // stays.
        if (rate > 0 && !getDefaultCurrency().equals(getCurrentCurrency())) {
            values = new ContentValues();
            values.put("MyDate", date);
            values.put("Rate", rate);
            values.put("MyCurrency", getCurrentCurrency());
            try {
                getContentResolver().insert(RateContract.contentUri, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String id = intent.getStringExtra(isCreditors ? "CiklCred" : "CiklDebt");
        // The parent is looked up by the same extra that linked the new row, so save needs the
        // intent that started the activity.
        Uri operUri = Uri.withAppendedPath(isCreditors ? CreditorsContract.contentUri : DebtorsContract.contentUri, id);

        Cursor c = getContentResolver().query(operUri, null, null, null, null);
        if (c != null) {
            double total = 0;
            try {
                if (c.moveToFirst()) {
                    total = c.getDouble(c.getColumnIndex("Total"));
                    money = c.getDouble(c.getColumnIndex("Money"));
                    // Worked example: Total 500 and Money 500 give 0, which prompts. Total 400 and
                    // Money 500 give -100, so the screen just finishes.
                    total = total - money;
                    // Offer to close the debt once it is fully paid back
                    if (total >= 0 && c.getInt(c.getColumnIndex("DebtStatus")) == 0) {
                        // "Yes" marks the parent closed, with DateClose in Unix seconds and
                        // DebtStatus true, then finishes. "No" finishes through closeDialog. Both
                        // paths close the screen.
                        new AlertDialog.Builder(this).setMessage(isCreditors ? R.string.del_creditors_operation_confirm : R.string.del_debtors_operation_confirm).setPositiveButton(R.string.yes, (dialog, which) -> {
                            ContentValues values2;
                            values2 = new ContentValues();
                            values2.put("DateClose", System.currentTimeMillis() / 1000L);
                            values2.put("DebtStatus", true);
                            getContentResolver().update(Uri.withAppendedPath(isCreditors ? CreditorsContract.contentUri : DebtorsContract.contentUri, id), values2, null, null);
                            finish();
                        }).setNegativeButton(R.string.no, this::closeDialog).show().setOwnerActivity(this);
                        // Returns without finishing so the dialog stays up. The finally block
                        // still closes the cursor.
                        return;
                    }
                }
            } finally {
                c.close();
            }
        }
        finish();
    }

    private void cancel(View view) {
        finish();
    }

    @Override
    public void loadRate() {
        long current = Long.parseLong(getCurrentCurrency());
        // Nothing is looked up when the parsed currency id equals Long.MIN_VALUE.
        if (current != Long.MIN_VALUE) {
            long date;
            try {
                // This runs on each keystroke in the date field. While the text is not a valid
                // date the rate is left unchanged.
                date = AppUtils.parseDate(this, mDate.getText().toString());
            } catch (Exception e) {
                return;
            }
            // The descending date order puts the latest rate on or before the entered date first.
            // Only that row is used.
            Cursor c = getContentResolver().query(RateContract.contentUri, AppUtils.rateColumns, "MyCurrency=" + current + " AND MyDate<=" + date, null, "MyDate desc, MyCurrency");
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        mRate.setText(AppUtils.formatNumberWithDecimals(AppUtils.getCurrencyDecimals(this, current).get(1), c.getDouble(1)));

                        // The field turns red when the rate comes from an earlier date than the
                        // one entered. Otherwise it takes back the amount field's colors.
                        if (c.getLong(2) != date)
                            mRate.setTextColor(Color.RED);
                        else
                            mRate.setTextColor(mMoney.getTextColors());
                    }
                } finally {
                    c.close();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes Back through the Close button's listener, so it does the same as cancel.
        findViewById(R.id.Close).callOnClick();
    }

    @Override
    public void onCreate2(Bundle icicle) {
        super.onCreate2(icicle);
        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri != null) {
            if (uri.getPathSegments().get(0).equals("CreditorsBack"))
                isCreditors = true;
            else
                isCreditors = false;
        }

        setContentView(R.layout.creditors_back_editor);
        mAccount = findViewById(R.id.account);
        findViewById(R.id.addNew).setOnClickListener(this::addAccount);
        mRate = findViewById(R.id.Rate);
        // In the default currency the rate is preset to 0 and the Rate1 section is hidden.
        // Otherwise the section shows and is prefilled from stored rates.
        if (getCurrentCurrency().equals(getDefaultCurrency())) {
            mRate.setText(AppUtils.formatNumberWithDecimals(AppUtils.getCurrencyDecimals(this, Long.parseLong(getCurrentCurrency())).get(1), (double) 0));
            findViewById(R.id.Rate1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.Rate1).setVisibility(View.VISIBLE);
            loadRate();
        }

        mNote = findViewById(R.id.Note);
        mNote.setSelectAllOnFocus(true);
        if (!isCreditors)
            setTitle(R.string.creditors_back_BtnTitle);
        else ((TextView) findViewById(R.id.lbl1)).setText(R.string.creditors_Btn);

        mDate = findViewById(R.id.Date);
        mDate.setSelectAllOnFocus(true);
        // Each date change reloads the rate, so a rate typed by hand is replaced when the date is
        // edited.
        mDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                loadRate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mMoney = findViewById(R.id.Money);
        findViewById(R.id.calculator).setOnClickListener(this::openCalculator);
        findViewById(R.id.calendar).setOnClickListener(this::showConfirmDialog);
        final Intent intent2 = intent;
        // Do some setup based on the action being performed.
        final String action = intent2.getAction();
        // A copy starts in insert mode but loads the source row given by the "dublicateUri" extra.
        if (Intent.ACTION_INSERT_OR_EDIT.equals(action)) {
            // Requested to duplicate: load the source entry, it is saved
            // as a new one.
            mState = 1;
            mUri = Uri.parse(intent2.getStringExtra("dublicateUri"));
        } else if (Intent.ACTION_EDIT.equals(action)) {
            // Requested to edit: set that state, and the data being edited.
            mState = 0;
            mUri = intent2.getData();
        } else if (Intent.ACTION_INSERT.equals(action)) {
            // Requested to insert: set that state, and create a new entry
            // in the container.
            mState = 1;
        } else {
            // Whoops, unknown action!  Bail.
            Log.e("MelveVel", "Unknown action, exiting");
            finish();
            return;
        }

        // The account spinner is filled before any row is read. For a loaded row it is filled
        // again once mAccountCurentId holds the row's account, then that account is selected.
        fillAccount();

        if (mUri != null) {
            Cursor c = null;
            // A null cursor ends the activity. An empty cursor leaves the fields blank.
            c = getContentResolver().query(mUri, PROJECTION, null, null, null);
            if (c == null) {
                Log.e("MelveVel", "Record not found, exiting");
                finish();
                return;
            }
            try {
                if (c.moveToFirst()) {
                    if (!c.isNull(1)) mNote.setTextKeepState(c.getString(1));
                    if (!c.isNull(3))
                        mDate.setText(AppUtils.formatDate(this, c.getLong(3)));
                    if (!c.isNull(2))
                        mMoney.setText(AppUtils.formatNumberWithDecimals(AppUtils.getCurrencyDecimals(this, c.getLong(4)).get(0),
                                c.getDouble(2)));
                    if (!c.isNull(5))
                        mRate.setText(AppUtils.formatNumberWithDecimals(AppUtils.getCurrencyDecimals(this, c.getLong(4)).get(1),
                                c.getDouble(5)));
                    mAccountCurentId = c.getString(6);
                    fillAccount();
                    setSpinnerId(mAccount, c.getLong(6));
                }
            } finally {
                c.close();
            }
        } else {
            // A new entry starts with today's date in the device's short date format and an amount
            // of 0.
            java.text.DateFormat df = DateFormat.getDateFormat(this);
            String sDate = df.format(Calendar.getInstance().getTime());
            mDate.setText(sDate);
            mMoney.setText(AppUtils.formatNumberWithDecimals(AppUtils.getCurrencyDecimals(this, Long.parseLong(getCurrentCurrency())).get(0),
                    (double) 0));

// Идентификатор кредитора или д-ра
            String id = intent.getStringExtra(isCreditors ? "CiklCred" : "CiklDebt");
            Uri operUri = Uri.withAppendedPath(isCreditors ? CreditorsContract.contentUri : DebtorsContract.contentUri, id);

            Cursor c = getContentResolver().query(operUri, null, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        // The account is preselected from the parent record's Account_id column.
                        setSpinnerId(mAccount, c.getLong(c.getColumnIndex("Account_id")));
                    }
                } finally {
                    c.close();
                }
            }
        }
        mMoney.requestFocus();
        // A duplicated entry is saved as a new one, dated today.
        if (Intent.ACTION_INSERT_OR_EDIT.equals(action)) {
            // The loaded values stay in the fields. With mUri cleared, the saved copy no longer
            // points back to its source row.
            mUri = null;
            java.text.DateFormat df = DateFormat.getDateFormat(this);
            // set default value
            mDate.setText(df.format(Calendar.getInstance().getTime()));

        }

        // Saved state is applied last, so it overrides both stored values and defaults.
        if (icicle != null) {
            mNote.setTextKeepState(icicle.getString("note"));
            mDate.setTextKeepState(icicle.getString("mydate"));
            mMoney.setTextKeepState(icicle.getString("mymoney"));
            mRate.setTextKeepState(icicle.getString("rate"));
            setSpinnerId(mAccount, icicle.getLong("account"));
        }
        // save gets the launching intent, which supplies the insert URI and the parent id extra.
        findViewById(R.id.OK).setOnClickListener(v -> save(intent, v));
        findViewById(R.id.Close).setOnClickListener(this::cancel);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Id 17 is matched in onOptionsItemSelected. It is added only in edit mode, where mUri
        // names an existing row.
        if (mState == 0)
            menu.add(0, 17, 0, R.string.menu_delete).setShortcut('1', 'd').setIcon(AppUtils.helpResId);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 17) {
            // After the delete the result is set to OK. The item then still goes on to the base
            // class handler.
            deleteRecord(mUri, this);
            setResult(RESULT_OK);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save away the original text, so we still have it if the activity
        // needs to be killed while paused.
        if (mNote != null) outState.putString("note", mNote.getText().toString());
        // Of the keys restored in onCreate2, this method writes only "note" before calling the
        // base class.
        super.onSaveInstanceState(outState);
    }
}

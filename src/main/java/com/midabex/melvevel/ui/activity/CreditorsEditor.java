/*
 * Edits a single creditor or debtor record stored behind a content URI; the intent data's first
 * path segment picks the mode, and the mode picks category lists, labels and preference keys.
 * onCreate2 builds the views and fills the spinners, then loads values in a fixed order: from an
 * existing or duplicated row, or defaults for a new one, and finally from saved instance state, so
 * later steps override earlier ones. Save runs saveRecord, which checks the fields and then hands
 * the parsed numbers to commitRecord. commitRecord inserts or updates the row according to mState,
 * stores a rate row for foreign currencies, remembers the account and category, and may ask
 * whether to close the record. A separate button passes the same inputs to BaseListActivity to
 * show a payment table.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.ProviderUris;
import com.midabex.melvevel.R;
import com.midabex.melvevel.RateContract;
import com.midabex.melvevel.calculator2.Calculator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

@SuppressLint("NewApi")
public class CreditorsEditor extends BaseActivity {

    /**
     * onCreate2 reads this cursor by column index, for example 6 for NumCurrency, 13 for Rate and
     * 14 for DebtTypeAnn, so reordering or inserting names here changes which value each field
     * gets.
     */
    private static final String[] PROJECTION = new String[]{
        "_id", "Category_id",
        "Note", "Account_id",
        "Money", "MyDate",
        "NumCurrency", "PercentPeriod",
        "PercentPeriodStr",
        "PercentStr", "Total",
        "DebtStatus", "DebtPercent",
        "Rate", "DebtTypeAnn"};
    /**
     * A value of 0 means an existing row at mUri is updated and the delete menu item is offered; 1
     * means the save inserts into the intent's data URI.
     */
    private int mState;
    private Spinner mPeriodStr;
    private Spinner mPercentStr;
    public CheckBox mAnnuitet;
    public CheckBox mComplete;
    public EditText mPercent = null;
    public EditText mPeriod = null;
    public EditText mTotal = null;
    public EditText mNote = null;
    /**
     * Stays true unless the intent data's first path segment is something other than "Creditors";
     * it selects the category URI, titles, preference keys and the result extra name.
     */
    Boolean isCreditors = true;
    public Button mTableBack;
    /**
     * Holds the edited row, or the source row when duplicating; it is cleared after a duplicate is
     * loaded and set to the inserted row's URI after an insert.
     */
    private Uri mUri = null;
    /**
     * Set only by openListBack; while true, commitRecord skips the close prompt and puts the
     * record id on the result intent. A save that fails validation through the outer catch sets it
     * back to false.
     */
    Boolean listCreditorsBack = false;

    /**
     * The two entries sit at positions 0 and 1, and commitRecord stores that position as
     * PercentStr. Position 0 hides the extra period layout, and only position 1 lets
     * updateTableBack show the payment table button.
     */
    private void fillPercent() {
        List<HashMap<String, Object>> fillMaps = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("PercentStr", getText(R.string.debt_ann));
        map.put("_id", 0L);
        fillMaps.add(map);
        map = new HashMap<String, Object>();
        map.put("PercentStr", getText(R.string.debt_diff));
        map.put("_id", 1L);
        fillMaps.add(map);

        SimpleAdapter adapter = new SimpleAdapter(this, fillMaps,
                android.R.layout.simple_spinner_item, new String[]{
            "PercentStr"},
                new int[]{android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Sets the text straight from the string form and returns true, so SimpleAdapter does not
        // run its own binding for the view.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            public boolean setViewValue(View view, Object data,
                    String textRepresentation) {

                ((TextView) view).setText(textRepresentation);

                return true;
            }
        });
        mPercentStr.setAdapter(adapter);

    }

    /**
     * Rebuilds both labels from the current count in mPeriod because the word form depends on that
     * number. Position 1 is the year label, which the payment table bundle sends as
     * "periodisyear". Text that is not a plain integer, such as an empty field, leaves the count
     * at 0.
     */
    private void fillPeriod() {
        List<HashMap<String, Object>> fillMaps = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map = new HashMap<>();
        int countPeriods = 0;

        // On the first call from onCreate2 mPeriod has not been found yet, so the labels start
        // from a count of 0.
        if (mPeriod != null) {
            try {
                countPeriods = Integer.parseInt(mPeriod.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        map.put("PercentPeriodStr",
                periodString(countPeriods, false));
        map.put("_id", 0L);
        fillMaps.add(map);
        map = new HashMap<>();
        map.put("PercentPeriodStr",
                periodString(countPeriods, true));
        map.put("_id", 1L);
        fillMaps.add(map);

        SimpleAdapter adapter = new SimpleAdapter(this, fillMaps,
                android.R.layout.simple_spinner_item, new String[]{
            "PercentPeriodStr"}, new int[]{android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            public boolean setViewValue(View view, Object data,
                    String textRepresentation) {

                ((TextView) view).setText(textRepresentation);

                return true;
            }
        });
        mPeriodStr.setAdapter(adapter);

    }

    /**
     * Picks one of three word forms for the unit from the count's last digits. For example, 1, 21
     * and 91 take the "ln" form; 2 to 4 and 22 to 24 take the "dva" form; everything else,
     * including 0, 5, 11 to 14 and negatives, takes the "mn" form. Counts of 100 or more go by
     * their last two digits, so 121 takes the "ln" form.
     */
    private String periodString(int countPeriods, Boolean isYear) {
        Set<Integer> SetOnes = new HashSet<>();
        Set<Integer> SetTwos = new HashSet<>();

        int[] mOnes = {1, 21, 31, 41, 51, 61, 71, 81, 91};
        int[] mTwos = {2, 22, 32, 42, 52, 62, 72, 82, 92};

        for (int mOne : mOnes) {
            SetOnes.add(mOne);
        }

        for (int mTwo : mTwos) {
            SetTwos.add(mTwo);
            SetTwos.add(mTwo + 1);
            SetTwos.add(mTwo + 2);
        }

        // Java's % keeps the sign of the dividend, so a negative count gives a negative remainder
        // that falls in neither set.
        if (SetOnes.contains(countPeriods % 100)) {
            return getText(isYear ? R.string.period_year_ln : R.string.period_month_ln).toString();
        } else if (SetTwos.contains(countPeriods % 100)) {
            return getText(isYear ? R.string.period_year_dva : R.string.period_month_dva).toString();
        } else {
            return getText(isYear ? R.string.period_year_mn : R.string.period_month_mn).toString();
        }
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Later steps call Long.parseLong on the current currency, so the screen closes before any
        // view is built when there is none.
        if (getCurrentCurrency() == null) {
            finish();
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        Uri u = intent.getData();
        // Without intent data the mode keeps its default of creditors.
        if (u != null) {
            if (u.getPathSegments().get(0).equals("Creditors")) {
                isCreditors = true;
            } else {
                isCreditors = false;
            }
        }

        setContentView(R.layout.credit_editor2);

        mAccount = (Spinner) findViewById(R.id.spinner_account);
        mCategoryAuto = (AutoCompleteTextViewCustom) findViewById(R.id.edit_category);
        mCategoryAuto.setSelectAllOnFocus(true);
        mCategoryAuto.filterUri = isCreditors ? CategoryContract2.categoryCreditorsUri : CategoryContract2.categoryDebtorsUri;
        mCategoryAuto.filterProjection = AppUtils.categoryColumns;
        mCategoryAuto.filterFieldIndex = 1; // Category
        mCategoryAuto.filterFieldName = "Category";
        // Stores the picked suggestion's row id as selectedId, which saveRecord checks and
        // commitRecord writes as Category.
        mCategoryAuto.setOnItemClickListener((parent, view, position, id) -> {
            mCategoryAuto.selectedId = id;
            mCategoryAuto.updateButton.run();
        });

        mCategoryAuto.dropDownButton = (ImageButton) findViewById(R.id.dropDownButton);
        // onCategoryAddClick either opens the category editor for text that matches no category or
        // shows the full suggestion list.
        mCategoryAuto.dropDownButton.setOnClickListener(this::onCategoryAddClick);

        LinearLayout periodLayout = (LinearLayout) findViewById(R.id.dopLay);
        mPercentStr = (Spinner) findViewById(R.id.spinner_percent);

        // Position 0 hides the period layout and any other position shows it; the payment table
        // button is re-checked each time.
        mPercentStr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                updateTableBack();
                periodLayout.setVisibility((arg2 == 0) ? View.GONE : View.VISIBLE);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mPeriodStr = (Spinner) findViewById(R.id.create_period_str);
        mPeriodStr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                updateTableBack();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mNumCurrency = (Spinner) findViewById(R.id.spinner_currency);
        // When the chosen currency's first column differs from the default currency, the rate row
        // is shown and the rate is reloaded. Otherwise the rate is set to zero, formatted with the
        // second decimal count of the current currency, and the row is hidden.
        mNumCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Cursor cursor = (Cursor) mNumCurrency.getSelectedItem();
                if (cursor != null && !cursor.getString(0).equals(getDefaultCurrency())) {
                    findViewById(R.id.rate_example).setVisibility(View.VISIBLE);
                    loadRate();
                } else {
                    mRate.setText(AppUtils.formatNumberWithDecimals(AppUtils.getCurrencyDecimals(CreditorsEditor.this, Long.parseLong(getCurrentCurrency())).get(1), 0.0));
                    findViewById(R.id.rate_example).setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The cursor is handed to the adapter, which shows each currency's "NameFull" column.
        Cursor cursor = getContentResolver().query(CurrencyContract2.contentUri, AppUtils.currencyColumns, null, null, null);
        ResourceCursorAdapter currencyAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cursor,
                new String[]{"NameFull"}, new int[]{android.R.id.text1});
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mNumCurrency.setAdapter(currencyAdapter);

        // These run before mNote, mPercent and mPeriod are found, so fillPeriod sees a null
        // mPeriod here.
        fillAccount();
        fillCategory();
        fillPercent();
        fillPeriod();

        mNote = (EditText) findViewById(R.id.edit_note);
        mNote.setSelectAllOnFocus(true);

        mPercent = (EditText) findViewById(R.id.edit_percent);
        mPercent.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
                updateTableBack();
            }
        });
        mPeriod = (EditText) findViewById(R.id.edit_period);
        // Each keystroke remembers the selected position, rebuilds the labels for the new count,
        // then selects the same entry again. SimpleAdapter's item ids equal positions, so the
        // position can be passed as the id.
        mPeriod.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                long type = mPeriodStr.getSelectedItemPosition();
                fillPeriod();
                setSpinnerId(mPeriodStr, type);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
                updateTableBack();
            }
        });

        mRate = (EditText) findViewById(R.id.edit_rate);


        mTotal = (EditText) findViewById(R.id.edit_total);
        // Read-only; it shows the stored Total or zero.
        mTotal.setEnabled(false);
        final String action = intent.getAction();
        mAnnuitet = (CheckBox) findViewById(R.id.checkBox_annuitet);
        mComplete = (CheckBox) findViewById(R.id.checkBox_complete);
        mTableBack = (Button) findViewById(R.id.up_add_debt);
        // Reads money, period, percent and date, and returns without a message if any of them
        // fails to parse. The date is parsed in the UTC zone and the calendar also uses UTC, so
        // the day does not shift. The first payment month is one month after that date: a date in
        // December gives the next year and month 0, since Calendar months start at 0.
        mTableBack.setOnClickListener(view -> {
            double mMyMoney;
            double mMyPeriod;
            double mMyPercent;
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(CreditorsEditor.this);
            TimeZone tz = AppUtils.utcTimeZone;
            dateFormat.setTimeZone(tz);
            Date myDate;
            try {
                mMyMoney = AppUtils.parseLocalizedNumber(mMoney.getText().toString());
                mMyPeriod = AppUtils.parseLocalizedNumber(mPeriod.getText().toString());
                mMyPercent = AppUtils.parseLocalizedNumber(mPercent.getText().toString());
                myDate = dateFormat.parse(mDate.getText().toString());
            } catch (Exception e1) {
                return;
            }
            if (mMyMoney <= 0) {
                mMoney.requestFocus();
                new AlertDialog.Builder(CreditorsEditor.this).setMessage(R.string.Error_money).setNeutralButton(R.string.close_text, null)
                        .show().setOwnerActivity(CreditorsEditor.this);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("sameparts", mAnnuitet.isChecked());
                bundle.putBoolean("periodisyear", (mPeriodStr.getSelectedItemPosition() == 1));
                bundle.putDouble("sum", mMyMoney);
                bundle.putDouble("period", mMyPeriod);
                bundle.putDouble("percent", mMyPercent);
                Calendar c = Calendar.getInstance(tz);
                if (myDate != null) {
                    c.setTime(myDate);
                }
                c.add(Calendar.MONTH, 1);
                bundle.putInt("year", c.get(Calendar.YEAR));
                bundle.putInt("month", c.get(Calendar.MONTH));
                bundle.putBoolean("isCreditors", isCreditors);
                // When an existing record is being edited, its id from the URI's last segment goes
                // along as "cid".
                if (Intent.ACTION_EDIT.equals(action)) {
                    bundle.putString("cid", intent.getData().getLastPathSegment());
                }
                startActivity(new Intent(CreditorsEditor.this, BaseListActivity.class)
                        .setData(ProviderUris.payTableListUri)
                        .putExtras(bundle));
            }
        });
        setTitle(R.string.add_credit_or_debit);
        // Debtor mode swaps the title and three labels for their debt wording.
        if (!isCreditors) {
            setTitle(R.string.add_debt);
            Button button = (Button) findViewById(R.id.button_add_percent);
            button.setText(R.string.add_debt_text);
            TextView percent = (TextView) findViewById(R.id.percent_debt);
            percent.setText(R.string.percent_debt);
            TextView account = (TextView) findViewById(R.id.account_text);
            account.setText(R.string.account_debt);
        }

        findViewById(R.id.add_account).setOnClickListener(this::onAddAccountClick);

        mDate = (EditText) findViewById(R.id.edit_date);
        mDate.setSelectAllOnFocus(true);
        // Each date edit reloads the rate for the new date.
        mDate.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
                loadRate();
            }
        });
        mMoney = (EditText) findViewById(R.id.edit_money);

        findViewById(R.id.btn_my_cal).setOnClickListener(this::onCalculatorClick);

        ((ImageButton) findViewById(R.id.activity_text_button_calendar)).setOnClickListener(this::onShowDialogClick);

        // INSERT_OR_EDIT duplicates a record: it loads from the "dublicateUri" extra but keeps
        // mState 1, so the save inserts a new row. EDIT updates the intent's row, INSERT starts
        // blank, and any other action closes the screen.
        if (Intent.ACTION_INSERT_OR_EDIT.equals(action)) {
            mState = 1;
            mUri = Uri.parse(intent.getStringExtra("dublicateUri"));
        } else if (Intent.ACTION_EDIT.equals(action)) {
            mState = 0;
            mUri = intent.getData();
        } else if (Intent.ACTION_INSERT.equals(action)) {
            mState = 1;
        } else {
            Log.e("MelveVel", "Unknown action, exiting");
            finish();
            return;
        }
        // Loads the row for editing or duplicating; column numbers follow PROJECTION.
        if (mUri != null) {
            Cursor c = getContentResolver().query(mUri, PROJECTION, null,
                    null, null);
            if (c == null) {
                Log.e("MelveVel", "Record not found, exiting");
                finish();
                return;
            }
            try {
                if (c.moveToFirst()) {
                    // Decimal counts for the row's own currency; element 0 formats amounts and
                    // element 1 formats the rate.
                    ArrayList<Integer> curentNumbers = AppUtils.getCurrencyDecimals(this, c.getLong(6));

                    mAccountCurentId = c.getString(3);
                    fillAccount();
                    setSpinnerId(mAccount, c.getLong(3));
                    setAutoTextId(mCategoryAuto, c.getLong(1));

                    setSpinnerId(mNumCurrency, c.getLong(6));
                    // The currency cannot change on an existing record; the duplicate path turns
                    // the spinner back on below.
                    mNumCurrency.setEnabled(false);
                    setSpinnerId(mPercentStr, c.getLong(9));
                    setSpinnerId(mPeriodStr, c.getLong(8));

                    if (!c.isNull(2)) {
                        mNote.setTextKeepState(c.getString(2));
                    }
                    if (!c.isNull(5)) {
                        mDate.setText(AppUtils.formatDate(this, c.getLong(5)));
                    }
                    if (!c.isNull(4)) {
                        mMoney.setText(AppUtils.formatNumberWithDecimals(curentNumbers.get(0), c.getDouble(4)));
                    }
                    if (!c.isNull(8)) {
                        mRate.setText(AppUtils.formatNumberWithDecimals(curentNumbers.get(1), c.getDouble(13)));

                    }
                    if (!c.isNull(12)) {
                        // The percentage always shows two decimals, whatever the currency.
                        mPercent.setText(AppUtils.formatNumberWithDecimals(2, c.getDouble(12)));
                    }
                    if (!c.isNull(7)) {
                        mPeriod.setText(AppUtils.integerFormat.format(c
                                .getDouble(7)));
                    }
                    if (!c.isNull(10)) {
                        mTotal.setText(AppUtils.formatNumberWithDecimals(curentNumbers.get(0), c.getDouble(10)));
                    }
                    if (!c.isNull(14)) {
                        // Both flags are stored as integers, and only 1 counts as checked.
                        mAnnuitet.setChecked(c.getInt(14) == 1);
                    }
                    if (!c.isNull(11)) {
                        mComplete.setChecked(c.getInt(11) == 1);
                    }
                }
            } finally {
                c.close();
            }
        } else {
            // A new record starts in the current currency with today's date in the locale's date
            // format, zero amounts and a period of 0.
            setSpinnerId(mNumCurrency, Long.parseLong(getCurrentCurrency()));

            java.text.DateFormat dateFormat = android.text.format.DateFormat
                    .getDateFormat(CreditorsEditor.this);
            String nowDate = dateFormat.format(Calendar.getInstance().getTime());

            mDate.setText(nowDate);

            ArrayList<Integer> curentNumbers = AppUtils.getCurrencyDecimals(CreditorsEditor.this, Long.parseLong(getCurrentCurrency()));
            mMoney.setText(AppUtils.formatNumberWithDecimals(curentNumbers.get(0), 0.0));
            mTotal.setText(AppUtils.formatNumberWithDecimals(curentNumbers.get(0), 0.0));
            mPercent.setText(AppUtils.formatNumberWithDecimals(2, 0.0));
            mPeriod.setText("0");
            // Restores the account and category saved by the last commitRecord in the same mode; 0
            // means nothing was saved.
            long accountId = getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(CreditorsEditor.this), 0).getLong(isCreditors ? "savedcreaccountID" : "saveddebaccountID", 0);
            if (accountId > 0) {
                setSpinnerId(mAccount, accountId);
            }
            long categoryId = getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(CreditorsEditor.this), 0).getLong(isCreditors ? "savedcrecategoryID" : "saveddebcategoryID", 0);
            if (categoryId > 0) {
                setAutoTextId(mCategoryAuto, categoryId);
            } else {
                ((TextView) mCategoryAuto).setText("");
            }
        }

        // After the source row's values are copied, a duplicate is reset to a fresh entry: mUri is
        // cleared, the currency is enabled, the total is zero, the status is open and the date is
        // today.
        if (Intent.ACTION_INSERT_OR_EDIT.equals(action)) {
            mMoney.requestFocus();
            mUri = null;
            mNumCurrency.setEnabled(true);
            mTotal.setText(AppUtils.formatNumberWithDecimals(AppUtils.getCurrencyDecimals(this, Long.parseLong(getCurrentCurrency())).get(0), 0.0));
            mComplete.setChecked(false);
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(CreditorsEditor.this);
            mDate.setText(dateFormat.format(Calendar.getInstance().getTime()));
        }

        // Runs last, so after recreation the user's pending input replaces loaded or default
        // values. If the saved category id matches nothing, selectedId stays at Long.MIN_VALUE and
        // the typed category text is restored instead.
        if (savedInstanceState != null) {
            setSpinnerId(mAccount, savedInstanceState.getLong("account"));
            setAutoTextId(mCategoryAuto, savedInstanceState.getLong("category"));
            if (mCategoryAuto.selectedId.longValue() == Long.MIN_VALUE) {
                String catText = savedInstanceState.getString("category_text");
                if (catText != null) {
                    ((TextView) mCategoryAuto).setTextKeepState(catText);
                }
            }
            setSpinnerId(mPercentStr, savedInstanceState.getLong("percentstr"));
            setSpinnerId(mPeriodStr, savedInstanceState.getLong("periodstr"));
            setSpinnerId(mNumCurrency, savedInstanceState.getLong("numcurrency"));
            mNote.setTextKeepState(savedInstanceState.getString("note"));
            mDate.setTextKeepState(savedInstanceState.getString("mydate"));
            mMoney.setTextKeepState(savedInstanceState.getString("mymoney"));
            mPercent.setTextKeepState(savedInstanceState.getString("percent"));
            mPeriod.setTextKeepState(savedInstanceState.getString("period"));
            mRate.setTextKeepState(savedInstanceState.getString("rate"));
            mComplete.setChecked(savedInstanceState.getBoolean("status"));
            mAnnuitet.setChecked(savedInstanceState.getBoolean("annuitet"));
        }

        findViewById(R.id.button_save_and_back).setOnClickListener(v -> saveRecord(intent, v));
        findViewById(R.id.button_cancel).setOnClickListener(this::cancelEdit);
        findViewById(R.id.button_add_percent).setOnClickListener(this::openListBack);
    }

    /**
     * mPeriod3 is the record date, nowDateType is today's date used as the close date, mPeriod2 is
     * the percentage and mPeriod1 is the period, as saveRecord passes them.
     */
    void commitRecord(Intent intent, Long mPeriod3,
            Long nowDateType, double mPeriod2, double mPeriod1,
            double mMyMoney, double mMyRate) {

        ContentValues values = new ContentValues();

        values.put("Account",
                mAccount.getSelectedItemId());
        values.put("Category",
                mCategoryAuto.selectedId);

        // A rate is stored only when it is positive and the chosen currency is not the default;
        // otherwise the column is cleared.
        if (mMyRate > 0
                && Long.parseLong(getDefaultCurrency()) != mNumCurrency.getSelectedItemId()) {
            values.put("Rate", mMyRate);
        } else {
            values.putNull("Rate");
        }
        values.put("NumCurrency",
                mNumCurrency.getSelectedItemId());

        values.put("MyDate", mPeriod3);
        values.put("Money", mMyMoney);
        values.put("DebtPercent", mPeriod2);
        values.put("PercentPeriod", mPeriod1);
        // Spinner positions are stored, and onCreate2 later passes them back to setSpinnerId as
        // ids.
        values.put("PercentStr",
                mPercentStr.getSelectedItemPosition());
        values.put("PercentPeriodStr",
                mPeriodStr.getSelectedItemPosition());
        values.put("DebtTypeAnn", mAnnuitet.isChecked());
        values.put("DebtStatus", mComplete.isChecked());
        // Marking the record complete stamps today's parsed date as DateClose; reopening it clears
        // the date.
        if (mComplete.isChecked()) {
            values.put("DateClose", nowDateType);
        } else {
            values.putNull("DateClose");
        }

        // The note is trimmed, and a blank note is stored as null.
        if (mNote.getText().toString().trim().length() > 0) {
            values.put("Note", mNote.getText()
                    .toString().trim());
        } else {
            values.putNull("Note");
        }

        // insert returns the new row's URI, which the result, the rate step and the close check
        // below all use.
        if (mState == 0) {
            getContentResolver().update(mUri, values, null, null);
        } else {
            mUri = getContentResolver().insert(intent.getData(),
                    values);
        }
        // The caller gets the saved row's URI as the result action, and only when that URI is
        // known.
        Intent intentFor = new Intent();
        if (mUri != null) {
            intentFor.setAction(mUri.toString());
            setResult(RESULT_OK, intentFor);
        }

        // Remembers this account and category under the mode's keys, so the next new record in the
        // same mode starts with them.
        getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(CreditorsEditor.this),
                0).edit()
                .putLong(
                        isCreditors ? "savedcreaccountID"
                                : "saveddebaccountID",
                        mAccount.getSelectedItemId()).putLong(
                                isCreditors ? "savedcrecategoryID"
                                        : "saveddebcategoryID",
                                mCategoryAuto.selectedId).apply();

        // A foreign-currency save also adds a rate entry with the record's date and currency; an
        // insert failure is printed and ignored.
        if (mMyRate > 0
                && Long.parseLong(getDefaultCurrency()) != mNumCurrency
                .getSelectedItemId()) {
            ContentValues rateValues = new ContentValues();
            rateValues.put("MyDate", mPeriod3);
            rateValues.put("Rate", mMyRate);
            rateValues.put("MyCurrency",
                    mNumCurrency.getSelectedItemId());
            try {
                getContentResolver().insert(RateContract.contentUri,
                        rateValues);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        setCurrency(Long.toString(mNumCurrency.getSelectedItemId()));
        // After a normal save the row is read back to see whether the close prompt applies; for
        // example Money 1000 and Total 1000 give 0, which is not negative, so an open record
        // triggers the prompt.
        if (!listCreditorsBack) {
            if (mUri != null) {
                final Uri uri = mUri;
                Cursor c = getContentResolver().query(uri, null,
                        null, null, null);
                if (c != null) {
                    try {
                        // Offer to close the record once it is fully paid
                        if (c.moveToFirst()
                                && (c.getDouble(c.getColumnIndex("Total")) - c
                                .getDouble(c.getColumnIndex("Money"))) >= 0
                                && c.getInt(c.getColumnIndex("DebtStatus")) == 0) {
                            // Yes closes the row and then the screen; No only closes the screen.
                            // The return below keeps the screen open until one is chosen.
                            new AlertDialog.Builder(CreditorsEditor.this)
                                    .setMessage(
                                            isCreditors ? R.string.end_credit
                                                    : R.string.end_debt)
                                    .setPositiveButton(
                                            R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            ContentValues values = new ContentValues();
                                            values.put(
                                                    "DateClose",
                                                    System.currentTimeMillis() / 1000);
                                            values.put(
                                                    "DebtStatus",
                                                    true);
                                            getContentResolver().update(uri, values, null, null);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(
                                            R.string.no,
                                            this::finishOnDialog).show()
                                    .setOwnerActivity(CreditorsEditor.this);
                            return;
                        }
                    } finally {
                        c.close();
                    }
                }
            }
        }
        // Puts the record's id on the result intent under "CiklCred" or "CiklDebt", depending on
        // the mode.
        if (listCreditorsBack) {
            intentFor.putExtra(isCreditors ? "CiklCred" : "CiklDebt", mUri.getLastPathSegment());
        }
        finish();
    }

    /**
     * Releases the previous cursor by detaching it from the old adapter, then loads the category
     * list for the current mode into a new adapter.
     */
    @Override
    public void fillCategory() {
        if (mCategoryAuto != null) {
            SimpleCursorAdapter adapter = (SimpleCursorAdapter) mCategoryAuto.getAdapter();
            if (adapter != null) {
                adapter.changeCursor(null);
            }
        }
        Cursor c = getContentResolver().query(
                isCreditors ? CategoryContract2.categoryCreditorsUri : CategoryContract2.categoryDebtorsUri,
                AppUtils.categoryColumns, null, null, null);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                R.layout.auto_complete_list_item2, c, new String[]{
            "Category"}, new int[]{android.R.id.text1});
        mCategoryAuto.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Back behaves exactly like the Cancel button and closes without saving.
     */
    @Override
    public void onBackPressed() {
        findViewById(R.id.button_cancel).callOnClick();
    }

    /**
     * The delete item, id 17, is added only when editing an existing row, since only then does
     * mUri point at a stored record.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (mState == 0) {
            menu.add(0, 17, 0, R.string.menu_delete)
                    .setShortcut('1', 'd').setIcon(AppUtils.helpResId);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 17) {
            deleteRecord(mUri, this);
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * mNote is null when onCreate2 closed the screen before finding any views, so nothing from
     * this screen is saved then.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (mNote != null) {
            savedInstanceState.putLong("percentstr",
                    mPercentStr.getSelectedItemPosition());
            savedInstanceState.putLong("periodstr",
                    mPeriodStr.getSelectedItemPosition());
            savedInstanceState.putString("note", mNote.getText().toString());
            savedInstanceState.putString("percent", mPercent.getText().toString());
            savedInstanceState.putString("period", mPeriod.getText().toString());
            savedInstanceState.putBoolean("status", mComplete.isChecked());
            savedInstanceState.putBoolean("annuitet", mAnnuitet.isChecked());
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Here mPeriod1 holds the percentage and mPeriod2 the period. A value that fails to parse is
     * replaced by a formatted zero, which fires the text watchers again with a value that parses.
     * The button shows only at percent position 1 with both values non-zero.
     */
    private void updateTableBack() {
        double mPeriod1;
        double mPeriod2;

        try {
            mPeriod1 = AppUtils.parseLocalizedNumber(mPercent.getText().toString());
        } catch (Exception e) {
            mPercent.setText(AppUtils.formatNumberWithDecimals(2, 0.0));
            mPeriod1 = 0;
        }

        try {
            mPeriod2 = AppUtils.parseLocalizedNumber(mPeriod.getText().toString());
        } catch (Exception e) {
            mPeriod.setText(AppUtils.integerFormat.format(0.0));
            mPeriod2 = 0;
        }

        mTableBack.setVisibility(
                (mPercentStr.getSelectedItemPosition() == 1 && mPeriod1 != 0 && mPeriod2 != 0)
                ? View.VISIBLE : View.GONE
        );
    }

    private void finishOnDialog(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Marks the save as coming from this button and then runs the normal save path.
     */
    private void openListBack(View v) {
        listCreditorsBack = true;
        findViewById(R.id.button_save_and_back).callOnClick();
    }

    /**
     * A null or Long.MIN_VALUE id with non-empty text means the text matches no category, so the
     * category editor opens with request code 4 and the trimmed text as "newCategoryValue". In all
     * other cases the full suggestion list is shown.
     */
    private void onCategoryAddClick(View v) {
        Long selectedId = mCategoryAuto.selectedId;
        if ((selectedId == null || selectedId == Long.MIN_VALUE) && mCategoryAuto.getText().toString().trim().length() > 0) {
            Uri categoryType = isCreditors ? CategoryContract2.categoryCreditorsUri : CategoryContract2.categoryDebtorsUri;
            launchSubActivity(CategoryEditor.class, 4, null, null, new Intent(Intent.ACTION_INSERT, categoryType).putExtra("newCategoryValue", mCategoryAuto.getText().toString().trim()));
        } else {
            mCategoryAuto.showDropDownAll();
        }
    }

    /**
     * When the cached store code is 6, 7 or 8, neither premium flag is set and at least three
     * accounts exist, the premium screen opens instead of the account editor.
     */
    private void onAddAccountClick(View v) {
        if (((AppUtils.getCachedStoreCode(CreditorsEditor.this) == 6)
                || (AppUtils.getCachedStoreCode(CreditorsEditor.this) == 7)
                || (AppUtils.getCachedStoreCode(CreditorsEditor.this) == 8))
                && (!((HBApp) getApplication()).isPremium())
                && (!((HBApp) getApplication()).isPremiumForever())
                && (accounts.size() >= 3)) {

            launchSubActivity(PremiumActivity.class, 24);
        } else {
            launchSubActivity(AccountEditor.class, 6, Intent.ACTION_INSERT, AccountsContract.contentUri, null);
        }
    }

    /**
     * The calculator gets the amount without grouping separators, plus the decimal count from
     * column 2 of the selected currency row, or 2 when no row is selected.
     */
    private void onCalculatorClick(View v) {
        String editText = AppUtils.stripGroupingSeparator(mMoney.getText().toString().trim());
        Cursor currency = (Cursor) mNumCurrency.getSelectedItem();
        int currDec = 2;
        if (currency != null) {
            currency.moveToPosition(mNumCurrency.getSelectedItemPosition());
            currDec = currency.getInt(2);
        }
        launchSubActivity(Calculator.class, 3, editText, null, new Intent().putExtra("valueDecimals", currDec));
    }

    private void onShowDialogClick(View v) {
        showDialog(1);
    }

    /**
     * Clicking the drop-down button goes through onCategoryAddClick; the category is still
     * unmatched and its text is non-empty, so this opens the category editor.
     */
    private void onDropDownClick(DialogInterface dialog, int which) {
        mCategoryAuto.dropDownButton.callOnClick();
    }

    private void focusCategory(DialogInterface dialog, int which) {
        mCategoryAuto.requestFocus();
    }

    /**
     * Checks run in order: money, rate, period, percentage, then dates, then a zero amount, an
     * unmatched category and a missing account. Parse failures throw and reach the outer catch,
     * which shows a fill-in message. A foreign currency with a zero rate, a zero amount, unknown
     * category text and a missing account each show their own prompt and return.
     */
    private void saveRecord(Intent intent, View v) {
        double mMyMoney;
        double mMyRate;
        double mPeriod1;
        double mPeriod2;
        Long mPeriod3;
        Long mPeriod4;

        try {
            try {
                mMyMoney = AppUtils.parseLocalizedNumber(mMoney.getText().toString());
            } catch (Exception ex) {
                mMoney.requestFocus();
                throw new IllegalArgumentException("Zero money");
            }
            try {
                mMyRate = AppUtils.parseLocalizedNumber(mRate.getText().toString());
                if ((Long.parseLong(getDefaultCurrency()) != mNumCurrency.getSelectedItemId()) && (mMyRate == 0)) {
                    mRate.requestFocus();
                    new AlertDialog.Builder(this).setMessage(R.string.Error_rate).setNeutralButton(R.string.close_text, null).show().setOwnerActivity(this);
                    return;
                }
            } catch (Exception ex) {
                mRate.requestFocus();
                throw new IllegalArgumentException("Zero money");
            }

            try {
                mPeriod1 = AppUtils.parseLocalizedNumber(mPeriod.getText().toString());
            } catch (Exception ex) {
                mPeriod.requestFocus();
                throw new IllegalArgumentException("Zero money");
            }

            // Any percent position other than 0 needs a non-zero period, the same condition under
            // which the period layout is shown.
            if (mPercentStr.getSelectedItemPosition() != 0 && mPeriod1 == 0) {
                mPeriod.requestFocus();
                throw new IllegalArgumentException("Zero money");
            }

            try {
                mPeriod2 = AppUtils.parseLocalizedNumber(mPercent.getText().toString());
            } catch (Exception ex) {
                mPercent.requestFocus();
                throw new IllegalArgumentException("Zero money");
            }
            mPeriod3 = AppUtils.parseDate(this, mDate.getText().toString());

            // Today's date is formatted and parsed back through the same path as the record date,
            // so both are stored the same way.
            String mDate1 = DateFormat.getDateFormat(CreditorsEditor.this).format(Calendar.getInstance().getTime());
            mPeriod4 = AppUtils.parseDate(this, mDate1);

            if (mMyMoney == 0) {
                mMoney.requestFocus();
                new AlertDialog.Builder(this).setMessage(R.string.Error_money).setNeutralButton(R.string.close_text, null).show().setOwnerActivity(this);
                return;
            } else if (mCategoryAuto.selectedId == Long.MIN_VALUE) {
                if (mCategoryAuto.getText().toString().trim().length() > 0) {
                    new AlertDialog.Builder(this).setMessage(String.format(getText(isCreditors ? R.string.new_credit_category : R.string.new_debt_category).toString(),
                            mCategoryAuto.getText().toString().trim()))
                            .setPositiveButton(R.string.yes, this::onDropDownClick)
                            .setNegativeButton(R.string.no, this::focusCategory)
                            .setCancelable(false)
                            .show()
                            .setOwnerActivity(CreditorsEditor.this);
                    return;
                } else {
                    mCategoryAuto.requestFocus();
                    throw new IllegalArgumentException("Zero money");
                }
            } else if (mAccount.getSelectedItemId() == Long.MIN_VALUE) {
                // With no account chosen the form scrolls to the account spinner and runs the
                // add-account button, which may open the premium screen instead.
                scrollToView(mAccount);
                findViewById(R.id.add_account).callOnClick();
                return;
            }
        } catch (Exception ex) {
            new AlertDialog.Builder(this).setMessage(R.string.fill_in_field).setNeutralButton(R.string.close_text, null).show().setOwnerActivity(this);
            listCreditorsBack = false;
            return;
        }

        commitRecord(intent, mPeriod3, mPeriod4, mPeriod2, mPeriod1, mMyMoney, mMyRate);
    }

    /**
     * Closes without saving and without setting a result.
     */
    private void cancelEdit(View v) {
        finish();
    }
}

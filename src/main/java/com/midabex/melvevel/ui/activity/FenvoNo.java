/*
 * Editor screen for one monthly budget entry, either expense or income, chosen by the first path
 * segment of the intent's data URI. onCreate2 sets up the category, sub-category, currency, amount
 * and note widgets. It then fills them from an existing record when editing or from defaults when
 * inserting, and after that from saved instance state and an optional mydate extra. save checks
 * the amount and category choices, refuses a second budget for the same year, month, category and
 * currency, and writes the row through the content resolver. It returns the record URI and the
 * period to the caller. myDate holds the chosen period, read in UTC, and only its year and month
 * are used.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;


import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.midabex.melvevel.BudgetExpContract;
import com.midabex.melvevel.BudgetIncContract;
import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.CustomDateSliderDialog;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.calculator2.Calculator;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class FenvoNo extends BaseActivity {

    /**
     * Note field; save stores its trimmed text, or SQL NULL when that text is blank.
     */
    public EditText mNote;
    /**
     * Columns read when editing an entry. The indexes in the trailing comments are the ones
     * onCreate2 passes to getInt, getLong and getString, so reordering this array breaks loading.
     */
    private static final String[] PROJECTION = new String[]{
            "_id", // 0
            "Category_id", // 1
            "CategoryParent_id", // 2
            "Note", // 3
            "MoneyPlan", // 4
            "MyYear", // 5
            "MyMonth", // 6
            "NumCurrency"};// 7

    /**
     * 0 means the record at mUri is being edited and 1 means a new one is being inserted. It is
     * set from the intent action in onCreate2 and read by save and by the options menu.
     */
    private int mState;

    public Date myDate = null;
    public Button mPeriod = null;
    /**
     * Set by the save-and-add-more button. save clears it on each validation failure, so a later
     * plain save does not reopen the editor.
     */
    Boolean addMore = false;
    /**
     * The record being edited. After an insert it holds the URI the provider returned, and null
     * there means the insert failed.
     */
    private Uri mUri = null;
    /**
     * Keeps only the year and month from the slider and pins the day to 1 at midnight UTC; any day
     * picked in month 5 becomes day 1 of month 5 in the same year.
     */
    private final DateSlider.OnDateSetListener mMonthYearSetListener = (view1, year1) -> {
        Calendar calendar = Calendar.getInstance(AppUtils.utcTimeZone);
        calendar.clear();
        calendar.set(Calendar.YEAR, year1.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, year1.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        myDate = calendar.getTime();
        updatePeriod();
    };

    private void showMonthYearPicker(View view1) {
        // Id 5 is the only id onCreateDialog handles; any other id would give no dialog.
        showDialog(5);
    }

    /**
     * Yes answer to the add-sub-category prompt: clicking the drop button runs addSubCategory,
     * which opens the editor for the typed name.
     */
    private void openSubCategoryDropDown(@SuppressWarnings("unused") DialogInterface dialog,
                                         @SuppressWarnings("unused") int which) {
        this.mSubCategoryAuto.dropDownButton.callOnClick();
    }

    private void focusSubCategory(@SuppressWarnings("unused") DialogInterface dialog,
                                  @SuppressWarnings("unused") int which) {
        this.mSubCategoryAuto.requestFocus();
    }

    /**
     * On success it finishes the screen with RESULT_OK and, if addMore is set, opens a fresh
     * insert editor; on any failure it shows a dialog and keeps the screen open.
     */
    public void save(Intent intent, View view3) {
        double moneyPlanValue = 0;
        String categoryTransactionText = null;
        Long categoryBudgetExpensesValue = null;

        // A parse failure and the blank-category case both throw into the catch below, so both
        // show the wrong-number message; an amount of zero passes.
        try {
            moneyPlanValue = AppUtils.parseLocalizedNumber(this.mMoney.getText().toString());
            if (moneyPlanValue < 0) {
                this.mMoney.requestFocus();
                throw new IllegalArgumentException("Zero money");
            } else
                if (this.mCategoryAuto.selectedId == Long.MIN_VALUE) {
                if (this.mCategoryAuto.getText().toString().trim().length() <= 0) {
                    this.mCategoryAuto.requestFocus();
                    throw new IllegalArgumentException("Zero money");
                } else {
                    new AlertDialog.Builder(this).setMessage(
                            String.format(getText(R.string.app_editors_add_category).toString(),
                                    this.mCategoryAuto.getText().toString().trim())).setPositiveButton(R.string.app_yes, (dialog, which) -> this.mCategoryAuto.dropDownButton.callOnClick()).setNegativeButton(R.string.app_no, (dialog, which) -> this.mCategoryAuto.requestFocus()).setCancelable(false).show().setOwnerActivity(this);
                    this.addMore = false;
                    return;
                }
            } else if (this.mSubCategoryAuto.selectedId == Long.MIN_VALUE
                    && this.mSubCategoryAuto.getText().toString().trim().length() > 0) {
                // The sub-category is optional: only typed text that matches no list entry stops
                // the save, with an offer to create it.
                new AlertDialog.Builder(this).setMessage(
                        String.format(getText(R.string.app_editors_add_subcategory).toString(),
                                this.mSubCategoryAuto.getText().toString().trim())).setPositiveButton(R.string.app_yes, this::openSubCategoryDropDown).setNegativeButton(R.string.app_no, this::focusSubCategory).setCancelable(false).show().setOwnerActivity(this);
                this.addMore = false;
                return;
            }
        } catch (Exception e2) {
            new AlertDialog.Builder(this).setMessage(R.string.app_editors_wrong_number).setNeutralButton(R.string.app_ok, null).show().setOwnerActivity(this);
            this.addMore = false;
            return;
        }
        // The row stores the most specific id: the sub-category when one is chosen, otherwise the
        // category. The label joins both names, for example "Food: Bread".
        if (this.mSubCategoryAuto.selectedId == Long.MIN_VALUE) {
            categoryBudgetExpensesValue = this.mCategoryAuto.selectedId;
            categoryTransactionText = this.mCategoryAuto.getText().toString();
        } else {
            categoryBudgetExpensesValue = this.mSubCategoryAuto.selectedId;
            categoryTransactionText = this.mCategoryAuto.getText()
                    .toString()
                    + ": "
                    + this.mSubCategoryAuto.getText().toString();
        }
        Calendar calendar = Calendar.getInstance(AppUtils.utcTimeZone);
        calendar.setTime(myDate);
        // Month is stored 1-based, so Calendar's 0-based month gets 1 added. The category column
        // is qualified with the table name that matches the chosen content URI.
        Cursor query = getContentResolver().query
                (isExpenses
                        ? BudgetExpContract.contentUri
                        : BudgetIncContract.contentUri,
                        new String[]{"_id"},
                        "MyYear=" + calendar.get(Calendar.YEAR) + " AND "
                                + "MyMonth=" + (calendar.get(Calendar.MONTH) + 1)
                                + " AND " + (isExpenses ? "BudgetExp" : "BudgetInc") + ".Category=" + categoryBudgetExpensesValue
                                + " AND NumCurrency=" + this.mNumCurrency.getSelectedItemId(), null, null);

        // Only one budget per month, category and currency; an edited record may match itself
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    // The ids are compared as strings: if an entry whose URI ends in 12 is being
                    // edited and the match has _id 12, it is the same record and the save goes on.
                    if ((this.mState != 0) || (!(query.getString(0).equals(this.mUri
                            .getLastPathSegment())))) {
                        this.mCategoryAuto.requestFocus();
                        new AlertDialog.Builder(this).setMessage(
                                String.format((String) this.getText(R.string.app_editors_record_exists),
                                        categoryTransactionText,
                                        ((TextView) this.mNumCurrency.getSelectedView()).getText()
                                                .toString())).setNeutralButton(R.string.app_ok, null)
                                .show().setOwnerActivity(this);
                        return;
                    }
                }
            } finally {
                query.close();
            }
        }
        ContentValues values = new ContentValues();
        // Calendar field 1 is YEAR and field 2 is MONTH, so these values match the ones used in
        // the duplicate query above.
        values.put("MyYear", calendar.get(1));
        values.put("MyMonth", calendar.get(2) + 1);
        values.put("Category", categoryBudgetExpensesValue);
        values.put("NumCurrency", this.mNumCurrency.getSelectedItemId());
        values.put("MoneyPlan", moneyPlanValue);
        if (this.mNote.getText().toString().trim().length() > 0) {
            values.put("Note", this.mNote.getText().toString().trim());
        } else {
            values.putNull("Note");
        }
        // Editing updates the row in place and keeps mUri. Inserting replaces mUri with the
        // returned URI, so the check below sees null if the provider refused the row.
        if (this.mState == 0) {
            getContentResolver().update(this.mUri, values, null, null);
        } else {
            this.mUri = getContentResolver().insert(intent.getData(), values);
        }
        if (this.mUri != null) {
            // -1 is RESULT_OK. The action carries the record URI and the extra carries the period
            // in milliseconds, so the caller can find the saved entry.
            setResult(-1,
                    new Intent().setAction(this.mUri.toString()).putExtra("mydate", myDate.getTime()
                    ));
            // Passes the chosen currency id as text to setCurrency; onCreate2 reads
            // getCurrentCurrency back with Long.parseLong.
            setCurrency(Long.toString(mNumCurrency.getSelectedItemId()));
            finish();
            // finish only marks this screen to close, so the new insert editor started next still
            // opens. It keeps the same expense or income table and the same period.
            if (this.addMore) {
                startActivity(new Intent(this, FenvoNo.class)
                        .setData(isExpenses ? BudgetExpContract.contentUri : BudgetIncContract.contentUri)
                        .setAction(Intent.ACTION_INSERT)
                        .putExtra("mydate", myDate.getTime()));
            }
            return;
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.app_editors_wrong_number).setNeutralButton(R.string.app_ok, null).show().setOwnerActivity(this);
            this.addMore = false;
            return;
        }
    }

    private void closeEditor(View view6) {
        finish();
    }

    /**
     * Sets the flag and then clicks OK, so the normal save path runs and, on success, reopens an
     * empty editor.
     */
    private void saveAndAddMore(View view4) {
        this.addMore = true;
        findViewById(R.id.activity_budgetedit_button_ok).callOnClick();
    }

    /**
     * Category drop button. With typed text that matches no entry it opens CategoryEditor with
     * request code 4 to add that name to the expense or income categories; otherwise it shows
     * every category.
     */
    public void addCategory(View view3) {
        Long parentId = mCategoryAuto.selectedId;
        if ((parentId == null || parentId == Long.MIN_VALUE) && mCategoryAuto.getText().toString().trim().length() > 0) {
            Uri catUri = isExpenses ? CategoryContract2.categoryExpensesUri : CategoryContract2.categoryIncomesUri;
            launchSubActivity(CategoryEditor.class, 4, null, null, new Intent(
                    Intent.ACTION_INSERT, catUri).putExtra("newCategoryValue", mCategoryAuto.getText().toString().trim()));
        } else
            mCategoryAuto.showDropDownAll();
    }

    /**
     * Does nothing until a listed category is chosen, because the new sub-category URI is the
     * parent's URI plus its id; parent 7 gives the base URI with /7 appended. Request code 5.
     */
    private void addSubCategory(View view2) {
        Long parentId = mCategoryAuto.selectedId;
        if (parentId == Long.MIN_VALUE)
            return;
        if ((mSubCategoryAuto.selectedId == null || mSubCategoryAuto.selectedId == Long.MIN_VALUE)
                && mSubCategoryAuto.getText().toString().trim().length() > 0) {
            Uri catUri = isExpenses ? CategoryContract2.subCategoryExpensesUri : CategoryContract2.subCategoryIncomesUri;
            catUri = Uri.withAppendedPath(catUri, Long.toString(parentId));
            launchSubActivity(CategoryEditor.class, 5, null, null, new Intent(
                    Intent.ACTION_INSERT, catUri).putExtra("newCategoryValue", mSubCategoryAuto.getText().toString().trim()));
        } else
            mSubCategoryAuto.showDropDownAll();
    }

    /**
     * Sends the amount without grouping separators, plus the selected currency's decimal count
     * taken from column 2 of the currency cursor. If no currency row is selected the count
     * defaults to 2. Request code 3.
     */
    public void openCalculator(View view1) {
        String editsum = AppUtils.stripGroupingSeparator(mMoney.getText().toString().trim());
        Cursor selCurrency = (Cursor) mNumCurrency.getSelectedItem();
        int dec = 2;
        if (selCurrency != null) {
            selCurrency.moveToPosition(mNumCurrency.getSelectedItemPosition());
            dec = selCurrency.getInt(2);
        }
        launchSubActivity(Calculator.class, 3, editsum, null,
                new Intent().putExtra("valueDecimals", dec));
    }

    @Override
    public void onBackPressed() {
        // Back clicks the cancel button, so it follows the same path as tapping Cancel.
        findViewById(R.id.activity_budgetedit_button_cancel).callOnClick();
    }

    /**
     * The label is the cached month name at the 0-based Calendar month index, followed by the
     * year; Calendar.MONTH 2 with year Y shows the third cached name and then Y.
     */
    @SuppressLint("SetTextI18n")
    public void updatePeriod() {
        Calendar cal = Calendar.getInstance(AppUtils.utcTimeZone);
        cal.setTime(myDate);
        int year = cal.get(Calendar.YEAR);
        mPeriod.setText(AppUtils.cachedNames[(cal.get(Calendar.MONTH))] + " " + year);
    }

    /**
     * The steps run in order, and each later step overrides the earlier ones: widget setup, then
     * record load or defaults, then saved state, then the mydate extra.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate2(Bundle bundle) {
        super.onCreate2(bundle);
        // With no current currency there is no default to apply, so the screen closes at once.
        if (getCurrentCurrency() == null) {
            finish();
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final Intent intent = getIntent();
        final Uri currUri = intent.getData();
        // BudgetExp as the first path segment means expenses, and any other segment means income.
        // Without a data URI, isExpenses keeps its prior value.
        if (currUri != null)
            isExpenses = currUri.getPathSegments().get(0).equals("BudgetExp");
        setContentView(R.layout.activity_budgetedit);
        mPeriod = findViewById(R.id.activity_budgetedit_tv_period);
        mPeriod.setOnClickListener(this::showMonthYearPicker);

        mCategoryAuto = findViewById(R.id.activity_budgetedit_autoComplete_category);
        mCategoryAuto.setSelectAllOnFocus(true);
        mCategoryAuto.filterUri = isExpenses ? CategoryContract2.categoryExpensesUri : CategoryContract2.categoryIncomesUri;
        mCategoryAuto.filterProjection = AppUtils.categoryColumns;
        mCategoryAuto.filterFieldIndex = 1;
        mCategoryAuto.filterFieldName = "Category";
        // Picking a category reloads the sub-category list for it and tries to keep the previously
        // chosen sub-category id selected.
        mCategoryAuto.setOnItemClickListener((parent, view, position, id) -> {
            Long subCat = mSubCategoryAuto.selectedId;
            mCategoryAuto.selectedId = id;
            mCategoryAuto.updateButton.run();
            fillSubCategory();
            setAutoTextId(mSubCategoryAuto, subCat);
        });
        // Refills the sub-category list only when its enabled state does not match whether a
        // listed category is chosen.
        mCategoryAuto.updateSubList = () -> {
            if ((mCategoryAuto.selectedId == Long.MIN_VALUE && mSubCategoryAuto.isEnabled())
                    || (mCategoryAuto.selectedId != Long.MIN_VALUE && !mSubCategoryAuto.isEnabled())) {
                Long subCat = mSubCategoryAuto.selectedId;
                fillSubCategory();
                setAutoTextId(mSubCategoryAuto, subCat);
            }
        };

        mSubCategoryAuto = findViewById(R.id.activity_budgetedit_autoComplete_subcategory);
        mSubCategoryAuto.setSelectAllOnFocus(true);
        mSubCategoryAuto.filterProjection = AppUtils.categoryColumns;
        mSubCategoryAuto.filterFieldIndex = 1;
        mSubCategoryAuto.filterFieldName = "Category";
        mSubCategoryAuto.setOnItemClickListener((parent, view, position, id) -> {
            mSubCategoryAuto.selectedId = id;
            mSubCategoryAuto.updateButton.run();
        });
        mCategoryAuto.dropDownButton = findViewById(R.id.activity_budgetedit_button_category_drop);
        mCategoryAuto.dropDownButton.setOnClickListener(this::addCategory);

        mSubCategoryAuto.dropDownButton = findViewById(R.id.activity_budgetedit_button_subcategory_drop);
        mSubCategoryAuto.dropDownButton.setOnClickListener(this::addSubCategory);
        mNumCurrency = findViewById(R.id.activity_budgetedit_currency_choice);
        Cursor curCurrencyCursor = getContentResolver().query(CurrencyContract2.contentUri, AppUtils.currencyColumns, null, null, null);

        final SimpleCursorAdapter curAdapter;
        curAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, curCurrencyCursor,
                new String[]{"NameFull"}, new int[]{android.R.id.text1});
        curAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mNumCurrency.setAdapter(curAdapter);

        fillCategory();
        fillSubCategory();
        this.mNote = findViewById(R.id.activity_budgetedit_edittext_note);
        this.mNote.setSelectAllOnFocus(true);
        setTitle(R.string.app_budgetedit_expense);
        if (!isExpenses)
            setTitle(R.string.app_budgetedit_income);
        this.mMoney = findViewById(R.id.activity_budgetedit_edittext_plan_money);
        findViewById(R.id.activity_budgetedit_imagebutton_calculator).setOnClickListener(this::openCalculator);
        String action = intent.getAction();
        // Only ACTION_EDIT and ACTION_INSERT are handled; any other action logs an error and
        // closes the editor.
        if (Intent.ACTION_EDIT.equals(action)) {
            this.mState = 0;
            this.mUri = intent.getData();
        } else if (Intent.ACTION_INSERT.equals(action)) {
            this.mState = 1;
        } else {
            Log.e("MelveVel", "Unknown action, exiting");
            finish();
            return;
        }
        if (this.mUri != null) {
            Cursor cursor0 = getContentResolver().query(this.mUri, PROJECTION, null, null, null);
            if (cursor0 == null) {
                Log.e("MelveVel", "Record not found, exiting");
                finish();
                return;
            }
            try {
                if (cursor0.moveToFirst()) {
                    Calendar cal = Calendar.getInstance(AppUtils.utcTimeZone);
                    cal.clear();
                    cal.set(Calendar.YEAR, cursor0.getInt(5));
                    // The stored month is 1-based, so 1 is subtracted for Calendar; MyMonth 3
                    // becomes Calendar.MONTH 2.
                    cal.set(Calendar.MONTH, cursor0.getInt(6) - 1);
                    cal.set(Calendar.DAY_OF_MONTH, 1);

                    myDate = cal.getTime();
                    // A null parent means Category_id is a top-level category. Otherwise the
                    // parent goes into the category field, the sub list is refilled for it, and
                    // the child goes into the sub-category field.
                    if (cursor0.isNull(2)) {
                        setAutoTextId(this.mCategoryAuto, cursor0.getLong(1));
                    } else {
                        setAutoTextId(this.mCategoryAuto, cursor0.getLong(2));
                        fillSubCategory();
                        setAutoTextId(this.mSubCategoryAuto, cursor0.getLong(1));
                    }
                    setSpinnerId(mNumCurrency, cursor0.getLong(7));

                    if (!cursor0.isNull(3)) {
                        this.mNote.setTextKeepState(cursor0.getString(3));
                    }
                    if (!cursor0.isNull(4)) {
                        // The amount is formatted with the first value that getCurrencyDecimals
                        // returns for the record's currency.
                        this.mMoney.setText(AppUtils.formatNumberWithDecimals(AppUtils.getCurrencyDecimals(this, (cursor0.getLong(7))).get(0),
                                cursor0.getDouble(4)));
                    }
                }
            } finally {
                cursor0.close();
            }
        } else {
            // New entry: the current currency, today's UTC date as the period, and a zero amount
            // formatted for that currency.
            setSpinnerId(mNumCurrency, Long.parseLong(getCurrentCurrency()));
            myDate = AppUtils.getUtcTodayCalendar().getTime();
            this.mMoney.setText(AppUtils.formatNumberWithDecimals(AppUtils.getCurrencyDecimals(this, Long.parseLong(getCurrentCurrency())).get(0), 0d));
            this.mCategoryAuto.setText("");
        }
        this.mSubCategoryAuto.setTag("");
        this.mSubCategoryAuto.requestFocus();
        // After recreation, the values the user had entered replace those loaded above. Typed
        // names that matched no list entry come back as plain text.
        if (bundle != null) {
            Long id = bundle.getLong("category");
            setAutoTextId(mCategoryAuto, id);
            if (mCategoryAuto.selectedId == Long.MIN_VALUE) {
                String str = bundle.getString("category_text");
                if (str != null)
                    mCategoryAuto.setTextKeepState(str);
            }
            fillSubCategory();
            setAutoTextId(mSubCategoryAuto, bundle.getLong("subcategory"));
            if (mSubCategoryAuto.selectedId == Long.MIN_VALUE) {
                String str_s = bundle.getString("subcategory_text");
                if (str_s != null)
                    mSubCategoryAuto.setTextKeepState(str_s);
            }
            setSpinnerId(mNumCurrency, bundle.getLong("numcurrency"));
            mNote.setTextKeepState(bundle.getString("note"));
            myDate = new Date(bundle.getLong("mydate"));
            mMoney.setTextKeepState(bundle.getString("mymoney"));
        }

        // A mydate extra, as sent by save's add-more path, sets the period last, after any saved
        // state.
        if (intent.hasExtra("mydate")) {
            myDate = new Date(intent.getLongExtra("mydate", myDate.getTime()));
        }
        updatePeriod();
        findViewById(R.id.activity_budgetedit_button_ok).setOnClickListener(view -> save(intent, view));
        findViewById(R.id.activity_budgetedit_button_cancel).setOnClickListener(this::closeEditor);
        Button bannView = findViewById(R.id.banner_ads_screen);
        bannView.setOnClickListener(this::saveAndAddMore);
        HBApp application =  (HBApp) getApplication();
        // The save-and-add-more button is hidden only for store codes 6, 7 or 8 when neither
        // premium flag is set; otherwise it is shown.
        bannView.setVisibility(((AppUtils.getCachedStoreCode(this) == 6
                || AppUtils.getCachedStoreCode(this) == 7
                || AppUtils.getCachedStoreCode(this) == 8) && !application.isPremium() && !application.isPremiumForever()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 5) {
            Calendar curDate = Calendar.getInstance();
            Calendar cal = Calendar.getInstance(AppUtils.utcTimeZone);
            cal.setTime(myDate);
            curDate.clear();
            curDate.set(Calendar.YEAR, cal.get(Calendar.YEAR));
            curDate.set(Calendar.MONTH, cal.get(Calendar.MONTH));
            // The picker uses the default time zone, set to day 15 of myDate's UTC month. Day 15
            // is far from both month edges, so a shift of a few hours cannot land in another
            // month.
            curDate.set(Calendar.DAY_OF_MONTH, 15);
            return new CustomDateSliderDialog(this, mMonthYearSetListener, curDate);
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The delete item is added only when editing; its id 17 is the one onOptionsItemSelected
        // checks.
        if (this.mState == 0) {
            MenuItem delMenu = menu.add(0, 17, 0, R.string.app_menu_transaction_delete);
            delMenu.setShortcut('1', 'd').setIcon(AppUtils.helpResId);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 17) {
            // Deletes the record through BaseActivity.deleteRecord; the super call still runs
            // afterward.
            deleteRecord(mUri, this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match the ones onCreate2 reads on restore.
        if (mNote != null)
            outState.putString("note", mNote.getText().toString());
        if (mCategoryAuto != null) {
            // Ids are saved only when they are not null. Bundle.getLong gives 0 for a missing key,
            // so onCreate2 then passes 0 to setAutoTextId.
            if (mCategoryAuto.selectedId != null)
                outState.putLong("category", mCategoryAuto.selectedId);
            outState.putString("category_text", mCategoryAuto.getText().toString());
        }
        if (mSubCategoryAuto != null) {
            if (mSubCategoryAuto.selectedId != null)
                outState.putLong("subcategory", mSubCategoryAuto.selectedId);
            outState.putString("subcategory_text", mSubCategoryAuto.getText().toString());
        }
        if (mNumCurrency != null)
            outState.putLong("numcurrency", mNumCurrency.getSelectedItemId());
        if (myDate != null)
            outState.putLong("mydate", myDate.getTime());
        if (mMoney != null)
            outState.putString("mymoney", mMoney.getText().toString());
        super.onSaveInstanceState(outState);
    }
}

/*
 * Creates, edits or duplicates a transfer of money between two accounts and writes it through the
 * content resolver. onCreate2 wires the views, picks a mode from the intent action and fills the
 * form from an existing row, from an SMS journal item or from plain extras; saved instance state
 * is then applied on top. handleSaveClick validates the form, inserts or updates the row and, when
 * the form came from an SMS journal item, passes the new transfer id to smsLogWork to link cards
 * and mark the SMS. The account spinners are rebuilt by fillAccounts whenever the set of visible
 * accounts may change: after loading a record and after a new account is added.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import app.backup.MelveVelRepository;

import app.textformat.AccountImageMapper;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.parcel.CardNumberEntry;

import com.midabex.melvevel.AccountTransferContract;
import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.calculator2.Calculator;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.newhomebuh.domain.models.sms.JournalSMS;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Activity for creating and editing a transfer between two accounts.
 */
public class TransferEditor extends BaseActivity {
    /**
     * Intent extra keys read by getInfoFromExtras; DATE is also sent when "save and add another"
     * opens a fresh editor.
     */
    public static String CURRENCY = "mCurrency", ACCOUNT = "mAccount", DATE = "mDate", MONEY = "mMoney";
    public static String JOURNAL_ITEM = "JournalItem";

    @Inject
    MelveVelRepository databaseRepository;

    public String mAccountInCurrentId = null;
    public String mAccountOutCurrentId = null;

    /**
     * Column order matters: onCreate2 reads these by index (1 and 2 account ids, 3 note, 4 date, 5
     * amount, 6 currency).
     */
    private static final String[] PROJECTION = new String[]{
            "_id", // 0
            "AccountIn_id", // 1
            "AccountOut_id", // 2
            "Note", // 3
            "MyDate", // 4
            "MyMoney", // 5
            "NumCurrency" // 6
    };

    // 0 - editing an existing record, 1 - inserting a new one
    private int mState;
    private Uri mUri = null;
    private Spinner mAccountIn, mAccountOut;
    private EditText mNote;

    private JournalSMS journalSMS;
    /**
     * Out-account selection remembered before the account editor opens, so resultOk can restore it
     * after the spinners are rebuilt; stays Long.MIN_VALUE until handleAddAccountClick sets it.
     */
    Long AccOut = Long.MIN_VALUE;
    /**
     * Set only by handleAddMoreClick and cleared on every validation failure, so a rejected "add
     * more" attempt does not carry over to a later plain Done.
     */
    Boolean addMore = false;

    /**
     * Rebuilds both account spinners with fresh cursors; each spinner gets its own query because
     * each may need to keep a different hidden account visible.
     */
    private void fillAccounts() {
        SimpleCursorAdapter accIn = (SimpleCursorAdapter) mAccountIn.getAdapter();
        // changeCursor closes the previous cursor, so old queries are released before new ones are
        // opened, even when the activity is finishing.
        if (accIn != null) accIn.changeCursor(null);

        SimpleCursorAdapter accOut = (SimpleCursorAdapter) mAccountOut.getAdapter();
        if (accOut != null) accOut.changeCursor(null);

        if (isFinishing()) return;
        ContentResolver contentResolver = getContentResolver();

        // With a current id, the filter keeps hidden accounts out but still lists the account
        // already used by the record; with no id the query passes no filter at all.
        Cursor vacc = contentResolver.query(AccountsContract.contentUri, AppUtils.accountColumns,
                mAccountInCurrentId != null ? "Accounts.Hidden=0 OR Accounts._id=" + mAccountInCurrentId : null, null, null);
        SimpleCursorAdapter vaccAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, vacc,
                new String[]{"Account"}, new int[]{android.R.id.text1}) {
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                TextView v = (TextView) view;
                v.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                // Set Drawable Padding
                v.setCompoundDrawablePadding(cursor.isNull(2) ? 0 : (int) (3 * scale + 0.5f));
                // Calculate drawable
                Drawable accountI = !cursor.isNull(2) && AppUtils.getIconResId(AccountImageMapper.getImageKey(cursor.getInt(2))) != null ?
                        getResources().getDrawable(AppUtils.getIconResId(AccountImageMapper.getImageKey(cursor.getInt(2))), null)
                        : null;
                // Set Drawable
                v.setCompoundDrawablesWithIntrinsicBounds(accountI, null, null, null);

                // Runs after the icon is set so the adapter still binds the "Account" text into
                // the same TextView.
                super.bindView(view, context, cursor);
            }
        };

        vaccAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAccountIn.setAdapter(vaccAdapter);

        Cursor vacc1 = contentResolver.query(AccountsContract.contentUri, AppUtils.accountColumns,
                mAccountOutCurrentId != null ? "Accounts.Hidden=0 OR Accounts._id=" + mAccountOutCurrentId : null, null, null);
        SimpleCursorAdapter vacc1Adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, vacc1,
                new String[]{"Account"}, new int[]{android.R.id.text1}) {
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                TextView v = (TextView) view;
                v.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                // Set Drawable Padding
                v.setCompoundDrawablePadding(cursor.isNull(2) ? 0 : (int) (3 * scale + 0.5f));
                // Calculate drawable
                Drawable accountI = (!cursor.isNull(2) && (AppUtils.getIconResId(AccountImageMapper.getImageKey(cursor.getInt(2))) != null)) ?
                        getResources().getDrawable(AppUtils.getIconResId(AccountImageMapper.getImageKey(cursor.getInt(2))), null)
                        : null;
                // Set Drawable
                v.setCompoundDrawablesWithIntrinsicBounds(accountI, null, null, null);
                super.bindView(view, context, cursor);
            }
        };
        vacc1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAccountOut.setAdapter(vacc1Adapter);
    }

    @Override
    public void onCreate2(Bundle savedInst) {
        // Injection happens before the base setup so databaseRepository is ready for anything the
        // base onCreate2 may trigger.
        HBApp.appComponent.inject(this);
        super.onCreate2(savedInst);
        final Intent intent = getIntent();

        Object ret = getCurrentCurrency();
        // Without a current currency the form cannot default its currency spinner, so the screen
        // closes at once.
        if (ret == null) {
            finish();
            return;
        }

        setTitle(R.string.insTransActivity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.acctran_editor);

        applyWindowInsetsToViews(findViewById(R.id.acctran_root));

        mAccountIn = findViewById(R.id.acctransIn_spinner);
        mAccountOut = findViewById(R.id.acctransOut_spinner);
        mNumCurrency = findViewById(R.id.acctransCurrency_spinner);
        Cursor c = getContentResolver().query(CurrencyContract2.contentUri, AppUtils.currencyColumns, null, null, null);
        SimpleCursorAdapter currency = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c,
                new String[]{"NameFull"}, new int[]{android.R.id.text1});
        currency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mNumCurrency.setAdapter(currency);

        // First fill happens before any record is loaded, so the spinners start with visible
        // accounts only.
        fillAccounts();

        mNote = findViewById(R.id.acctransNote_edit);
        mNote.setSelectAllOnFocus(true);
        (findViewById(R.id.mNoteCl)).setOnClickListener(v -> handleAddAccountClick(v));

        mDate = findViewById(R.id.acctransDate_edit);
        mDate.setSelectAllOnFocus(true);
        mMoney = findViewById(R.id.acctransMoney_edit);
        (findViewById(R.id.calculator)).setOnClickListener(v -> handleCalculatorClick(v));
        findViewById(R.id.acctransCurrency_calendar).setOnClickListener(v -> handleDialogClick(v));
        final String action = intent.getAction();
        // Duplicate mode: the source row is read from the "dublicateUri" extra, but mState 1 makes
        // the save insert a new row.
        if (Intent.ACTION_INSERT_OR_EDIT.equals(action)) {
            mState = 1;
            mUri = Uri.parse(intent.getStringExtra("dublicateUri"));

        } else if (Intent.ACTION_EDIT.equals(action)) {
            // Requested to edit: set that state, and the data being edited.
            mState = 0;
            mUri = intent.getData();
        } else if (Intent.ACTION_INSERT.equals(action)) {
            // Requested to insert: set that state, and create a new entry
            // in the container.
            mState = 1;
        } else {
            // Unknown action.
            finish();
            return;
        }


        // Only edit and duplicate modes have a URI here; insert mode fills the form from the
        // intent instead.
        if (mUri != null) {
            Cursor cur1 = getContentResolver().query(mUri, PROJECTION, null, null, null);
            if (cur1 == null) {
                finish();
                return;
            }
            try {
                if (cur1.moveToFirst()) {
                    // Storing the record's account ids and refilling before selecting ensures a
                    // hidden account used by this transfer is in the list when setSpinnerId looks
                    // for it.
                    mAccountInCurrentId = cur1.getString(1);
                    mAccountOutCurrentId = cur1.getString(2);
                    fillAccounts();
                    setSpinnerId(mAccountIn, cur1.getLong(1));// Account Income
                    setSpinnerId(mAccountOut, cur1.getLong(2));// Account Outcome
                    setSpinnerId(mNumCurrency, cur1.getLong(6));// NumCurrency

                    // Note
                    if (!cur1.isNull(3)) {
                        mNote.setTextKeepState(cur1.getString(3));
                    }

                    // mDate - format to screen
                    if (!cur1.isNull(4)) {
                        mDate.setText(AppUtils.formatDate(this,
                                cur1.getLong(4)));
                    }

                    // Summ
                    if (!cur1.isNull(5)) {
                        Double fMoney = cur1.getDouble(5);
                        // The amount is shown with the decimal count of the record's own currency,
                        // taken as the first element of getCurrencyDecimals.
                        mMoney.setText(AppUtils.formatNumberWithDecimals(
                                (Integer) AppUtils.getCurrencyDecimals(this, cur1.getLong(6)).get(0), fMoney
                        ));
                    }
                }
            } finally {
                cur1.close();
            }
        } else {
            // Any extras at all send the flow through getInfoFromJournalItem, which falls back to
            // getInfoFromExtras when no journal item is present.
            if (intent.getExtras() != null)
                getInfoFromJournalItem(intent);
            else getInfoFromExtras(intent);
        }

        // For a duplicate, clearing mUri and putting today's date in makes the copy a new entry;
        // focus goes to the amount, the field most likely to change.
        if (Intent.ACTION_INSERT_OR_EDIT.equals(action)) {
            mMoney.requestFocus();
            mUri = null;
            mDate.setText(android.text.format.DateFormat.getDateFormat(this)
                    .format(Calendar.getInstance().getTime()));
        }
        // Applied after loading so values the user had typed before a restart win over the stored
        // record or intent data.
        if (savedInst != null) {
            setSpinnerId(mAccountIn, savedInst.getLong("accountin"));
            setSpinnerId(mAccountOut, savedInst.getLong("accountout"));
            AccOut = savedInst.getLong("accountoutsel");
            setSpinnerId(mNumCurrency, savedInst.getLong("numcurrency"));
            mNote.setTextKeepState(savedInst.getString("note"));
            mDate.setTextKeepState(savedInst.getString("mydate"));
            mMoney.setTextKeepState(savedInst.getString("mymoney"));
        }
        // done button
        final Button doneButton = findViewById(R.id.accTransDone);
        doneButton.setOnClickListener(v -> handleSaveClick(intent, v));

        // Cancel button
        final Button cancelButton = findViewById(R.id.accTransCancel);
        cancelButton.setOnClickListener(v -> handleCancelClick(v));

        // Save and add another transfer
        findViewById(R.id.rootAddTransferLayout).setOnClickListener(v -> handleAddMoreClick(doneButton, v));
    }

    /**
     * Insets are added to the padding captured here from the layout, not to the current padding,
     * so repeated inset dispatches never stack up.
     */
    public void applyWindowInsetsToViews(View rootView) {
        // Находим ScrollView и TableLayout в вашем лейауте
        ScrollView scrollView = rootView.findViewById(R.id.main_scroll);
        TableLayout tableLayout = rootView.findViewById(R.id.account_transfer_table);

        if (scrollView != null && tableLayout != null) {
            // Сохраняем исходные padding из XML файла, чтобы не сбросить их
            final int initialScrollViewPaddingLeft = scrollView.getPaddingLeft();
            final int initialScrollViewPaddingTop = scrollView.getPaddingTop();
            final int initialScrollViewPaddingRight = scrollView.getPaddingRight();

            final int initialTableLayoutPaddingLeft = tableLayout.getPaddingLeft();
            final int initialTableLayoutPaddingRight = tableLayout.getPaddingRight();
            final int initialTableLayoutPaddingBottom = tableLayout.getPaddingBottom();

            // Обработчик для ScrollView: добавляет отступы для System Bars
            ViewCompat.setOnApplyWindowInsetsListener(scrollView, new androidx.core.view.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insetsCompat) {
                    Insets systemBars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Применяем боковые и верхние отступы от System Bars к существующим padding
                    v.setPadding(
                            initialScrollViewPaddingLeft + systemBars.left,
                            initialScrollViewPaddingTop + systemBars.top,
                            initialScrollViewPaddingRight + systemBars.right,
                            v.getPaddingBottom() // Нижний padding не трогаем, так как он будет управлять TableLayout
                    );
                    // The scroll view passes insets on unchanged so the table layout listener
                    // still receives the system bar and keyboard values.
                    return insetsCompat;
                }
            });

            // Обработчик для TableLayout: добавляет отступы для System Bars и управляет отступом для клавиатуры
            ViewCompat.setOnApplyWindowInsetsListener(tableLayout, new androidx.core.view.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Получаем отступы для клавиатуры. Они будут равны 0, если клавиатура скрыта.
                    Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

                    // Нам важен максимум между нижним отступом System Bars и нижним отступом клавиатуры.
                    // Это предотвратит двойное добавление отступа.
                    int bottomPadding = Math.max(systemBars.bottom, imeInsets.bottom);

                    // Применяем отступы к TableLayout, сохраняя исходные.
                    v.setPadding(
                            initialTableLayoutPaddingLeft + systemBars.left,
                            v.getPaddingTop(),
                            initialTableLayoutPaddingRight + systemBars.right,
                            initialTableLayoutPaddingBottom + bottomPadding
                    );

                    // Обрабатываем insets
                    return WindowInsetsCompat.CONSUMED;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Имитируем нажатие на кнопку "Cancel", чтобы использовать существующую логику
        View cancelButton = findViewById(R.id.accTransCancel);
        // Back therefore behaves exactly like Cancel and closes without saving.
        cancelButton.callOnClick();
    }

    /**
     * Fills currency, date and amount for a plain insert request; accounts keep their default
     * selection.
     */
    private void getInfoFromExtras(@NonNull Intent intent) {
        int cur = intent.getIntExtra(CURRENCY, -1);
        //  CURRENCY_CONST to CURRENCY_ID
        if (cur < 0) setSpinnerId(mNumCurrency, Long.parseLong(getCurrentCurrency()));
        else setSpinnerId(mNumCurrency, getCurrencyByCurrencyList(String.valueOf(cur)));

        // A string DATE is read as milliseconds; otherwise a non-zero long DATE is read as seconds
        // and multiplied by 1000, so 86400 becomes 86,400,000 ms; with neither, today's date is
        // used.
        if (intent.getStringExtra(DATE) != null) {
            Long date = Long.parseLong(intent.getStringExtra(DATE));
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
            dateFormat.setTimeZone(TimeZone.getDefault());
            mDate.setText(dateFormat.format(date));
        }
        else
            if (intent.getLongExtra(DATE, 0) != 0L)
                mDate.setText(app.textformat.DateFormatter.INSTANCE.formatDate(new java.util.Date(intent.getLongExtra(DATE, 0L) * 1000L), this, false));
        else {
            mDate.setText(android.text.format.DateFormat.getDateFormat(this).format(Calendar.getInstance().getTime()));
        }
        // A missing MONEY extra shows "0.0", which handleSaveClick rejects as a zero amount.
        mMoney.setText(String.valueOf(intent.getDoubleExtra(MONEY, 0.0)));
    }

    /**
     * Pre-fills the form from an SMS journal entry; the entry is kept in journalSMS so
     * handleSaveClick can later call smsLogWork.
     */
    private void getInfoFromJournalItem(@NonNull Intent intent) {
        Bundle args = intent.getExtras();
        if (null != args) {
            journalSMS = (JournalSMS) args.getSerializable(JOURNAL_ITEM);
            if (journalSMS != null) {
                mMoney.setText(String.valueOf(journalSMS.getMoney()));
                // Unlike the DATE extra, the journal date is passed on as milliseconds without
                // scaling.
                mDate.setText(app.textformat.DateFormatter.INSTANCE.formatDate(new java.util.Date(journalSMS.getDate()), this, false));

                setSpinnerId(mNumCurrency, getCurrencyByCurrencyList(String.valueOf(journalSMS.getCurrency())));

                setAccount(journalSMS.getAccountNameIn(), mAccountIn);
                setAccount(journalSMS.getAccountNameOut(), mAccountOut);
            } else getInfoFromExtras(intent);
        } else getInfoFromExtras(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The delete entry, id 17, appears only when editing an existing record.
        if (mState == 0)
            menu.add(0, 17, 0, R.string.delete).setShortcut('1', 'd').setIcon(AppUtils.helpResId);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle all of the possible menu actions.
        switch (item.getItemId()) {
            case 17:
                deleteRecord(mUri, this);
                break;
        }
        // The base handler still runs after a delete, and for every other item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInst) {
        // Guarded because onCreate2 may have finished early, before any views were found.
        if (mAccountIn != null) {
            savedInst.putLong("accountin", mAccountIn.getSelectedItemId());
            savedInst.putLong("accountout", mAccountOut.getSelectedItemId());
            savedInst.putLong("accountoutsel", AccOut);
            savedInst.putString("note", mNote.getText().toString());
        }
        super.onSaveInstanceState(savedInst);
    }

    @Override
    public void resultOk(@NonNull Intent data, Integer req) {
        // Request 1 is the account editor started by handleAddAccountClick; the rebuilt spinners
        // include the new account, which is then selected as the incoming side.
        if (req == 1) {
            fillAccounts();
            setSpinnerId(mAccountOut, AccOut);
            // The new account id is the last path segment of the URI returned as the result
            // action, so a result ending in /42 selects account 42.
            setSpinnerId(mAccountIn, Long.parseLong(Objects.requireNonNull(Uri.parse(data.getAction()).getLastPathSegment())));
        } else super.resultOk(data, req);
    }

    /**
     * Linear scan that matches row_id against column 0 of each account row; with no match the
     * selection stays as it was.
     */
    public void setCurrentAccount(final @NonNull Spinner spin, int row_id) {
        // установка значения в спинер
        final int count = spin.getCount();
        for (int i = 0; i < count; i++) {
            Cursor value = (Cursor) spin.getItemAtPosition(i);
            if (value.getInt(0) == row_id) {
                spin.setSelection(i);
                return;
            }
        }
    }

    /**
     * "ACCOUNT_17" selects account 17 directly, "EMPTY" changes nothing, and any other name is
     * looked up among saved card number entries, using the first entry with that name.
     */
    private void setAccount(String accName, @NonNull Spinner spinner) {
        if (accName.contains("ACCOUNT_")) {
            setCurrentAccount(spinner, Integer.parseInt(accName.replace("ACCOUNT_", "")));
        } else {
            if (!accName.equals("EMPTY")) {
                for (CardNumberEntry ccn : getSortedListCardNumbers(getApplicationContext())) {
                    if (ccn.accountName.equals(accName)) {
                        setCurrentAccount(spinner, Integer.parseInt(ccn.accountId));
                        break;
                    }
                }
            }
        }
    }

    private void handleAddAccountClick(View view) {
        // Stored here so resultOk can put the outgoing selection back after fillAccounts rebuilds
        // the spinner.
        AccOut = mAccountOut.getSelectedItemId();

        if (AppUtils.getCachedStoreCode(this) == 6 ||
                AppUtils.getCachedStoreCode(this) == 7) {

            // Only for store codes 6 and 7, a user without either premium flag who already has
            // three or more accounts is sent to the premium screen (request 24) instead of the
            // account editor.
            if (!((HBApp) getApplication()).isPremium() && !((HBApp) getApplication()).isPremiumForever() && accounts.size() >= 3) {
                launchSubActivity(PremiumActivity.class, 24);
            } else {
                launchSubActivity(AccountEditorActivity.class, 1, Intent.ACTION_INSERT, AccountsContract.contentUri, null);
            }
        } else {
            launchSubActivity(AccountEditorActivity.class, 1, Intent.ACTION_INSERT, AccountsContract.contentUri, null);
        }
    }

    private void handleCalculatorClick(View view) {
        // Grouping separators are removed so the calculator receives a plain number string.
        String curAmount = AppUtils.stripGroupingSeparator(mMoney.getText().toString().trim());
        Intent c = new Intent();

        int val2 = 2;

        final Cursor c1 = (Cursor) mNumCurrency.getSelectedItem(); //RefNum
        if (c1 != null) {
            // Column 2 of the selected currency row gives the decimal count; 2 is used when
            // nothing is selected.
            val2 = c1.getInt(2); // get decimals
        }

        launchSubActivity(Calculator.class, 3, curAmount, null, c.putExtra("valueDecimals", val2));
    }

    private void handleDialogClick(View view) {
        showDialog(1);
    }

    /**
     * Order of checks: distinct accounts, then parsable amount and date, then a non-zero amount;
     * each failure shows a message, clears addMore and saves nothing.
     */
    private void handleSaveClick(@NonNull Intent intent, View view) {
        if (mAccountIn.getSelectedItemId() == mAccountOut.getSelectedItemId()) {
            new AlertDialog.Builder(this).setMessage(R.string.msg_account_select).setNeutralButton(R.string.button_ok, null).show().setOwnerActivity(this);
            addMore = false;
            return;

        }
        double amount;
        Long acTime;
        try {
            amount = AppUtils.parseLocalizedNumber(mMoney.getText().toString());
            acTime = AppUtils.parseDate(this, mDate.getText().toString());
            if (amount == 0) {
                mMoney.requestFocus();
                new AlertDialog.Builder(this).setMessage(R.string.msg_set_money2).setNeutralButton(R.string.button_ok, null).show().setOwnerActivity(this);
                addMore = false;
                return;
            }
        } catch (Exception e) {
            new AlertDialog.Builder(this).setMessage(R.string.fmt_invalid).setNeutralButton(R.string.button_ok, null).show().setOwnerActivity(this);
            addMore = false;
            return;
        }
        // Column 1 of each selected account row is kept so smsLogWork can resolve the account ids
        // through getAccountIdByAccountName.
        mAccountInCurrentId = ((CursorWrapper) mAccountIn.getSelectedItem()).getString(1);
        mAccountOutCurrentId = ((CursorWrapper) mAccountOut.getSelectedItem()).getString(1);
        ContentValues values = new ContentValues();
        values.put("AccountIn", mAccountIn.getSelectedItemId());
        values.put("AccountOut", mAccountOut.getSelectedItemId());
        values.put("NumCurrency", mNumCurrency.getSelectedItemId());
        values.put("MyDate", acTime);

        values.put("MyMoney", amount);

        if (mNote.getText().toString().trim().length() > 0) {
            values.put("Note", mNote.getText().toString().trim());
        } else {
            // A blank or whitespace-only note is written as NULL rather than as an empty string.
            values.putNull("Note");
        }
        // In insert mode the target is the intent's data URI, which must be present, and mUri
        // becomes the URI of the new row.
        if (mState == 0) {
            // Обновляем существующую запись (редактирование)
            getContentResolver().update(mUri, values, null, null);
        } else {
            // Вставляем новую запись (создание)
            mUri = getContentResolver().insert(Objects.requireNonNull(intent.getData()), values);
        }
        if (mUri != null) {
            MelveVelProvider melveVelProvider = new MelveVelProvider();
            melveVelProvider.connectDatabase(this);

            // SQLITE_SEQUENCE holds the highest id AUTOINCREMENT has handed out for the
            // AccountTransfer table; that value is used as the transfer id for SMS logging.
            Cursor cursor = melveVelProvider.rawQuery("SELECT seq FROM SQLITE_SEQUENCE WHERE name='AccountTransfer'");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int rowId = cursor.getInt(cursor.getColumnIndex("seq"));

                    if (journalSMS != null) smsLogWork(rowId);
                }
                cursor.close();
            }
            melveVelProvider.disconnectDatabase();

            // The caller receives the record URI as the result action.
            setResult(RESULT_OK, new Intent().setAction(mUri.toString()));
        }

        // The chosen currency is stored as the new current currency for later editors.
        setCurrency(Long.toString(mNumCurrency.getSelectedItemId()));
        finish();
        // The follow-up editor starts in insert mode with the same date passed in the DATE extra.
        if (addMore)
            startActivity(new Intent(this, TransferEditor.class).setData(AccountTransferContract.contentUri).setAction(Intent.ACTION_INSERT).putExtra(DATE, acTime));
    }

    /**
     * For each side, an "EMPTY" or "ACCOUNT_" name is replaced by "ACCOUNT_" plus the id of the
     * chosen account; any other name is a card label, saved and linked to the chosen account if no
     * such card exists yet.
     */
    private void smsLogWork(int acId) {
        String accIn = journalSMS.getAccountNameIn();
        if (journalSMS.getAccountNameIn().equals("EMPTY")) {
            accIn = "ACCOUNT_" + getAccountIdByAccountName(mAccountInCurrentId);
        } else {
            if (journalSMS.getAccountNameIn().contains("ACCOUNT_")) {
                accIn = "ACCOUNT_" + getAccountIdByAccountName(mAccountInCurrentId);
            } else {
                if (!databaseRepository.cardExists(accIn, "0")) {
                    databaseRepository.saveCard((int) getAccountIdByAccountName(mAccountInCurrentId), accIn);
                }
            }
        }

        String accOut = journalSMS.getAccountNameOut();
        if (journalSMS.getAccountNameOut().equals("EMPTY")) {
            accOut = "ACCOUNT_" + getAccountIdByAccountName(mAccountOutCurrentId);
        } else {
            if (journalSMS.getAccountNameOut().contains("ACCOUNT_")) {
                accOut = "ACCOUNT_" + getAccountIdByAccountName(mAccountOutCurrentId);
            } else {
                if (!databaseRepository.cardExists(accOut, "0")) {
                    databaseRepository.saveCard((int) getAccountIdByAccountName(mAccountOutCurrentId), accOut);
                }
            }
        }

        // Card SMS processing runs only when at least one side's name was rewritten; the SMS
        // itself is always processed with the transfer id.
        if (!accOut.equals(journalSMS.getAccountNameOut()) || !accIn.equals(journalSMS.getAccountNameIn())) {
            databaseRepository.processCardSms(journalSMS, accIn, accOut);
        }
        databaseRepository.processSmsAsync(journalSMS, acId);
    }

    public void handleCancelClick(View view) {
        finish();
    }

    private void handleAddMoreClick(Button doneButton, View view) {
        addMore = true;
        // Runs the Done listener right away, so addMore is already true when handleSaveClick
        // checks it after finishing.
        doneButton.callOnClick();
    }

}

/*
 * Creates or edits one currency row through content providers and finishes the activity once the
 * row is stored. onCreate2 builds the spinners (unused currency-list entries, user numbers, two
 * decimal pickers, a two-entry rate direction), then loads the edited row or picks a starting list
 * entry for an insert, and finally reapplies any saved instance state. Listeners on the list
 * spinner, the default checkbox and the short-name field keep the rate labels and description in
 * step with the stored default currency. saveCurrency checks the three names, then updates,
 * inserts or revives a row, rewrites mRate on fixed list ids when a new default is set, and may
 * offer a cycle copy or update an SMS journal row. oldCurList links the load and restore steps to
 * the list listener so loaded names are not overwritten.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;
import dialogs.DialogClickListener;
import app.melvevel.ui.ClickDispatcher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.CurrencyContract;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.CurrencyListContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.RateContract;
import com.midabex.melvevel.SmsJournalContract;
import com.midabex.melvevel.provider.MelveVelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class CurrencyEditor extends BaseActivity {
    /**
     * Columns are read by index, so this order matters: 1-3 are the names, 4 CurDefault, 5
     * CurrencyList, 6 mRate, 7 NumCurrencyUser, 8 and 9 the two decimal counts.
     */
    private static final String[] PROJECTION = new String[]{"_id", "NameCurrency", "NameFull", "NameShort", "CurDefault", "CurrencyList", "mRate", "NumCurrencyUser", "CurrencyDecimals", "RateDecimals"};
    /**
     * Index 0 is the list _id (also the spinner item id), 4 is shown as the code line, and 6 is
     * passed to the decimals helper as the currency type.
     */
    private static final String[] PROJECTION_CURRENCYLIST = new String[]{"_id", "NameCurrency", "NameFull", "NameShort", "NameTicker", "ValId", "CurrencyType"};
    /**
     * This is non-null only while an edit load or a state restore is pending. The next list selection then keeps the
     * loaded texts instead of copying the list entry's names.
     */
    Long oldCurList = null;
    /**
     * Holds the edited row's URI in edit mode; after an insert it becomes the new or revived row's
     * URI, and if it stays null saveCurrency neither sets a result nor finishes.
     */
    private Uri mUri = null;
    private CheckBox mCurDef;
    private EditText mCurName;
    private EditText mCurFull;
    private EditText mCurShort;
    private TextView mCurCode;
    private Spinner mCurList;
    private Spinner mUserNum;
    /**
     * 0 means edit and 1 means insert; it decides whether the delete menu item appears and whether
     * saving updates or inserts.
     */
    private int mState;
    /**
     * Set only when an insert intent carries an idCurrency extra; after saving, the journal row
     * idJournal then gets the selected list id.
     */
    boolean fromJournal = false;
    int idJournal = 0;
    private Spinner mRate;
    /**
     * Backs mRate with exactly two maps that updateMrate edits in place; position 0 is stored as
     * mRate 1 and position 1 as mRate 0.
     */
    SimpleAdapter mrateadapter;
    private Spinner currencyDecimals;
    private TextView mRateDescr;
    private Spinner rateDecimals;
    /**
     * Paddings are captured once before the inset listeners are set, so each inset pass adds
     * insets to the layout's own padding instead of to already padded values.
     */
    private int initialTableLayoutPaddingLeft;
    private int initialTableLayoutPaddingRight;
    private int initialTableLayoutPaddingBottom;
    private int initialScrollViewPaddingTop;
    private int initialScrollViewPaddingLeft;
    private int initialScrollViewPaddingRight;

    /**
     * Puts the text straight into the TextView and returns true, which for a
     * SimpleAdapter.ViewBinder means the view needs no further default binding.
     */
    public static boolean setRateViewText(View v, Object data, String textRepresentation) {
        TextView tv = (TextView) v;
        tv.setText(textRepresentation);
        return true;
    }

    /**
     * Left and right get the initial padding plus the first inset set; the bottom uses the larger
     * of the two sets' bottoms, e.g. 48 and 300 give the initial bottom plus 300, so the form
     * clears whichever is taller; top padding keeps its current value.
     */
    public static WindowInsetsCompat applyTableLayoutInsets(CurrencyEditor currencyEditor, TableLayout view2, View v, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(7);
        Insets keyboardInsets = insets.getInsets(8);

        int bottomPadding = Math.max(systemInsets.bottom, keyboardInsets.bottom); // Use the greater of system and keyboard bottom insets

        v.setPadding(
                currencyEditor.initialTableLayoutPaddingLeft + systemInsets.left,
                view2.getPaddingTop(), // Apply original top padding for TableLayout
                currencyEditor.initialTableLayoutPaddingRight + systemInsets.right,
                currencyEditor.initialTableLayoutPaddingBottom + bottomPadding
        );
        return insets;
    }

    /**
     * Builds 15 entries with values 0 to 14, so a position equals its decimal count and
     * setSelection or getSelectedItemPosition can be used directly as that count.
     */
    private void initDecimalsAdapter(Spinner spinner) {
        ArrayList<HashMap<String, Integer>> ratedecimals = new ArrayList<>();
        for (int k = 0; k < 15; k++) {
            HashMap<String, Integer> rate = new HashMap<>();
            rate.put("valueDecimals", k);
            ratedecimals.add(rate);
        }
        SimpleAdapter decimalsAdapter = new SimpleAdapter(this,
                ratedecimals,
                android.R.layout.simple_spinner_item,
                new String[]{"valueDecimals"},
                new int[]{android.R.id.text1});
        decimalsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(decimalsAdapter);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setTitle(R.string.tabs_currency);
        Intent intent = getIntent();
        final String action = intent.getAction();
        setContentView(R.layout.currency);
        // 1. Находим контент-вьюху
        View contentView = findViewById(android.R.id.content);

        // 2. Вызываем вашу функцию установки Insets
        if (contentView != null) {
            // Runs before the rest of the layout is touched so the padding it records is the
            // layout's own.
            applyWindowInsetsToViews(contentView);
        }

        mCurList = findViewById(R.id.curlist);
        mUserNum = findViewById(R.id.curnumuser);
        currencyDecimals = findViewById(R.id.currencyDecimals);
        initDecimalsAdapter(currencyDecimals);
        rateDecimals = findViewById(R.id.rateDecimals);
        initDecimalsAdapter(rateDecimals);

        mRate = findViewById(R.id.mRate);
        // Two placeholder entries with empty text; updateMrate fills their labels once a currency
        // is known.
        ArrayList<HashMap<String, String>> ratemultiply = new ArrayList<>();
        HashMap<String, String> rate = new HashMap<String, String>();
        rate.put("Rate", "");
        ratemultiply.add(rate);
        rate = new HashMap<String, String>();
        rate.put("Rate", "");
        ratemultiply.add(rate);
        mrateadapter = new SimpleAdapter(this,
                ratemultiply,
                android.R.layout.simple_spinner_item,
                new String[]{"Rate"},
                new int[]{android.R.id.text1});
        mrateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRate.setAdapter(mrateadapter);
        mrateadapter.setViewBinder(new CurrencyViewBinder());

        mCurName = (EditText) findViewById(R.id.curname);
        mCurName.setSelectAllOnFocus(true);
        mCurFull = (EditText) findViewById(R.id.curfull);
        mCurFull.setSelectAllOnFocus(true);
        mCurShort = (EditText) findViewById(R.id.curshort);
        mCurShort.setSelectAllOnFocus(true);
        mCurCode = (TextView) findViewById(R.id.curcode);
        mCurDef = (CheckBox) findViewById(R.id.curdef);
        mCurDef.setChecked(false);
        mRateDescr = (TextView) findViewById(R.id.ratedescr);
        // Toggling the default flag relabels the rate spinner and enables or disables it.
        mCurDef.setOnCheckedChangeListener((v, b) -> updateMrate());
        mCurShort.addTextChangedListener(new TextWatcher() {

            // Each edit of the short name relabels the second rate entry, which queries the
            // default currency again every time.
            public void afterTextChanged(Editable s) {
                updateMrate();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Offers only list entries not already used by a currency with Deleted=0; in edit mode the
        // edited row is excluded, e.g. _id 5 adds " and currency._id<>5", so its own list entry
        // stays selectable.
        String where = "not exists (select _id from currency where Deleted=0 and currency.currencylist=currencylist._id ";

        if (Intent.ACTION_EDIT.equals(action)) {
            Uri t = intent.getData();
            Objects.requireNonNull(t);
            String x = t.getLastPathSegment();
            where = where + " and currency._id<>" + x;
        }
        where = where + ")";
        // The cursor belongs to the adapter and is closed in onDestroy through changeCursor(null).
        Cursor curslist = getContentResolver().query(CurrencyListContract.contentUri, PROJECTION_CURRENCYLIST, where, null, null);
        SimpleCursorAdapter curlistadapter =
                new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, curslist, new String[]{"NameCurrency"}, new int[]{android.R.id.text1});
        curlistadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCurList.setAdapter(curlistadapter);
        mCurList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The selected item is the adapter's cursor, already moved to the chosen row, so
                // columns are read by PROJECTION_CURRENCYLIST index.
                Cursor cl = (Cursor) mCurList.getSelectedItem();
                mCurCode.setTextKeepState(getText(R.string.curcode) + ": " + cl.getString(4));
                // A non-null oldCurList means this selection came from loading or restoring, so
                // the loaded texts are kept once and the flag is cleared; later picks copy the
                // entry's names and decimals.
                if (oldCurList == null) {
                    mCurName.setTextKeepState(cl.getString(1));
                    mCurFull.setTextKeepState(cl.getString(2));
                    mCurShort.setTextKeepState(cl.getString(3));
                    setCurrencyAndRateDecimalsForCurrentCurrency(cl.getString(6), cl.getString(0));
                } else {
                    oldCurList = null;
                }
                // Only for inserts: the rate direction is preset from the stored default's list
                // id, read as text ("" when no default row exists, which matches no case) and the
                // chosen list id.
                if (Intent.ACTION_INSERT.equals(action)) {
                    String curDef = "";
                    Cursor curcursor =
                            getContentResolver().query(CurrencyContract2.contentUri, new String[]{"CurrencyList"}, "CurDefault=1", null, null);
                    if (curcursor != null) {
                        try {
                            if (curcursor.moveToFirst()) {
                                curDef = curcursor.getString(0);
                            }
                        } finally {
                            curcursor.close();
                        }
                    }
                    // Fixed pairs of default and chosen list ids; e.g. default "2" with chosen 51
                    // selects position 1, which saves mRate 0, while default "2" with chosen 1
                    // selects position 0. Pairs not listed leave the selection as it was.
                    if ((curDef.equals("1")) && ((cl.getLong(0) == 153) || (cl.getLong(0) == 51) || (cl.getLong(0) == 2))) {
                        mRate.setSelection(1);
                    }
                    if (curDef.equals("2")) {
                        if ((cl.getLong(0) == 153) || (cl.getLong(0) == 1)) {
                            mRate.setSelection(0);
                        }
                        if (cl.getLong(0) == 51) {
                            mRate.setSelection(1);
                        }
                    }
                    if ((curDef.equals("51")) && ((cl.getLong(0) == 153) || (cl.getLong(0) == 1) || (cl.getLong(0) == 2))) {
                        mRate.setSelection(0);
                    }
                    if (curDef.equals("153")) {
                        if (cl.getLong(0) == 1) {
                            mRate.setSelection(0);
                        }
                        if ((cl.getLong(0) == 51) || (cl.getLong(0) == 2)) {
                            mRate.setSelection(1);
                        }
                    }
                    // Relabels the rate entries because the short name may have just been replaced
                    // by the selected entry's.
                    updateMrate();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @SuppressLint("SetTextI18n")
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // A default currency has no rate, so the description is blanked.
                if (mCurDef.isChecked()) {
                    mRateDescr.setText("");
                } else {
                    final String curdefshort = getcurdefshort();
                    // Uses the fixed sample number 30: with default short name A and this one B,
                    // position 0 reads "1 A=30 B" and position 1 reads "1 B=30 A".
                    mRateDescr.setText(getText(R.string.ratedescr).toString() +
                            ((mRate.getSelectedItemPosition() == 0)
                                    ? "1 " + curdefshort + "=30 " + mCurShort.getText().toString()
                                    : "1 " + mCurShort.getText().toString() + "=30 " + curdefshort));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        Cursor curcurrency = null;
        int counter = 0;
        int countvalue = 0;
        ArrayList<HashMap<String, String>> numuser = new ArrayList<>();
        // Finds the largest NumCurrencyUser so the user-number spinner can offer 1 up to that
        // value; with no currencies at all the checkbox is forced on and locked, so the first
        // currency is saved as default.
        curcurrency = getContentResolver().query(CurrencyContract2.contentUri, new String[]{"NumCurrencyUser"}, null, null, null);
        if (curcurrency != null) {
            try {
                if (curcurrency.getCount() == 0) {
                    mCurDef.setChecked(true);
                    mCurDef.setEnabled(false);
                }
                // Walks every row reading column 0; e.g. values 1, 3, 2 give countvalue 3 and
                // entries "1", "2", "3".
                curcurrency.moveToFirst();
                countvalue = 0;
                for (counter = 0; counter < curcurrency.getCount(); counter++) {
                    final int value = curcurrency.getInt(0);
                    if (value > countvalue)
                        countvalue = value;
                    curcurrency.moveToNext();
                }
            } finally {
                curcurrency.close();
            }
        } else {
            mCurDef.setChecked(true);
            mCurDef.setEnabled(false);
        }
        for (counter = 0; counter < countvalue; counter++) {
            HashMap<String, String> fill = new HashMap<>();
            fill.put("Num", Integer.toString(counter + 1));
            numuser.add(fill);
        }
        SimpleAdapter adapternum =
                new SimpleAdapter(this, numuser, android.R.layout.simple_spinner_item, new String[]{"Num"}, new int[]{android.R.id.text1});
        adapternum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mUserNum.setAdapter(adapternum);
        adapternum.setViewBinder(new CurrencyRowViewBinder());

        // Any action other than edit or insert finishes before any row is read.
        if (Intent.ACTION_EDIT.equals(action)) {
            mState = 0;
            mUri = intent.getData();
        } else if (Intent.ACTION_INSERT.equals(action)) {
            mState = 1;
        } else {
            Log.e("MelveVel", "Unknown action, exiting");
            finish();
            return;
        }
        // A null cursor ends the activity; an empty one leaves the fields as set up above.
        if (mUri != null) {
            Cursor mCursor = getContentResolver().query(mUri, PROJECTION, null, null, null);
            if (mCursor == null) {
                Log.e("MelveVel", "Record not found, exiting");
                finish();
                return;
            } else
                try {
                    if (mCursor.moveToFirst()) {
                        mCurDef.setChecked(mCursor.getInt(4) == 1);
                        // A row already marked default cannot be unmarked here.
                        if (mCurDef.isChecked()) {
                            mCurDef.setEnabled(false);
                        }
                        // Set before setSpinnerId so the list listener keeps the loaded names
                        // instead of the list entry's.
                        oldCurList = mCursor.getLong(5);
                        setSpinnerId(mCurList, mCursor.getLong(5));
                        mCurName.setTextKeepState(mCursor.getString(1));
                        mCurFull.setTextKeepState(mCursor.getString(2));
                        mCurShort.setTextKeepState(mCursor.getString(3));
                        // NumCurrencyUser is 1-based while spinner positions are 0-based.
                        mUserNum.setSelection(mCursor.getInt(7) - 1);
                        // Stored mRate nonzero maps to position 0 and zero to position 1, the
                        // inverse of what saveCurrency writes.
                        mRate.setSelection((mCursor.getInt(6) != 0) ? 0 : 1);
                        currencyDecimals.setSelection(mCursor.getInt(8));
                        rateDecimals.setSelection(mCursor.getInt(9));
                    }
                } finally {
                    mCursor.close();
                }
        } else {
            // A new currency gets one number past the current maximum and it is preselected, e.g.
            // maximum 3 adds "4" at position 3.
            long defaultcurrency;
            HashMap<String, String> fill = new HashMap<>();
            fill.put("Num", Integer.toString(numuser.size() + 1));
            numuser.add(fill);
            adapternum.notifyDataSetChanged();
            mUserNum.setSelection(numuser.size() - 1);
            // The starting list id comes from a string resource unless the intent gives
            // idCurrency, which also turns on journal mode.
            defaultcurrency = Long.parseLong(this.getString(R.string.default_currency));
            if (intent.getIntExtra("idCurrency", -1) != -1) {
                defaultcurrency = intent.getIntExtra("idCurrency", 0);
                fromJournal = true;
                idJournal = intent.getIntExtra("idJournal", 0);
            }
            setSpinnerId(mCurList, defaultcurrency);
            Cursor clist = (Cursor) mCurList.getSelectedItem();
            // A null currency type or any type other than "1" gives 2 decimals; type "1" gives 8.
            if (!clist.isNull(6)) {
                if (clist.getString(6).equals("1")) {
                    currencyDecimals.setSelection(8);
                    rateDecimals.setSelection(8);
                } else {
                    currencyDecimals.setSelection(2);
                    rateDecimals.setSelection(2);
                }
            } else {
                currencyDecimals.setSelection(2);
                rateDecimals.setSelection(2);
            }
        }
        // Restoring runs last so it overrides both the loaded row and the insert defaults;
        // oldCurList keeps the list listener from replacing the restored names.
        if (savedInstanceState != null) {
            mCurDef.setChecked(savedInstanceState.getBoolean("curdef"));
            oldCurList = savedInstanceState.getLong("curlist");
            setSpinnerId(mCurList, savedInstanceState.getLong("curlist"));
            mCurName.setTextKeepState(savedInstanceState.getString("curname", ""));
            mCurFull.setTextKeepState(savedInstanceState.getString("curfull", ""));
            mCurShort.setTextKeepState(savedInstanceState.getString("curshort", ""));
            mUserNum.setSelection(savedInstanceState.getInt("curnumuser"));
            mRate.setSelection(savedInstanceState.getInt("curmrate"));
            currencyDecimals.setSelection(savedInstanceState.getInt("currencyDecimals"));
            rateDecimals.setSelection(savedInstanceState.getInt("rateDecimals"));
        }
        ((Button) findViewById(R.id.ok)).setOnClickListener(new CurrencyDatePickerClickRouter(0, this, intent));
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new ClickDispatcher(4, this));
    }

    /**
     * Each view is handled only if the layout has it; its current padding is recorded first and
     * then an inset listener is attached. The scroll view gets left, top and right insets added
     * and keeps its bottom padding, while the table uses a TableInsetsListener built with this
     * activity and the table.
     */
    public void applyWindowInsetsToViews(View rootView) {
        ScrollView scrollViewSettings = rootView.findViewById(R.id.ScrollViewCurrency);
        TableLayout tableLayout = rootView.findViewById(R.id.tableLayoutCurrencyEditor);

        // Обработка Insets для ScrollViewSettings
        if (scrollViewSettings != null) {
            initialScrollViewPaddingTop = scrollViewSettings.getPaddingTop();
            initialScrollViewPaddingLeft = scrollViewSettings.getPaddingLeft();
            initialScrollViewPaddingRight = scrollViewSettings.getPaddingRight();

            ViewCompat.setOnApplyWindowInsetsListener(scrollViewSettings, (v, insets) -> {
                Insets bars = insets.getInsets(7);

                v.setPadding(
                        this.initialScrollViewPaddingLeft + bars.left,
                        this.initialScrollViewPaddingTop + bars.top,
                        this.initialScrollViewPaddingRight + bars.right,
                        scrollViewSettings.getPaddingBottom() // Оставляем нижний паддинг исходным для ScrollView
                );
                return insets;
            });
        }

        // Обработка Insets для TableLayout
        if (tableLayout != null) {
            initialTableLayoutPaddingLeft = tableLayout.getPaddingLeft();
            initialTableLayoutPaddingRight = tableLayout.getPaddingRight();
            initialTableLayoutPaddingBottom = tableLayout.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(tableLayout, new TableInsetsListener(this, tableLayout, 1));
        }
    }

    /**
     * Returns the _id of the first row whose CurrencyList equals the given id, or -1 when the
     * query gives no cursor or no rows; the cursor is closed on each path that has one.
     */
    private int isCurrencyInDB(String CurrencyListID) {
        Cursor allCurrency = getContentResolver()
                .query(CurrencyContract.contentUri, new String[]{"CurrencyList", BaseColumns._ID}, "CurrencyList = ?", new String[]{CurrencyListID}, null);
        if (allCurrency == null) {
            return -1;
        } else if (allCurrency.getCount() == 0) {
            allCurrency.close();
            return -1;
        } else {
            allCurrency.moveToNext();
            int currencyID = allCurrency.getInt(allCurrency.getColumnIndexOrThrow(BaseColumns._ID));
            allCurrency.close();
            return currencyID;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only edit mode offers deletion; the item id 17 is what onOptionsItemSelected matches.
        if (mState == 0) {
            MenuItem i = menu.add(0, 17, 0, R.string.deleteRecord);
            i.setShortcut('1', 'd').setIcon(AppUtils.helpResId);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 17) {
            // Passes the edited row's URI; in insert mode the item does not exist, so mUri is not
            // null here.
            deleteRecord(mUri, this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the OK button: saving proceeds only when all three names are non-blank after
     * trimming, otherwise the first blank field gets focus and an alert is shown.
     */
    public static void saveCurrency(CurrencyEditor currencyEditor, Intent intent, View view1) {
        if (!(currencyEditor.mCurName.getText().toString().trim().length() < 1) && !(currencyEditor.mCurFull.getText().toString().trim().length() < 1) && !(currencyEditor.mCurShort.getText().toString().trim().length() < 1)) {
            ContentValues values = new ContentValues();
            values.put("NameCurrency", currencyEditor.mCurName.getText().toString().trim());
            values.put("NameFull", currencyEditor.mCurFull.getText().toString().trim());
            values.put("NameShort", currencyEditor.mCurShort.getText().toString().trim());
            // With a cursor adapter the selected item id is the list entry's _id.
            values.put("CurrencyList", currencyEditor.mCurList.getSelectedItemId());
            values.put("CurDefault", currencyEditor.mCurDef.isChecked() ? 1 : 0);
            // Spinner position is turned back into the 1-based user number.
            values.put("NumCurrencyUser", currencyEditor.mUserNum.getSelectedItemPosition() + 1);
            values.put("CurrencyDecimals", currencyEditor.currencyDecimals.getSelectedItemPosition());
            values.put("RateDecimals", currencyEditor.rateDecimals.getSelectedItemPosition());

            // mRate is written only for a non-default currency, so saving a default row leaves its
            // stored mRate unchanged.
            if (!currencyEditor.mCurDef.isChecked()) {
                values.put("mRate", currencyEditor.mRate.getSelectedItemPosition() == 0 ? 1 : 0);
            }

            if (currencyEditor.mState == 0) {

                // If the edited row is the app's current currency, the app's cached short name is
                // updated as well.
                String newId = currencyEditor.mUri.getLastPathSegment();
                Objects.requireNonNull(newId);
                if (newId.equals(((HBApp) currencyEditor.getApplication()).getCurrentCurrency()))
                    ((HBApp) currencyEditor.getApplication()).setCurrentCurrencyShort(currencyEditor.mCurShort.getText().toString().trim());

                ContentResolver resolver = currencyEditor.getContentResolver();
                resolver.update(currencyEditor.mUri, values, null, null);
            } else {

                // Before inserting, a row with the same list id is looked for; if one exists it is
                // updated with Deleted=0 instead of adding a second row for that list entry.
                String CurrencyListID = String.valueOf(currencyEditor.mCurList.getSelectedItemId());
                int existingCurrencyId = currencyEditor.isCurrencyInDB(CurrencyListID);
                if (existingCurrencyId == -1) {
                    ContentResolver resolver = currencyEditor.getContentResolver();
                    Uri t1 = intent.getData();
                    Objects.requireNonNull(t1);
                    currencyEditor.mUri = resolver.insert(t1, values);
                } else {

                    values.put("Deleted", 0);
                    ContentResolver resolver = currencyEditor.getContentResolver();
                    resolver.update(CurrencyContract2.contentUri, values, "CurrencyList = ?", new String[]{CurrencyListID});
                    // The revived row's URI is built from the base URI and its _id so the result
                    // and default handling below use that row.
                    currencyEditor.mUri = Uri.parse(CurrencyContract2.contentUri + "/" + existingCurrencyId);
                }
            }
            // A null URI after a failed insert skips the result, the default handling and finish,
            // leaving the form open.
            if (currencyEditor.mUri != null) {
                currencyEditor.setResult(RESULT_OK, (new Intent()).setAction(currencyEditor.mUri.toString()));
                // A new default becomes the app default by row id, and the stored mRate of other
                // rows is rewritten for fixed list ids; e.g. a new default with list id 2 sets
                // rows 153 and 1 to 1 and row 51 to 0.
                if (currencyEditor.mCurDef.isChecked()) {
                    ((HBApp) currencyEditor.getApplication()).setDefaultCurrency(currencyEditor.mUri.getLastPathSegment());
                    ContentValues valuesdef1 = new ContentValues();
                    ContentValues valuesdef0 = new ContentValues();
                    String newid = Long.toString(currencyEditor.mCurList.getSelectedItemId());
                    valuesdef1.put("mRate", 1);
                    valuesdef0.put("mRate", 0);

                    if (newid.equals("1")) {
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef0, "CurrencyList=153", null);
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef0, "CurrencyList=51", null);
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef0, "CurrencyList=2", null);
                    }
                    if (newid.equals("2")) {
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef1, "CurrencyList=153", null);
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef1, "CurrencyList=1", null);
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef0, "CurrencyList=51", null);
                    }
                    if (newid.equals("51")) {
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef1, "CurrencyList=153", null);
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef1, "CurrencyList=1", null);
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef1, "CurrencyList=2", null);
                    }
                    if (newid.equals("153")) {
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef1, "CurrencyList=1", null);
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef0, "CurrencyList=51", null);
                        currencyEditor.getContentResolver().update(CurrencyContract2.contentUri, valuesdef0, "CurrencyList=2", null);
                    }
                }
                // Only a newly inserted currency with list id 181 triggers this: if a row with
                // list id 19 exists, the user is asked whether to copy its cycles, and the method
                // returns without finishing so the dialog decides.
                if (!(currencyEditor.mState == 0) && (currencyEditor.mCurList.getSelectedItemId() == 181)) {
                    String newId = currencyEditor.mUri.getLastPathSegment();
                    Cursor btc =
                            currencyEditor.getContentResolver().query(CurrencyContract2.contentUri, null, "CurrencyList=19", null, null);
                    if (btc != null) {
                        if (btc.moveToFirst()) {
                            Long id_btc = btc.getLong(btc.getColumnIndex(BaseColumns._ID));
                            btc.close();
                            new AlertDialog.Builder(currencyEditor).setCancelable(false).setMessage(currencyEditor.getText(R.string.copycycles)).setPositiveButton(R.string.yes, (dialog1, which) -> {
                                // getLocalContentProvider gives a provider object only when the
                                // provider runs in this process; the copy goes from the row found
                                // for list id 19 to the new row, then the client is released and
                                // the activity finishes.
                                ContentProviderClient client = Objects.requireNonNull(currencyEditor.getContentResolver().acquireContentProviderClient(RateContract.contentUri));
                                MelveVelProvider hb = (MelveVelProvider) client.getLocalContentProvider();
                                Objects.requireNonNull(hb).copyCyclesToCurrency(id_btc, Long.parseLong(newId));
                                client.release();
                                currencyEditor.finish();
                            }).setNegativeButton(R.string.no, new DialogClickListener(currencyEditor, 3))
                                    .show().setOwnerActivity(currencyEditor);
                            // The journal row is updated as soon as the dialog is shown, whatever
                            // the answer.
                            if (currencyEditor.fromJournal) {
                                currencyEditor.updateCurrencyInJournal(currencyEditor.mCurList.getSelectedItemId());
                            }
                            return;
                        }
                        btc.close();
                    }

                }
                // The journal's SmsCurrency receives the selected list id, not the saved row's
                // _id.
                if (currencyEditor.fromJournal) {
                    currencyEditor.updateCurrencyInJournal(currencyEditor.mCurList.getSelectedItemId());
                }
                currencyEditor.finish();
            }
        } else {
            if (currencyEditor.mCurName.getText().toString().trim().length() < 1)
                currencyEditor.mCurName.requestFocus();
            else if (currencyEditor.mCurFull.getText().toString().trim().length() < 1)
                currencyEditor.mCurFull.requestFocus();
            else if (currencyEditor.mCurShort.getText().toString().trim().length() < 1)
                currencyEditor.mCurShort.requestFocus();
            new AlertDialog.Builder(currencyEditor).setMessage(R.string.empty_currency)
                    .setNeutralButton(R.string.close, null).show().setOwnerActivity(currencyEditor);
        }
    }

    /**
     * Has the (activity, view) shape used for click dispatch; it finishes without saving.
     */
    public static void cancelEditing(CurrencyEditor currencyEditor, View view1) {
        currencyEditor.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skips saving when onCreate2 never got as far as finding the views.
        if (mCurDef != null) {
            outState.putBoolean("curdef", mCurDef.isChecked());

            outState.putString("curname", mCurName.getText().toString());
            outState.putString("curfull", mCurFull.getText().toString());
            outState.putString("curshort", mCurShort.getText().toString());
            // Saves the list entry's id rather than its position, since onCreate2 restores it
            // through setSpinnerId.
            outState.putLong("curlist", mCurList.getSelectedItemId());
            outState.putInt("curnumuser", mUserNum.getSelectedItemPosition());
            outState.putInt("curmrate", mRate.getSelectedItemPosition());
            outState.putInt("currencyDecimals", currencyDecimals.getSelectedItemPosition());
            outState.putInt("rateDecimals", rateDecimals.getSelectedItemPosition());
        }
    }

    @Override
    public void onDestroy() {
        if (mCurList != null) {
            SimpleCursorAdapter curadapter = (SimpleCursorAdapter) mCurList.getAdapter();
            if (curadapter != null) {
                // changeCursor(null) closes the list cursor opened in onCreate2.
                curadapter.changeCursor(null);
            }
        }
        super.onDestroy();
    }

    /**
     * Has the dialog-callback shape; it finishes the activity whichever button was pressed.
     */
    public static void finishFromDialog(CurrencyEditor currencyEditor, DialogInterface d, int which) {
        currencyEditor.finish();
    }

    /**
     * Returns NameShort of the first row with CurDefault=1, or "" when there is no such row or no
     * cursor.
     */
    private String getcurdefshort() {
        Cursor curcursor =
                getContentResolver().query(CurrencyContract2.contentUri, new String[]{"_id", "NameCurrency", "NameFull", "NameShort"}, "CurDefault=1", null, null);
        if (curcursor != null) {
            try {
                if (curcursor.moveToFirst()) {
                    return curcursor.getString(3);
                }
            } finally {
                curcursor.close();
            }
        }
        return "";
    }

    /**
     * Edits the two adapter maps in place: for a non-default currency position 0 reads "1 " plus
     * the default's short name and position 1 "1 " plus this short name; for the default both are
     * blank and the spinner is disabled.
     */
    private void updateMrate() {
        if (!mCurDef.isChecked()) {
            String curdeffshort = getcurdefshort();
            HashMap<String, String> item1 = (HashMap<String, String>) mRate.getItemAtPosition(0);
            item1.put("Rate", "1 " + curdeffshort);
            item1 = (HashMap<String, String>) mRate.getItemAtPosition(1);
            item1.put("Rate", "1 " + mCurShort.getText().toString());
            mRate.setEnabled(true);
        } else {
            mRate.setEnabled(false);
            HashMap<String, String> item1 = (HashMap<String, String>) mRate.getItemAtPosition(0);
            item1.put("Rate", "");
            item1 = (HashMap<String, String>) mRate.getItemAtPosition(1);
            item1.put("Rate", "");
        }
        // Needed because the maps were changed in place and the adapter has no other way to learn
        // of it.
        mrateadapter.notifyDataSetChanged();
        mRate.invalidate();
    }

    public static boolean setUserNumViewText(View v, Object data, String textRepresentation) {
        TextView tv = (TextView) v;
        tv.setText(textRepresentation);
        return true;
    }

    /**
     * The first argument is the list entry's currency type. An existing row for that list id
     * supplies its stored decimals; otherwise type "1" gives 8 and any other or null type gives 2.
     */
    private void setCurrencyAndRateDecimalsForCurrentCurrency(String curDef, String idCurrent) {
        Cursor c = getContentResolver()
                .query(CurrencyContract2.contentUri, new String[]{"CurrencyDecimals", "RateDecimals"}, "CurrencyList = ?", new String[]{idCurrent}, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            currencyDecimals.setSelection(c.getInt(0));
            rateDecimals.setSelection(c.getInt(1));
            c.close();
        } else {
            if (c != null) {
                c.close();
            }
            if (curDef != null && curDef.equals("1")) {
                currencyDecimals.setSelection(8);
                rateDecimals.setSelection(8);
            } else {
                currencyDecimals.setSelection(2);
                rateDecimals.setSelection(2);
            }
        }
    }

    /**
     * Sets SmsCurrency on the single journal row whose _id is idJournal.
     */
    private void updateCurrencyInJournal(Long newIdcurrency) {
        ContentValues values = new ContentValues();
        values.put("SmsCurrency", newIdcurrency);
        getContentResolver().update(SmsJournalContract.contentUri, values, BaseColumns._ID + "= ? ", new String[]{String.valueOf(idJournal)});
    }
}

package com.midabex.melvevel.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.CardNumbersContract;
import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Locale;

import app.melvevel.ui.ListFilterFragment;
import app.parcel.CardNumberEntry;
import app.parcel.ParcelItem;
import compat.AppUtils;

/**
 * Base of the old screens: runs onCreate2 after the common set-up, asks for the PIN and the login
 * on resume, hands results to resultOk/resultCancel, and holds the editors' shared fields and
 * lookups (accounts, currencies, categories).
 */
public class BaseActivity extends Activity {

    /** True on large screens (R.bool.large_layout), where screens show as dialogs. */
    public static boolean mIsLargeLayout = false;

    public boolean activityAsDialog = false;
    public float scale = 1f;
    public boolean isExpenses = true;
    public Spinner mAccount;
    public Spinner mNumCurrency;
    public EditText mMoney;
    public EditText mDate;
    public EditText mRate;
    public AutoCompleteTextViewCustom mCategoryAuto;
    public AutoCompleteTextViewCustom mSubCategoryAuto;
    public String mAccountCurentId;
    /** The user's accounts (id, name), read on create (the free version's account limit counts them). */
    public final ArrayList<ParcelItem> accounts = new ArrayList<>();
    public Fragment baseListFragment;
    /** The fragment of the old screens that are not lists. */
    public Fragment baseFragment;
    /** Short name of the current currency, shown next to amounts. */
    public String currencyShort;
    /** The start screen setting: "0" the home dashboard, else the position of the list shown at start, plus one. */
    public String showAtStart = "0";
    /** The action bar, or null when the theme has none; its custom view titleBar shows the title. */
    public ActionBar actionBar;
    public TextView titleBar;
    /** True from onPause until the next onResume. */
    public boolean isPaused = false;
    /** An OK result kept for the list fragment until it resumes (recheckSubActivityResult). */
    private Intent pendingResult;
    private Integer pendingRequestCode;
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private boolean themeSet = false;

    @Override
    public void setTheme(int resid) {
        themeSet = true;
        super.setTheme(resid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A screen that set its own theme before super.onCreate keeps it.
        if (!themeSet) {
            setTheme(((HBApp) getApplication()).getCurrentTheme());
        }
        super.onCreate(savedInstanceState);
        mIsLargeLayout = getResources().getBoolean(R.bool.large_layout);
        scale = getResources().getDisplayMetrics().density;
        actionBar = getActionBar();
        if (actionBar != null) {
            titleBar = new TextView(actionBar.getThemedContext());
            titleBar.setText(getTitle());
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(titleBar);
        }
        currencyShort = ((HBApp) getApplication()).getCurrentCurrencyShort();
        readAccounts();
        showAtStart = SettingsCache.Companion.getInstance().getString("showAtStart", "0");
        onCreate2(savedInstanceState);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleBar != null) titleBar.setText(title);
    }

    /** The screen's own set-up, run at the end of onCreate. */
    public void onCreate2(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        HBApp app = (HBApp) getApplication();
        // During a backup or PC sync the app is restarted, and the login check is skipped.
        if (app.isBackup || app.isSyncPC) {
            app.restartApps(this);
            return;
        }
        if (AppUtils.isDropboxLinked(this)) {
            startActivity(new Intent(this, PinActivity.class));
        } else if (app.getCurrentUser() == null && !app.Login()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 17);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            resultOk(data, requestCode);
            pendingResult = data;
            pendingRequestCode = requestCode;
        } else {
            resultCancel(data, requestCode);
        }
    }

    /**
     * A screen started by launchSubActivity returned RESULT_OK. The category editor the editors
     * open for a typed new name (request 4) returns the new category's uri as its action: it
     * becomes the chosen category.
     */
    public void resultOk(Intent data, Integer requestCode) {
        if (requestCode == 4 && mCategoryAuto != null && data != null && data.getAction() != null) {
            setAutoTextId(mCategoryAuto, Long.parseLong(Uri.parse(data.getAction()).getLastPathSegment()));
        }
    }

    /** A screen started by launchSubActivity returned without RESULT_OK. */
    public void resultCancel(Intent data, Integer requestCode) {
    }

    public void launchSubActivity(Class<?> cls, int requestCode) {
        launchSubActivity(cls, requestCode, null, null, null);
    }

    /**
     * Starts cls for a result. The intent (a new one when null) gets the action and the data
     * URI when they are given.
     */
    public void launchSubActivity(Class<?> cls, int requestCode, String action, Uri uri, Intent intent) {
        Intent i = intent != null ? intent : new Intent();
        i.setClass(this, cls);
        if (action != null) i.setAction(action);
        if (uri != null) i.setData(uri);
        startActivityForResult(i, requestCode);
    }

    public String getCurrentUser() {
        return ((HBApp) getApplication()).getCurrentUser();
    }

    public String getCurrentCurrency() {
        return ((HBApp) getApplication()).getCurrentCurrency();
    }

    public String getDefaultCurrency() {
        return ((HBApp) getApplication()).getDefaultCurrency();
    }

    private void readAccounts() {
        accounts.clear();
        Cursor c = getContentResolver().query(AccountsContract.contentUri, new String[]{"_id", "Account"}, null, null, null);
        if (c == null) return;
        try {
            while (c.moveToNext()) accounts.add(new ParcelItem(c.getInt(0), c.getString(1)));
        } finally {
            c.close();
        }
    }

    /** Fills mAccount with the accounts not hidden, and the current one, and selects the current one. */
    public void fillAccount() {
        if (mAccount == null) return;
        SimpleCursorAdapter old = (SimpleCursorAdapter) mAccount.getAdapter();
        if (old != null) old.changeCursor(null);
        Cursor c = getContentResolver().query(AccountsContract.contentUri, AppUtils.accountColumns,
                mAccountCurentId != null ? "Accounts.Hidden=0 OR Accounts._id=?" : "Accounts.Hidden=0",
                mAccountCurentId != null ? new String[]{mAccountCurentId} : null, null);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c,
                new String[]{"Account"}, new int[]{android.R.id.text1}, 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAccount.setAdapter(adapter);
        if (mAccountCurentId != null) setSpinnerId(mAccount, Long.parseLong(mAccountCurentId));
    }

    /** Fills mCategoryAuto with the expense or income categories. */
    public void fillCategory() {
        if (mCategoryAuto == null) return;
        SimpleCursorAdapter old = (SimpleCursorAdapter) mCategoryAuto.getAdapter();
        if (old != null) old.changeCursor(null);
        Cursor c = getContentResolver().query(
                isExpenses ? CategoryContract2.categoryExpensesUri : CategoryContract2.categoryIncomesUri,
                AppUtils.categoryColumns, null, null, null);
        mCategoryAuto.setAdapter(new SimpleCursorAdapter(this, R.layout.auto_complete_list_item2, c,
                new String[]{"Category"}, new int[]{android.R.id.text1}, 0));
    }

    /** Fills mSubCategoryAuto with the subcategories of the chosen category; disabled while none is chosen. */
    public void fillSubCategory() {
        if (mSubCategoryAuto == null || mCategoryAuto == null) return;
        SimpleCursorAdapter old = (SimpleCursorAdapter) mSubCategoryAuto.getAdapter();
        if (old != null) old.changeCursor(null);
        Long parentId = mCategoryAuto.selectedId;
        boolean chosen = parentId != null && parentId != Long.MIN_VALUE;
        mSubCategoryAuto.setEnabled(chosen);
        if (!chosen) {
            mSubCategoryAuto.setText("");
            mSubCategoryAuto.selectedId = Long.MIN_VALUE;
            return;
        }
        Uri uri = Uri.withAppendedPath(isExpenses ? CategoryContract2.subCategoryExpensesUri
                : CategoryContract2.subCategoryIncomesUri, Long.toString(parentId));
        mSubCategoryAuto.filterUri = uri;
        Cursor c = getContentResolver().query(uri, AppUtils.categoryColumns, null, null, null);
        mSubCategoryAuto.setAdapter(new SimpleCursorAdapter(this, R.layout.auto_complete_list_item2, c,
                new String[]{"Category"}, new int[]{android.R.id.text1}, 0));
    }

    /** Reads the exchange rate of the chosen currency; the editors that show a rate fill it in. */
    public void loadRate() {
    }

    /** Selects the spinner row whose id is id. */
    public void setSpinnerId(Spinner spinner, long id) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemIdAtPosition(i) == id) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /** The id of the account named name, or -1. */
    public long getAccountIdByAccountName(String name) {
        Cursor c = getContentResolver().query(AccountsContract.contentUri, new String[]{"_id"},
                "Account=?", new String[]{name}, null);
        if (c == null) return -1;
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** The id of the user's currency made from the currency list entry curListId, or the current currency. */
    public long getCurrencyByCurrencyList(String curListId) {
        Cursor c = getContentResolver().query(CurrencyContract2.contentUri, new String[]{"_id"},
                "CurrencyList=?", new String[]{curListId}, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) return c.getLong(0);
            } finally {
                c.close();
            }
        }
        return Long.parseLong(getCurrentCurrency());
    }

    /** Asks whether to delete the record at uri; on yes deletes it and closes activity with RESULT_OK. */
    public void deleteRecord(final Uri uri, final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.deleteItem)
                .setPositiveButton(R.string.app_yes, (dialog, which) -> {
                    activity.getContentResolver().delete(uri, null, null);
                    activity.setResult(RESULT_OK);
                    activity.finish();
                })
                .setNegativeButton(R.string.app_no, BaseActivity::ignoreDialogResult)
                .show();
    }

    /** Deletes the record at uri, without asking. */
    public void _delete(Uri uri, Activity activity) {
        activity.getContentResolver().delete(uri, null, null);
    }

    /** A dialog button that only closes the dialog. */
    public static void ignoreDialogResult(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** The text with its first letter in upper case. */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /** On large screens the activity's window is shown as a dialog. */
    public static void setDialogWhenLarge(Activity activity) {
        if (!activity.getResources().getBoolean(R.bool.large_layout)) return;
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    /** Forwards a click on view to target. */
    public static void performClickOn(TextView target, View view) {
        target.performClick();
    }

    /** Some Samsung Android 5 devices crash in the material date picker; they get the Holo one. */
    public boolean isBrokenSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /** Hands the OK result kept since the last sub screen to the list fragment, once. */
    public void recheckSubActivityResult() {
        if (pendingRequestCode == null || !(baseListFragment instanceof ListFilterFragment)) return;
        Intent data = pendingResult;
        Integer requestCode = pendingRequestCode;
        pendingResult = null;
        pendingRequestCode = null;
        ((ListFilterFragment) baseListFragment).onSubActivityResult(data, requestCode);
    }

    /** The empty-list text of the fragment's list, or null. */
    public TextView getEmpty(ListFilterFragment fragment) {
        return fragment.rootView == null ? null : (TextView) fragment.rootView.findViewById(android.R.id.empty);
    }

    /**
     * Queries the fragment's uri off the main thread, within the fragment's filter, and hands the
     * cursor to its setListCursor on the main thread.
     */
    public void createCursorAsync(ListFilterFragment fragment, String[] projection, String selection, String[] selectionArgs) {
        createGroupCursorAsync(fragment, projection, selection, selectionArgs, fragment.intentUri);
    }

    /** As createCursorAsync, over the groups' uri of an expandable list. */
    public void createGroupCursorAsync(ListFilterFragment fragment, String[] projection, String selection, String[] selectionArgs, Uri uri) {
        String where = fragment.selection == null ? selection
                : selection == null ? fragment.selection : fragment.selection + " and ( " + selection + " )";
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Cursor cursor = getContentResolver().query(uri, projection, where, selectionArgs, null);
            if (cursor != null) {
                cursor.getCount();
                main.post(() -> fragment.setListCursor(cursor));
            }
        });
    }

    /** A menu of the currencies; picking one makes it the current currency and reloads the list. */
    public void createCurrencyInMenu(Menu menu) {
        Cursor c = getContentResolver().query(CurrencyContract2.contentUri, new String[]{"_id", "NameShort"}, null, null, null);
        if (c == null) return;
        try {
            SubMenu currencies = menu.addSubMenu(currencyShort);
            currencies.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            while (c.moveToNext()) {
                String id = c.getString(0);
                String name = c.getString(1);
                currencies.add(name).setOnMenuItemClickListener(item -> {
                    ((HBApp) getApplication()).setCurrentCurrency(id, name);
                    currencyShort = name;
                    if (baseListFragment instanceof ListFilterFragment) ((ListFilterFragment) baseListFragment).onResultRefresh();
                    invalidateOptionsMenu();
                    return true;
                });
            }
        } finally {
            c.close();
        }
    }

    /** Makes the currency with this id the current one (the editors' last used currency). */
    public void setCurrency(String currencyId) {
        ((HBApp) getApplication()).setCurrentCurrency(currencyId, null);
        currencyShort = ((HBApp) getApplication()).getCurrentCurrencyShort();
    }

    /** Shows the picked row's text in an auto-complete field and selects its id (MIN_VALUE: none). */
    public void setAutoTextId(AutoCompleteTextViewCustom auto, Long id) {
        if (id == null || id == Long.MIN_VALUE || auto.filterUri == null) {
            auto.setText("");
            auto.selectedId = Long.MIN_VALUE;
            auto.updateButton.run();
            return;
        }
        Cursor c = getContentResolver().query(auto.filterUri, auto.filterProjection, "Category._id=?", new String[]{Long.toString(id)}, null);
        if (c == null) return;
        try {
            if (c.moveToFirst()) {
                auto.setText(c.getString(auto.filterFieldIndex));
                auto.dismissDropDown();
                auto.selectedId = id;
                auto.updateButton.run();
            }
        } finally {
            c.close();
        }
    }

    /** Scrolls the screen so that the view can be seen. */
    public void scrollToView(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()));
    }

    /** The current user's card numbers (bank SMS names), deleted ones included. */
    public static List<CardNumberEntry> fillCardNumbersListFromDb(Context context) {
        return readCardNumbers(context, "UserId=?");
    }

    /** The current user's card numbers not deleted, in the order of their numbers. */
    public static List<CardNumberEntry> getSortedListCardNumbers(Context context) {
        return readCardNumbers(context, "UserId=? AND Deleted=0");
    }

    private static List<CardNumberEntry> readCardNumbers(Context context, String where) {
        List<CardNumberEntry> list = new ArrayList<>();
        String userId = ((HBApp) context.getApplicationContext()).getCurrentUser();
        if (userId == null) return list;
        Cursor c = context.getContentResolver().query(CardNumbersContract.contentUri, CardNumbersContract.columns,
                where, new String[]{userId}, "CardNumber");
        if (c == null) return list;
        try {
            while (c.moveToNext()) {
                list.add(new CardNumberEntry(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}

package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;

import java.util.ArrayList;
import java.util.Locale;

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
    /** Ids of the user's accounts, read on create (the free version's account limit counts them). */
    public final ArrayList<String> accounts = new ArrayList<>();
    public Fragment baseListFragment;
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
        readAccounts();
        onCreate2(savedInstanceState);
    }

    /** The screen's own set-up, run at the end of onCreate. */
    public void onCreate2(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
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
        } else {
            resultCancel(data, requestCode);
        }
    }

    /** A screen started by launchSubActivity returned RESULT_OK. */
    public void resultOk(Intent data, Integer requestCode) {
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
        Cursor c = getContentResolver().query(AccountsContract.contentUri, new String[]{"_id"}, null, null, null);
        if (c == null) return;
        try {
            while (c.moveToNext()) accounts.add(c.getString(0));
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
}

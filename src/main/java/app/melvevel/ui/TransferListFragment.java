/*
 * List screen for account transfers. It queries the transfer content URI asynchronously with
 * PROJECTION, binds rows through TransferCursorAdapter, and sends clicks, context menu choices and
 * option items to the transfer editor or the operation filter. Edits use request code 1 and the
 * filter uses code 2. A result for code 1 reloads the list and notifies the account URIs. Both
 * this class and the adapter read columns by their index in PROJECTION, so that order must not
 * change.
 */
package app.melvevel.ui;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import compat.AppUtils;
import com.midabex.melvevel.AccountTransferContract;
import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.AccountsDetailsByDateContract;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;

public class TransferListFragment extends ListFilterFragment {
    /**
     * By index: 1 and 2 are the account names, 5 is the date, 6 the amount, 7 the note, and 9 and
     * 10 the account image ids.
     */
    public static final String[] PROJECTION = {"_id", "AccountIn", "AccountOut", "AccountIn_id", "AccountOut_id", "MyDate", "MyMoney", "Note", "NumCurrency", "AccountIn_image", "AccountOut_image"};

    public TransferListFragment() {
    }

    @Override
    public String getPrefsName() {
        return "AccountTransferlistFilter";
    }

    @Override
    public void onResultRefresh() {
        // Resetting pausedTime restarts the adapter's date grouping. The reload happens only once
        // the adapter exists, which is after onCreateView.
        this.pausedTime = 0L;
        CursorAdapter cursorAdapter = this.cursorAdapter;
        if (cursorAdapter != null) {
            cursorAdapter.changeCursor(null);
            this.activity.createCursorAsync(this, PROJECTION, null, null);
        }
    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo;
        // Only items this fragment added to its context menu carry randomId as their group. Any
        // other item is left for other handlers by returning false.
        if (menuItem.getGroupId() != this.randomId) {
            return false;
        }
        try {
            adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e("TransferList", "bad menuInfo", e);
            return false;
        }
        // Appending the row id to the list URI addresses that single transfer.
        Uri withAppendedId = ContentUris.withAppendedId(this.intentUri, adapterContextMenuInfo.id);
        int itemId = menuItem.getItemId();
        // Item ids: 1 deletes after confirmation and 5 edits. 9 duplicates by opening
        // INSERT_OR_EDIT on the list URI, with the source row's URI in the dublicateUri extra.
        if (itemId != 1) {
            if (itemId == 5) {
                this.activity.launchSubActivity(TransferEditorActivity.class, 1, null, null, new Intent("android.intent.action.EDIT", withAppendedId));
                return true;
            } else if (itemId != 9) {
                return false;
            } else {
                this.activity.launchSubActivity(TransferEditorActivity.class, 1, null, null, new Intent("android.intent.action.INSERT_OR_EDIT", this.intentUri).putExtra("dublicateUri", withAppendedId.toString()));
                return true;
            }
        } else {
            confirmDelete(withAppendedId);
            return true;
        }
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo;
        try {
            adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) contextMenuInfo;
        } catch (ClassCastException e) {
            Log.e("TransferList", "bad menuInfo", e);
            return;
        }
        // getItem returns the cursor moved to the pressed row. An id of -1 marks a row with no
        // data, and no menu is built for it.
        Cursor cursor = (Cursor) getListAdapter().getItem(adapterContextMenuInfo.position);
        if (cursor != null && adapterContextMenuInfo.id != -1) {
            String string = cursor.getString(2);
            String string2 = cursor.getString(1);
            double d = cursor.getDouble(6);
            BaseActivity baseActivity = this.activity;
            // The header reads "AccountOut - AccountIn (amount)", built from columns 2, 1 and 6
            // and formatted with the currency setting.
            this.itemName = string + " - " + string2 + " (" + AppUtils.formatNumberWithDecimals(((Integer) app.support.AppUtils.getCurrencyItem(baseActivity, baseActivity, 0)).intValue(), d) + ")";
            contextMenu.setHeaderTitle(this.itemName);
            contextMenu.add(this.randomId, 9, 0, R.string.menu_duplicate);
            contextMenu.add(this.randomId, 5, 0, R.string.menu_edit);
            contextMenu.add(this.randomId, 1, 0, R.string.deleteItem);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        BaseActivity baseActivity = this.activity;
        // The currency item is added only when the host is a list activity.
        if (baseActivity instanceof BaseListActivity) {
            baseActivity.createCurrencyInMenu(menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
        // The add item is added unless both the add button and the footer are shown. Action flag 6
        // (always, with text) applies when showAddButton is set, and 0 (never) applies otherwise.
        if (!this.showAddButton || !this.showFooter) {
            Boolean bool = this.showAddButton;
            menu.add(0, 2, 0, (int) R.string.menu_add).setIcon(AppUtils.titleResId).setShowAsAction(bool ? 6 : 0);
        }
        Boolean bool2 = this.showAddButton;
        menu.add(0, 3, 0, (int) R.string.menu_filter).setIcon(AppUtils.messageResId).setShowAsAction(bool2 ? 6 : 0);
        Intent intent = new Intent(null, this.intentUri);
        intent.addCategory("android.intent.category.ALTERNATIVE");
        // Group 262144, Menu.CATEGORY_ALTERNATIVE, gathers alternative actions that other
        // components offer for this URI.
        menu.addIntentOptions(262144, 0, 0, new ComponentName(this.activity, TransferListFragment.class), null, intent, 0, null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // A URI set by the caller wins, and the transfer contract's URI is only the default.
        if (this.intentUri == null) {
            this.intentUri = AccountTransferContract.contentUri;
        }
        loadFilter(bundle);
        addEmptyView(R.string.noExpenseList);
        // The four column names map in order to the destination account, source account, note and
        // amount views, and the adapter changes how each one is drawn.
        this.cursorAdapter = new TransferCursorAdapter(this, this.activity, new String[]{"AccountIn", "AccountOut", "Note", "MyMoney"}, new int[]{R.id.transferListDstAccount, R.id.transferListSrcAccount, R.id.txTransferNote, R.id.transferListAmount});
        setListAdapter(this.cursorAdapter);
        BaseActivity baseActivity = this.activity;
        baseActivity.createCursorAsync(this, PROJECTION, null, null);
        return this.rootView;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int i, long j) {
        Long valueOf = Long.valueOf(j);
        Uri withAppendedId = ContentUris.withAppendedId(this.intentUri, valueOf.longValue());
        String action = this.activity.getIntent().getAction();
        // When the screen was opened to pick a transfer, it returns the chosen URI as its result
        // and closes instead of opening the editor.
        if ("android.intent.action.PICK".equals(action) || "android.intent.action.GET_CONTENT".equals(action)) {
            this.activity.setResult(-1, new Intent().setData(withAppendedId));
            this.activity.finish();
        } else {
            this.activity.launchSubActivity(TransferEditorActivity.class, 1, null, null, new Intent("android.intent.action.EDIT", withAppendedId));
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Item 2 opens an empty editor for a new transfer with request code 1. Item 3 opens the
        // filter screen with request code 2 and passes the current filter arguments when there are
        // any.
        if (itemId == 2) {
            this.activity.launchSubActivity(TransferEditorActivity.class, 1, null, null, new Intent("android.intent.action.INSERT", this.intentUri));
            return true;
        } else if (itemId != 3) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            BaseActivity baseActivity = this.activity;
            Intent data = new Intent().setData(this.intentUri);
            Bundle bundle = this.filterArgs;
            if (bundle != null) {
                data.putExtras(bundle);
            }
            baseActivity.launchSubActivity(OperationFilterActivity.class, 2, null, null, data);
            return true;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // With no rows, the alternative actions are removed.
        if (getListAdapter() == null || getListAdapter().getCount() <= 0) {
            menu.removeGroup(262144);
            return;
        }
        Uri withAppendedId = ContentUris.withAppendedId(this.intentUri, getSelectedItemId());
        Intent[] intentArr = {new Intent("android.intent.action.EDIT", withAppendedId)};
        MenuItem[] menuItemArr = new MenuItem[1];
        Intent intent = new Intent(null, withAppendedId);
        intent.addCategory("android.intent.category.ALTERNATIVE");
        // The explicit EDIT intent for the selected row becomes a specific item placed before the
        // alternatives. menuItemArr receives that item so it can get shortcut keys and an icon.
        menu.addIntentOptions(262144, 0, 0, null, intentArr, intent, 0, menuItemArr);
        if (menuItemArr[0] != null) {
            menuItemArr[0].setShortcut('1', 'e');
            menuItemArr[0].setIcon(AppUtils.warningResId);
        }
    }

    @Override
    public void onSubActivityResult(Intent intent, Integer num) {
        // Only the editor's request code 1 is handled here. Other codes, such as the filter's 2,
        // go to the base class.
        if (num.intValue() != 1) {
            super.onSubActivityResult(intent, num);
            return;
        }
        onResultRefresh();
        // Account lists and per-date account details are notified too, because their data depends
        // on transfers.
        this.activity.getContentResolver().notifyChange(AccountsContract.contentUri, null);
        this.activity.getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
    }

    /**
     * The int argument is ignored.
     */
    public TransferListFragment(int i) {
    }
}

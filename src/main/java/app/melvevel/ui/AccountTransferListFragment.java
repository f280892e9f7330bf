/*
 * Shows account transfers as an expandable list grouped by date, with a footer holding the total
 * amount of every transfer the current filter selects. onCreateView builds the footer and a
 * TransferGroupAdapter, fills the total through onDataUpdated and starts the async group query;
 * the adapter then fetches each date's transfers when needed. Clicks, context menus and options
 * menu items open the transfer editor under request code 1 or the filter screen under request code
 * 25. onSubActivityResult turns those results into change notifications, or into a new filter
 * followed by onResultRefresh.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.midabex.melvevel.AccountTransferContract;
import com.midabex.melvevel.AccountTransferGroupContract;
import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.AccountsDetailsByDateContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;

import compat.AppUtils;

public class AccountTransferListFragment
        extends CursorTreeListFragment {
    /**
     * Column order matters because TransferGroupAdapter and the context menu read columns by
     * index: 1 AccountIn, 2 AccountOut, 6 MyMoney, 7 Note, and 9 and 10 the two account images.
     */
    public static final String[] CHILD_PROJECTION = {"_id", "AccountIn", "AccountOut", "AccountIn_id", "AccountOut_id", "MyDate", "MyMoney", "Note", "NumCurrency", "AccountIn_image", "AccountOut_image"};
    /**
     * Group rows need only an id and MyDate; the adapter reads MyDate at index 1 to select that
     * date's children.
     */
    public static final String[] GROUP_PROJECTION = {"_id", "MyDate"};

    public AccountTransferListFragment() {}

    @Override
    public final String getPrefsName() {
        return "AccountTransferGrouplistFilterv2";
    }

    /**
     * Reloads the list after a filter change. The old cursor is dropped first so rows from the
     * previous filter are not shown, then the groups are queried again asynchronously. Nothing
     * happens when the adapter or activity is missing or the fragment is not attached.
     */
    public final void onResultRefresh() {
        if ((cursorAdapter2 != null) && (activity != null && isAdded())) {
            cursorAdapter2.changeCursor(null);
            activity.createGroupCursorAsync(this, GROUP_PROJECTION, null, null, AccountTransferGroupContract.contentUri);
        }
    }

    /**
     * In a pick or get-content flow, the tapped transfer's URI (intentUri plus the row id) is
     * returned to the caller and the activity finishes. Otherwise the transfer opens in the editor
     * under request code 1.
     */
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Uri localUri = ContentUris.withAppendedId(intentUri, id);
        String str = this.activity.getIntent().getAction();
        if (("android.intent.action.PICK".equals(str)) || ("android.intent.action.GET_CONTENT".equals(str))) {
            this.activity.setResult(-1, new Intent().setData(localUri));
            this.activity.finish();
        } else
            activity.launchSubActivity(TransferEditorActivity.class, 1, null, null, new Intent("android.intent.action.EDIT", localUri));
        return true;
    }

    public final boolean onContextItemSelected(MenuItem item) {
        // Only items added by onCreateContextMenu carry randomId as their group; anything else is
        // left to other handlers.
        if (item.getGroupId() != randomId) {
            return false;
        }

        ExpandableListView.ExpandableListContextMenuInfo info;
        // A menu info of another type is logged and the item is reported as not handled.
        try {
            info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e("TransferList", "bad menuInfo", e);
            return false;
        }

        Uri uri = ContentUris.withAppendedId(intentUri, info.id);

        // Item ids match those added in onCreateContextMenu: 1 deletes after confirmation, 5
        // edits, and 9 opens an insert-or-edit editor seeded from this transfer through the
        // dublicateUri extra.
        switch (item.getItemId()) {
            case 1: {
                final Uri deleteUri = uri;
                confirmDelete(deleteUri);
                return true;
            }

            case 5: {
                final Integer requestCode = 1;
                final String action = Intent.ACTION_EDIT;
                final Uri data = uri;
                final Intent intent = new Intent(action, data);
                activity.launchSubActivity(TransferEditorActivity.class, requestCode, null, null, intent);
                return true;
            }

            case 9: {
                activity.launchSubActivity(TransferEditorActivity.class, 1, null, null, new Intent(Intent.ACTION_INSERT_OR_EDIT, intentUri).putExtra("dublicateUri", uri.toString()));
                return true;
            }

            default:
                break;
        }

        return false;
    }

    /**
     * Builds a menu only for transfer rows, so long-pressing a date group adds no items.
     */
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        ExpandableListView.ExpandableListContextMenuInfo info;
        try {
            info = (ExpandableListView.ExpandableListContextMenuInfo) contextMenuInfo;
        } catch (ClassCastException e) {
            Log.e("TransferList", "bad menuInfo", e);
            return;
        }
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);

        int groupPos = -1;
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
            int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
            // The child cursor follows CHILD_PROJECTION, so the header reads as AccountOut -
            // AccountIn, followed by the MyMoney amount formatted with the currency's decimal
            // count.
            Cursor cursor = (Cursor) (adapter).getChild(groupPos, childPos);
            if (cursor == null || info.id == -1) {
                return;
            }

            // Setup the menu header
            itemName = cursor.getString(2) + " - " + cursor.getString(1) + " (" + AppUtils.formatNumberWithDecimals((Integer) app.support.AppUtils.getCurrencyItem(activity, activity, 0), cursor.getDouble(6)) + ")";
            menu.setHeaderTitle(itemName);

            // Add menu items to duplicate, edit or delete the node.
            menu.add(randomId, 9, 0, R.string.menu_insert);
            menu.add(randomId, 5, 0, R.string.menu_edit);
            menu.add(randomId, 1, 0, R.string.menu_delete);
        }
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final BaseActivity activity = this.activity;
        // The currency selector is added only when the host is a BaseListActivity.
        if ((activity instanceof BaseListActivity)) {
            activity.createCurrencyInMenu(menu);
        }
        super.onCreateOptionsMenu(menu, inflater);

        // The add item (id 2) is skipped only when showAddButton and showFooter are both set; the
        // add and filter items are shown as actions only when showAddButton is set.
        if (!(showAddButton && showFooter))
            menu.add(0, 2, 0, R.string.menu_add)
                    .setIcon(AppUtils.titleResId)
                    .setShowAsAction(showAddButton ? MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT : MenuItem.SHOW_AS_ACTION_NEVER);

        menu.add(0, 3, 0, R.string.menu_filters)
                .setIcon(AppUtils.messageResId)
                .setShowAsAction(showAddButton ? MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT : MenuItem.SHOW_AS_ACTION_NEVER);

        // Adds entries from other components that declare alternative actions on the transfer
        // collection URI.
        Intent intent = new Intent(null, intentUri);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0,
                new ComponentName(activity, AccountTransferListFragment.class), null,
                intent, 0, null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without a URI from the superclass, transfers default to the contract's content URI;
        // every row URI built later appends a row id to it.
        if (intentUri == null) {
            intentUri = AccountTransferContract.contentUri;
        }

        ((HBApp) activity.getApplication()).getCurrentCurrency();
        // The summary view must exist before onDataUpdated runs, because the total is written into
        // it.
        contentView = View.inflate(this.activity, R.layout.transfer_summary, null);
        applyThemeBackground(contentView);
        // showListFooter picks the placement: either the superclass footer helper or the list
        // view's own footer.
        if (showListFooter)
            addFooterView(contentView);
        else
            listView.addFooterView(contentView);

        // The filter is loaded before the first total and the first group query; onDataUpdated
        // reads selection.
        loadFilter(savedInstanceState);

        addEmptyView(R.string.transfer_empty);
        // Group MyDate binds to date_value; child AccountIn, AccountOut, Note and MyMoney bind to
        // cat1, cat2, note and val, which TransferGroupAdapter then restyles.
        cursorAdapter2 = new TransferGroupAdapter(this, this.activity, new String[]{"MyDate"},
                new int[]{R.id.date_value},
                new String[]{"AccountIn", "AccountOut", "Note", "MyMoney"},
                new int[]{R.id.cat1, R.id.cat2, R.id.note, R.id.val});
        applyAdapter(cursorAdapter2);
        onDataUpdated();
        activity.createGroupCursorAsync(this, GROUP_PROJECTION, null, null, AccountTransferGroupContract.contentUri);
        return rootView;
    }

    public final boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case 2: {
                final Integer requestCode = 1;
                final String action = Intent.ACTION_INSERT;
                final Uri data = intentUri;
                final Intent intent = new Intent(action, data);
                activity.launchSubActivity(TransferEditorActivity.class, requestCode, null, null, intent);
                return true;
            }
            case 3: {
                // The filter screen opens with the current filterArgs, so it starts from the
                // active filter; its result comes back under request code 25.
                final Integer requestCode = 25;
                final Intent data = new Intent().setData(intentUri);
                final Intent intent = null != filterArgs
                        ? data.putExtras(filterArgs)
                        : data;
                activity.launchSubActivity(OperationFilterActivity.class, requestCode, null, null, intent);
                return true;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(menu);
    }


    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Alternative actions apply only to a selected transfer row. With no groups, or with a
        // group or nothing selected, the whole alternative group is removed.
        if (adapter == null || adapter.getGroupCount() <= 0
                || ExpandableListView.getPackedPositionType(listView2.getSelectedPosition()) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            menu.removeGroup(Menu.CATEGORY_ALTERNATIVE);
            return;
        }
        Uri uri = ContentUris.withAppendedId(intentUri, getSelectedItemId());
        // ACTION_EDIT on the selected transfer is offered as a specific first entry; items[0]
        // receives that entry so it can get shortcut keys and an icon.
        Intent[] specifics = new Intent[]{
                new Intent(Intent.ACTION_EDIT, uri),
        };

        MenuItem[] items = new MenuItem[1];
        Intent intent = new Intent(null, uri);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0,
                null, specifics, intent, 0, items);
        if (items[0] != null) {
            items[0].setShortcut('1', 'e');
            items[0].setIcon(AppUtils.warningResId);
        }
    }

    @Override
    public final void onSubActivityResult(Intent data, Integer request) {
        super.onSubActivityResult(data, request);
        switch (request) {
            // After the editor returns, the account and per-date account URIs are notified so
            // their observers reload.
            case 1:
                activity.getContentResolver().notifyChange(AccountsContract.contentUri, null);
                activity.getContentResolver().notifyChange(AccountsDetailsByDateContract.contentUri, null);
                break;
            // A filter result replaces filterArgs, is applied, and the groups are reloaded.
            case 25:
                filterArgs = data.getExtras();
                applyFilter(filterArgs);
                onResultRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the footer total by querying every transfer that matches selection and summing
     * MyMoney; for example, rows of 10.5 and 4.5 give 15.0. A null cursor leaves the sum at 0, and
     * the cursor is closed in finally even if reading fails.
     */
    public final void onDataUpdated() {
        double sum = 0;
        Cursor cursor = activity.getContentResolver().query(AccountTransferContract.contentUri, null, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        sum += cursor.getDouble(cursor.getColumnIndex("MyMoney"));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        // Decimal places come from the currency item only when a current currency exists;
        // otherwise, or when that lookup yields null, 2 is used.
        Integer decimals = null;
        if (activity.getCurrentCurrency() != null)
            decimals = (Integer) app.support.AppUtils.getCurrencyItem(activity, activity, 0);
        if (decimals == null)
            decimals = 2;

        ((TextView) contentView.findViewById(R.id.sum_value))
                .setText(AppUtils.formatAmountWithSymbol(sum, activity.currencyShort, decimals));
    }

    /**
     * The int argument is neither stored nor read.
     */
    public AccountTransferListFragment(int i) {}

}

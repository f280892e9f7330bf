/*
 * Shows currency exchanges in an expandable list, with one group per date and that date's
 * exchanges as its children. Group rows come from an async group cursor on ExchangeGroupContract.
 * Each child cursor is queried through the content resolver, filtered by the group's date plus any
 * saved filter selection. The static helpers bindExchangeRow, exchangeTitle and onExchangeItem are
 * shared with ExchangeListFragment2, whose PROJECTION fixes the column indexes they read. Editor
 * launches use request code 1, and a result with that code notifies the accounts URI.
 */
package app.melvevel.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.ExchangeContract;
import com.midabex.melvevel.ExchangeGroupContract;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.ExchangeEditor;

import compat.AppUtils;

/**
 * Currency exchanges grouped by date, newest first (the exchanges tab when lists are grouped by
 * date). A row opens the exchange editor; the menu adds an exchange; the context menu duplicates,
 * edits or deletes one.
 */
public class ExchangeListFragment extends CursorTreeListFragment {
    /**
     * Both the child query and the group binding read index 1 (MyDate).
     */
    public static final String[] GROUP_PROJECTION = {"_id", "MyDate"};

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public ExchangeListFragment() {
    }

    /** The argument is ignored. */
    public ExchangeListFragment(int i) {
    }

    @Override
    public String getPrefsName() {
        // This filter name differs from the flat list's "ExchangelistFilter", so the grouped and
        // flat views keep their filters apart.
        return "ExchangeGrouplistFilter";
    }

    @Override
    public void onResultRefresh() {
        // This does nothing before onCreateView has built the adapter or while the fragment is
        // detached. Clearing the cursor first empties the list until the new group cursor arrives.
        if (cursorAdapter2 != null && activity != null && isAdded()) {
            cursorAdapter2.changeCursor(null);
            activity.createGroupCursorAsync(this, GROUP_PROJECTION, null, null, ExchangeGroupContract.contentUri);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (intentUri == null) {
            intentUri = ExchangeContract.contentUri;
        }
        loadFilter(savedInstanceState);
        addEmptyView(R.string.empty_list);
        cursorAdapter2 = new SimpleCursorTreeAdapter(activity, null, R.layout.exchange_list_group,
                new String[]{"MyDate"}, new int[]{R.id.date_value}, R.layout.exchange_list_item,
                new String[]{"Account", "MoneyOut", "MoneyIn", "MyDate", "Note"},
                new int[]{R.id.exchangeAccount, R.id.exchangeOut, R.id.exchangeIn, R.id.exchangeDate, R.id.exchangeNote}) {
            @Override
            protected Cursor getChildrenCursor(Cursor groupCursor) {
                // Each child query pins Exchange.MyDate to the group's date, and an active filter
                // selection is ANDed in front of it. A group therefore shows only exchanges that
                // pass both.
                String where = selection == null ? "Exchange.MyDate=?" : selection + " and ( Exchange.MyDate=? )";
                // The children use ExchangeListFragment2.PROJECTION, whose indexes bindExchangeRow
                // relies on. No sort order is given, so the order of the children is the
                // provider's.
                return activity.getContentResolver().query(intentUri, ExchangeListFragment2.PROJECTION, where,
                        new String[]{String.valueOf(groupCursor.getLong(1))}, null);
            }

            // The header shows the date formatted by AppUtils.formatDate instead of the raw MyDate
            // value that the mapping would bind.
            @Override
            protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
                ((TextView) view.findViewById(R.id.date_value)).setText(AppUtils.formatDate(context, cursor.getLong(1)));
            }

            @Override
            protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
                // super first binds the five mapped columns as plain text. The three calls below
                // then overwrite the amounts and the date with formatted values, and their return
                // values are ignored.
                super.bindChildView(view, context, cursor, isLastChild);
                // The out-amount view takes column 10 (MoneyOut), the in-amount view takes 9
                // (MoneyIn), and the date view takes 8 (MyDate).
                bindExchangeRow(view.findViewById(R.id.exchangeOut), cursor, 10);
                bindExchangeRow(view.findViewById(R.id.exchangeIn), cursor, 9);
                bindExchangeRow(view.findViewById(R.id.exchangeDate), cursor, 8);
            }
        };
        applyAdapter(cursorAdapter2);
        activity.createGroupCursorAsync(this, GROUP_PROJECTION, null, null, ExchangeGroupContract.contentUri);
        return rootView;
    }

    /** Writes an exchange row's amounts with their currencies and its date (seconds); other columns as they are. */
    public static boolean bindExchangeRow(View view, Cursor cursor, int column) {
        // The signature matches SimpleCursorAdapter.ViewBinder. Returning true means the view was
        // set here; returning false leaves the adapter's default text binding, so Account (1) and
        // Note (11) stay plain text.
        TextView text = (TextView) view;
        switch (column) {
            case 8:
                text.setText(AppUtils.formatDate(view.getContext(), cursor.getLong(8)));
                return true;
            // For example, MoneyIn 12.5 with NumCurrencyIn (column 4) "USD" shows rateFormat's
            // rendering of 12.5 followed by " USD".
            case 9:
                text.setText(AppUtils.rateFormat.format(cursor.getDouble(9)) + " " + cursor.getString(4));
                return true;
            case 10:
                text.setText(AppUtils.rateFormat.format(cursor.getDouble(10)) + " " + cursor.getString(6));
                return true;
            default:
                return false;
        }
    }

    /** "Account: MoneyOut NumCurrencyOut - MoneyIn NumCurrencyIn". */
    public static String exchangeTitle(Cursor cursor) {
        // Both lists use this as their context-menu header. It reads the same indexes as
        // bindExchangeRow, and MoneyOut comes before MoneyIn.
        return cursor.getString(1) + ": " + AppUtils.rateFormat.format(cursor.getDouble(10)) + " " + cursor.getString(6)
                + " - " + AppUtils.rateFormat.format(cursor.getDouble(9)) + " " + cursor.getString(4);
    }

    /** Context menu items of both exchange lists: 9 duplicate, 5 edit, 1 delete. */
    public static boolean onExchangeItem(ListFilterFragment list, int itemId, Uri uri) {
        // The uri is the chosen row's item URI. Handled ids return true so menu dispatch stops,
        // and any other id returns false so other handlers can try.
        switch (itemId) {
            case 9:
                // A duplicate opens an insert-or-edit on the list's base URI and passes the source
                // row's URI as text under the "dublicateUri" extra.
                list.activity.launchSubActivity(ExchangeEditor.class, 1, null, null,
                        new Intent(Intent.ACTION_INSERT_OR_EDIT, list.intentUri).putExtra("dublicateUri", uri.toString()));
                return true;
            case 5:
                list.activity.launchSubActivity(ExchangeEditor.class, 1, null, null, new Intent(Intent.ACTION_EDIT, uri));
                return true;
            case 1:
                // Deleting is left to the list's confirmDelete, which receives the row's URI.
                list.confirmDelete(uri);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Request code 1 sends the editor's result to onSubActivityResult, which notifies the
        // accounts URI.
        activity.launchSubActivity(ExchangeEditor.class, 1, null, null,
                new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(intentUri, id)));
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Add appears unless both showAddButton and showFooter are set. The value 6 is
        // SHOW_AS_ACTION_ALWAYS (2) combined with SHOW_AS_ACTION_WITH_TEXT (4), and 0 keeps the
        // item in the overflow menu.
        if (!(showAddButton && showFooter)) {
            menu.add(0, 2, 0, R.string.menu_add).setIcon(AppUtils.titleResId)
                    .setShowAsAction(showAddButton ? 6 : 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 2 is the Add item made in onCreateOptionsMenu, and any other item goes to the base
        // class.
        if (item.getItemId() != 2) {
            return super.onOptionsItemSelected(item);
        }
        activity.launchSubActivity(ExchangeEditor.class, 1, null, null, new Intent(Intent.ACTION_INSERT, intentUri));
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        // Only child rows get a menu; a long press on a date header shows none.
        if (ExpandableListView.getPackedPositionType(info.packedPosition) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return;
        }
        Cursor cursor = (Cursor) adapter.getChild(ExpandableListView.getPackedPositionGroup(info.packedPosition),
                ExpandableListView.getPackedPositionChild(info.packedPosition));
        // No menu is built when there is no cursor for the child or no row id.
        if (cursor == null || info.id == -1) {
            return;
        }
        itemName = exchangeTitle(cursor);
        menu.setHeaderTitle(itemName);
        // The items go in group randomId so that onContextItemSelected can tell its own picks
        // apart. Their ids 9, 5 and 1 are the ones onExchangeItem handles.
        menu.add(randomId, 9, 0, R.string.menu_duplicate);
        menu.add(randomId, 5, 0, R.string.menu_edit);
        menu.add(randomId, 1, 0, R.string.deleteItem);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context menu picks are offered to every fragment on screen. A foreign group id returns
        // false so that the fragment that owns the menu handles it.
        if (item.getGroupId() != randomId) {
            return false;
        }
        // For a child row, the info's id is that child's _id, which is turned back into an item
        // URI.
        long id = ((ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo()).id;
        return onExchangeItem(this, item.getItemId(), ContentUris.withAppendedId(intentUri, id));
    }

    @Override
    public void onSubActivityResult(Intent data, Integer requestCode) {
        // The base handling runs for every request code, and this list adds only the accounts
        // notification for code 1.
        super.onSubActivityResult(data, requestCode);
        if (requestCode == 1) {
            // An exchange changes account balances.
            activity.getContentResolver().notifyChange(AccountsContract.contentUri, null);
        }
    }
}

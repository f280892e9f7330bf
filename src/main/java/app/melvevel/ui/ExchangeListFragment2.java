/*
 * Shows currency exchanges as a flat list driven by one async cursor over PROJECTION on the
 * exchange URI. Row binding, the context-menu header and the context actions reuse
 * ExchangeListFragment's static helpers, which read PROJECTION by column index, so reordering the
 * array changes what they show. Editor launches use request code 1, and a result with that code
 * reloads the list and notifies the accounts URI.
 */
package app.melvevel.ui;

import android.content.ContentUris;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.ExchangeContract;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.ExchangeEditor;

import compat.AppUtils;

/**
 * Currency exchanges as one list, newest first (the exchanges tab when lists are not grouped by
 * date). A row opens the exchange editor; the menu adds an exchange; the context menu duplicates,
 * edits or deletes one.
 */
public class ExchangeListFragment2 extends ListFilterFragment {
    /** Read by index: 1 Account, 6 NumCurrencyOut, 8 MyDate, 9 MoneyIn, 10 MoneyOut, 11 Note. */
    public static final String[] PROJECTION = {"_id", "Account", "Image", "Account_id", "NumCurrencyIn", "NumCurrencyIn_id",
            "NumCurrencyOut", "NumCurrencyOut_id", "MyDate", "MoneyIn", "MoneyOut", "Note"};

    public ExchangeListFragment2() {
    }

    /** The argument is ignored. */
    public ExchangeListFragment2(int i) {
    }

    @Override
    public String getPrefsName() {
        // This filter name is kept apart from the grouped view's "ExchangeGrouplistFilter".
        return "ExchangelistFilter";
    }

    @Override
    public void onResultRefresh() {
        // Nothing is reloaded before onCreateView has made the adapter. Clearing the cursor
        // empties the list until createCursorAsync delivers the new one.
        if (this.cursorAdapter != null) {
            this.cursorAdapter.changeCursor(null);
            this.activity.createCursorAsync(this, PROJECTION, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An intentUri set beforehand is kept; only a missing one falls back to the exchange
        // contract's URI.
        if (this.intentUri == null) {
            this.intentUri = ExchangeContract.contentUri;
        }
        loadFilter(savedInstanceState);
        addEmptyView(R.string.empty_list);
        // The adapter starts with a null cursor, and flags 0 turns off automatic requery. The
        // async cursor is swapped in later.
        this.cursorAdapter = new SimpleCursorAdapter(this.activity, R.layout.exchange_list_item, null,
                new String[]{"Account", "MoneyOut", "MoneyIn", "MyDate", "Note"},
                new int[]{R.id.exchangeAccount, R.id.exchangeOut, R.id.exchangeIn, R.id.exchangeDate, R.id.exchangeNote}, 0);
        // The shared binder formats MoneyOut, MoneyIn and MyDate. Account and Note fall through to
        // plain text because it returns false for their columns.
        this.cursorAdapter.setViewBinder(ExchangeListFragment::bindExchangeRow);
        setListAdapter(this.cursorAdapter);
        this.activity.createCursorAsync(this, PROJECTION, null, null);
        return this.rootView;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Request code 1 sends the editor's result to the reload branch of onSubActivityResult.
        this.activity.launchSubActivity(ExchangeEditor.class, 1, null, null,
                new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(this.intentUri, id)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Add appears unless both flags are set. The value 6 means always shown with text, and 0
        // keeps the item in the overflow menu.
        if (!this.showAddButton || !this.showFooter) {
            menu.add(0, 2, 0, R.string.menu_add).setIcon(AppUtils.titleResId)
                    .setShowAsAction(this.showAddButton ? 6 : 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 2) {
            return super.onOptionsItemSelected(item);
        }
        this.activity.launchSubActivity(ExchangeEditor.class, 1, null, null, new Intent(Intent.ACTION_INSERT, this.intentUri));
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // CursorAdapter.getItem returns the cursor moved to the pressed row, so exchangeTitle
        // reads that exchange.
        Cursor cursor = (Cursor) getListAdapter().getItem(info.position);
        if (cursor != null && info.id != -1) {
            this.itemName = ExchangeListFragment.exchangeTitle(cursor);
            menu.setHeaderTitle(this.itemName);
            menu.add(this.randomId, 9, 0, R.string.menu_duplicate);
            menu.add(this.randomId, 5, 0, R.string.menu_edit);
            menu.add(this.randomId, 1, 0, R.string.deleteItem);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A foreign group id returns false so another fragment's handler can take the pick.
        if (item.getGroupId() != this.randomId) {
            return false;
        }
        Uri uri = ContentUris.withAppendedId(this.intentUri, ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id);
        return ExchangeListFragment.onExchangeItem(this, item.getItemId(), uri);
    }

    @Override
    public void onSubActivityResult(Intent data, Integer requestCode) {
        // Other request codes go only to the base class. Code 1 skips the base class and reloads
        // the list here instead.
        if (requestCode != 1) {
            super.onSubActivityResult(data, requestCode);
            return;
        }
        onResultRefresh();
        // An exchange changes account balances.
        this.activity.getContentResolver().notifyChange(AccountsContract.contentUri, null);
    }
}

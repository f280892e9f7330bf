/*
 * Lists exchange rates through a SimpleCursorAdapter whose cursor the activity queries with
 * PROJECTION. The row click, the add item and the edit item each start CyviNoActivity with request
 * code 1 and a URI built from intentUri. When request code 1 comes back, onSubActivityResult calls
 * onResultRefresh, which empties the adapter and queries again.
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

import com.midabex.melvevel.R;
import com.midabex.melvevel.RateContract;
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity;

import compat.AppUtils;

/**
 * The currencies' exchange rates, newest first (first tab of the currencies screen). A row opens the
 * rate editor; the menu adds a rate; the context menu edits or deletes one.
 */
public class RateListFragment extends ListFilterFragment {
    /** Read by index: 1 MyCurrency, 3 Rate, 4 MyDate. */
    public static final String[] PROJECTION = {"_id", "MyCurrency", "MyCurrency_id", "Rate", "MyDate"};

    public RateListFragment() {
    }

    /** The argument is ignored. */
    public RateListFragment(int i) {
    }

    @Override
    public void onResultRefresh() {
        // Before onCreateView has made the adapter there is nothing to reload, so the call does
        // nothing.
        if (this.cursorAdapter != null) {
            // changeCursor(null) closes the old cursor and leaves the list empty until the new
            // query's cursor arrives.
            this.cursorAdapter.changeCursor(null);
            this.activity.createCursorAsync(this, PROJECTION, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A URI that is already set is kept. Otherwise the rates content URI is used, both for the
        // query and for building each row's URI.
        if (this.intentUri == null) {
            this.intentUri = RateContract.contentUri;
        }
        addEmptyView(R.string.empty_list);
        // Columns map to views by position: MyCurrency to rateCurrency, Rate to rateValue and
        // MyDate to rateDate. The cursor starts as null and is filled by the query below.
        this.cursorAdapter = new SimpleCursorAdapter(this.activity, R.layout.rate_list_item, null,
                new String[]{"MyCurrency", "Rate", "MyDate"}, new int[]{R.id.rateCurrency, R.id.rateValue, R.id.rateDate}, 0);
        // MyDate holds seconds.
        this.cursorAdapter.setViewBinder((view, cursor, column) -> {
            // column is the cursor index. Only index 4 (MyDate) is formatted here; returning false
            // for any other column lets the adapter set the column's text itself.
            if (column != 4) return false;
            ((TextView) view).setText(AppUtils.formatDate(this.activity, cursor.getLong(4)));
            return true;
        });
        setListAdapter(this.cursorAdapter);
        this.activity.createCursorAsync(this, PROJECTION, null, null);
        return this.rootView;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // id is the row's _id, so the appended URI names that one rate for the editor.
        this.activity.launchSubActivity(CyviNoActivity.class, 1, null, null,
                new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(this.intentUri, id)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Add is offered unless both showAddButton and showFooter are set. 6 is
        // SHOW_AS_ACTION_ALWAYS (2) plus WITH_TEXT (4); 0 leaves the item in the overflow. For
        // example, showAddButton true with showFooter false gives an always-visible item with its
        // text.
        if (!this.showAddButton || !this.showFooter) {
            menu.add(0, 2, 0, R.string.menu_add).setIcon(AppUtils.titleResId)
                    .setShowAsAction(this.showAddButton ? 6 : 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 2 is the Add item made in onCreateOptionsMenu.
        if (item.getItemId() != 2) {
            return super.onOptionsItemSelected(item);
        }
        this.activity.launchSubActivity(CyviNoActivity.class, 1, null, null, new Intent(Intent.ACTION_INSERT, this.intentUri));
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Cursor cursor = (Cursor) getListAdapter().getItem(info.position);
        // A row without a cursor or with id -1 gets no menu. Otherwise columns 1 and 3
        // (MyCurrency, Rate) form the header, so "USD" with rate "92.5" gives "USD (92.5)".
        if (cursor != null && info.id != -1) {
            this.itemName = cursor.getString(1) + " (" + cursor.getString(3) + ")";
            menu.setHeaderTitle(this.itemName);
            // Tagging both items with randomId as their group lets onContextItemSelected return
            // false for items whose group differs.
            menu.add(this.randomId, 5, 0, R.string.menu_edit);
            menu.add(this.randomId, 1, 0, R.string.deleteItem);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getGroupId() != this.randomId) {
            return false;
        }
        // The id comes from the menu info attached to the chosen item, the same _id the menu was
        // opened on.
        Uri uri = ContentUris.withAppendedId(this.intentUri, ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id);
        if (item.getItemId() == 5) {
            this.activity.launchSubActivity(CyviNoActivity.class, 1, null, null, new Intent(Intent.ACTION_EDIT, uri));
            return true;
        } else if (item.getItemId() == 1) {
            confirmDelete(uri);
            return true;
        }
        return false;
    }

    @Override
    public void onSubActivityResult(Intent data, Integer requestCode) {
        // Only the editor's request code 1 reloads the list; any other code goes to the base
        // class.
        if (requestCode != 1) {
            super.onSubActivityResult(data, requestCode);
            return;
        }
        onResultRefresh();
    }
}

/*
 * List screen for measurement units, with one name per row and a footer that shows the row count.
 * It loads the unit URI asynchronously. Clicks, context menu items and the add option open
 * CategoryEditor with request code 1, except when the screen was started to pick, in which case it
 * returns the chosen URI. The footer count is refreshed through onDataUpdated.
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
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import compat.AppUtils;
import com.midabex.melvevel.UnitsContract;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.melvevel.ui.activity.CategoryEditor;

public class UnitListFragment extends ListFilterFragment {
    /**
     * Index 1 (Unit) is read by the context menu header.
     */
    public static final String[] PROJECTION = {"_id", "Unit"};

    public UnitListFragment() {
    }

    public void onResultRefresh() {
        // The old cursor is dropped before the query, so the list stays empty until the new rows
        // arrive.
        this.cursorAdapter.changeCursor(null);
        this.activity.createCursorAsync(this, PROJECTION, null, null);
    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo;
        try {
            adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e("UnitList", "bad menuInfo", e);
            return false;
        }
        Uri withAppendedId = ContentUris.withAppendedId(this.intentUri, adapterContextMenuInfo.id);
        int itemId = menuItem.getItemId();
        // Item ids: 1 asks to confirm deletion and 5 opens the editor. Any other id returns false.
        if (itemId != 1) {
            if (itemId != 5) {
                return false;
            }
            this.activity.launchSubActivity(CategoryEditor.class, 1, null, null, new Intent("android.intent.action.EDIT", withAppendedId));
            return true;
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
            Log.e("UnitList", "bad menuInfo", e);
            return;
        }
        // An id of -1 marks a row with no data, and no menu is built for it.
        Cursor cursor = (Cursor) getListAdapter().getItem(adapterContextMenuInfo.position);
        if (cursor != null && adapterContextMenuInfo.id != -1) {
            this.itemName = cursor.getString(1);
            contextMenu.setHeaderTitle(this.itemName);
            // These items use group 0, and onContextItemSelected dispatches on the item id alone.
            contextMenu.add(0, 5, 0, R.string.menu_edit);
            contextMenu.add(0, 1, 0, R.string.deleteItem);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The add item is added unless both the add button and the footer are shown. 6 shows it
        // always with text, and 0 keeps it in the overflow.
        if (!this.showAddButton || !this.showFooter) {
            Boolean bool = this.showAddButton;
            menu.add(0, 2, 0, (int) R.string.menu_add).setIcon(AppUtils.titleResId).setShowAsAction(bool ? 6 : 0);
        }
        Intent intent = new Intent(null, this.intentUri);
        intent.addCategory("android.intent.category.ALTERNATIVE");
        // Alternative actions for this URI go into group 262144, and onPrepareOptionsMenu removes
        // that group when the list is empty.
        menu.addIntentOptions(262144, 0, 0, new ComponentName(this.activity, UnitListFragment.class), null, intent, 0, null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // A URI set by the caller wins, and the units contract URI is only the default.
        if (this.intentUri == null) {
            this.intentUri = UnitsContract.contentUri;
        }
        setActivityTitle(R.string.title_units);
        addEmptyView(R.string.noExpenseList);
        // The single Unit column fills the categoryLabel view of each row.
        this.cursorAdapter = new SimpleCursorAdapter(this.activity, R.layout.units_list_item, null, new String[]{"Unit"}, new int[]{R.id.categoryLabel});
        this.contentView = View.inflate(this.activity, R.layout.budget_footer_view, null);
        applyThemeBackground(this.contentView);
        // showListFooter decides whether the footer goes through the fragment's addFooterView or
        // straight onto the ListView.
        if (this.showListFooter) {
            addFooterView(this.contentView);
        } else {
            this.listView.addFooterView(this.contentView);
        }
        // onDataUpdated reads the count from getListAdapter, so the adapter must be set first. At
        // this point no cursor is loaded yet.
        setListAdapter(this.cursorAdapter);
        onDataUpdated();
        BaseActivity baseActivity = this.activity;
        baseActivity.createCursorAsync(this, PROJECTION, null, null);
        // Rows are drawn without dividers.
        this.listView.setDivider(null);
        this.listView.setDividerHeight(0);
        return this.rootView;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int i, long j) {
        Long valueOf = Long.valueOf(j);
        Uri withAppendedId = ContentUris.withAppendedId(this.intentUri, valueOf.longValue());
        String action = this.activity.getIntent().getAction();
        // When the screen was opened to pick a unit, it returns the chosen URI and closes instead
        // of editing.
        if ("android.intent.action.PICK".equals(action) || "android.intent.action.GET_CONTENT".equals(action)) {
            this.activity.setResult(-1, new Intent().setData(withAppendedId));
            this.activity.finish();
        } else {
            this.activity.launchSubActivity(CategoryEditor.class, 1, null, null, new Intent("android.intent.action.EDIT", withAppendedId));
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only item 2 (add) is handled here, and it opens the editor with INSERT on the list URI.
        // The rest go to the base class.
        if (menuItem.getItemId() != 2) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.activity.launchSubActivity(CategoryEditor.class, 1, null, null, new Intent("android.intent.action.INSERT", this.intentUri));
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // With no rows, the alternative actions are removed. Otherwise an explicit EDIT item for
        // the selected row is offered before them.
        if (getListAdapter() == null || getListAdapter().getCount() <= 0) {
            menu.removeGroup(262144);
            return;
        }
        Uri withAppendedId = ContentUris.withAppendedId(this.intentUri, getSelectedItemId());
        Intent[] intentArr = {new Intent("android.intent.action.EDIT", withAppendedId)};
        MenuItem[] menuItemArr = new MenuItem[1];
        Intent intent = new Intent(null, withAppendedId);
        intent.addCategory("android.intent.category.ALTERNATIVE");
        menu.addIntentOptions(262144, 0, 0, null, intentArr, intent, 0, menuItemArr);
        if (menuItemArr[0] != null) {
            menuItemArr[0].setShortcut('1', 'e');
            menuItemArr[0].setIcon(AppUtils.warningResId);
        }
    }

    /**
     * Sets the footer label to the total text, a space and the adapter's count. This needs
     * contentView to have been inflated in onCreateView.
     */
    @Override
    public void onDataUpdated() {
        ((TextView) this.contentView.findViewById(R.id.totalLabel)).setText(getText(R.string.total).toString() + " " + getListAdapter().getCount());
    }

    /**
     * The int argument is ignored.
     */
    public UnitListFragment(int i) {
    }
}

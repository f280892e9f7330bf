/*
 * Lists planned expense or income events in a filterable list fragment. onCreateView picks
 * expenses or incomes from intentUri, restores the "_id" change entries, wires an adapter and a
 * count footer, and starts an asynchronous cursor load. onDataUpdated fills the footer with a row
 * count queried from the matching provider. Taps and the context menu open ExpensesEditorActivity
 * for one row, or return its URI in pick mode, and options item 3 opens ExpensesFilter with the
 * current filter arguments.
 */
package app.melvevel.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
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
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import compat.AppUtils;

import com.midabex.melvevel.PlanExpensesEventContract;
import com.midabex.melvevel.PlanIncomesEventContract;
import com.midabex.melvevel.R;
import com.midabex.melvevel.filter.ExpensesFilter;
import com.midabex.melvevel.ui.activity.BaseActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;

public class ExpenseSyncTask extends ListFilterFragment {

	/**
	 * Columns loaded for the list; positions matter because onCreateContextMenu reads by index: 1
	 * is Category, 6 is Money and 13 is NumCurrency.
	 */
	public static final String[] 	EXPENSE_PROJECTION = new String[] {
			"_id",
			"Category",
			"CategoryParent",
			"Note",
			"Account",
			"Image",
			"Money",
			"MyDate",
			"Unit",
			"Quantity",
			"Category_id",
			"Account_id",
			"Unit_id",
			"NumCurrency",
			"Rate"
	};
	
	public static final String[] 	PLAN_PROJECTION = new String[] {
			"_id",								//0
			"Category_id",										//1
			"Note",										//2
			"Account_id",											//3
			"Money",											//4
			"MyDate",											//5
			"Unit_id",										//6			
			"Period",										//7
			"Quantity",					//8
			"Days",					//9
			"NumCurrency"
			};		
	
	/**
	 * Index 0 holds the row count and index 1 the sum; onDataUpdated uses only the count.
	 */
	public static final String[] 	SUM_PROJECTION = new String[] {
			BaseColumns._COUNT,
			"_sum" // BaseColumns._SUM does not exist
	};


	/**
	 * Padding the list had before any insets arrived; the insets listener adds the system bar
	 * sizes to these bases.
	 */
	public int  	mLeft = 0;
	public int  	mTop = 0;
	public int  	mRight = 0;
	public int  	mBottom = 0;
	/**
	 * Set in onCreateView from intentUri; it also selects the preference file name and the
	 * provider queried for the footer count.
	 */
	public Boolean	isExpenses = true;
	/**
	 * Long entries carried across recreation; on restore only keys starting with "_id" are taken
	 * back.
	 */
	public Bundle	_changes = null;
	
	@Override
	public final String getPrefsName() 
	{
		// For example, with isExpenses true the name is "PlanExpensesEventlistFilter".
		return (isExpenses ? "PlanExpensesEvent" : "PlanIncomesEvent") + "listFilter";
	}
	
	@Override
	public final void onResultRefresh() {
		// Drops the current cursor before starting a fresh load with the same projection and no
		// selection arguments.
		pausedTime = 0L;
		cursorAdapter.changeCursor(null);
		activity.createCursorAsync(this, EXPENSE_PROJECTION, null, null);
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			Log.e("PlanEventList", "bad menuInfo", e);
			return false;
		}
		Intent intent;

		int id = item.getItemId();
		// Item ids match those added in onCreateContextMenu: 5 edits and 1 deletes the row the
		// menu was opened on, both addressed as intentUri plus that row's id.
		switch (id) {
			case 1:
				Uri uri = ContentUris.withAppendedId(intentUri, info.id);
				confirmDelete(uri);
				return true;
			case 5:
				uri = ContentUris.withAppendedId(intentUri, info.id);
				intent = new Intent(Intent.ACTION_EDIT, uri);
				// Request code 1 is also used for a plain row tap in onListItemClick.
				activity.launchSubActivity(ExpensesEditorActivity.class, 1, null, null, intent);
				return true;
		}
		return false;
	}


	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Log.e("PlanEventList", "bad menuInfo", e);
			return;
		}

		// Setup the menu header
		final Cursor cursor = (Cursor) getListAdapter().getItem(info.position);
		// The two items are added only for a real row; the header, Category followed by the Money
		// amount formatted for the row's currency, is also kept in itemName.
		if (cursor != null && info.id != ListView.INVALID_POSITION) {
			String ms = cursor.getString(1) + " (" + 
					AppUtils.formatAmountWithSymbol(cursor.getDouble(6), getAccountShortName(cursor.getString(13)), (Integer) app.support.AppUtils.getCurrencyItem(activity, activity, 0));

			menu.setHeaderTitle(itemName = ms + ")");
			menu.add(0, 5, 0, R.string.edit_event);
			menu.add(0, 1, 0, R.string.delete_event);
		}
	}

	
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);		
		// The insert item sits in the action bar when showAddButton is set, otherwise only in the
		// overflow; its id 3 is handled in onOptionsItemSelected.
		int alwaysValue = showAddButton ? MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT : MenuItem.SHOW_AS_ACTION_NEVER;
		MenuItem item1 = menu.add(0, 3, 0, R.string.menu_insert).setIcon(AppUtils.messageResId);
		item1.setShowAsAction(alwaysValue);
		

		// Generate any additional actions that can be performed on the overall list.
		// We use this here to allow 3rd party apps to aggregate their functionality into ours.

		Intent intent = new Intent(null, intentUri);
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		// Adds one menu item for each installed activity that declares the alternative category
		// for intentUri.
		menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, new ComponentName(activity, ExpenseSyncTask.class), null, intent, 0, null);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.expense_list, container, false);
		listView = (ListView)rootView.findViewById(android.R.id.list);
		listView.setOnCreateContextMenuListener(this);
		
		if (listView != null) {
			listView.setClipToPadding(false);
			listView.setScrollbarFadingEnabled(false);
		}
		
	    // On large layouts the parent holding the reset and sum buttons is hidden, but only when
	    // both buttons exist.
	    if (BaseActivity.mIsLargeLayout) {
        	View resetButton = rootView.findViewById(R.id.btn_reset);
        	View summButton = rootView.findViewById(R.id.btn_summ);
        	if (resetButton != null && summButton != null) {
            	((View) resetButton.getParent()).setVisibility(View.GONE);
        	}
    	}

    	Uri uri = intentUri;
	    // Without a data URI there is nothing to list, so the activity closes without an animation
	    // and the rest of the setup is skipped.
	    if (uri == null) {
	    	activity.overridePendingTransition(0, 0);
	    	activity.finish();
	    	return rootView;
	    }

		// Must be set before getPrefsName is called below, since the preference file name depends
		// on it.
		isExpenses =  uri.equals(PlanExpensesEventContract.contentUri); 

      	// A fresh start clears the stored filter preferences and takes the changes bundle from the
      	// launching intent; a recreation rebuilds it from the saved state that onSaveInstanceState
      	// filled.
      	if (savedInstanceState == null) {
    		SharedPreferences.Editor ed = activity.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
            ed.clear();
            ed.commit();

    		_changes = activity.getIntent().getBundleExtra("changes");
      	} else {
      		_changes = new Bundle();
      		for (String key : savedInstanceState.keySet()) {
      			if (key.startsWith("_id"))
      				_changes.putLong(key, savedInstanceState.getLong(key));
      		}
      	}

 		// Runs after the preference file was cleared on a fresh start.
 		loadFilter(savedInstanceState);
 		
		// Binds the named columns to the row views in the same order, Account to account_value
		// through Quantity to quantity_value.
		cursorAdapter = new ScheduleCursorAdapter(
                ExpenseSyncTask.this,    // Context.
                activity,
                // Pass in the cursor to bind to.
                new String[] { "Account", "Category", "Note", "Money", "Quantity"},
                new int[] { R.id.account_value, R.id.category_value, R.id.note_value, R.id.money_value, R.id.quantity_value });
		contentView = View.inflate(activity, R.layout.list_item_footer, null);
		applyThemeBackground(contentView);

		// The footer is attached before setListAdapter; on older Android versions a ListView
		// accepted footer views only before its adapter was set.
		if (showListFooter) {
			addFooterView(contentView);
		} else {
			listView.addFooterView(contentView);
		}

		setListAdapter(cursorAdapter);
		
       	// Needs contentView from above, because it writes the count into the footer.
       	onDataUpdated();

       	setActivityTitle(isExpenses ? R.string.menu_edit_plan_expenses : R.string.menu_edit_plan_incomes);

       	rootView.findViewById(R.id.btn_reset).setOnClickListener(new ActionClickListener2(0, this));
       	rootView.findViewById(R.id.btn_summ).setOnClickListener(new ViewClickListener2(0, this));  
		
 		
 		// Rows arrive later through the asynchronous load, while the footer count was already
 		// filled synchronously by onDataUpdated.
 		activity.createCursorAsync(this, EXPENSE_PROJECTION, null, null);
 		
		final View scroller = listView;
		if (scroller != null) {
            // Unpack initial padding, which will get updated when insets are received
            mLeft   = scroller.getPaddingLeft();
            mTop    = scroller.getPaddingTop();
            mRight  = scroller.getPaddingRight();
            mBottom = scroller.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(scroller, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // Padding is computed from the stored bases each time, so repeated insets do
                    // not pile up: with a base top of 8 and a 24 pixel status bar the top padding
                    // stays 32 on every pass.
                    Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Apply the insets paddings to the view
                    v.setPadding(mLeft + systemInsets.left,
                    		mTop + systemInsets.top,
                    		mRight + systemInsets.right,
                    		mBottom + systemInsets.bottom);
                    // Consumed insets are not passed on to the list's children.
                    return WindowInsetsCompat.CONSUMED;
                }});
            // request insets, which will get passed to the listener added above
            if (scroller.isAttachedToWindow()) {
                ViewCompat.requestApplyInsets(scroller);
            }
        }		
		
		return rootView;
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) 
	{
		Uri uri = ContentUris.withAppendedId(intentUri, id);
		
		final String action = activity.getIntent().getAction();
        // In pick or get-content mode the tapped row's URI, intentUri plus its id, is returned as
        // the result and the activity finishes.
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            // The caller is waiting for us to return a note selected by
            // the user.  The have clicked on one, so return it now.
        	activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
        	activity.finish();
        } else {
            // Launch activity to view/edit the currently selected item
        	Intent intent = new Intent(Intent.ACTION_EDIT, uri);
        	activity.launchSubActivity(ExpensesEditorActivity.class, 1, null, null, intent);
        }
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle all of the possible menu actions.
		switch (item.getItemId()) {
			// Launches the filter screen with request code 2, passing the current filterArgs as
			// extras so it opens with the active filter.
			case 3:
				Integer aktivityId = 2;
				Intent intent;
				if (filterArgs != null)
					intent = new Intent().setData(intentUri).putExtras(filterArgs);
				else
					intent = new Intent().setData(intentUri);
				activity.launchSubActivity(ExpensesFilter.class, aktivityId, null, null, intent);				
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) 
	{
		super.onPrepareOptionsMenu(menu);
		
		// With no rows there is nothing to act on, so the alternative actions are removed.
		if ((getListAdapter() == null) || (getListAdapter().getCount() <= 0)) {
			// We need to get rid of extra options when we have no entries in the list.
			menu.removeGroup(Menu.CATEGORY_ALTERNATIVE);
			
			return;
		}
		
		// Place an edit action to let the user edit the current list item.
		Uri uri = ContentUris.withAppendedId(intentUri, getSelectedItemId());
		// The edit intent is listed as a specific item, and the menu item created for it lands in
		// items[0] when an activity handles it.
		Intent intents[] = {new Intent(Intent.ACTION_EDIT, uri)};
		MenuItem items[] = new MenuItem[1];

		Intent intent = new Intent(null, uri);
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, null, intents, intent, 0, items);
		if (items[0] != null) {
			// Set the shortcut for the edit item.
			items[0].setShortcut('1', 'e');
			// Gives the edit item numeric shortcut 1 and letter shortcut e.
			items[0].setIcon(AppUtils.warningResId);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) 
	{
		if (_changes != null) { 
			// Each entry is written back with getLong, so onCreateView can restore the "_id"
			// entries as longs.
			for (String key : _changes.keySet()) {
				bundle.putLong(key, _changes.getLong(key));
			}
		}
		
		super.onSaveInstanceState(bundle);
	}

	@Override
	public final void onDataUpdated()
	{
        long finalSize = 0;

        ContentResolver cr = activity.getContentResolver();

    	Uri uri = isExpenses ? PlanExpensesEventContract.contentUri : PlanIncomesEventContract.contentUri;
        // Counts the rows matching the inherited selection, synchronously through the content
        // resolver.
        Cursor cursor = cr.query( uri, SUM_PROJECTION, selection, null, null );
        if ( cursor != null ) {
        	try {
        		if ( cursor.moveToFirst() ) {
        			cursor.getDouble(1);
        			// With no cursor or no row the footer shows 0.
        			finalSize = cursor.getLong(0);
        		}
        	} finally {
        		cursor.close();
        	}
        }
        
        // Show the number of items in the footer
		TextView text = (TextView) contentView.findViewById(R.id.count_value);
		// Footer text is the menu_items string, a space and the count, so twelve matching rows end
		// the text with " 12".
		text.setText(getText(R.string.menu_items) + " " + Long.toString(finalSize));
   	}	
}

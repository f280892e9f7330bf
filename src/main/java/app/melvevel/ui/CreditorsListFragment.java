/*
 * Lists the repayment entries of one creditor or debtor. Entries are selected by the key column
 * CiklCred or CiklDebt equal to creditorId, which comes from the fragment arguments. onCreateView
 * picks creditors when intentUri equals the creditor contract URI and debtors otherwise, then
 * starts the asynchronous list query. onDataUpdated fills the footer with a count and a sum from a
 * separate query. Each editor launch passes creditorId under the same key name, and without that
 * argument the activity is finished.
 */
package app.melvevel.ui;

import com.midabex.melvevel.R;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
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
import android.widget.TextView;

import com.midabex.melvevel.CreditorsBackContract;
import com.midabex.melvevel.DebtorsBackContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.ui.activity.CreditorsBackEditor;
import compat.AppUtils;

public class CreditorsListFragment extends ListFilterFragment {

	/**
	 * True only for the creditor URI. It chooses the key column, the extras key and the URI used
	 * for the sum query.
	 */
	public Boolean isCreditors = true;
	/**
	 * Held as a string and joined into the selection, for example CiklCred=7.
	 */
	public String creditorId;

    /**
     * Column order is fixed: CreditorsCursorAdapter and onCreateContextMenu read columns by index.
     */
    public static final String[] PROJECTION = new String[] { "_id",
															  "Note", 													 
															  "Money",
															  "MyDate",
															  "Rate",
															  "Account_id",
															  "Image",
															  "Account" };

	/**
	 * onDataUpdated reads _count at index 0 and _sum at index 1.
	 */
	public static final String[] SUM_PROJECTION = new String[] { "_count",
														  "_sum"
														  };

	@Override
	public final void onResultRefresh() {

		// Clears the list while the same filtered query runs again.
		cursorAdapter.changeCursor(null);
		
		
		// Query for entries of this creditor or debtor
		
		activity.createCursorAsync(this, PROJECTION, (isCreditors ? "CiklCred"
												: "CiklDebt") + "=" + creditorId, null);
		
	}


    @Override
	public final boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info;

		    try {

		        info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		    } catch (ClassCastException e) {

		        Log.e("CreditorsList", "bad menuInfo", e);

		        return false;
		    }

		    // Built before the switch so every item works on the selected row's URI.
		    Uri UriLine = ContentUris.withAppendedId(intentUri, info.id);

		    switch(item.getItemId()) {

		    case 1:

           		// confirmDelete, inherited, handles the confirmation and the delete.
           		confirmDelete(UriLine);

		        return true;

		    case 5:

		        // Edit the given entry.

				activity.launchSubActivity(
		                CreditorsBackEditor.class,

		                1,
		                null,
		                null,

		                new Intent(Intent.ACTION_EDIT, UriLine).putExtra(isCreditors ? "CiklCred"
		        														: "CiklDebt", creditorId));

		        return true;

		    // Duplicate opens the editor in insert-or-edit mode on the list URI. The source row's
		    // URI goes in the "dublicateUri" extra, along with the person's key.
		    case 9:

		        // Duplicate it then.

				activity.launchSubActivity(
		            CreditorsBackEditor.class ,
		            1,
		            null,
		            null,
		            new Intent(Intent.ACTION_INSERT_OR_EDIT, intentUri)
		                .putExtra("dublicateUri", UriLine.toString())
		                .putExtra(isCreditors ? "CiklCred"
								: "CiklDebt", creditorId));

		        return true;

		    }

		    // Any other item id is not handled here.
		    return false;
		}


	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info;

		    try {

		         info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		    } catch (ClassCastException e) {

		        Log.e("CreditorsList", "bad menuInfo", e);

		        return;
		    }

			// This list has no header row, so the menu position is the adapter position.
			Cursor cursor = (Cursor) getListAdapter().getItem(info.position);

			// Items below use group 0, so onContextItemSelected matches them on item id alone.
			if (cursor != null && info.id != -1) {


			String itDate = AppUtils.formatDate(activity,cursor.getLong(3));

			Double itAmount = cursor.getDouble(2);

			// The title, also stored in itemName, is the entry's date followed by its amount and
			// currency symbol in parentheses.
			menu.setHeaderTitle(itemName = itDate + " (" 
										+ AppUtils.formatAmountWithSymbol(itAmount,
																		   activity.currencyShort,
																		  ((Integer) app.support.AppUtils.getCurrencyItem(activity, activity, 0)).intValue()) + ")");

			// Add duplicate

			menu.add(0,9,0,R.string.menu_duplicate);

			// Add edit

			menu.add(0,5,0,R.string.menu_edit);

			// Add delete

			menu.add(0,1,0,R.string.menu_delete);

		}

	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);


		// The insert item is needed whenever the on-screen add button or the footer is hidden, and
		// shows as an action only when showAddButton is true.
		if (!showAddButton || !showFooter) {

			MenuItem itemAddTest = menu.add(0,2,0,R.string.menu_insert);

			itemAddTest.setIcon(AppUtils.titleResId).setShowAsAction(showAddButton 
																					 ? MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT 
																				     : MenuItem.SHOW_AS_ACTION_NEVER);

		}


	 	Intent intent = new Intent(null, intentUri);

	 	intent.addCategory(Intent.CATEGORY_ALTERNATIVE);

	 	menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE,0,0,new ComponentName(activity, CreditorsListFragment.class),null,intent,0,null);

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {


		super.onCreateView(inflater, container, savedInstanceState);

		// Without an incoming URI the creditor list is shown.
		if (intentUri == null) intentUri = CreditorsBackContract.contentUri;

		
		// Any other URI counts as the debtor list.
		isCreditors = intentUri.equals(CreditorsBackContract.contentUri);


		if (isCreditors) {

			setActivityTitle(R.string.creditor_list_card_caption);

		} else {
			
			setActivityTitle(R.string.debt_list_card_caption);			
		}

		 
		// The argument is read under the key that matches the mode.
		creditorId = getArguments().getString(isCreditors ? "CiklCred"
									        		: "CiklDebt");

		// The list cannot be filtered without the person's id, so the host activity is closed and
		// the bare root view returned.
		if (creditorId == null) {

			activity.finish();

			return rootView;
			
		}

		
		// Create an empty adapter we will use to display the loaded data.

		((HBApp) activity.getApplication()).getCurrentCurrency();

		addEmptyView(R.string.no_entries);

		// Four columns bind to four row views, and CreditorsCursorAdapter reformats each one.
		cursorAdapter = new CreditorsCursorAdapter(this,
				activity, 
				new String[] { "Account", 
							   "MyDate", 
							   "Note",
							   "Money"}, 
				new int[] { R.id.row_account,
						    R.id.row_date, 
							R.id.row_project,
							R.id.row_amount});

		contentView = View.inflate(activity, R.layout.overview_list_footer, null);

		applyThemeBackground(contentView);

		// showListFooter chooses between the inherited footer placement and a plain list footer.
		if (showListFooter) {

			addFooterView(contentView);

		} else {

			listView.addFooterView(contentView);

		}

		setListAdapter(cursorAdapter);

		// Query Creditor

		activity.createCursorAsync(this, PROJECTION, (isCreditors ? "CiklCred"
				  					            			: "CiklDebt") + "=" + creditorId, null);

		return rootView;

	}


	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {


		// Launch activity to view/edit the currently selected item

		Uri CreditorUri = ContentUris.withAppendedId(intentUri, id);


		// In pick mode the tapped entry's URI is returned to the caller. Otherwise the entry opens
		// in the editor with the person's key extra.
		final String action = activity.getIntent().getAction();

		// In pick mode the result is set and the activity finishes.
		if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {

			// The caller is waiting for us to return a creditor selected by
			// the user.  So, set that as the activity's result.

			activity.setResult(Activity.RESULT_OK,new Intent().setData(CreditorUri));
			activity.finish();

		} else {

			activity.launchSubActivity(
					CreditorsBackEditor.class,
					1,
					null,
					null,
					new Intent(Intent.ACTION_EDIT, CreditorUri).putExtra(isCreditors ? "CiklCred"
						    																: "CiklDebt", creditorId));


		}


	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Insert opens an empty editor on the list URI, carrying the person's key extra.
		case 2:

			// launch activity to insert a new item

			activity.launchSubActivity (

					CreditorsBackEditor.class,

					1,
					null,
					null,
					new Intent(Intent.ACTION_INSERT, intentUri).putExtra(isCreditors ? "CiklCred"
                                    														: "CiklDebt", creditorId));


			return true;

		}

		return super.onOptionsItemSelected(item);

	}


	@Override
	public final void onPrepareOptionsMenu(Menu menu) {


		super.onPrepareOptionsMenu(menu);

		// Check for a selection.

		if (getListAdapter() != null && getListAdapter().getCount() > 0) {

			// If something is selected, we'll add a "Alt" option to:
			//  - Edit the current item

			final Uri uri = ContentUris.withAppendedId(intentUri, getSelectedItemId());

			// specifics[0] is an edit intent for the selected row, and addIntentOptions writes the
			// menu item it creates for it into items[0].
			Intent[] specifics = new Intent[1];

			specifics[0] = new Intent(Intent.ACTION_EDIT,uri);

			MenuItem[] items = new MenuItem[1];


	        // Create intent to be called itself

	        Intent intent1  = new Intent(null,uri);

	        intent1.addCategory(Intent.CATEGORY_ALTERNATIVE);


			menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE,0,0,null,specifics,intent1,0,items);

	        if (items[0] != null) {

				items[0].setShortcut('1','e').setIcon(AppUtils.warningResId);
	
			}

	        return;

		}

		// There are no selected items, simply remove the "Alt" menu

		menu.removeGroup(Menu.CATEGORY_ALTERNATIVE);


	}


	@Override
	public final void onStop() {

		super.onStop();

		// Sets the activity's result to OK with no data each time the fragment stops.
		activity.setResult(Activity.RESULT_OK, null);

	}

	@Override
	public final void onDataUpdated() {

		// Get count and sum of the entries

		ContentResolver cr = activity.getContentResolver();

		// Both stay 0 when the sum query returns no row.
		Double sumrez = 0.0;
		long countrez = 0;

		// The count and sum come from their own query on the contract URI, using the same filter
		// as the list.
		Cursor sumCursor = cr.query (isCreditors ? CreditorsBackContract.contentUri : DebtorsBackContract.contentUri, 
										   		  SUM_PROJECTION, 
										        (isCreditors ? "CiklCred"
							        					   : "CiklDebt") + "=" + creditorId, null,null);			

		java.io.Closeable c = sumCursor;

		try {

			if ((sumCursor != null) && sumCursor.moveToFirst()) {

				sumrez = sumCursor.getDouble(1);
				countrez = sumCursor.getLong(0);
			}	

		} finally {

			// Closed whether or not a row was read.
			if (c != null) sumCursor.close();

		}		

		TextView tvCount = (TextView) contentView.findViewById(R.id.overview_rows);


		// The footer count reads as the label, a space, then the count.
		tvCount.setText(getText(R.string.overview_total_rows).toString() + " " + countrez);


        TextView spentAmount = (TextView) contentView.findViewById(R.id.overview_amount);
        
		// The total is formatted with the activity's currency symbol, like the row amounts.
		spentAmount.setText(getText(R.string.overview_total_spent).toString()+ " " + 
					AppUtils.formatAmountWithSymbol (sumrez,
												   activity.currencyShort, 
												   ((Integer) app.support.AppUtils.getCurrencyItem(activity, activity, 0)).intValue()));

	}

}

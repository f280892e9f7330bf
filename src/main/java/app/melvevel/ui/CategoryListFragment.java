/*
 * Shows one level of the category tree as a list: expenses, incomes, debtors, creditors, or the
 * subcategories of one category. onCreateView reads the first path segment of intentUri to set the
 * mode flags. For subcategory lists it may also add a header row naming the parent category. It
 * then builds the adapter and footer and asks the activity for a cursor asynchronously, and
 * onDataUpdated later fills the footer count and reloads the header's name. Row taps and context
 * items return a picked URI, open CategoryEditor, or replace this fragment with a new instance for
 * the tapped category's subcategories, pushed on the back stack.
 */
package app.melvevel.ui;

import com.midabex.melvevel.R;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.CategoryEditor;
import compat.AppUtils;

public class CategoryListFragment extends ListFilterFragment {

	/**
	 * Mode flags, set only in onCreateView from the URI's first segment. Expense and income lists
	 * allow drilling into subcategories, and all three flags choose the wording of the delete
	 * dialog. A subcategory list leaves all three false.
	 */
	public Boolean isExpenses = false;
	public Boolean isIncomes = false;
	public Boolean isDebtOrCredit = false;
	
	/**
	 * Set only for subcategory lists: the URI of the parent category row, used to edit it from the
	 * header and to reload its name.
	 */
	public Uri parentUri = null;
	/**
	 * Non-null only when the parent row was found. The header then sits at list position 0 with id
	 * -1, so every adapter position is shifted by one.
	 */
	public View headerView = null;


	@Override
	public final void onResultRefresh() {
		// Both are created in onCreateView, so before it runs there is nothing to reload.
		if (activity != null && cursorAdapter != null) {
			// Detaching the old cursor first leaves the list empty until the asynchronous query
			// delivers the new one.
			cursorAdapter.changeCursor(null);
			
			activity.createCursorAsync(this, CATEGORY_PROJECTION, null, null);

		}		

	}

	/**
	 * Column 1 is the category name, read by onCreateContextMenu and bound to the row text.
	 */
	public static final String[] CATEGORY_PROJECTION = {
		"_id", 
		"Category" };


	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		
		AdapterView.AdapterContextMenuInfo info;
		
	    // Context item selections are offered to each fragment in turn. Items from other fragments
	    // carry another group id and fall through to return false.
	    if (item.getGroupId() == randomId) {

		    try {
		    	
		         info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		         
		    } catch (ClassCastException e) {

		        Log.e("CategoryList", "bad menuInfo", e);

		        return false;
		    }		    
	    
		    switch(item.getItemId()) {

		    case 1:

			       // Delete builds a confirmation dialog whose caption and checkbox text depend on
			       // the mode. The checkbox and the row info go to PositiveClickListener, which
			       // handles the OK press.
			       View view = activity.getLayoutInflater().inflate(R.layout.delete_dialog_view, 
					    (ViewGroup)rootView.findViewById(R.id.layout_root));
			       
	
					TextView txtCaption = (TextView) view.findViewById(R.id.CaptionText);
					txtCaption.setText(isDebtOrCredit ? R.string.delete_debt_credit
													: isExpenses || isIncomes ? R.string.delete_category 
															                  : R.string.delete_account);


					CheckBox CaptionCheck = (CheckBox) view.findViewById(R.id.CaptionCheck);					

					CaptionCheck.setText(isDebtOrCredit ? R.string.delete_debt_credit_entries
														: isExpenses || isIncomes ? R.string.delete_category_entries
																				  : R.string.delete_account_entries);

			        AlertDialog dialog = new AlertDialog.Builder(activity)
			        
						.setPositiveButton(R.string.okbutton_label, new PositiveClickListener(this,info,CaptionCheck))
						
						.setNegativeButton(R.string.cancelbutton_label, new CancelClickListener())
			            .setView(view)
						.show();

					dialog.setOwnerActivity(activity);

					
		        return true;
		        

	        	// Edit the category

		    case 5:

				// Launch activity to edit the given category.
				Uri categoryUri;
				
				// The header row stands for the parent category, so editing it opens parentUri
				// instead of appending the header's id of -1.
				if (parentUri != null && info.position==0 && info.id==-1) {
					
					categoryUri = parentUri;
					
				} else {
					
					categoryUri = ContentUris.withAppendedId(intentUri,info.id);
				}

				activity.launchSubActivity(
	                CategoryEditor.class,
	                1,
	                null,
	                null,
	                new Intent(Intent.ACTION_EDIT,categoryUri));

		        return true;
		        
		    // Subcategories is only put in the menu for expense and income lists, and any mode
		    // other than expenses is treated as incomes here. For a row with id 12 in the expense
		    // list, the new fragment gets subCategoryExpensesUri with "12" appended.
		    case 7:
		    	
            ListFilterFragment lff;
     		Uri currentUri; 

            lff = new CategoryListFragment();

            currentUri =
                  	  	 isExpenses ? Uri.withAppendedPath(CategoryContract2.subCategoryExpensesUri, Long.toString(info.id))
		            		        :
		            		    	Uri.withAppendedPath(CategoryContract2.subCategoryIncomesUri, Long.toString(info.id));

            lff.intentUri = currentUri;

            try {

               	// Replacing this fragment's container, with a back stack entry named after the new
               	// URI, lets Back return to this level.
               	getFragmentManager().beginTransaction()
               					   .replace(getId(), lff)
               		               .addToBackStack(lff.intentUri.toString())
               					   .commit();

            } catch (Exception e) {
            	// ignored
            }
            

			return true;

		    }
	    }
	    return false;
	}


	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info;

		try {

	         info = (AdapterView.AdapterContextMenuInfo) menuInfo;

	    } catch (ClassCastException e) {

	        Log.e("CategoryList", "bad menuInfo", e);

	        return;
	    }
		

		// The header row gets only an edit item, which onContextItemSelected turns to the parent.
		if (headerView != null && info.position == 0 && info.id == -1) {

			TextView headerTextView = (TextView) headerView.findViewById(R.id.full_path);

			menu.setHeaderTitle(headerTextView.getText().toString());

			// Add edit

			menu.add(randomId,5,0,R.string.menu_edit);

			return;

		}



		// ListView positions count the header row but the adapter does not, so one is subtracted
		// when a header exists. For example, the first real row at position 1 maps to adapter item
		// 0.
		Cursor cursor = (Cursor) getListAdapter().getItem(info.position - (headerView != null ? 1 : 0));


		// Header and footer rows have id -1 and get no menu.
		if (cursor != null && info.id != -1)
        {

			menu.setHeaderTitle(cursor.getString(1));
			itemName = cursor.getString(1);

			// Add subcategories
			
			if (isExpenses || isIncomes) menu.add(randomId,7,0,R.string.menu_sub_category_count);

			// Add edit

			menu.add(randomId,5,0,R.string.menu_edit);

			// Add delete

			menu.add(randomId,1,0,R.string.menu_delete);

		}

	}


	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);

		// The insert item is needed whenever the on-screen add button or the footer is hidden. It
		// shows in the action bar only when showAddButton is true, otherwise in the overflow.
		if (!showAddButton || !showFooter) {

			MenuItem itemAddCategory = menu.add(0,2,0,R.string.menu_insert);

			itemAddCategory.setIcon(AppUtils.titleResId).setShowAsAction(showAddButton 
																					 ? MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT 
																				     : MenuItem.SHOW_AS_ACTION_NEVER);

		}

	 	Intent intent = new Intent(null, intentUri);

	 	intent.addCategory(Intent.CATEGORY_ALTERNATIVE);

	 	// Adds any activities that register as alternatives for this list's URI.
	 	menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE,0,0,new ComponentName(activity, BaseListActivity.class),null,intent,
	 	                                                                                                   0,null);

	}
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		
		// Without a URI from the caller, the fragment shows the top-level category list.
		if (intentUri == null) intentUri = CategoryContract2.contentUri;


		
		// change title

		String url = intentUri.getPathSegments().get(0);
		
		// The first path segment fixes the mode. For example, a URI ending in
		// SubCategoryExpenses/12 takes the expense subcategory branch below.
		if (url.equals("CategoryExpenses")) {

			isExpenses = true;

			setActivityTitle(R.string.expenses);

		} else if (url.equals("CategoryIncomes")) {

			isIncomes = true;
			
			setActivityTitle(R.string.incomes);

		} else if (url.equals("CategoryDebtors")) {
			
			isDebtOrCredit = true;

		} else if (url.equals("CategoryCreditors")) {

			isDebtOrCredit = true;

		
		} else if(url.equals("SubCategoryExpenses")) {

	
			setActivityTitle(R.string.subcategory_header_title_expenses);

	        // The last segment is the parent's id. For a path ending in SubCategoryExpenses/12 it
	        // is "12", so the parent row is categoryExpensesUri with 12 appended.
	        String newUri = intentUri.getLastPathSegment();

	        parentUri = Uri.withAppendedPath(CategoryContract2.categoryExpensesUri, newUri);

	        java.io.Closeable cursor = activity.getContentResolver().query ( parentUri, 
	               													new String[] { "Category" }, 
	               													null, 
	               													null, 
	               													null);
	        try {


	            // If the parent row is missing, no header is added and headerView stays null, so
	            // no position shift applies anywhere.
	            if ( (cursor != null) && ((Cursor)cursor).moveToFirst() ) {

	            	headerView = View.inflate(activity, R.layout.category_title, null);

		            TextView fullPathTextView = (TextView) headerView.findViewById(R.id.full_path);

		            fullPathTextView.setText(((Cursor)cursor).getString(0));

		            listView.addHeaderView(headerView);

	            }

	        } finally {

	            // Closed whether or not a row was read.
	            if ( cursor != null ) ((Cursor)cursor).close();

	        }


	    } else if(url.equals("SubCategoryIncomes")) {

	
			setActivityTitle(R.string.subcategory_header_title_incomes);

	        String newUri = intentUri.getLastPathSegment();

	        parentUri = Uri.withAppendedPath(CategoryContract2.categoryIncomesUri, newUri);

	        java.io.Closeable cursor = activity.getContentResolver().query ( parentUri, 
	                													new String[] { "Category" }, 
	                													null, 
	                													null, 
	                													null);
	        try {

	            // Same steps as the expense branch, on the income URIs.
	            if ((cursor != null) && ((Cursor)cursor).moveToFirst()) {

	               headerView = View.inflate(activity, R.layout.category_title, null);

		            TextView fullPathTextView = (TextView) headerView.findViewById(R.id.full_path);

		            fullPathTextView.setText(((Cursor)cursor).getString(0));

		            listView.addHeaderView(headerView);

	            }
	        } finally {

	            if(cursor != null) ((Cursor)cursor).close();

	        }
	    }

		
		addEmptyView(R.string.no_entries);
		

		// Now create a new list adapter bound to the cursor.

		// SimpleListAdapter is designed for binding to a Cursor.

		cursorAdapter = new SimpleCursorAdapter(activity, R.layout.category_row, null,  // No cursor yet.
				 new String[] { "Category" }, // Array of cursor columns to bind to.
				 new int[] { R.id.row_name });

		// This footer holds the row count that onDataUpdated fills in.
		contentView = View.inflate(activity, R.layout.overview_list_footer, null);		

		applyThemeBackground(contentView);

		// showListFooter chooses between the inherited footer placement and a plain list footer.
		if (showListFooter) {

			addFooterView(contentView);

		} else {

			listView.addFooterView(contentView);
		}

		// The adapter starts without a cursor, and the query below supplies one asynchronously.
		// The header and footer are already added at this point, because older ListView versions
		// require them before the adapter is set.
		setListAdapter(cursorAdapter);

		activity.createCursorAsync(this, CATEGORY_PROJECTION, null, null);

	    listView.setDivider(null);
	    listView.setDividerHeight(0);
		
		return rootView;

	}	
	

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {

		// Tapping the header opens the parent category in the editor. Its id of -1 then skips the
		// branch below.
		if (headerView != null && position == 0 && id == -1) {

			activity.launchSubActivity(

		                CategoryEditor.class,

		                1,
		                null,
		                null,
		                new Intent(Intent.ACTION_EDIT,parentUri));

		}


		// Footer rows also have id -1, so they do nothing.
		if (id != -1) {

			// Launch activity to view/edit the currently selected item

			Uri categoryUri = ContentUris.withAppendedId(intentUri,id);


		    // If the intent is a request to create something, it is our time
			// to shine and provide the child.

			final String action = activity.getIntent().getAction();

			// In pick mode the result is set and the activity finishes.
			if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {

				// The caller is waiting for us to return a category
				// selected by	the user.
				// So, set that as the activity's result.

				activity.setResult(Activity.RESULT_OK,new Intent().setData(categoryUri));
				activity.finish();

			} else if (isExpenses || isIncomes) {

                 // Expense and income lists drill down on tap, as the context menu's subcategory
                 // item does. Other lists, including subcategory lists, where no flag is set, open
                 // the editor instead.
                 ListFilterFragment lff;
          		Uri currentUri=null;


               	lff = new CategoryListFragment();

           	    currentUri = isExpenses ? Uri.withAppendedPath(CategoryContract2.subCategoryExpensesUri, Long.toString(id))
           	    		                  :
           	    		               Uri.withAppendedPath(CategoryContract2.subCategoryIncomesUri, Long.toString(id));              
                lff.intentUri = currentUri;

                try {

               		getFragmentManager().beginTransaction()
               					   .replace(getId(), lff)
               		               .addToBackStack(lff.intentUri.toString())
               					   .commit();

                } catch (Exception e) {
                	// ignored
                }

			} else {

				activity.launchSubActivity(
	                CategoryEditor.class,
	                1,
	                null,
	                null,
	                new Intent(Intent.ACTION_EDIT, categoryUri));

				
			}
		}		


	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Id 2 is the insert item from onCreateOptionsMenu; it opens the editor in insert mode on
		// this list's URI.
		case 2:

			// launch activity to insert a new item

			activity.launchSubActivity (

	                CategoryEditor.class,

	                1,
	                null,
	                null,
	                new Intent(Intent.ACTION_INSERT,intentUri));

			return true;

		}

		// Any other id goes to the inherited handler.
		return super.onOptionsItemSelected(item);

	}	


	@Override
	public final void onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

		// Check for a selection.
		
		if (getListAdapter() != null && getListAdapter().getCount() > 0) {

			// If something is selected, we'll add an "Alt" option

			Uri uri = ContentUris.withAppendedId(intentUri,getSelectedItemId());

			// specifics[0] is an edit intent for the selected row, and addIntentOptions writes the
			// menu item it creates for it into items[0].
			Intent[] specifics = new Intent[1];

			specifics[0] = new Intent(Intent.ACTION_EDIT,uri);

			MenuItem[] items = new MenuItem[1];


	        // Create intent to be called itself
	    	
	    	Intent intent = new Intent(null,uri);

	        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);

	        
	        menu.addIntentOptions (Menu.CATEGORY_ALTERNATIVE,0,0,null,specifics,intent,0,items);

	        // items[0] stays null when no activity answers the edit intent.
	        if (items[0] != null) {

				items[0].setShortcut('1','e').setIcon(AppUtils.warningResId);

	        }

	        return;

		}

		// There are no selected items, simply remove the  "Alt" menu

		menu.removeGroup(Menu.CATEGORY_ALTERNATIVE);

	}

	@Override
	public final void onDataUpdated() {

		// The footer reads as the total-rows label, a space, then the adapter's row count.
		TextView tvCount = (TextView) contentView.findViewById(R.id.overview_rows);

		tvCount.setText(getText(R.string.overview_total_rows).toString() 
				                                +  " " + getListAdapter().getCount());

		// The parent's name is queried again so that an edit made in CategoryEditor shows in the
		// header.
		if (headerView != null) {
			
	        Cursor cursor = activity.getContentResolver().query ( parentUri, 
	       													new String[] { "Category" }, 
	       													null, 
	       													null, 
	       													null);
	        try {

	            if ( (cursor != null) && cursor.moveToFirst()) {

			
					TextView fullPathTextView = (TextView) headerView.findViewById(R.id.full_path);

					fullPathTextView.setText(cursor.getString(0));

				} 

	        } finally {

	            if (cursor != null) cursor.close();

	        }

		}

	}

}

/*
 * Filters debt records by two optional conditions, a person and a paid or not-paid status, each
 * with a check box and a spinner. The first path segment of the intent's data URI chooses
 * creditors or debtors, which sets the person query and the check-box label. onCreate2 builds both
 * spinners, then restores from saved state or, failing that, the intent extras. The "fio" key
 * holds the person's row id and "status" holds the status position, and each key's presence checks
 * its box. onSaveInstanceState writes only the checked conditions, and onDestroy releases the
 * person cursor.
 */
package com.midabex.melvevel.filter;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.CreditorsFilterApplyListener;

import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.AccountFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.filter.listeners.CreditorsFirstToggleListener;
import app.filter.listeners.CreditorsSecondToggleListener;
import app.filter.listeners.TextViewBinder2;

public class CreditorsFilter extends AccountFilter {
	public Spinner personSpinner;
	public Spinner statusSpinner;
	public CheckBox personCheckBox;
	public CheckBox statusCheckBox;
	/**
	 * Stays true when the intent has no data URI.
	 */
	public Boolean isCreditors = true;
	public final static String[] CATEGORY_COLUMNS = new String[] {"_id", "Category"};
	
	@Override public final void onCreate2(Bundle savedInstanceState) {
		skipSetContentView = true;
		setContentView(R.layout.filter_creditors);
		
		super.onCreate2(savedInstanceState);
		Intent intent = getIntent();
		
		Uri uri = intent.getData();
		
		if(uri != null)
			isCreditors = uri.getPathSegments().get(0).equals("Creditors");		

		personSpinner = (Spinner)findViewById(R.id.person_name);
		// Both spinners start disabled. Their toggle listeners are attached before the restore
		// below, so the setChecked calls there reach them.
		personSpinner.setEnabled(false);		
		personCheckBox = (CheckBox)findViewById(R.id.person_check_box);  
		personCheckBox.setOnCheckedChangeListener(new CreditorsFirstToggleListener(this));
		if(!isCreditors)
			personCheckBox.setText(R.string.str_cats_debt_name);

		statusSpinner = (Spinner)findViewById(R.id.status);
		statusSpinner.setEnabled(false);		
		statusCheckBox = (CheckBox)findViewById(R.id.status_check_box);  
		statusCheckBox.setOnCheckedChangeListener(new CreditorsSecondToggleListener(this));
	        
        // changeCursor(null) closes any cursor held by an adapter the spinner already has before a
        // new one is set.
        if(personSpinner != null){
	        SimpleCursorAdapter cursorAdapter = (SimpleCursorAdapter)personSpinner.getAdapter();
	        if(cursorAdapter != null)
	        	cursorAdapter.changeCursor(null);
        }
		
		// SimpleCursorAdapter needs an "_id" column, which CATEGORY_COLUMNS supplies. The adapter
		// owns this cursor until onDestroy detaches it.
		Cursor nameCursor = getContentResolver().query(isCreditors ? CategoryContract2.categoryCreditorsUri : CategoryContract2.categoryDebtorsUri, CATEGORY_COLUMNS, null, null, null);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, nameCursor,
        				new String[] {"Category"}, new int[] {android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);            
        personSpinner.setAdapter(adapter);
        
        // Position 0 is not paid and position 1 is paid. Status is saved and restored by position,
        // so this order must stay fixed.
        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("DebtStatus", getText(R.string.str_cats_creditors_not_paid));
        m.put("_id", 0L);
        data.add(m);
        m = new HashMap<String, Object>();
        m.put("DebtStatus", getText(R.string.str_cats_creditors_paid));
        m.put("_id", 1L);
        data.add(m);
                
        SimpleAdapter adapter2 = new SimpleAdapter(this, data, android.R.layout.simple_spinner_item, new String[] {"DebtStatus"}, new int[] {android.R.id.text1});
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter2.setViewBinder(new TextViewBinder2());            
        statusSpinner.setAdapter(adapter2);		
		
	    Bundle state = savedInstanceState;
	    if(state == null)
	    	state = intent.getExtras();
	    
		if(state != null){
			if(state.containsKey("fio")){
				personCheckBox.setChecked(true);
				// The person is matched by row id rather than position, so the choice survives
				// changes in the list's order.
				setSpinnerId(personSpinner, state.getLong("fio"));
			}
			else
				personCheckBox.setChecked(false);

			if(state.containsKey("status")){
				statusCheckBox.setChecked(true);
				// This position is the one onSaveInstanceState stored with
				// getSelectedItemPosition.
				statusSpinner.setSelection(state.getInt("status"));
			}
			else
				statusCheckBox.setChecked(false);
		}
		
		findViewById(R.id.applyButton).setOnClickListener(new CreditorsFilterApplyListener(2, this));
	}
	
	@Override public final void onDestroy() {
        // Detaching the adapter's cursor with changeCursor(null) closes it before the activity
        // goes away.
        if(personSpinner != null){
	        SimpleCursorAdapter cursorAdapter = (SimpleCursorAdapter)personSpinner.getAdapter();
	        if(cursorAdapter != null)
	        	cursorAdapter.changeCursor(null);
        }
        super.onDestroy();
	}
	
	@Override public final void onSaveInstanceState(Bundle outState) {
		// The null check covers a save that happens before onCreate2 has found the views. An
		// unchecked condition writes no key, which a later restore reads as off.
		if(personCheckBox != null){
			if(personCheckBox.isChecked())
				outState.putLong("fio", personSpinner.getSelectedItemId());
			if(statusCheckBox.isChecked())
				outState.putInt("status", statusSpinner.getSelectedItemPosition());
		}
		super.onSaveInstanceState(outState);
	}

}

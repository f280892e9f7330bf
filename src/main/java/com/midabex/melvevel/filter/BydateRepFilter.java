/*
 * Adds a day, month or year grouping choice to the report filter from ExpIncRepFilter. onCreate2
 * sets its layout unless a subclass already did, runs the parent setup, and fills the grouping
 * spinner. It then restores "groupbydate" from saved state or, when there is none, from the
 * intent's extras. onSaveInstanceState writes the selected id whenever the spinner exists. The
 * apply button hands off to BydateRepApplyListener.
 */
package com.midabex.melvevel.filter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.midabex.melvevel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.filter.listeners.BydateRepApplyListener;
import app.filter.listeners.SimpleTextViewBinder;

public class BydateRepFilter extends ExpIncRepFilter {
	public Spinner groupSpinner;

	@Override public void onCreate2(Bundle savedInstanceState) {
		// The method is overridable, so a subclass can set its own layout and the flag first. This
		// branch is then skipped.
		if(!skipSetContentView){
			skipSetContentView = true;
			setContentView(R.layout.filter_dynamic_rep);
		}
		
		super.onCreate2(savedInstanceState);		
		setTitle(R.string.str_filter_bydate_rep_list_title);
		
		Intent intent = getIntent();				
		
		groupSpinner = (Spinner)findViewById(R.id.spinner);
		// Every later use of the spinner is null-checked, so a layout without it still works and
		// simply stores no grouping.
		if(groupSpinner != null){
	        // The spinner item ids are 0 for day, 1 for month and 2 for year, as the reports group
	        // them. "groupbydate" stores the selected id, not its position, and setSpinnerId matches
	        // on that id.
	        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	        
	        Map<String, Object> m = new HashMap<String, Object>();
	        m.put("spinner", getText(R.string.str_bydate_rep_day));
	        m.put("_id", 0L);
	        data.add(m);
	        m = new HashMap<String, Object>();
	        m.put("spinner", getText(R.string.str_bydate_rep_month));
	        m.put("_id", 1L);
	        data.add(m);
	        m = new HashMap<String, Object>();
	        m.put("spinner", getText(R.string.str_bydate_rep_year));
	        m.put("_id", 2L);
	        data.add(m);

	        // SimpleAdapter reports an item's position as its id. The _id values 0, 1 and 2 match
	        // the positions only while the three items keep this order.
	        SimpleAdapter adapter = new SimpleAdapter(this, data, android.R.layout.simple_spinner_item, 
	                        new String[] {"spinner"}, new int[] {android.R.id.text1});
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        adapter.setViewBinder(new SimpleTextViewBinder());
	        groupSpinner.setAdapter(adapter);
		}						
		
	    Bundle state = savedInstanceState;
	    if(state == null)
	    	state = intent.getExtras();
		
	    if(state != null){	    	
	    	// A missing key leaves the spinner on its first item, day.
	    	if(groupSpinner != null && state.containsKey("groupbydate")){
	    		setSpinnerId(groupSpinner, state.getLong("groupbydate"));
	    	}
	    }
		
		findViewById(R.id.applyButton).setOnClickListener(new BydateRepApplyListener(this));		
	}
	
	@Override public void onSaveInstanceState(Bundle outState) {
		// Unlike the check-box filters, the grouping is saved unconditionally, so a restore always
		// finds a value.
		if(groupSpinner != null)
			outState.putLong("groupbydate", groupSpinner.getSelectedItemId());
		
		super.onSaveInstanceState(outState);
	}

}

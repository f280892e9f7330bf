/*
 * Lets the user limit a budget list to one optional month. A check box turns the month on, and a
 * button shows it as a month name and year. onCreate2 restores the month from saved state or, if
 * there is none, from the launching intent's extras. A missing "period" key leaves the box
 * unchecked and the month at today in UTC. onSaveInstanceState writes "period" only while the box
 * is checked, so the key's presence is also the on/off flag. onCreateDialog seeds the date dialog
 * from the current month.
 */
package com.midabex.melvevel.filter;

import compat.AppUtils;

import app.listeners.ClickIndexDispatcher;
import app.listeners.PreferenceDateDispatcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.midabex.melvevel.CustomDateSliderDialog;
import com.midabex.melvevel.R;

import java.util.Calendar;
import java.util.Date;

import app.callbacks3.FilterButtonListener;
import app.filter.listeners.FilterCheckedListener;

public class BudgetFilter extends ExpensesFilter {
    private static final int DIALOG_CUSTOM_DATE = 5;
    public final static  int DEFAULT_ID = 0;
	public CheckBox periodCheckBox;
	public Button periodButton;
	public Date period = null;
	
	public final PreferenceDateDispatcher dateSetListener = new PreferenceDateDispatcher(this);
	
	@Override public final void onCreate2(Bundle savedInstanceState) {
		// Set before super.onCreate2 so that the layout chosen here is kept. BydateRepFilter shows
		// the same flag gating setContentView.
		skipSetContentView = true;
		setContentView(R.layout.filter_budget);
		
		super.onCreate2(savedInstanceState);
		Intent intent = getIntent();
		
		periodButton = (Button)findViewById(R.id.period);
		periodButton.setEnabled(false);
		periodButton.setOnClickListener(new ClickIndexDispatcher(6, this));
		
		periodCheckBox = (CheckBox)findViewById(R.id.period_check_box);  
		// The listener is attached before the state is restored, so the setChecked(true) below
		// reaches it.
		periodCheckBox.setOnCheckedChangeListener(new FilterCheckedListener(this, 0));
		
	    Bundle state = savedInstanceState;
	    if(state == null)
	    	state = intent.getExtras();
	    
		// Set before the restore so a missing key still leaves a non-null value, which
		// updatePeriod and onSaveInstanceState need.
		period = AppUtils.getUtcTodayCalendar().getTime();
		if(state != null){
			if(state.containsKey("period")){
				periodCheckBox.setChecked(true);
				// Stored as epoch milliseconds, the same form onSaveInstanceState writes.
				period = new Date(state.getLong("period"));
			}
			else
				periodCheckBox.setChecked(false);
		}
		updatePeriod();
		
		findViewById(R.id.applyButton).setOnClickListener(new FilterButtonListener(6, this));		
	}
	
	/**
	 * Builds a calendar in the default zone at midnight on the 15th of the period's month, with
	 * the month read in UTC. For a period late in March, the result is March 15 at local midnight.
	 * A mid-month day stays in the same month in any time zone.
	 */
	@Override public final Dialog onCreateDialog(int id) {
		if(id == DIALOG_CUSTOM_DATE){
			Calendar minCalendar = Calendar.getInstance();
			Calendar maxCalendar = Calendar.getInstance(AppUtils.utcTimeZone);
			maxCalendar.setTime(period);
			// clear() zeroes every field, including the hour and minute, before year, month and
			// day are set.
			minCalendar.clear();
			minCalendar.set(Calendar.YEAR, maxCalendar.get(Calendar.YEAR));
			minCalendar.set(Calendar.MONTH, maxCalendar.get(Calendar.MONTH));
			minCalendar.set(Calendar.DAY_OF_MONTH, 15);
            
			return new CustomDateSliderDialog(this, dateSetListener, minCalendar);
		}
		// Any other id yields no dialog.
		return null;
	}
	
	@Override public final void onSaveInstanceState(Bundle outState) {
		// The null check covers a save that happens before onCreate2 has found the views.
		if(periodCheckBox != null && periodCheckBox.isChecked())
			outState.putLong("period", period.getTime());
		
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Calendar.MONTH is 0-based, so cachedNames needs at least twelve entries. For example, month
	 * 2 of some year gives cachedNames[2] followed by a space and the year.
	 */
	public final void updatePeriod(){
		Calendar calendar = Calendar.getInstance(AppUtils.utcTimeZone);
		calendar.setTime(period);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		periodButton.setText(AppUtils.cachedNames[month] + " " + year);
	}

}

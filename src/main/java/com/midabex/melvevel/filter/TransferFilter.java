/*
 * Sets up the transfers filter. It sets its layout before super.onCreate2, fills an incoming and
 * an outgoing account spinner from two separate account queries, and starts both spinners
 * disabled. Each spinner has a checkbox with its own listener. It then restores the chosen
 * accounts from the saved state or the intent extras and attaches the apply listener.
 */
package com.midabex.melvevel.filter;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.AccountFilter;

import app.filter.listeners.TransferAccountCursorAdapter;
import app.filter.listeners.TransferCategoryCursorAdapter;
import app.filter.listeners.TransferFilterApplyListener;
import app.filter.listeners.TransferFilterCheckedListener;
import app.filter.listeners.TransferOtherCheckedListener;
import compat.AppUtils;

/**
 * The transfers' filter: the account money comes in to, the one it goes out of, and the dates.
 */
public class TransferFilter extends AccountFilter {
	public CheckBox accountInCheckBox;
	public CheckBox accountOutCheckBox;
	public Spinner accountInSpinner;
	public Spinner accountOutSpinner;

	@Override public void onCreate2(Bundle savedInstanceState) {
		skipSetContentView = true;
		setContentView(R.layout.filter_transfer);
		super.onCreate2(savedInstanceState);

		// Each spinner gets its own cursor, because an adapter moves the cursor it holds.
		Cursor in = getContentResolver().query(AccountsContract.contentUri, AppUtils.accountColumns, null, null, null);
		accountInSpinner = findViewById(R.id.accountin);
		accountInSpinner.setAdapter(new TransferAccountCursorAdapter(this, this, in, new String[] {"Account"}, new int[] {android.R.id.text1}));
		accountInSpinner.setEnabled(false);
		Cursor out = getContentResolver().query(AccountsContract.contentUri, AppUtils.accountColumns, null, null, null);
		accountOutSpinner = findViewById(R.id.accountout);
		accountOutSpinner.setAdapter(new TransferCategoryCursorAdapter(this, this, out, new String[] {"Account"}, new int[] {android.R.id.text1}));
		accountOutSpinner.setEnabled(false);
		accountInCheckBox = findViewById(R.id.accountin_check_box);
		accountInCheckBox.setOnCheckedChangeListener(new TransferFilterCheckedListener(this));
		accountOutCheckBox = findViewById(R.id.accountout_check_box);
		accountOutCheckBox.setOnCheckedChangeListener(new TransferOtherCheckedListener(this));

		// A saved state is used first, and the intent extras are used when none is saved.
		Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		if (state != null) {
			if (state.containsKey("accountin")) {
				// The checkbox listener is already attached, so checking the box here runs it.
				accountInCheckBox.setChecked(true);
				// setSpinnerId selects the first row whose id matches. If no account has that id,
				// the selection stays where it was.
				setSpinnerId(accountInSpinner, state.getLong("accountin"));
			}
			if (state.containsKey("accountout")) {
				accountOutCheckBox.setChecked(true);
				setSpinnerId(accountOutSpinner, state.getLong("accountout"));
			}
		}
		findViewById(R.id.applyButton).setOnClickListener(new TransferFilterApplyListener(this));
	}
}

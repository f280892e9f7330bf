/*
 * Sets up the rates report filter. It sets its layout and raises skipSetContentView before
 * super.onCreate2, and then sets the title. It keeps the table's starting left, right and bottom
 * paddings in public fields and hands this activity to the table's insets listener.
 */
package com.midabex.melvevel.filter;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.AccountFilter;

import app.filter.listeners.RateReportInsetsListener;

/**
 * The rates report's filter: the dates only. Confirming returns them as AccountFilter does.
 */
public class RateReportFilter extends AccountFilter {
	public int initialPaddingLeft;
	public int initialPaddingRight;
	public int initialPaddingBottom;

	@Override public void onCreate2(Bundle savedInstanceState) {
		skipSetContentView = true;
		setContentView(R.layout.filter_rate_rep);
		super.onCreate2(savedInstanceState);
		setTitle(R.string.repRate);

		View table = findViewById(R.id.accountfilter_table);
		// The paddings are read once, before any insets are applied, so that they stay the
		// layout's own values.
		initialPaddingLeft = table.getPaddingLeft();
		initialPaddingRight = table.getPaddingRight();
		initialPaddingBottom = table.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(table, new RateReportInsetsListener(this));
	}
}

package com.midabex.melvevel.filter;

import android.os.Bundle;

import com.midabex.melvevel.R;

import app.filter.listeners.RestRepApplyClickListener;

/**
 * The accounts' rest report's filter: the dates, the user and the grouping by date.
 */
public class RestRepFilter extends BydateRepFilter {
	@Override public void onCreate2(Bundle savedInstanceState) {
		skipSetContentView = true;
		setContentView(R.layout.filter_rest_rep);
		super.onCreate2(savedInstanceState);
		setTitle(R.string.repRest);
		findViewById(R.id.applyButton).setOnClickListener(new RestRepApplyClickListener(this));
	}
}

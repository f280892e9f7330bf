package com.midabex.melvevel.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;

public final class CurrencyDatePickerClickRouter implements View.OnClickListener {
	public final int kind;
	public final Object target;
	/**
	 * The meaning of target and extra depends on kind: a CurrencyEditor with an Intent for 0,
	 * otherwise a DatePickerDialog with a TextView.
	 */
	public final Object extra;

	public CurrencyDatePickerClickRouter(int kind, Object target, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0:
				CurrencyEditor.saveCurrency((CurrencyEditor) target, (Intent) extra, v);
				break;
			default:
				OperationListActivity.showDatePickerOnClick((DatePickerDialog) target, (TextView) extra, v);
				break;
		}
	}
}

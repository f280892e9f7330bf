package com.midabex.melvevel.ui.activity;

import android.view.View;

import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.operation_list.control.OperationControlBottomSheet;

import kotlin.jvm.functions.Function0;

/**
 * Dispatches view clicks to the handler selected by {@code kind}.
 */
public final class ViewClickRouter implements View.OnClickListener {
	public final int kind;
	/**
	 * Typed as Object because the targets include activities, a Function0 and a bottom sheet; its
	 * runtime type must match what kind expects.
	 */
	public final Object target;

	public ViewClickRouter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0:
				AccountFilter.onConfirmClicked((AccountFilter) target, v);
				break;
			case 1:
				ExchangeEditor.onCalcInClick((ExchangeEditor) target, v);
				break;
			case 2:
				MelveVelActivity.onHeaderViewClick((MelveVelActivity) target, v);
				break;
			case 3:
				Wizzard2.onAddUserClick((Wizzard2) target, v);
				break;
			case 4:
				OperationListActivity.invokeOnDateLayoutClick((Function0) target, v);
				break;
			// Every kind outside 0 to 4 lands here, and the clicked view is not passed on.
			default:
				OperationControlBottomSheet.onCreditOrDebitBackClicked((OperationControlBottomSheet) target);
				break;
		}
	}
}

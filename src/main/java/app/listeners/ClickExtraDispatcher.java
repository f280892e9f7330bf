/*
 * A click listener that carries two objects, target and extra, and hands them to one of two static
 * handlers picked by id. Id 0 expects a DatePickerDialog and a plan editor. Any other id expects a
 * QrCodeHandler and a QRCodeModel, and does not use the clicked view.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.midabex.newhomebuh.domain.models.qr.QRCodeModel;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import receipt.QrCodeHandler;

public final class ClickExtraDispatcher implements View.OnClickListener {

	public final int dispatchId;
	public final Object target;
	public final Object extra;

	public ClickExtraDispatcher(int dispatchId, Object target, Object extra) {
		this.dispatchId = dispatchId;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		switch (dispatchId)
		{
			case 0 : {
				PlanEditorActivity.onDateClicked((DatePickerDialog) target, (PlanEditorActivity) extra, v);
				break;
			}
			default : {
				QrCodeHandler.onQrCodeClick((QrCodeHandler) target, (QRCodeModel) extra);
				break;
			}

		}
	}
}

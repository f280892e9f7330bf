/*
 * One click listener shared by several screens: the action code decides which activity type the
 * stored activity is cast to, and what the click does. Actions 0 to 3 call updateTemplates on the
 * bank list view model, close the creditors editor, run the user editor's cancel handler, or close
 * the expenses editor. Every other value runs the clear-database flow, which validates optional
 * date bounds and then either starts a local clear task or queries all users for deletion.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.midabex.melvevel.R;
import com.midabex.melvevel.UsersContract;
import com.midabex.melvevel.filter.ClearDB;
import com.midabex.melvevel.ui.activity.CreditorsEditor;
import com.midabex.melvevel.ui.activity.UserEditor;
import com.midabex.newhomebuh.presentation.banks.BankListActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;

import app.filter.listeners.ClearDbTask;
import compat.AppUtils;

public final class ClickDispatcher implements View.OnClickListener
{
	// Cast to the concrete activity type selected by action
	public final Activity activity;
	public final int action;

	public ClickDispatcher(final Activity activity, final int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		// If the activity and action don't match, the cast throws ClassCastException.
		switch (action)
		{
			case 0:
				((BankListActivity) activity).getViewModel().updateTemplates();
				break;
			case 1:
				((CreditorsEditor) activity).finish();
				break;
			case 2:
				UserEditor.onCancelClick((UserEditor) activity, v);
				break;
			case 3:
				((ExpensesEditorActivity) activity).finish();
				break;
			default:
				clearDB((ClearDB) activity);
		}
	}

	private static void clearDB(final ClearDB that)
	{
		// Each bound is parsed only when its checkbox is ticked; a parse failure shows an alert
		// and returns before any clearing starts.
		if (that.mUseDateFrom.isChecked())
		{
			try
			{
				// The parsed from-date is stored in userId and the to-date in selectedUserId, as
				// the ClearDB fields stand.
				that.userId = AppUtils.parseDate(that, that.mDateFrom.getText().toString());
			}
			catch (Exception e)
			{
				new AlertDialog.Builder(that).setMessage(R.string.parse_date_exception)
						.setNeutralButton(R.string.ok, null).show().setOwnerActivity(that);
				return;
			}
		}

		if (that.mUseDateTo.isChecked())
		{
			try
			{
				that.selectedUserId = AppUtils.parseDate(that, that.mDateTo.getText().toString());
			}
			catch (Exception e)
			{
				new AlertDialog.Builder(that).setMessage(R.string.parse_date_exception)
						.setNeutralButton(R.string.ok, null).show().setOwnerActivity(that);
				return;
			}
		}

		// Choosing the local-clear radio button runs ClearDbTask for the current user. Otherwise
		// the users content URI is queried with no filter, and deleteUsers runs only when the
		// query returns a cursor.
		if (that.usersGroup.getCheckedRadioButtonId() == R.id.radioButtonLocalClear)
			new ClearDbTask(that, that, that.getCurrentUser()).execute();
		else
		{
			that.usersCursor = that.getContentResolver()
					.query(UsersContract.contentUri, null, null, null, null);

			if (that.usersCursor != null) that.deleteUsers();
		}
	}

}

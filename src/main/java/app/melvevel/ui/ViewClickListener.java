package app.melvevel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

/**
	 * Click handler shared by several views; {@code kind} selects the action.
	 */
public final class ViewClickListener implements View.OnClickListener {

		/**
		 * kind selects the action and fixes target's type: 0 AccountTreeAdapter, 1
		 * PlanEditorActivity, any other SmsBottomSheetController.
		 */
		public final int kind;
		public final Object target;

		public ViewClickListener(int kind, Object target) {
			this.kind = kind;
			this.target = target;
		}
		@Override
		 public final void onClick(View v) {
			
			switch (kind) {

			   case 0: 

					AccountTreeAdapter tp = (AccountTreeAdapter)target;

					// The clicked view's tag must hold the account Uri to edit.
					Uri uri = (Uri) v.getTag();

					tp.owner.activity.launchSubActivity(
			            	AccountEditorActivity.class,
			            	1, 
			            	null, 
			            	null, 
			            	new Intent(Intent.ACTION_EDIT,uri));

						break;

			   // The other kinds served screens that now set their own click handlers.
			} 	
		 }
	}

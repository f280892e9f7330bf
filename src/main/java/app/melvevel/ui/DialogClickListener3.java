/*
 * Routes a dialog button press by kind. Kind 0 opens the currency editor in insert mode on a
 * currency list fragment's URI; any other kind passes the dialog and button to
 * CategoryEditor.onPassOkCancel.
 */
package app.melvevel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.midabex.melvevel.ui.activity.CategoryEditor;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;

public final class DialogClickListener3 implements android.content.DialogInterface.OnClickListener {

	/**
	 * The kind fixes the target's type: 0 needs a CurrencyListFragment, any other value a
	 * CategoryEditor, or the cast throws ClassCastException.
	 */
	public final int kind;
	public final Object target;

	public DialogClickListener3 (int kind, Object target) {

		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		switch (kind) {

		   case 0: 
			   
			CurrencyListFragment fragment = (CurrencyListFragment)target;
					

  		    fragment.activity.launchSubActivity (

  		        	CurrencyEditorActivity.class,

  	                1,
  	                null,
  	                null,
  	                new Intent(Intent.ACTION_INSERT, fragment.intentUri));
						

			break;
		 
		   default: 
			
			CategoryEditor.onPassOkCancel((CategoryEditor)target, dialog, which);

			break;

		}
	}

}

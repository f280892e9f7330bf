/*
 * Text listener for a unit field: after each edit, when the text differs from the text it was
 * built with and the view model finds no unit by that name, it sets the activity's unit adapter to
 * stop keeping all items.
 */
package app.expenses.di;

import android.text.Editable;
import android.text.TextWatcher;

import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;

import app.ui.widget.ContainsFilterAdapter;

public final class ExpenseUnitTextWatcher implements TextWatcher {
	/**
	 * Baseline text; an edit that leaves the field equal to it changes nothing.
	 */
	final String originalText;
	final ExpensesEditorActivity activity;

	public ExpenseUnitTextWatcher(ExpensesEditorActivity expensesEditor, String string) {
		this.originalText = string;
		this.activity = expensesEditor;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (!String.valueOf(editable).equals(originalText)) {
			ExpensesEditorActivity expensesEditor = this.activity;
			if (expensesEditor.getViewModel().findUnitByName(String.valueOf(editable)) == null) {
				ContainsFilterAdapter adapter = expensesEditor.getUnitAdapter();
				// The adapter may not be set yet, so a null adapter is skipped.
				if (adapter != null) {
					adapter.setKeepAllItems(false);
				}
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
	}
}

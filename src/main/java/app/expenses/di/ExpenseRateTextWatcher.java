/*
 * Text listener that calls setRateByDate on the owning ExpensesEditorActivity while the watched
 * text changes; the before and after callbacks do nothing.
 */
package app.expenses.di;

import android.text.Editable;
import android.text.TextWatcher;

import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;

public final class ExpenseRateTextWatcher implements TextWatcher {
	final ExpensesEditorActivity activity;

	public ExpenseRateTextWatcher(ExpensesEditorActivity expensesEditor) {
		this.activity = expensesEditor;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
		// Null or empty text, as after clearing the field, triggers nothing; any non-empty change,
		// even one character, calls setRateByDate.
		if (charSequence != null) {
			if (charSequence.length() > 0) {
				this.activity.setRateByDate();
			}
		}
	}
}

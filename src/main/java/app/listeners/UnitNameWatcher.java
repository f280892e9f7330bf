/*
 * Watches a plan editor's unit-name text and turns off keep-all-items on the unit adapter once the
 * text is new.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.widget.ContainsFilterAdapter;

import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;

public final class UnitNameWatcher implements TextWatcher {

	final String originalText;
	final PlanEditorActivity editor;

	public UnitNameWatcher(PlanEditorActivity editor, String originalText) {
		this.originalText = originalText;
		this.editor = editor;
	}

	@Override
	public void beforeTextChanged ( CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged ( CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged ( Editable s) {
		// Returns early when the text equals the original name or the view model finds a unit with
		// that name, so setKeepAllItems(false) is reached only for an unknown name; a null adapter
		// also skips it.
		if (String.valueOf(s).equals(originalText)) return;
		if (editor.getViewModel().findUnitByName(String.valueOf(s)) != null) return;
		ContainsFilterAdapter adapter = editor.getUnitAdapter();
		if (adapter == null) return;
		adapter.setKeepAllItems(false);
	}
}

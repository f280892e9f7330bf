package app.callbacks3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midabex.melvevel.filter.BudgetFilter;

/**
 * The filter screens' apply button; kind 6 is the budget filter's: the month when its box is
 * checked, and the expenses filter's category and subcategory (a typed name goes as text, its id
 * Long.MIN_VALUE).
 */
public final class FilterButtonListener implements View.OnClickListener {
	public final int kind;
	public final Activity activity;

	public FilterButtonListener(int kind, Activity activity) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BudgetFilter filter = (BudgetFilter) activity;
		Bundle bundle = new Bundle();
		if (filter.periodCheckBox.isChecked()) bundle.putLong("period", filter.period.getTime());
		if (filter.useCategory.isChecked()) {
			bundle.putLong("category", filter.mCategoryAuto.selectedId);
			if (filter.mCategoryAuto.selectedId == Long.MIN_VALUE)
				bundle.putString("category_text", filter.mCategoryAuto.getText().toString());
		}
		if (filter.useSubCategory.isChecked()) {
			String text = filter.mSubCategoryAuto.getText().toString();
			if (filter.mSubCategoryAuto.selectedId != Long.MIN_VALUE || text.length() > 0)
				bundle.putLong("subcategory", filter.mSubCategoryAuto.selectedId);
			if (filter.mSubCategoryAuto.selectedId == Long.MIN_VALUE && text.length() > 0)
				bundle.putString("subcategory_text", text);
		}
		bundle.putBoolean("isExpenses", filter.isExpenses);
		filter.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
		filter.finish();
	}
}

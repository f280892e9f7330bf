/*
 * Sets up the filter screen for expenses or incomes. It uses its own layout unless one was already
 * set, and decides expenses or incomes from the intent before it wires the category and
 * subcategory fields and their checkboxes. Picking a category sets its selectedId and runs
 * updateButton, which refills the subcategory list through updateSubList while the subcategory box
 * is checked. Earlier choices come back from the saved state or the intent extras, and a saved id
 * is tried before a saved text.
 */
package com.midabex.melvevel.filter;

import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;

import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.AccountFilter;
import com.midabex.melvevel.ui.activity.MultiActionClickListener;

import app.filter.listeners.SubCategoryItemClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.ExpensesCheckedDispatcher;
import app.listeners.ExpensesFilterCheckedDispatcher;
import app.melvevel.ui.ActionClickListener2;
import compat.AppUtils;

/**
 * The old lists' expenses or incomes filter: the account, the dates, the category and its
 * subcategory (picked from the list, or typed: a typed name filters by its beginning).
 */
public class ExpensesFilter extends AccountFilter {
	public CheckBox useCategory;
	public CheckBox useSubCategory;

	@Override public void onCreate2(Bundle savedInstanceState) {
		if (!skipSetContentView) {
			skipSetContentView = true;
			setContentView(R.layout.filter_expenses);
		}
		// The list's uri tells expenses from incomes (Incomes, PlanIncomesEvent, BudgetInc).
		Uri uri = getIntent().getData();
		// With a uri, a last segment such as "Incomes" contains "Inc" and gives false, while
		// "Expenses" gives true. Without a uri, the "isExpenses" extra decides, and it defaults to
		// true. The category uri below depends on this value.
		isExpenses = uri == null ? getIntent().getBooleanExtra("isExpenses", true) : !uri.getLastPathSegment().contains("Inc");
		super.onCreate2(savedInstanceState);

		mCategoryAuto = findViewById(R.id.category);
		mCategoryAuto.filterProjection = AppUtils.categoryColumns;
		// Column 1 of categoryColumns is the shown text and the text a picked row puts in.
		// "Category" is the column the typed text is matched against with LIKE.
		mCategoryAuto.filterFieldIndex = 1;
		mCategoryAuto.filterFieldName = "Category";
		mCategoryAuto.filterUri = isExpenses ? CategoryContract2.categoryExpensesUri : CategoryContract2.categoryIncomesUri;
		fillCategory();
		// Putting in the picked row's text first resets selectedId to MIN_VALUE through the
		// field's text watcher, so the id is set here afterwards.
		mCategoryAuto.setOnItemClickListener((parent, view, position, id) -> {
			mCategoryAuto.selectedId = id;
			mCategoryAuto.updateButton.run();
		});
		// A new category empties the subcategory list's choice.
		mCategoryAuto.updateSubList = () -> {
			if (useSubCategory.isChecked()) fillSubCategory();
		};
		// The category field starts disabled.
		mCategoryAuto.setEnabled(false);
		findViewById(R.id.category_drop).setOnClickListener(new ActivityClickListener(this, 5));

		mSubCategoryAuto = findViewById(R.id.subcategory);
		mSubCategoryAuto.filterProjection = AppUtils.categoryColumns;
		mSubCategoryAuto.filterFieldIndex = 1;
		mSubCategoryAuto.filterFieldName = "Category";
		mSubCategoryAuto.setOnItemClickListener(new SubCategoryItemClickListener(this));
		mSubCategoryAuto.setEnabled(false);
		findViewById(R.id.subcategory_drop).setOnClickListener(new ActionClickListener2(2, this));

		useCategory = findViewById(R.id.use_category);
		useCategory.setOnCheckedChangeListener(new ExpensesCheckedDispatcher(this, 1));
		useSubCategory = findViewById(R.id.use_subcategory);
		useSubCategory.setEnabled(false);
		useSubCategory.setOnCheckedChangeListener(new ExpensesFilterCheckedDispatcher(this, 1));

		// A recreated screen uses its saved state, and a new one uses the intent extras.
		Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		if (state != null && (state.containsKey("category") || state.containsKey("category_text"))) {
			// The listener is already attached, so checking the box here runs it just as a tap
			// would.
			useCategory.setChecked(true);
			// A missing "category" gives MIN_VALUE, which clears the field. A saved id with no
			// matching row leaves selectedId unchanged. In both cases a saved "category_text" is
			// then put in as typed text.
			setAutoTextId(mCategoryAuto, state.getLong("category", Long.MIN_VALUE));
			if (mCategoryAuto.selectedId == Long.MIN_VALUE && state.containsKey("category_text"))
				mCategoryAuto.setTextKeepState(state.getString("category_text"));
			if (state.containsKey("subcategory") || state.containsKey("subcategory_text")) {
				useSubCategory.setChecked(true);
				// setAutoTextId clears the field while mSubCategoryAuto.filterUri is still null,
				// because only fillSubCategory sets that uri.
				setAutoTextId(mSubCategoryAuto, state.getLong("subcategory", Long.MIN_VALUE));
				if (mSubCategoryAuto.selectedId == Long.MIN_VALUE && state.containsKey("subcategory_text"))
					mSubCategoryAuto.setTextKeepState(state.getString("subcategory_text"));
			}
		}
		findViewById(R.id.applyButton).setOnClickListener(new MultiActionClickListener(3, this));
	}
}

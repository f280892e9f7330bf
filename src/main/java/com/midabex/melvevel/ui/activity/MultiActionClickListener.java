/*
 * Click listener whose kind picks the target: 0 runs MelveVelActivity.onViewClick and 1 runs
 * SyncActivity.onResetSyncClick. Any other kind treats the target as an ExpensesFilter screen,
 * packs its checked options into a Bundle, returns that Bundle as the activity result and finishes
 * the screen.
 */
package com.midabex.melvevel.ui.activity;

import compat.AppUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midabex.melvevel.filter.ExpensesFilter;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                MelveVelActivity.onViewClick((MelveVelActivity) obj, view);
                return;
            case 1:
                SyncActivity.onResetSyncClick((SyncActivity) obj, view);
                return;
            // Any kind other than 0 or 1 means target is an ExpensesFilter. The handler turns
            // the checked filter options into a result Bundle.
            default:
                ExpensesFilter expensesFilter = (ExpensesFilter) obj;
                // Both values stay 0 when their checkbox is unchecked, and 0 later means the date
                // is left out.
                Long dateToLong = 0L;
                Long dateFromLong = 0L;
                try {
                    if (expensesFilter.mUseDateFrom.isChecked()) {
                        dateFromLong = AppUtils.parseDate(expensesFilter, expensesFilter.mDateFrom.getText().toString());
                    }
                    if (expensesFilter.mUseDateTo.isChecked()) {
                        dateToLong = AppUtils.parseDate(expensesFilter, expensesFilter.mDateTo.getText().toString());
                    }
                } catch (Exception e) {
                    // A date that fails to parse shows an error dialog and returns, leaving the
                    // filter screen open with no result set.
                    new AlertDialog.Builder(expensesFilter).setMessage(2131886667).setNeutralButton(2131886787, null).show().setOwnerActivity(expensesFilter);
                    return;
                }
                Bundle bundle = new Bundle();
                if (expensesFilter.mUseAccount.isChecked()) {
                    bundle.putLong("account", expensesFilter.mAccount.getSelectedItemId());
                }
                // The date is sent as the typed text, not the parsed number. The number only
                // decides whether to include it, so a date that parses to 0 is dropped.
                if (expensesFilter.mUseDateFrom.isChecked() && dateFromLong != 0) {
                    bundle.putString("mydatefrom", expensesFilter.mDateFrom.getText().toString());
                }
                if (expensesFilter.mUseDateTo.isChecked() && dateToLong != 0) {
                    bundle.putString("mydateto", expensesFilter.mDateTo.getText().toString());
                }
                if (expensesFilter.useCategory.isChecked()) {
                    bundle.putLong("category", expensesFilter.mCategoryAuto.selectedId);
                    // The id is always put when the box is checked; when selectedId is
                    // Long.MIN_VALUE, the typed text is sent alongside it.
                    if (expensesFilter.mCategoryAuto.selectedId == Long.MIN_VALUE) {
                        bundle.putString("category_text", expensesFilter.mCategoryAuto.getText().toString());
                    }
                }
                if (expensesFilter.useSubCategory.isChecked()) {
                    // Subcategory works differently from category: with selectedId at
                    // Long.MIN_VALUE and empty text, neither key is put. A checked box with a
                    // blank entry then looks the same as an unchecked box to the receiver.
                    if (expensesFilter.mSubCategoryAuto.selectedId == Long.MIN_VALUE) {
                        if (expensesFilter.mSubCategoryAuto.getText().toString() != null && expensesFilter.mSubCategoryAuto.getText().toString().length() > 0) {
                            bundle.putString("subcategory_text", expensesFilter.mSubCategoryAuto.getText().toString());
                            bundle.putLong("subcategory", expensesFilter.mSubCategoryAuto.selectedId);
                        }
                    } else {
                        bundle.putLong("subcategory", expensesFilter.mSubCategoryAuto.selectedId);
                    }
                }
                bundle.putBoolean("isExpenses", expensesFilter.isExpenses);
                // isExpenses is always present; every other key appears only when its option
                // applied.
                expensesFilter.setResult(-1, new Intent().putExtras(bundle));
                expensesFilter.finish();
                return;
        }
    }
}

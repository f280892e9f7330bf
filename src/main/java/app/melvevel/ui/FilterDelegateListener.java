/*
 * Removes one filter when its chip is dismissed, and pads a filter view for window insets.
 * onRemove compares the chip text first with the account keys, then with the date keys; on a match
 * it removes that key, reapplies the remaining filterArgs and reloads the list. The insets handler
 * keeps the view's top padding and adds inset sizes to the initial padding stored on the
 * ExpIncRepFilter target.
 */
package app.melvevel.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.R;
import com.midabex.melvevel.filter.ExpIncRepFilter;
import com.midabex.newhomebuh.presentation.operation_list.adapters.OperationFilterAdapter;

import app.parcel.ParcelItem;

/**
 * Serves two roles. As a filter-chip delegate, target is a ListFilterFragment and kind is ignored.
 * For window insets, kind picks the screen.
 */
public final class FilterDelegateListener
        implements OperationFilterAdapter.Delegate, OnApplyWindowInsetsListener {
    public final Object target;
    public final int kind;

    public FilterDelegateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onRemove(String filterText) {
        ListFilterFragment bLF = (ListFilterFragment) target;
        // When a plain account filter exists, accountin and accountout are not checked. A chip
        // matches an account whose number equals the stored id and whose label equals the chip
        // text; for example, account=5 matches the chip showing account 5's label.
        if (bLF.filterArgs.containsKey("account")) {

            for (ParcelItem account : bLF.activity.accounts) {

                if (account.number == bLF.filterArgs.getLong("account")
                        && filterText.equals(account.label)) {

                    bLF.filterArgs.remove("account");
                    bLF.applyFilter(bLF.filterArgs);
                    bLF.onResultRefresh();

                    return;
                }
            }
        } else {
            // Transfer filters use separate in and out account keys, checked in that order, and at
            // most one key is removed per call.
            if (bLF.filterArgs.containsKey("accountin")) {
                for (ParcelItem account : bLF.activity.accounts) {
                    if (account.number == bLF.filterArgs.getLong("accountin")
                            && filterText.equals(account.label)) {

                        bLF.filterArgs.remove("accountin");
                        bLF.applyFilter(bLF.filterArgs);
                        bLF.onResultRefresh();

                        return;
                    }
                }
            }

            if (bLF.filterArgs.containsKey("accountout")) {
                for (ParcelItem account : bLF.activity.accounts) {
                    if (account.number == bLF.filterArgs.getLong("accountout")
                            && filterText.equals(account.label)) {

                        bLF.filterArgs.remove("accountout");
                        bLF.applyFilter(bLF.filterArgs);
                        bLF.onResultRefresh();

                        return;
                    }
                }
            }
        }

        // Date chips carry a localized prefix plus a space; stripping it leaves the stored string,
        // which must match exactly. This is reached only when no account key was removed.
        if (bLF.filterArgs.containsKey("mydatefrom")
                && filterText.replace(bLF.activity.getString(R.string.date_from) + " ", "")
                .equals(bLF.filterArgs.getString("mydatefrom"))) {

            bLF.filterArgs.remove("mydatefrom");
            bLF.applyFilter(bLF.filterArgs);
            bLF.onResultRefresh();
        } else if (bLF.filterArgs.containsKey("mydateto")
                && filterText.replace(bLF.activity.getString(R.string.date_to) + " ", "")
                .equals(bLF.filterArgs.getString("mydateto"))) {

            bLF.filterArgs.remove("mydateto");
            bLF.applyFilter(bLF.filterArgs);
            bLF.onResultRefresh();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Every kind takes the default branch, so target must be an ExpIncRepFilter.
        switch (kind) {
            // Kinds 1 and 2 served screens that now set their own insets listeners.
            default:
                final ExpIncRepFilter f = (ExpIncRepFilter) target;

                WindowInsetsCompat typeInsets = insets;
                Insets systemBarsInset = typeInsets.getInsets(7);
                Insets imeInset = typeInsets.getInsets(8);
                // The larger of the two bottom insets is used; for example, 48 and 300 with an
                // initial bottom padding of 16 give 316.
                int bottomInset = Math.max(systemBarsInset.bottom, imeInset.bottom);
                view.setPadding(f.initialPaddingLeft + systemBarsInset.left, view.getPaddingTop(), f.initialPaddingRight + systemBarsInset.right, f.initialPaddingBottom + bottomInset);
                // Insets are returned unconsumed, so child views still receive them.
                return insets;
        }
    }
}

/*
 * Holds an item view, passed to the B0_2 base, together with the AccountListFragment given at
 * construction.
 */
package app.ui.categoryfilter;

import android.view.View;

import androidx.recyclerview.widget.B0_2;

public final class OwnerViewHolder extends B0_2 {
    final AccountListFragment owner;

    public OwnerViewHolder(AccountListFragment accountListFragment, View view) {
        super(view);
        this.owner = accountListFragment;
    }
}

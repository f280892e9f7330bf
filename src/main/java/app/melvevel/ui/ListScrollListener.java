/*
 * Shows or hides the list fragment's floating action button while the list scrolls, based on an
 * estimated scroll offset in pixels.
 */
package app.melvevel.ui;

import android.view.View;
import android.widget.AbsListView;

public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final ListFilterFragment fragment;

    /**
     * Holds the offset computed on the previous scroll call, not an item position.
     */
    public int currentFirstVisibleItem;

    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    public ListScrollListener(ListFilterFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        int i4;
        ListFilterFragment baseListFragment = this.fragment;
        if (baseListFragment.listView.getChildCount() > 0) {
            View childAt = baseListFragment.listView.getChildAt(0);
            // The estimate assumes every row is as tall as the first visible one. For example,
            // position 3, row height 50 and top -20 give 20 + 150 = 170.
            i4 = (-childAt.getTop()) + (childAt.getHeight() * baseListFragment.listView.getFirstVisiblePosition());
        } else {
            i4 = 0;
        }
        // The button may show near the top (offset under 100), when the offset did not grow, or
        // when the list has no items. Even then it appears only if showFooter is set.
        boolean z = i4 < 100 || ((currentFirstVisibleItem >= i4) || i3 == 0);
        currentFirstVisibleItem = i4;
        if (baseListFragment.fab != null) {
            if (!z) {
                baseListFragment.fab.hide(true);
            } else if (baseListFragment.showFooter) {
                baseListFragment.fab.show(true);
            } else {
                baseListFragment.fab.hide(true);
            }
        }
    }
}

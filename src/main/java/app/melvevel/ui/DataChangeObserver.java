/*
 * Asks its list fragment to reload on each change notification, including changes the observer's
 * own side makes, with delivery going through the supplied Handler.
 */
package app.melvevel.ui;

import android.database.ContentObserver;
import android.os.Handler;

public final class DataChangeObserver extends ContentObserver {
    public final ListFilterFragment fragment;

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    public DataChangeObserver(ListFilterFragment baseListFragment, Handler handler) {
        super(handler);
        this.fragment = baseListFragment;
    }

    @Override
    public void onChange(boolean z) {
        this.fragment.onResultRefresh();
    }
}

/*
 * Calls the fragment's onResultRefresh on the handler's thread whenever the observed data changes,
 * self-caused changes included.
 */
package app.melvevel.ui;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentChangeObserverAlt
            extends ContentObserver
    {
        public final CursorTreeListFragment fragment;

        public ContentChangeObserverAlt(CursorTreeListFragment fragment, Handler handler)
        {
            super(handler);
            this.fragment = fragment;
        }

        @Override
        public boolean deliverSelfNotifications()
        {
            // Returning true keeps self-caused notifications instead of dropping them.
            return true;
        }

        @Override
        public void onChange(boolean selfChange)
        {
            fragment.onResultRefresh();
        }

    }

/*
 * Opens the navigation drawer of the hosting activity when a fling is detected over the list
 * fragment. It stores the latest down event so that a fling reported with a null start event can
 * still be handled. Every other gesture is accepted and ignored.
 */
package app.melvevel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import com.midabex.melvevel.ui.activity.BaseNavigationActivity;

public final class FlingGestureListener implements GestureDetector.OnGestureListener {
    public final ListFilterFragment fragment;
    
    /**
     * Set by onDown and used by onFling only as a fallback start event.
     */
    public MotionEvent lastDownEvent;

    public void onLongPress(MotionEvent motionEvent) {
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return true;
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    public FlingGestureListener(ListFilterFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    public boolean onDown(MotionEvent motionEvent) {
        this.lastDownEvent = motionEvent;
        return true;
    }

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // The start event can arrive null, so the down event stored by onDown takes its place.
        if (motionEvent == null) {
            motionEvent = this.lastDownEvent;
        }
        // The drawer opens only when both events exist and the host is a BaseNavigationActivity. A
        // locked drawer stays closed.
        if (motionEvent != null && motionEvent2 != null && (this.fragment.getActivity() instanceof BaseNavigationActivity)) {
            BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity) this.fragment.getActivity();
            if (!baseNavigationActivity.isDrawerLocked) {
                baseNavigationActivity.mDrawerLayout.openDrawer(baseNavigationActivity.navigationView);
            }
        }
        // Returning false reports the fling as not consumed, even when the drawer was opened.
        return false;
    }

}

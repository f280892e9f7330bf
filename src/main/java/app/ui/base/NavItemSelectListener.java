/*
 * One class serves two unrelated callbacks, and the meaning of its two untyped fields depends on
 * which callback runs. As a navigation listener, owner must be a BaseDrawerActivity and entries an
 * r_2. As a critical section, entries must be a HashMap of String to Integer and owner a
 * SchedulerWrapper. A field pair built for one role fails with ClassCastException in the other.
 */
package app.ui.base;

import android.view.MenuItem;

import androidx.appcompat.app.r_2;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import l1.ErrorHandler;
import o1.SchedulerWrapper;

public final class NavItemSelectListener implements NavigationView.OnNavigationItemSelectedListener, SynchronizationGuard.CriticalSection{
    
    public final Object owner;
    public final Object entries;
    
    public NavItemSelectListener(Object owner, Object entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        BaseDrawerActivity.navigateToMenuItem((BaseDrawerActivity) owner, (r_2) entries, item);
        // Returning true tells the navigation view to show the tapped item as selected.
        return true;
    }

    @Override
    public Object execute() {
        Set<Map.Entry<String, Integer>> entrySet = ((HashMap) entries).entrySet();
        SchedulerWrapper schedulerWrapper = ((SchedulerWrapper) owner);
        for (Map.Entry<String, Integer> entry : entrySet) {

            String str = entry.getKey();
            int intValue = entry.getValue().intValue();
            schedulerWrapper.i.a(intValue, str, ErrorHandler.INVALID_PAYLOD);
        }
        return null;
    }
}

/*
 * Bundles three callbacks behind one target object. a() disposes the target as an rx Subscription,
 * and a drawer item selection is forwarded to the base navigation activity, whose boolean result
 * is returned. Window insets go to the plan editor's app-bar handler for id 0, or to the operation
 * filter's for any other id. Only the insets path reads dispatchId, so the other callbacks work
 * with any id but each needs its own target type.
 */
package app.listeners;

import android.view.MenuItem;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.navigation.NavigationView;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;

import rx.Subscription;

import ru.rustore.sdk.core.tasks.OnCompletionListener;

public final class NavigationInsetsDispatcher implements OnApplyWindowInsetsListener, NavigationView.OnNavigationItemSelectedListener, OnCompletionListener {

    public final int dispatchId;
    public final Object target;

    public NavigationInsetsDispatcher(int dispatchId, Object target) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    @Override
    public void a() {
        ((Subscription) target).dispose();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return BaseNavigationActivity.onDrawerItemSelected((BaseNavigationActivity) target, menuItem);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (dispatchId)
        {
            case 0 : {
                return PlanEditorActivity.applyAppBarInsets((PlanEditorActivity) target, view, insets);
            }
            default : {
                return OperationFilterActivity.applyAppBarInsets((OperationFilterActivity) target, view, insets);
            }
        }
    }
}

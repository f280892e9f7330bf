/*
 * Waits for the first global layout of a container view, then gives BudgetListActivity a
 * GestureDetector. The detector wraps a SwipeGestureListener built from a PrimaryClickAction and a
 * SecondaryClickAction, both bound to the same activity.
 */
package app.budget.list;

import app.common.SwipeGestureListener;

import android.view.GestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;

public final class BudgetGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final BudgetListActivity activity;

    public BudgetGlobalLayoutListener(BudgetListActivity activity, View fragmentContainer) {
        this.view = fragmentContainer;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first makes this run once; left registered, every later layout pass would
        // build and install another detector.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        BudgetListActivity activity = this.activity;
        PrimaryClickAction whenGestureDetected = new PrimaryClickAction(activity);
        SecondaryClickAction whenSwiped = new SecondaryClickAction(activity);
        SwipeGestureListener gestureListener = new SwipeGestureListener(whenGestureDetected, whenSwiped);
        // The detector is created with the activity as its context.
        activity.setGestureDetector(new GestureDetector(activity, gestureListener));
    }
}

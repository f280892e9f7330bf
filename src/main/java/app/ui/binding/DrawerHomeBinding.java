/*
 * Collects the views of a home screen into one object: a drawer with navigation, a list, a date
 * filter with arrows, a search bar and a total line. The constructor only stores the references it
 * is given, so every lookup, type check and null check is left to whoever calls it. premiumLayout
 * is a SectionBinding, and the include and sms fields hold objects of their own binding types
 * rather than bare views. getRoot returns the CoordinatorLayout root, which outside code reaches
 * only through that method.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import includes.IncludeLayoutBinding;
import sms.SmsLayoutBinding;

public final class DrawerHomeBinding implements ViewBinding {
    /**
     * Private unlike the other fields, so outside code sees the root only as a plain View through
     * getRoot.
     */
    private final CoordinatorLayout rootLayout;
    public final AppBarLayout budgetListAppBar;
    public final DrawerLayout drawerLayout;
    public final NavigationView budgetListNavigationView;
    public final Toolbar budgetListToolbar;
    public final RecyclerView budgetListRecycler;
    public final LinearLayout content;
    public final ConstraintLayout dateFilterLayout;
    public final LinearLayout dateLayout;
    public final IncludeLayoutBinding includeLayout;
    /**
     * smsSecondaryLayout and smsPrimaryLayout share one type, and the constructor takes the
     * secondary one first, so only the order of the arguments decides which is which.
     */
    public final SmsLayoutBinding smsSecondaryLayout;
    public final SmsLayoutBinding smsPrimaryLayout;
    /**
     * Comes from the com.github.clans.fab library, not from Material components, so its methods
     * follow that library's API.
     */
    public final FloatingActionButton insertBtn;
    public final ImageView leftArrow;
    public final TextView monthYearText;
    /**
     * A SectionBinding rather than a view, so callers reach the premium section's horizontal list
     * through premiumLayout.contentLayout and its root through premiumLayout.rootLayout.
     */
    public final SectionBinding premiumLayout;
    public final ImageView rightArrow;
    public final ImageView searchClose;
    public final EditText searchEnter;
    public final LinearLayout searchLayout;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout totalLayout;
    public final TextView totalSum;

    /**
     * Takes twenty-three parameters in a fixed order and checks none of them. Neighbours of the
     * same type, such as rightArrow and searchClose or content and dateLayout, can be
     * swapped without a compile error.
     */
    public DrawerHomeBinding(CoordinatorLayout rootLayout,
                             AppBarLayout budgetListAppBar,
                             DrawerLayout drawerLayout,
                             NavigationView budgetListNavigationView,
                             Toolbar budgetListToolbar,
                             RecyclerView budgetListRecycler,
                             LinearLayout content,
                             ConstraintLayout dateFilterLayout,
                             LinearLayout dateLayout,
                             IncludeLayoutBinding includeLayout,
                             SmsLayoutBinding smsSecondaryLayout,
                             SmsLayoutBinding smsPrimaryLayout,
                             FloatingActionButton insertBtn,
                             ImageView leftArrow,
                             TextView monthYearText,
                             SectionBinding premiumLayout,
                             ImageView rightArrow,
                             ImageView searchClose,
                             EditText searchEnter,
                             LinearLayout searchLayout,
                             ShimmerFrameLayout shimmerLayout,
                             LinearLayout totalLayout,
                             TextView totalSum) {
        // Each argument is stored as passed; a null given here stays in its field and only shows
        // up when a caller later touches that field.
        this.rootLayout = rootLayout;
        this.budgetListAppBar = budgetListAppBar;
        this.drawerLayout = drawerLayout;
        this.budgetListNavigationView = budgetListNavigationView;
        this.budgetListToolbar = budgetListToolbar;
        this.budgetListRecycler = budgetListRecycler;
        this.content = content;
        this.dateFilterLayout = dateFilterLayout;
        this.dateLayout = dateLayout;
        this.includeLayout = includeLayout;
        this.smsSecondaryLayout = smsSecondaryLayout;
        this.smsPrimaryLayout = smsPrimaryLayout;
        this.insertBtn = insertBtn;
        this.leftArrow = leftArrow;
        this.monthYearText = monthYearText;
        this.premiumLayout = premiumLayout;
        this.rightArrow = rightArrow;
        this.searchClose = searchClose;
        this.searchEnter = searchEnter;
        this.searchLayout = searchLayout;
        this.shimmerLayout = shimmerLayout;
        this.totalLayout = totalLayout;
        this.totalSum = totalSum;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

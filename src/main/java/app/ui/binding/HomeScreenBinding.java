package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import includes.IncludeLayoutBinding;
import sms.SmsLayoutBinding;

/**
 * Largest binding: 36 views, including a drawer, a navigation view, two lists, a
 * FloatingActionMenu, three FloatingActionButtons and a nested SectionBinding. Every field is
 * public and final, and none is checked.
 */
public final class HomeScreenBinding implements ViewBinding {
    /**
     * Unlike DrawerHomeBinding and MainListBinding, the root here is a public field as well as
     * getRoot's return value.
     */
    public final CoordinatorLayout rootLayout;
    public final AppCompatButton primaryButton;
    /**
     * actionMenu and the three FloatingActionButtons (addButton, editButton, secondFab) all come
     * from com.github.clans.fab.
     */
    public final FloatingActionMenu actionMenu;
    public final AppCompatButton secondaryButton;
    public final AppBarLayout appBar;
    public final ConstraintLayout headerLayout;
    public final LinearLayout summaryContainer;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView dateText;
    public final TextView amountText;
    public final TextView statusText;
    public final RecyclerView itemList;
    public final ImageView heroImage;
    public final FloatingActionButton addButton;
    public final LinearLayout filterContainer;
    public final RecyclerView filterList;
    public final IncludeLayoutBinding contentView;
    public final SmsLayoutBinding menuView;
    public final SmsLayoutBinding fabMenu;
    public final FloatingActionButton editButton;
    public final ImageView leadingIcon;
    public final DrawerLayout drawerLayout;
    public final NavigationView navigationView;
    public final Toolbar toolbar;
    /**
     * When this binding comes from SectionBinding.bind, its rootLayout and footerLayout are the
     * same view.
     */
    public final SectionBinding headerBinding;
    public final FloatingActionButton secondFab;
    public final TextView captionText;
    public final TextView footerText;
    public final ImageView iconView;
    public final ImageView badgeIcon;
    public final EditText searchField;
    public final LinearLayout bottomContainer;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout loadingContainer;
    public final TextView emptyText;

    /**
     * Thirty-six parameters in fixed order. titleText through statusText are five TextViews in a
     * row, and addButton, editButton and secondFab share one type. Any of these can be swapped
     * without a compile error.
     */
    public HomeScreenBinding(CoordinatorLayout rootLayout,
                             AppCompatButton primaryButton,
                             FloatingActionMenu actionMenu,
                             AppCompatButton secondaryButton,
                             AppBarLayout appBar,
                             ConstraintLayout headerLayout,
                             LinearLayout summaryContainer,
                             TextView titleText,
                             TextView subtitleText,
                             TextView dateText,
                             TextView amountText,
                             TextView statusText,
                             RecyclerView itemList,
                             ImageView heroImage,
                             FloatingActionButton addButton,
                             LinearLayout filterContainer,
                             RecyclerView filterList,
                             IncludeLayoutBinding contentView,
                             SmsLayoutBinding menuView,
                             SmsLayoutBinding fabMenu,
                             FloatingActionButton editButton,
                             ImageView leadingIcon,
                             DrawerLayout drawerLayout,
                             NavigationView navigationView,
                             Toolbar toolbar,
                             SectionBinding headerBinding,
                             FloatingActionButton secondFab,
                             TextView captionText,
                             TextView footerText,
                             ImageView iconView,
                             ImageView badgeIcon,
                             EditText searchField,
                             LinearLayout bottomContainer,
                             ShimmerFrameLayout shimmerLayout,
                             LinearLayout loadingContainer,
                             TextView emptyText) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.actionMenu = actionMenu;
        this.secondaryButton = secondaryButton;
        this.appBar = appBar;
        this.headerLayout = headerLayout;
        this.summaryContainer = summaryContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.amountText = amountText;
        this.statusText = statusText;
        this.itemList = itemList;
        this.heroImage = heroImage;
        this.addButton = addButton;
        this.filterContainer = filterContainer;
        this.filterList = filterList;
        this.contentView = contentView;
        this.menuView = menuView;
        this.fabMenu = fabMenu;
        this.editButton = editButton;
        this.leadingIcon = leadingIcon;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.toolbar = toolbar;
        this.headerBinding = headerBinding;
        this.secondFab = secondFab;
        this.captionText = captionText;
        this.footerText = footerText;
        this.iconView = iconView;
        this.badgeIcon = badgeIcon;
        this.searchField = searchField;
        this.bottomContainer = bottomContainer;
        this.shimmerLayout = shimmerLayout;
        this.loadingContainer = loadingContainer;
        this.emptyText = emptyText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

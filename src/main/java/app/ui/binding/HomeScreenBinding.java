/*
 * Binds the home screen layout into one object of thirty-six references. inflate builds the tree
 * from home_screen with no parent and passes it to bind. bind fetches every child through req,
 * passes four of the found views on to IncludeLayoutBinding, SmsLayoutBinding (twice) and
 * SectionBinding, casts the root to CoordinatorLayout and calls the constructor. req turns any
 * lookup that comes back null into a NullPointerException naming the id, so each view that bind
 * fetches directly is non-null. Callers use inflate for a fresh tree or bind for a tree inflated
 * elsewhere, then attach getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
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

import app.textformat.ViewFinder;
import com.midabex.melvevel.R;

import includes.IncludeLayoutBinding;
import sms.SmsLayoutBinding;

public final class HomeScreenBinding implements ViewBinding {
    public final CoordinatorLayout rootLayout;
    public final AppCompatButton primaryButton;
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
     * Built by SectionBinding.bind on premium_layout, so bind also fails here if that section
     * lacks its horizontalList child or is not a LinearLayout.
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

    /**
     * The whole tree is built before any lookup, so a missing id fails inside bind after inflation
     * has already happened.
     */
    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false the tree comes back unattached, so the caller
        // must add getRoot() to a window or container itself.
        return bind(inflater.inflate(R.layout.home_screen, null, false));
    }

    /** Binds the views of layout home_screen; a missing view is named in the exception. */
    @NonNull
    public static HomeScreenBinding bind(@NonNull View root) {
        // Arguments follow constructor order, and ids do not match field names one to one.
        // date_filter_layout fills headerLayout, operation_list fills itemList, date_icon fills
        // heroImage and filter_layout fills filterContainer. include_layout feeds contentView,
        // sms_secondary_layout feeds menuView, sms_primary_layout feeds fabMenu, left_arrow fills
        // leadingIcon and premium_layout feeds headerBinding. fab_insert fills secondFab,
        // total_caption and total_sum fill captionText and footerText, right_arrow fills iconView,
        // search_close fills badgeIcon, search_enter fills searchField, search_layout fills
        // bottomContainer and loading_layout fills loadingContainer.
        return new HomeScreenBinding((CoordinatorLayout) root,
                req(root, R.id.btn_ok), req(root, R.id.fab_menu), req(root, R.id.btn_cancel),
                req(root, R.id.app_bar_layout), req(root, R.id.date_filter_layout), req(root, R.id.summary_container),
                req(root, R.id.title_text), req(root, R.id.subtitle_text), req(root, R.id.date_text),
                req(root, R.id.amount_text), req(root, R.id.status_text), req(root, R.id.operation_list),
                req(root, R.id.date_icon), req(root, R.id.fab_add), req(root, R.id.filter_layout),
                req(root, R.id.filter_list), new IncludeLayoutBinding(req(root, R.id.include_layout)),
                SmsLayoutBinding.bind(req(root, R.id.sms_secondary_layout)),
                SmsLayoutBinding.bind(req(root, R.id.sms_primary_layout)), req(root, R.id.fab_edit),
                req(root, R.id.left_arrow), req(root, R.id.drawer_layout), req(root, R.id.navigation_view),
                req(root, R.id.toolbar), SectionBinding.bind(req(root, R.id.premium_layout)),
                req(root, R.id.fab_insert), req(root, R.id.total_caption), req(root, R.id.total_sum),
                req(root, R.id.right_arrow), req(root, R.id.search_close), req(root, R.id.search_enter),
                req(root, R.id.search_layout), req(root, R.id.shimmer_layout), req(root, R.id.loading_layout),
                req(root, R.id.empty_text));
    }

    /**
     * Java evaluates bind's arguments left to right, after the root cast, so the first missing id
     * in argument order is the one reported; if both toolbar and empty_text are missing, the
     * message names toolbar. T is inferred from the constructor parameter each call fills and the
     * generic return is unchecked. A view of the wrong class therefore throws ClassCastException
     * in bind at that argument, not here.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewFinder.findChildViewById(id, root);
        if (view == null) {
            // getResourceName turns the numeric id into its package:type/name form, so the message
            // names the layout id rather than a number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

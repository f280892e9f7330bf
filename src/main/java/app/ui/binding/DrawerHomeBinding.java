package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.p_2;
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

import content.ContentHost;
import fabmenu.FabMenuHost;

/**
 * Drawer home screen: holds the drawer, navigation, list, search and loading views, plus a nested
 * SectionBinding for the header. The root is private and is exposed only through getRoot.
 */
public final class DrawerHomeBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;
    public final AppBarLayout appBar;
    public final DrawerLayout drawerLayout;
    public final NavigationView navigationView;
    public final Toolbar toolbar;
    public final RecyclerView itemList;
    public final LinearLayout contentContainer;
    public final ConstraintLayout headerLayout;
    public final LinearLayout footerContainer;
    public final ContentHost contentView;
    public final p_2 menuView;
    public final FabMenuHost fabMenu;
    /**
     * This is the com.github.clans.fab FloatingActionButton, not the Material one.
     */
    public final FloatingActionButton addButton;
    public final ImageView avatarImage;
    public final TextView titleText;
    /**
     * When this binding comes from SectionBinding.bind, its rootLayout and footerLayout are one
     * and the same view.
     */
    public final SectionBinding headerBinding;
    public final ImageView searchIcon;
    public final ImageView closeIcon;
    public final EditText searchField;
    public final LinearLayout progressContainer;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout bottomContainer;
    public final TextView footerText;

    /**
     * Takes twenty-three parameters in a fixed order and checks none of them. Neighbours of the
     * same type, such as searchIcon and closeIcon or contentContainer and footerContainer, can be
     * swapped without a compile error.
     */
    public DrawerHomeBinding(CoordinatorLayout rootLayout,
                             AppBarLayout appBar,
                             DrawerLayout drawerLayout,
                             NavigationView navigationView,
                             Toolbar toolbar,
                             RecyclerView itemList,
                             LinearLayout contentContainer,
                             ConstraintLayout headerLayout,
                             LinearLayout footerContainer,
                             ContentHost contentView,
                             p_2 menuView,
                             FabMenuHost fabMenu,
                             FloatingActionButton addButton,
                             ImageView avatarImage,
                             TextView titleText,
                             SectionBinding headerBinding,
                             ImageView searchIcon,
                             ImageView closeIcon,
                             EditText searchField,
                             LinearLayout progressContainer,
                             ShimmerFrameLayout shimmerLayout,
                             LinearLayout bottomContainer,
                             TextView footerText) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.toolbar = toolbar;
        this.itemList = itemList;
        this.contentContainer = contentContainer;
        this.headerLayout = headerLayout;
        this.footerContainer = footerContainer;
        this.contentView = contentView;
        this.menuView = menuView;
        this.fabMenu = fabMenu;
        this.addButton = addButton;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.headerBinding = headerBinding;
        this.searchIcon = searchIcon;
        this.closeIcon = closeIcon;
        this.searchField = searchField;
        this.progressContainer = progressContainer;
        this.shimmerLayout = shimmerLayout;
        this.bottomContainer = bottomContainer;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

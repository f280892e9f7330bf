/*
 * Drawer navigation that maps each drawer entry to a content Uri and, for that entry, either shows
 * a list fragment in the container or launches or hands off to another activity. onCreate injects
 * the repositories, builds the parallel Uri and title arrays, counts currency rows, installs the
 * drawer and picks the start position from saved state or the intent's data before handing it to
 * selectItem. A non-zero left margin on the container marks a two-panel layout, where the drawer
 * is locked open and the toggle is not registered. Two bottom sheets are expanded or hidden by
 * notificationBase as the SmsViewModel state emits, and onResume starts the template check that
 * leads to SMS loading. updateDrawerList rebuilds the current entry when the currency count
 * changes, and holds the new count until resume while paused.
 */
package com.midabex.melvevel.ui.activity;

import app.melvevel.ui.ListFilterFragment;
import app.melvevel.ui.CategoryListFragment;
import app.melvevel.ui.CurrencyListFragment;
import app.melvevel.ui.ReportListFragment;
import app.melvevel.ui.UnitListFragment;

import compat.AppUtils;

import app.backup.MelveVelRepository;

import app.sms2.DisplayMode;
import app.sms2.SmsTemplateSync;
import app.sms2.SmsViewModel;

import app.textformat.FlowLauncher;

import app.ui.base.BaseDrawerActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.Unit;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.midabex.melvevel.AccountTabsFragment;
import com.midabex.melvevel.AccountsContract;
import com.midabex.melvevel.BudgetExpContract;
import com.midabex.melvevel.BudgetIncContract;
import com.midabex.melvevel.CategoryContract2;
import com.midabex.melvevel.CreditorsContract;
import com.midabex.melvevel.CurrencyContract2;
import com.midabex.melvevel.DebtorsContract;
import com.midabex.melvevel.ExpensesContract;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.IncomesContract;
import com.midabex.melvevel.PlanExpensesContract;
import com.midabex.melvevel.PlanIncomesContract;
import com.midabex.melvevel.ProviderUris;
import com.midabex.melvevel.R;
import com.midabex.melvevel.SmsJournalContract;
import com.midabex.melvevel.SyncContract;
import com.midabex.melvevel.UnitsContract;
import com.midabex.melvevel.UsersContract;
import com.midabex.melvevel.filter.ClearDB;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.newhomebuh.presentation.browser.BrowserActivity;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class BaseNavigationActivity extends BaseListActivity {
    /**
     * Bundle key for currentSelection: written in onSaveInstanceState and read back in onCreate to
     * choose the start position.
     */
    private static final String CURSEL_CONTENT = "currentSelection";
    public DrawerLayout mDrawerLayout;
    /**
     * Indexed by drawer position in step with mTablesTitles, so the two arrays must keep the same
     * order; position 0 (accounts) is the fallback start entry.
     */
    public Uri[] mTablesUri;

    /**
     * True when the container has a non-zero left margin. The drawer is then kept open, its scrim
     * is transparent and every closeDrawer call in selectItem is skipped.
     */
    public boolean isDrawerLocked = false;
    /**
     * Position whose fragment is in the container, or -1 for none. selectItem skips the fragment
     * swap when this equals the requested position.
     */
    public int currentSelection = -1;
    /**
     * Row count of the currency table, taken in onCreate. With more than one row, the currency
     * entry opens AccountTabsFragment; updateDrawerList compares new counts against it.
     */
    int nCur = 0;
    public NavigationView navigationView;
    /**
     * Set only when the drawer had to be inflated and wrapped around the decor view. The drawer
     * callbacks then leave the action bar title alone.
     */
    private boolean overActionBar = false;
    private CharSequence mTitle;
    private final List<String> mTablesTitlesList = new ArrayList<>();
    private String[] mTablesTitles = null;

    /**
     * Set by updateDrawerList and used once by the currency branch of selectItem, which copies it
     * into the new fragment and clears it.
     */
    private Boolean moveToCurrency = false;
    /**
     * Currency count that arrived while paused; -1 means nothing is pending. onResume applies it
     * and resets it.
     */
    private int newCurrency = -1;

    private CharSequence mDrawerTitle;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Static, so every instance shares these behaviours; each onCreate that builds the layout
     * replaces them with its own sheets. The helpers below accept null.
     */
    private static BottomSheetBehavior bottomSheetRecognize;

    private static BottomSheetBehavior bottomSheetAdded;

    /**
     * XML paddings of the navigation view, captured once so the insets listener adds bar sizes to
     * a fixed base instead of to padding it set earlier.
     */
    private int initialNavViewPaddingLeft;
    private int initialNavViewPaddingTop;
    private int initialNavViewPaddingRight;
    private int initialNavViewPaddingBottom;

    /**
     * These injected fields are filled by injectBaseNavigation at the start of onCreate.
     */
    @Inject
    public MelveVelRepository databaseRepository;
    @Inject
    public SmsViewModel loadingSmsObserver;

    @Inject
    public SmsTemplateSync smsRepository;

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first because initBottomSheet*, initObserver and onResume use the
        // injected fields.
        HBApp.appComponent.injectBaseNavigation(this);
        ((HBApp) getApplicationContext()).handleEvent(getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // When finishing, or when a MelveVelActivity has showAtStart "0", no layout, drawer or
        // listener is set up and mDrawerLayout stays null. onPostCreate, onPrepareOptionsMenu and
        // onBackPressed check for that null.
        if (this.isFinishing() || ((this instanceof MelveVelActivity) && showAtStart.equals("0")))
            return;
        // Every later findViewById in onCreate relies on this layout.
        setContentView(R.layout.base_two_panel_navigation);
        // Listeners capture the XML paddings here, before any insets are dispatched.
        applyWindowInsetsToViews();
        View content = findViewById(android.R.id.content);
        if (content != null) {
            // Clearing the content view's insets listener leaves padding to the listeners just
            // installed on the drawer, navigation view and container.
            ViewCompat.setOnApplyWindowInsetsListener(content, null);
        }
        // Both sheets must exist before initObserver, because its collector calls notificationBase
        // on them.
        initBottomSheetRecognize();
        initBottomSheetAdded();
        initObserver();
        // Must run before the addAll below and before any indexOf on mTablesUri, since both arrays
        // start out null.
        initDrawerListItems();
        mTitle = mDrawerTitle = getTitle();
        // Only the _id column is read, because only the count is needed. A null cursor leaves nCur
        // at 0, so the currency entry then shows CurrencyListFragment.
        Cursor curCursor = getContentResolver().query(CurrencyContract2.contentUri, new String[]{"_id"}, null, null, null);
        if (curCursor != null) {
            try {
                nCur = curCursor.getCount();
            } finally {
                curCursor.close();
            }
        }
        mTablesTitlesList.addAll(Arrays.asList(mTablesTitles));
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // When the layout has no drawer, base_drawer is inflated. The decor view's first child is
        // moved into its content_frame, and the drawer is attached to the decor root so it covers
        // the action bar.
        if (mDrawerLayout == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mDrawerLayout = (DrawerLayout)
                    Objects.requireNonNull(layoutInflater).inflate(R.layout.base_drawer, null);
            ViewGroup root = (ViewGroup) getWindow().getDecorView();
            View child = root.getChildAt(0);
            root.removeView(child);
            FrameLayout container = mDrawerLayout.findViewById(R.id.content_frame);
            container.addView(child);
            root.addView(mDrawerLayout);
            overActionBar = true;
            navigationView = findViewById(R.id.navigation_view);
        }
        ViewGroup viewGroup = findViewById(R.id.container);
        navigationView = findViewById(R.id.navigation_view);
        // The container's params are cast to MarginLayoutParams. Their left margin decides the
        // two-panel mode further down.
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
         ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;

        // Runs before the margin test; scaling a zero margin keeps it zero, so the mode chosen is
        // the same either way.
        adjustDrawerWidthForFontScale();
        BaseDrawerActivity.hideDrawerListItems((HBApp) getApplicationContext(), navigationView, this);
        MenuItem statistics = navigationView.getMenu().findItem(R.id.statistics);
        if (statistics != null)
            statistics.setVisible(false);
        // A null tint list keeps each menu icon's own colours.
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(this::handleNavItemSelected);
        int nPosition;
        // On restore, currentSelection is set to the saved position as well. If the saved entry
        // was a list, selectItem then sees it as already shown and does not replace the fragment.
        if (savedInstanceState != null) {
            nPosition = savedInstanceState.getInt(CURSEL_CONTENT, -1);
            currentSelection = nPosition;
        } else {
            nPosition = 0;
            // Without saved state, the intent's data Uri picks the entry. A Uri that is not in
            // mTablesUri gives -1, which becomes 0 below.
            Uri data = getIntent().getData();
            if (data != null)
                nPosition = Arrays.asList(mTablesUri).indexOf(data);
        }
        if (nPosition == -1)
            nPosition = 0;
        // Two-panel mode has a transparent scrim and a locked drawer. Otherwise the scrim is grey
        // at alpha 128 of 255, about half opaque, and the action bar icon is made transparent.
        if (marginParams.leftMargin !=0) {
            mDrawerLayout.setScrimColor(Color.TRANSPARENT);
            isDrawerLocked = true;
        } else {
            mDrawerLayout.setScrimColor(Color.argb(128,128,128,128));
            ActionBar ab = getActionBar();
            Objects.requireNonNull(ab).setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
        // Only an unlocked drawer gets the home/up affordance that the toggle drives.
        if (!isDrawerLocked) {
            ActionBar ab = getActionBar();
            Objects.requireNonNull(ab).setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
        // The two string ids are the open and close content descriptions passed to
        // ActionBarDrawerToggle.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.create_backup, R.string.label_task) {
            @Override
            public void onDrawerClosed(View view) {
                // Restores the page title on close; invalidateOptionsMenu makes
                // onPrepareOptionsMenu show the action items again.
                if (!overActionBar) {
                    ActionBar ab = getActionBar();
                    Objects.requireNonNull(ab).setTitle(mTitle);
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Shows the drawer title while open, and the menu refresh hides the action items.
                if (!overActionBar) {
                    ActionBar ab = getActionBar();
                    Objects.requireNonNull(ab).setTitle(mDrawerTitle);
                }
                invalidateOptionsMenu();
            }

        };
        // A locked drawer never opens or closes, so the toggle is not attached as a listener.
        if (!isDrawerLocked)
            mDrawerLayout.addDrawerListener(mDrawerToggle);
        // The dark theme gets a white arrow drawable so the toggle stays visible.
        if (((HBApp)getApplicationContext()).isBlackTheme()) {
            DrawerArrowDrawable arrowDrawable = new DrawerArrowDrawable(this);
            arrowDrawable.setColor(getResources().getColor(R.color.white));
            mDrawerToggle.setDrawerArrowDrawable(arrowDrawable);
        }
        // Runs last because the branches of selectItem call closeDrawer and read navigationView,
        // both set above.
        selectItem(nPosition);
    }


    /**
     * Expands the sheet; a null behaviour is skipped and a NullPointerException from setState is
     * swallowed.
     */
    private void expandedBottomSheet(BottomSheetBehavior bottomSheetBehavior) {
        if (bottomSheetBehavior != null)
            try {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } catch (NullPointerException ignored) {
            }

    }

    /**
     * Same guards as expandedBottomSheet, but hides the sheet.
     */
    private static void hideBottomSheet(BottomSheetBehavior bottomSheetBehavior) {
        if (bottomSheetBehavior != null)
            try {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } catch (NullPointerException ignored) {
            }
    }


    /**
     * With SMS parsing on, an empty SMS store triggers a refresh and a non-empty one a load; with
     * parsing off, both sheets are hidden.
     */
    private void checkSms() {
        if (((HBApp) getApplication()).isParse()) {
            if (databaseRepository.hasNoSmsRecords()){
                loadingSmsObserver.startRefreshing();
            } else {
                loadingSmsObserver.startLoading();
            }
        } else {
            hideBottomSheet(bottomSheetRecognize);
            hideBottomSheet(bottomSheetAdded);
        }
    }

    /**
     * Checks READ_SMS for the calling process or this one; true only when it is granted.
     */
    public boolean checkSMSReadPermission(Activity activity) {

        if (activity.checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)
            return true;
        return false;
    }

    /**
     * Marks every journal row whose IsShowSms is 0 as 1, in one update through the content
     * resolver.
     */
    private void hideJournal() {
        ContentValues templatesValue = new ContentValues();
        templatesValue.put("IsShowSms", 1);
        getContentResolver().update(SmsJournalContract.contentUri, templatesValue, "IsShowSms = ?", new String[]{"0"});

    }

    /**
     * The sheet starts hidden. Its yes button lowers the state by one step: SHOW_ALL becomes
     * SHOW_ONLY_RECOGNIZED, and any other state becomes SHOW_NOTHING.
     */
    private void initBottomSheetAdded() {
        View bottomSheet = findViewById(R.id.bottom_sheet_added);
        bottomSheetAdded = BottomSheetBehavior.from(bottomSheet);
        TextView hideRecognized = bottomSheet.findViewById(R.id.yes);
        hideRecognized.setOnClickListener(v -> {
            // if both sheets were shown, keep only the recognized one
            loadingSmsObserver.setState(SmsViewModel.Companion.getCurrentState() == DisplayMode.SHOW_ALL
                    ? DisplayMode.SHOW_ONLY_RECOGNIZED : DisplayMode.SHOW_NOTHING);
            hideBottomSheet(bottomSheetAdded);
        });
        hideBottomSheet(bottomSheetAdded);
    }

    /**
     * The sheet starts hidden. Both buttons toggle the view-model filter and hide the sheet. The
     * yes button also marks the journal rows shown, and the notification text opens the SMS log
     * with the same request code as the drawer's SMS entry.
     */
    private void initBottomSheetRecognize() {
        View bottomSheet = findViewById(R.id.bottom_sheet);
        bottomSheetRecognize = BottomSheetBehavior.from(bottomSheet);
        TextView no = bottomSheet.findViewById(R.id.yes);
        no.setOnClickListener(v -> {
            loadingSmsObserver.toggleFilter();
            hideBottomSheet(bottomSheetRecognize);
            hideJournal();
        });
        TextView smsLog = bottomSheet.findViewById(R.id.notificationTxt);
        smsLog.setOnClickListener(v -> {
            loadingSmsObserver.toggleFilter();
            hideBottomSheet(bottomSheetRecognize);
            launchSubActivity(SmsLogActivity.class, 28);
        });
        hideBottomSheet(bottomSheetRecognize);
    }


    /**
     * Both arrays hold 29 entries in matching order, so index i of mTablesUri is titled by index i
     * of mTablesTitles; for example, index 14 is the currency table and its title.
     */
    private void initDrawerListItems() {
        mTablesUri = new Uri[]{AccountsContract.contentUri,
                ExpensesContract.contentUri,
                PlanExpensesContract.contentUri,
                BudgetExpContract.contentUri,
                IncomesContract.contentUri,
                PlanIncomesContract.contentUri,
                BudgetIncContract.contentUri,
                CreditorsContract.contentUri,
                DebtorsContract.contentUri,
                CategoryContract2.categoryExpensesUri,
                CategoryContract2.categoryIncomesUri,
                UnitsContract.contentUri,
                CategoryContract2.categoryDebtorsUri,
                UsersContract.contentUri,
                CurrencyContract2.contentUri,
                ProviderUris.reportListUri,
                SyncContract.contentUri,
                ProviderUris.backupListUri,
                ProviderUris.settingsUri,
                ProviderUris.premiumUri,
                ProviderUris.activateUri,
                ProviderUris.helpUri,
                ProviderUris.aboutUri,
                ProviderUris.googlePlayCommentUri,
                ProviderUris.shareFriendsUri,
                ProviderUris.dbResetUri,
                ProviderUris.dbPackUri,
                ProviderUris.smsUri,
                ProviderUris.receiptListUri,
        };
        mTablesTitles = new String[]{getText(R.string.nav_menu_accounts).toString(), getText(R.string.nav_menu_expenses).toString(), getText(R.string.nav_menu_plans_expenses).toString(),
                getText(R.string.nav_menu_move_expenses).toString(), getText(R.string.nav_menu_incomes).toString(), getText(R.string.nav_menu_plans_incomes).toString(), getText(R.string.nav_menu_move_incomes).toString(),
                getText(R.string.nav_menu_creditors).toString(), getText(R.string.nav_menu_debtors).toString()
                , getText(R.string.nav_menu_expenses_categories).toString(),  getText(R.string.nav_menu_incomes_categories).toString(),
                getText(R.string.nav_menu_units).toString(), getText(R.string.nav_menu_debtors_type).toString(),
                getText(R.string.nav_menu_users).toString(),
                getText(R.string.nav_menu_currency).toString(),
                getText(R.string.nav_menu_reports).toString(),
                getText(R.string.sync).toString(),
                getText(R.string.restore).toString(),
                getText(R.string.nav_menu_settings).toString(),
                getText(R.string.premium).toString(),
                getText(R.string.nav_menu_activate).toString(), getText(R.string.menu_help).toString(), getText(R.string.about_program).toString(),
                getText(R.string.comment).toString(), getText(R.string.label_share).toString(),
                getText(R.string.clear).toString(), getText(R.string.label_pack_db).toString(),
                getText(R.string.menu_label_sms).toString(),
                getText(R.string.menu_receipts).toString(),
        };
    }

    /**
     * Maps the item id to its Uri and position. selectItem keeps the position of the list it
     * shows, so an entry that opens another activity is not opened again on a restore.
     */
    private boolean handleNavItemSelected(MenuItem menuItem) {
        // Converts the menu item id into the same Uri that mTablesUri holds, so indexOf yields the
        // drawer position.
        Uri navUri = BaseDrawerActivity.getUriFromNav(menuItem.getItemId());
        List<Uri> tmp = Arrays.asList(mTablesUri);
        int nPosition = tmp.indexOf(navUri);
        selectItem(nPosition);
        // The checked mark is set after selectItem, so it follows the tapped item even when
        // selectItem launched another activity.
        BaseDrawerActivity.setCheckedItem(navigationView, navUri);
        return true;
    }

    /**
     * SMS work runs only with a logged-in user and READ_SMS granted.
     */
    private void workSms() {
        if (getCurrentUser() != null && checkSMSReadPermission(this))
            checkSms();
    }
    /**
     * Skipped when showAtStart is "0". Otherwise, finishing a template sync runs workSms, and
     * every state the view model emits, collected in its scope, is passed to notificationBase.
     */
    private void initObserver() {
        if (!showAtStart.equals("0")){//не отображаем сразу Начало
            smsRepository.setOnComplete(() -> {
                workSms();
                return Unit.INSTANCE;
            });
            FlowLauncher.launchCollect(loadingSmsObserver.getScope(),
                    loadingSmsObserver.getState(), state -> {
                        notificationBase(state);
                        return Unit.INSTANCE;
                    });

        }
    }
    /**
     * The SHOW_ONLY cases expand one sheet and leave the other sheet in whatever state it already
     * had; only SHOW_NOTHING hides both.
     */
    public void notificationBase(DisplayMode state) {
        switch (state){
            case SHOW_NOTHING: {
                hideBottomSheet(bottomSheetRecognize);
                hideBottomSheet(bottomSheetAdded);
                break;
            }
            case SHOW_ALL: {
                expandedBottomSheet(bottomSheetRecognize);
                expandedBottomSheet(bottomSheetAdded);
                break;
            }
            case SHOW_ONLY_RECOGNIZED: {
                expandedBottomSheet(bottomSheetRecognize);
                break;
            }
            case SHOW_ONLY_ADDED: {
                expandedBottomSheet(bottomSheetAdded);
                break;
            }
        }
    }
    /**
     * With parsing on and no cached template, a template update is requested, and its completion
     * callback from initObserver runs workSms. In every other case workSms runs at once.
     */
    private void loadTemplates(){
        if (((HBApp) getApplicationContext()).isParse() && ((HBApp) getApplicationContext()).getTemplate().isEmpty()){
            smsRepository.checkTemplateUpdate();
        } else {
            workSms();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Applies a currency count that updateDrawerList stored while paused; the drawer check
        // skips activities that never built their layout.
        if (mDrawerLayout != null && newCurrency >= 0) {
            updateDrawerList(newCurrency);
            newCurrency = -1;
        }
        // Runs on every resume, so SMS state is checked again each time the activity returns to
        // the front.
        loadTemplates();
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // A locked drawer is forced open in LOCKED_OPEN mode; an unlocked one is closed. syncState
        // then matches the toggle icon to that state.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerLayout != null) {
            if (!isDrawerLocked) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, navigationView);
                mDrawerLayout.closeDrawer(navigationView, true);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, navigationView);
                mDrawerLayout.openDrawer(navigationView);
            }
            mDrawerToggle.syncState();
            invalidateOptionsMenu();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the toggle needs the new configuration here; it is null when onCreate returned
        // early.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        if (mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void setTitle(CharSequence title) {
        // mTitle is what the drawer-close callback restores; the visible text goes to titleBar
        // only when actionBar is set.
        mTitle = title;
        if (actionBar != null)
            titleBar.setText(title);
    }

    /**
     * Called whenever we call invalidateOptionsMenu()
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // If the nav drawer is open, hide action items related to the content view
        if (mDrawerLayout != null) {
            // Items are hidden only while an unlocked drawer is open; with a locked drawer they
            // always stay visible.
            boolean drawerOpen = mDrawerLayout.isDrawerOpen(navigationView);
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(!drawerOpen || isDrawerLocked);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Only in two-panel mode with a font scale other than 1 are the drawer width and the container
     * and status-bar left margins scaled together. For example, at scale 1.5 a 300 px drawer and
     * margin both become 450 px.
     */
    private void adjustDrawerWidthForFontScale() {
        float mFontScale = ((HBApp) getApplication()).getFontScale();
        if (mFontScale != 1.0f) {
            View container = findViewById(R.id.container);
            if (container != null) {
                ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                if (containerParams.leftMargin != 0) {
                    ViewGroup.LayoutParams navigationParams = navigationView.getLayoutParams();
                    navigationParams.width = (int) (navigationParams.width * mFontScale);
                    navigationView.setLayoutParams(navigationParams);

                    containerParams.leftMargin = (int) (containerParams.leftMargin * mFontScale);
                    container.setLayoutParams(containerParams);
                    View statusBar = findViewById(R.id.margin_status_bar);
                    if (statusBar != null) {
                        ViewGroup.MarginLayoutParams statusBarParams = (ViewGroup.MarginLayoutParams) statusBar.getLayoutParams();
                        statusBarParams.leftMargin = (int) (statusBarParams.leftMargin * mFontScale);
                        statusBar.setLayoutParams(statusBarParams);
                    }
                }
            }
        }
    }

    /**
     * Apply window insets to views.
     * This is called once from onCreate to set up listeners
     *
     * Padding values from XML are captured here (at listener setup time)
     * rather than in the listener callback, so that padding set dynamically
     * on the view is not accumulated.
     */
    private void applyWindowInsetsToViews() {
        // Local lookups that shadow the navigationView field, which is not assigned until later in
        // onCreate.
        androidx.drawerlayout.widget.DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        FrameLayout container = findViewById(R.id.container);

        // The drawer's listener returns the insets unchanged and applies no padding to the drawer
        // itself.
        if (drawerLayout != null)
            ViewCompat.setOnApplyWindowInsetsListener(drawerLayout, (view, insets) -> insets);

        // For navigation panel view:
        // Capture padding values from XML layout at setup time (not during callback)
        // This prevents accumulation when window insets are dispatched multiple times
        if (navigationView != null) {
            // Save initial padding from XML (captured once at setup)
            initialNavViewPaddingLeft = navigationView.getPaddingLeft();
            initialNavViewPaddingTop = navigationView.getPaddingTop();
            initialNavViewPaddingRight = navigationView.getPaddingRight();
            initialNavViewPaddingBottom = navigationView.getPaddingBottom();

            ViewCompat.setOnApplyWindowInsetsListener(navigationView, (view, insets) -> {
                // While paused, the insets are consumed without touching the padding.
                if (isPaused)
                    return WindowInsetsCompat.CONSUMED;
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Padding is the XML base plus the bar size. For example, a top padding of 8 with
                // a 24 px status bar gives 32, and a second dispatch still gives 32.
                view.setPadding(initialNavViewPaddingLeft + bars.left,
                        initialNavViewPaddingTop + bars.top,
                        initialNavViewPaddingRight + bars.right,
                        initialNavViewPaddingBottom + bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }

        // For container layout:
        // Capture padding values from XML layout at setup time
        if (container != null) {
            int initialPaddingLeft = container.getPaddingLeft();
            int initialPaddingTop = container.getPaddingTop();
            int initialPaddingRight = container.getPaddingRight();
            int initialPaddingBottom = container.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(container, (view, insets) -> {
                if (isPaused)
                    return WindowInsetsCompat.CONSUMED;

                Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // The bottom uses the larger of the navigation bar and the keyboard. With a 48 px
                // bar and a 300 px keyboard, the bottom padding becomes its base plus 300.
                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                view.setPadding(initialPaddingLeft + sys.left,
                        initialPaddingTop + sys.top,
                        initialPaddingRight + sys.right,
                        initialPaddingBottom + Math.max(sys.bottom, ime.bottom));
                return WindowInsetsCompat.CONSUMED;
            });
        }
    }

    /**
     * Used by the share branch, which records its position without showing a fragment.
     */
    private void setCurrentPositionInDrawer(int i) {
        currentSelection = i;
    }

    /**
     * Swaps fragments in the main content view
     */
    public void selectItem(int position) {
        // Position must lie within 0 to 28. Entries that open another activity close an unlocked
        // drawer first, and some of them finish this activity. The remaining list entries swap the
        // fragment in the container.
        Uri tableUri = mTablesUri[position];
        if (tableUri.equals(ProviderUris.settingsUri)) {
            if (!isDrawerLocked)
                mDrawerLayout.closeDrawer(navigationView, true);
            launchSubActivity(SettingsActivity.class, 12, null, null, null);
        } else if (tableUri.equals(ProviderUris.backupListUri)) {
            Uri backupUri = ProviderUris.backupListUri;
            if (!isDrawerLocked)
                mDrawerLayout.closeDrawer(navigationView, true);
            launchSubActivity(BaseListActivity.class, 15, null, backupUri, null);
        } else if (tableUri.equals(ProviderUris.smsUri)) {
            Uri smsUri = ProviderUris.smsUri;
            if (!isDrawerLocked)
                mDrawerLayout.closeDrawer(navigationView, true);
            launchSubActivity(SmsLogActivity.class, 28, null, smsUri, null);
        } else if (tableUri.equals(UsersContract.contentUri)) {
            if (!isDrawerLocked)
                mDrawerLayout.closeDrawer(navigationView, true);
            launchSubActivity(LoginActivity.class, 17, "login", null, null);
        } else if (tableUri.equals(SyncContract.contentUri)) {
            if (!isDrawerLocked)
                mDrawerLayout.closeDrawer(navigationView, true);
            // For store codes 6, 7 or 8 without either premium flag, the sync entry opens
            // PremiumActivity and finishes this activity instead of starting SyncActivity.
            if ((AppUtils.getCachedStoreCode(this) == 6 || AppUtils.getCachedStoreCode(this) == 7 || AppUtils.getCachedStoreCode(this) == 8) &&
                    !((HBApp) getApplication()).isPremium() && !((HBApp) getApplication()).isPremiumForever()) {
                Intent intent = new Intent(this, PremiumActivity.class);
                intent.putExtra("premiumSlide", 1);
                intent.putExtra("needCallStart", true);
                startActivity(intent);
                finish();
            } else {
                launchSubActivity(SyncActivity.class, 14);
            }
        }
        else if (tableUri.equals(ProviderUris.receiptListUri)) {
            if (!isDrawerLocked)
                mDrawerLayout.closeDrawer(navigationView, true);
            launchSubActivity(ReceiptListActivity.class, 34, null, null, null);
        }
        else if (tableUri.equals(ExpensesContract.contentUri)
                || tableUri.equals(IncomesContract.contentUri)
                || tableUri.equals(PlanExpensesContract.contentUri)
                || tableUri.equals(PlanIncomesContract.contentUri)
                || tableUri.equals(CreditorsContract.contentUri)
                || tableUri.equals(DebtorsContract.contentUri)
        ) {
            if (!isDrawerLocked)
                mDrawerLayout.closeDrawer(navigationView, true);
            Intent intent = new Intent(this, OperationListActivity.class);
            intent.setData(tableUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("premium", false);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (tableUri.equals(BudgetExpContract.contentUri)
                || tableUri.equals(BudgetIncContract.contentUri) ) {
            if (!isDrawerLocked)
                mDrawerLayout.closeDrawer(navigationView, true);
            Intent intent = new Intent(this, BudgetListActivity.class);
            intent.setData(tableUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (tableUri.equals(ProviderUris.premiumUri)) {
            launchSubActivity(PremiumActivity.class, 24);
        } else if (tableUri.equals(ProviderUris.activateUri)) {
            launchSubActivity(ActivateMelvevel.class, 30);
        } else if (tableUri.equals(ProviderUris.aboutUri)) {
            launchSubActivity(AboutMelvevelActivity.class, 31);
        } else if (tableUri.equals(ProviderUris.googlePlayCommentUri)) {
            launchSubActivity(ReviewActivity.class, 35);

        } else if (tableUri.equals(ProviderUris.dbResetUri)) {
            launchSubActivity(ClearDB.class, 32);
        } else if (tableUri.equals(ProviderUris.helpUri)) {
            Intent intent = new Intent();
            // The help page address comes from a string resource and is passed to BrowserActivity
            // in the "url" extra.
            intent.putExtra("url", Uri.parse(getString(R.string.url_melvevel_help)).toString());
            launchSubActivity(BrowserActivity.class, 36,null, null, intent );
        } else if (tableUri.equals(ProviderUris.dbPackUri)) {
            // After the pack task's callback, MelveVelActivity is started again and this activity
            // finishes.
            MelveVelProvider dbProvider = new MelveVelProvider();
            // The provider instance is connected to the database before the pack task receives it.
            dbProvider.connectDatabase(getApplicationContext());
            new MelveVelActivity.PackDBTask(this, () -> {
                startActivity(new Intent(this, MelveVelActivity.class));
                finish();
                return Unit.INSTANCE;
            }).execute(dbProvider);

        } else if (tableUri.equals(ProviderUris.shareFriendsUri)) {
            // Records the share position. It then sends the share text through a chooser, with the
            // text picked by store code, and finishes.
            setCurrentPositionInDrawer(position);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getText(
                    (AppUtils.getCachedStoreCode(this) == 6 || AppUtils.getCachedStoreCode(this) == 7 || AppUtils.getCachedStoreCode(this) == 8) ?
                            R.string.share_on1 : R.string.share_on));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getText(R.string.label_share)));
            finish();
        } else {
            // Skipped when this position is already shown. updateDrawerList sets currentSelection
            // to -1 to force a rebuild.
            if (currentSelection != position ) {
                // Removes any fragments tagged for pager pages 0 to 2, which a previous tab
                // fragment left behind.
                for (int i = 0; i < 3; i++) {
                    String tag = AccountTabsFragment.makeFragmentTag(R.id.pager, i);
                    Fragment oldFragment = getFragmentManager().findFragmentByTag(tag);
                    if (oldFragment != null) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.remove(oldFragment);
                        ft.commit();
                    }
                }
                ListFilterFragment fragment = null;
                // The entry chooses the fragment through separate checks; at most one of them
                // matches a given Uri.
                if (tableUri.equals(CategoryContract2.categoryDebtorsUri)) {
                    setTitle(mTablesTitles[position]);
                    fragment = new AccountTabsFragment();
                }
                if ((tableUri.equals(CategoryContract2.categoryExpensesUri) || tableUri.equals(CategoryContract2.categoryIncomesUri)))
                    fragment = new CategoryListFragment();
                if (tableUri.equals(AccountsContract.contentUri)) {
                    setTitle(mTablesTitles[position]);
                    //открыть вкладки для валюты
                    fragment = new AccountTabsFragment();
                }
                if (tableUri.equals(CurrencyContract2.contentUri)) {
                    setTitle(mTablesTitles[position]);
                    //открыть вкладку для валюты активную
                    if (nCur > 1) {
                        AccountTabsFragment frag = new AccountTabsFragment();
                        fragment = frag;
                        frag.IntPending = moveToCurrency;
                        moveToCurrency = false;
                    } else {
                        fragment = new CurrencyListFragment();
                    }
                }
                if (tableUri.equals(UnitsContract.contentUri))
                    fragment = new UnitListFragment(0);
                // Every fragment built above receives the table Uri; the report list, created
                // after this, gets a null Uri.
                if (fragment != null)
                    fragment.intentUri = tableUri;

                if (tableUri.equals(ProviderUris.reportListUri)) {
                    fragment = new ReportListFragment();
                    fragment.intentUri = null;
                }
                FragmentManager fm = getFragmentManager();
                // Any back stack entry on top is popped before the new fragment replaces the
                // container contents.
                if (fm.getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStackImmediate();
                    fm.beginTransaction().commit();
                }
                // The tag is derived from the container id and the drawer position.
                fm.beginTransaction()
                        .replace(R.id.container, fragment, AccountTabsFragment.makeFragmentTag(R.id.container, position))
                        .commit();
                // Updated only after a replace, so a skipped swap leaves it unchanged.
                currentSelection = position;
            }
            BaseDrawerActivity.setCheckedItem(navigationView, tableUri);
            if (!isDrawerLocked)
                mDrawerLayout.closeDrawer(navigationView, true);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // An open unlocked drawer is closed first. Then the back stack is popped. With an empty
        // stack MelveVelActivity is started, unless the start screen is off, and this activity
        // finishes.
        int count = 0;
        // Without a drawer, count stays 0, so back always leaves this activity.
        if (mDrawerLayout != null) {
            if (isDrawerLocked || !mDrawerLayout.isDrawerOpen(navigationView))
                count = getFragmentManager().getBackStackEntryCount();
            else {
                mDrawerLayout.closeDrawer(navigationView, true);
                return;
            }
        }
        // With an empty back stack the activity finishes, opening MelveVelActivity first unless
        // the start screen is off; otherwise one back stack entry is popped.
        if (count == 0) {
            if (!showAtStart.equals("0")) {
                startActivity(new Intent(this, MelveVelActivity.class));
                overridePendingTransition(0, 0);
            }
            finish();
        } else
            getFragmentManager().popBackStack();
    }

    /**
     * The toggle handles home/up first; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))
            return true;
        // Handle action buttons
        int itemId = item.getItemId();
        switch (itemId) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // A null bundle is ignored. Any exception from the superclass save is printed and
        // swallowed, after the selection key has already been written.
        if (outstate == null)
            return;
        outstate.putInt(CURSEL_CONTENT, currentSelection);
        try {
            super.onSaveInstanceState(outstate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * While paused, the count is only stored for onResume. Otherwise, if the count changed and an
     * entry is selected, the entry is rebuilt. For example, with nCur 1, a new count of 2 and
     * selection 14, currentSelection drops to -1, so selectItem(14) builds the tab fragment with
     * moveToCurrency set.
     */
    public void updateDrawerList(int currCur) {
        if (isPaused) {
            newCurrency = currCur;
            return;
        }
        if (currCur != nCur && currentSelection != -1) {
            int tmp = currentSelection;
            currentSelection = -1;
            nCur = currCur;
            moveToCurrency = true;

            selectItem(tmp);

        }
    }

}

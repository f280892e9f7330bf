/*
 * Base for list screens that pad their bars, content, floating button and side navigation for
 * system bars and the keyboard, and that wire a navigation drawer to a fixed table of menu item
 * ids to content Uris. Picking a drawer item starts BaseNavigationActivity with the matching Uri
 * and finishes the current screen. applyWindowInsetsToViews captures each view's starting padding
 * or margin before any insets arrive, and the inset listeners add insets onto those stored bases.
 * initDrawerLayoutAndNavigationView must run first, because the drawer, checked-item and
 * drawer-entry helpers read the views it stores. Swipe detection in dispatchTouchEvent depends on
 * drawerIsOpen, which the drawer listener keeps current, and the selection action mode, delete
 * confirmations and premium banner hang off the same shared instance state.
 */
package com.midabex.newhomebuh.presentation.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceManager
import billing.LicenseUtils
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.midabex.melvevel.AccountsUris
import com.midabex.melvevel.BudgetExpensesUris
import com.midabex.melvevel.BudgetIncomesUris
import com.midabex.melvevel.CreditsUris
import app.backup.DatabaseRepository
import com.midabex.melvevel.DebtorsUris
import com.midabex.melvevel.DeletedItemsContract
import com.midabex.melvevel.ExpensesUris
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.IncomesUris
import com.midabex.melvevel.MenuUris
import com.midabex.melvevel.NavigationUris
import com.midabex.melvevel.PlanExpensesUris
import com.midabex.melvevel.PlanIncomesUris
import com.midabex.melvevel.R
import com.midabex.melvevel.ReceiptsUris
import com.midabex.melvevel.ReportsUris
import com.midabex.melvevel.ui.activity.BaseNavigationActivity
import com.midabex.melvevel.ui.activity.PremiumActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity
import com.midabex.newhomebuh.presentation.common.mvi.BaseContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import com.midabex.newhomebuh.presentation.customview.setTittleFontScale
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import gesture.SwipeGestureDetector
import java.util.Locale
import kotlin.math.max
import sms.SmsManager

/**
 * Acts as its own ActionMode.Callback: updateSelectedItems passes this to startSupportActionMode,
 * so the selection menu comes from onCreateActionMode below.
 */
abstract class BaseListActivity<S : ViewState, A : BaseContract<S>> : BaseActivity<S, A>(),
    ActionMode.Callback {

    companion object {
        /**
         * Returns null for any id that is not a key of tablesUri.
         */
        @JvmStatic
        fun getUriFromNav(id: Int) = tablesUri[id]

        // navigation menu item id -> content Uri opened for it
        private val tablesUri: HashMap<Int, Uri> = hashMapOf(
            Pair(2131296369, NavigationUris.a),
            Pair(2131296977, ExpensesUris.a),
            Pair(2131297481, PlanExpensesUris.a),
            Pair(2131296527, BudgetExpensesUris.a),
            Pair(2131297150, IncomesUris.a),
            Pair(2131297483, PlanIncomesUris.a),
            Pair(2131296529, DatabaseRepository.a),
            Pair(2131296706, CreditsUris.a),
            Pair(2131296816, DebtorsUris.a),
            Pair(2131296584, ReportsUris.b),
            Pair(2131296585, ReportsUris.c),
            Pair(2131297964, ReceiptsUris.a),
            Pair(2131296703, ReportsUris.f),
            Pair(2131297996, BudgetIncomesUris.a),
            Pair(2131296719, DeletedItemsContract.a),
            Pair(2131297746, MenuUris.f),
            Pair(2131297827, AccountsUris.a),
            Pair(2131296477, MenuUris.c),
            Pair(2131297707, MenuUris.e),
            Pair(2131297516, MenuUris.h),
            Pair(2131296400, MenuUris.i),
            Pair(2131297081, MenuUris.k),
            Pair(2131296297, MenuUris.j),
            Pair(2131296261, MenuUris.l),
            Pair(2131297711, MenuUris.m),
            Pair(2131296809, MenuUris.n),
            Pair(2131296808, MenuUris.o),
            Pair(2131297630, MenuUris.b),
            Pair(2131297570, MenuUris.g),
        )

        /**
         * A single flag shared by every instance in the process, not per screen;
         * updateSelectedItems clears it when the selection becomes empty.
         */
        private var isMultiSelect = false

        fun setMultiSelect(isMultiSelect: Boolean) {
            Companion.isMultiSelect = isMultiSelect
        }

        fun isMultiSelect() = isMultiSelect

        @JvmStatic
        fun setToolbar(toolbar: Toolbar?, application: Application) {
            // A null toolbar leaves nothing to scale.
            toolbar?.setTittleFontScale(application)
        }

        @JvmStatic
        fun setCheckedItem(
            view: NavigationView,
            uri: Uri?
        ) {
            // Reverse lookup by value: the Uri must equal one of the table's values, otherwise
            // first() throws NoSuchElementException; if several ids shared a Uri, whichever the
            // HashMap iterates first would be checked.
            val result = tablesUri
                .filter {
                    it.value == uri
                }
                .keys
                .first()
            view.setCheckedItem(result)
        }

        @JvmStatic
        fun hideDrawerListItems(app: HBApp, view: NavigationView, activity: Activity) {
            // Each entry is changed only when the menu contains it, because findItem may return
            // null.
            view.menu.findItem(R.id.menu_nav_premium)?.isVisible = isPremiumEnabled(app, activity)

            view.menu.findItem(R.id.menu_nav_activate)?.isVisible = isActivateEnabled(app, activity)

            view.menu.findItem(R.id.menu_nav_purchase_list)?.isVisible = isReceiptListEnabled(app)

            view.menu.findItem(R.id.action_help)
        }

        @JvmStatic
        fun isPremiumEnabled(app: HBApp, activity: Activity?): Boolean =
            if (LicenseUtils.getCurrentMode(app) == 6 || LicenseUtils.getCurrentMode(app) == 7) {
                if (LicenseUtils.getModeAvailableByDay(false, activity)) {
                    LicenseUtils.daysNeedFiltering >= 0
                } else {
                    !app.isPremiumForever
                }
            } else {
                LicenseUtils.getCurrentMode(app) == 8 && !app.isPremium
            }

        @JvmStatic
        fun isActivateEnabled(app: HBApp, activity: Activity?): Boolean =
            if (LicenseUtils.getCurrentMode(app) == 6 ||
                LicenseUtils.getCurrentMode(app) == 7 ||
                LicenseUtils.getCurrentMode(app) == 8
            ) {
                if (LicenseUtils.getModeAvailableByDay(false, activity)) {
                    LicenseUtils.daysNeedFiltering >= 0
                } else {
                    !app.isPremiumForever
                }
            } else {
                LicenseUtils.getCurrentMode(app) == 2 &&
                        (!LicenseUtils.getDaysNeedFilteringDemo(app) || LicenseUtils.daysNeedFiltering >= 0)
            }

        @JvmStatic
        fun isReceiptListEnabled(app: HBApp) = app.oldLocale.displayCountry == Locale("ru", "RU").displayCountry
    }

    /**
     * Built by initSwipeListener or setGestureDetector and fed every touch in dispatchTouchEvent;
     * null turns swipe handling off.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * Non-null while a selection action mode is running; updateSelectedItems starts it once and
     * reuses it.
     */
    private var actionMode: ActionMode? = null
    private var toggle: ActionBarDrawerToggle? = null
    /**
     * Written by the drawer listener and read by dispatchTouchEvent so swipes are not detected
     * while the drawer is visible.
     */
    private var drawerIsOpen = false
    private var smsManager: SmsManager? = null
    private var navigationView: NavigationView? = null
    private var premiumLayout: View? = null
    private var drawerLayout: DrawerLayout? = null

    abstract fun getTotalLayoutResId(): Int?

    abstract fun getAppBarLayoutResId(): Int?

    abstract fun getContentLayoutResId(): Int?

    abstract fun getFabMenuResId(): Int?

    abstract fun getFabInsertResId(): Int?

    abstract fun getDrawerLayoutResId(): Int?

    abstract fun getNavigationViewResId(): Int?

    private var initialFabMarginBottom: Int = 0
    private var initialFabMarginRight: Int = 0
    private var initialFabMarginLeft: Int = 0
    /**
     * These bases are read by the inset listeners, so each dispatch recomputes from the same
     * starting values and repeated inset passes never add up.
     */
    private var initialTotalLayoutPaddingBottom: Int = 0
    private var initialTotalLayoutPaddingRight: Int = 0
    private var initialTotalLayoutPaddingLeft: Int = 0
    private var initialContentPaddingRight: Int = 0
    private var initialContentPaddingLeft: Int = 0
    private var initialContentPaddingTop: Int = 0
    private var initialContentPaddingBottom: Int = 0
    private var initialAppBarPaddingTop: Int = 0

    override fun applyWindowInsetsToViews(rootView: View) {
        super.applyWindowInsetsToViews(rootView)

        // Views are looked up by fixed ids and each one is optional; only the views found get a
        // listener.
        val appBarLayout: AppBarLayout? = rootView.findViewById(2131296531)
        val contentView: View? = rootView.findViewById(2131296634)
        val totalLayout: LinearLayout? = rootView.findViewById(2131297919)

        val fabMenu: FloatingActionMenu? = rootView.findViewById(2131296512)
        val fabInsert: FloatingActionButton? = rootView.findViewById(2131297159)

        val drawerLayout: DrawerLayout? = rootView.findViewById(2131297404)
        val navigationView: NavigationView? = rootView.findViewById(2131297405)

        if (drawerLayout != null) {
            // Replacing the drawer's own inset handling with a pass-through means the drawer pads
            // nothing itself and the unconsumed insets reach its children, whose listeners below
            // do the padding.
            ViewCompat.setOnApplyWindowInsetsListener(drawerLayout) { _, insets -> insets }
        }

        if (navigationView != null) {
            // The navigation view's starting paddings are captured as locals in the lambda, not in
            // the shared fields.
            val initialPaddingTop = navigationView.paddingTop
            val initialPaddingBottom = navigationView.paddingBottom
            val initialPaddingLeft = navigationView.paddingLeft
            val initialPaddingRight = navigationView.paddingRight
            ViewCompat.setOnApplyWindowInsetsListener(navigationView) { v, windowInsets ->
                applyPaddingInsetsImpl(
                    initialPaddingLeft,
                    initialPaddingTop,
                    initialPaddingRight,
                    initialPaddingBottom,
                    v,
                    windowInsets
                )
            }
        }

        if (appBarLayout != null) {
            initialAppBarPaddingTop = appBarLayout.paddingTop
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, ::applyAppBarInsetsImpl)
        }

        if (contentView != null) {
            initialContentPaddingLeft = contentView.paddingLeft
            initialContentPaddingRight = contentView.paddingRight
            // Only the bottom base is local; left and right go to fields read by
            // applyContentPaddingInsetsImpl.
            val initialPaddingBottom = contentView.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, windowInsets ->
                applyContentPaddingInsetsImpl(initialPaddingBottom, v, windowInsets)
            }
        }

        if (totalLayout != null) {
            initialTotalLayoutPaddingBottom = totalLayout.paddingBottom
            initialTotalLayoutPaddingLeft = totalLayout.paddingLeft
            initialTotalLayoutPaddingRight = totalLayout.paddingRight
            ViewCompat.setOnApplyWindowInsetsListener(totalLayout, ::applyTotalLayoutInsetsImpl)
        }

        // The menu button is preferred; when a layout has both, only the menu gets moved.
        val fab = fabMenu ?: fabInsert
        if (fab != null) {
            val layoutParams = fab.layoutParams
            // Margins can only be offset on margin-capable params; other params leave the button
            // without a listener.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                initialFabMarginBottom = layoutParams.bottomMargin
                initialFabMarginRight = layoutParams.rightMargin
                initialFabMarginLeft = layoutParams.leftMargin
                ViewCompat.setOnApplyWindowInsetsListener(fab, ::applyFabInsetsImpl)
            }
        }
    }

    /**
     * Lifts the button by the larger of the navigation bar and keyboard heights. For example a 16
     * px base with a 48 px bar and a 300 px keyboard gives a 316 px bottom margin, and 64 px once
     * the keyboard hides.
     */
    private fun applyFabInsetsImpl(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val bottomInset = max(systemBarInsets.bottom, imeInsets.bottom)
        (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = initialFabMarginBottom + bottomInset
            leftMargin = initialFabMarginLeft + systemBarInsets.left
            rightMargin = initialFabMarginRight + systemBarInsets.right
        }
        // Reassigning the same params object makes the view request a new layout so the changed
        // margins take effect.
        v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams)
        // Insets are returned unconsumed so other views still receive them.
        return windowInsets
    }

    private fun applyTotalLayoutInsetsImpl(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        // As with the button, the taller of the bottom bar and the keyboard wins; the top padding
        // is left as it is.
        val bottomInset = max(systemBarInsets.bottom, imeInsets.bottom)
        v.setPadding(
            initialTotalLayoutPaddingLeft + systemBarInsets.left,
            v.paddingTop,
            initialTotalLayoutPaddingRight + systemBarInsets.right,
            initialTotalLayoutPaddingBottom + bottomInset
        )
        return windowInsets
    }

    /**
     * The bottom grows by the keyboard height only, so with no keyboard the IME inset is 0 and the
     * bottom padding stays at initialPaddingBottom; a 250 px keyboard over a 10 px base gives 260
     * px.
     */
    private fun applyContentPaddingInsetsImpl(initialPaddingBottom: Int, v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        v.setPadding(
            initialContentPaddingLeft + systemBarInsets.left,
            v.paddingTop,
            initialContentPaddingRight + systemBarInsets.right,
            initialPaddingBottom + imeInsets.bottom
        )
        return windowInsets
    }

    private fun applyAppBarInsetsImpl(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the status bar top is added, so a 0 px base under a 24 px status bar becomes 24 px.
        val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        v.setPadding(
            v.paddingLeft,
            initialAppBarPaddingTop + statusBarInsets.top,
            v.paddingRight,
            v.paddingBottom
        )
        return windowInsets
    }

    /**
     * Pads all four sides; the bottom uses the taller of system bar and keyboard, as the button
     * and total layout do.
     */
    private fun applyPaddingInsetsImpl(
        initialPaddingLeft: Int,
        initialPaddingTop: Int,
        initialPaddingRight: Int,
        initialPaddingBottom: Int,
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val bottomInset = max(systemBarInsets.bottom, imeInsets.bottom)
        v.setPadding(
            initialPaddingLeft + systemBarInsets.left,
            initialPaddingTop + systemBarInsets.top,
            initialPaddingRight + systemBarInsets.right,
            initialPaddingBottom + bottomInset
        )
        return windowInsets
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning true lets the action mode start with the selection menu.
        mode?.menuInflater?.inflate(R.menu.list_selected_menu, menu)
        return true
    }

    /**
     * False reports that the menu was not changed on this call.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(true)

        // Called here and again on every resume, so it runs each time the screen returns to the
        // foreground.
        initPinSecure()
    }

    override fun onResume() {
        super.onResume()

        initPinSecure()
    }

    fun initSwipeListener(
        context: Context,
        onLeftSwipe: () -> Unit,
        onRightSwipe: () -> Unit
    ) {
        // Replaces any earlier detector; the lambdas defer to the callbacks passed in.
        gestureDetector = GestureDetector(context, SwipeGestureDetector({ onLeftSwipe() }, { onRightSwipe() }))
    }

    fun deleteSwipeListener() {
        // With no detector, dispatchTouchEvent passes every event straight to super.
        gestureDetector = null
    }

    fun initSmsFeature(activity: AppCompatActivity, progressBar: View?, listener: View?) {
        // The manager is created only on the screen chosen by the showAtStart setting; elsewhere
        // smsManager keeps its previous value, null unless set through setSmsManager.
        if (!isStartActivity(activity)) return

        smsManager = SmsManager(application as HBApp, activity, progressBar, listener)
    }

    fun initDrawerLayoutAndNavigationView(
        activity: AppCompatActivity,
        toolbar: Toolbar,
        drawerLayout: DrawerLayout?,
        navigationView: NavigationView,
        currentUri: Uri?
    ) {
        // The fields are stored first because the helpers below read them rather than the
        // parameters.
        this.drawerLayout = drawerLayout
        this.navigationView = navigationView
        adjustDrawerWidthForFontScale()
        setCheckedItem(currentUri)
        initSelectedListenerForNavigationView(activity)

        // A null tint list keeps each menu icon's own colours.
        this.navigationView?.itemIconTintList = null

        // Without a drawer, the navigation view is laid out inline, so there is no toggle, drawer
        // listener or drawer-entry filtering.
        if (drawerLayout == null) return

        toggle = ActionBarDrawerToggle(
            this,
            toolbar,
            this.drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // The toggle listens to the drawer to animate its icon, and syncState matches the icon to
        // the drawer's current state.
        this.drawerLayout?.addDrawerListener(toggle!!)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toggle!!.syncState()
        initDrawerListener()
        hideDrawerListItems()

        if ((applicationContext as HBApp).isBlackTheme()) {
            // Under the black theme the drawer arrow is drawn white.
            toggle!!.drawerArrowDrawable = DrawerArrowDrawable(this).apply {
                color = resources.getColor(R.color.white)
            }
        }
    }

    private fun adjustDrawerWidthForFontScale() {
        val scale = (application as HBApp).fontScale
        if (scale == 1.0f) return

        // Scaling applies only to an inline navigation view; for example a 300 px width at scale
        // 1.3 becomes 390 px.
        if (drawerLayout == null) {
            navigationView?.let {
                val params = it.layoutParams
                params.width = (params.width * scale).toInt()
                it.layoutParams = params
            }
        }
    }

    private fun setCheckedItem(currentUri: Uri?) {
        navigationView?.let {
            // Same reverse lookup as the companion version, throwing NoSuchElementException when
            // currentUri matches no value; nothing happens before a navigation view is stored.
            val result = tablesUri
                .filter {
                    it.value == currentUri
                }
                .keys
                .first()
            it.setCheckedItem(result)
        }
    }

    private fun initSelectedListenerForNavigationView(activity: AppCompatActivity) {
        navigationView?.setNavigationItemSelectedListener { menuItem ->
            val intent = Intent(activity, BaseNavigationActivity::class.java)
            intent.data = tablesUri[menuItem.itemId]
            startActivity(intent)
            activity.finish()
            true
        }
    }

    fun initPremiumLayout(premiumLayout: View?, premium: View, listener: () -> Unit) {
        this.premiumLayout = premiumLayout
        // Reads the static type held by OperationListActivity; only the six listed types get a
        // click listener on the premium view.
        val operationType = OperationListActivity.operationType
        when (operationType) {
            OperationType.BudgetIncomes, OperationType.PlanIncomes,
            OperationType.BudgetExpenses, OperationType.PlanExpenses,
            OperationType.Credits, OperationType.Debtors -> {
                premium.setOnClickListener {
                    listener.invoke()
                }
            }
            else -> { }
        }
    }

    fun changePremiumLayoutVisibility(multiProfileCount: Int, type: OperationType) {
        // Does nothing until initPremiumLayout has stored a non-null layout.
        premiumLayout ?: return
        if (!isNotHavePremium()) {
            premiumLayout?.visibility = View.GONE
            return
        }

        // Without premium, the banner shows only for the listed types and only when
        // multiProfileCount is 2 or more, so a count of 1 hides it and 2 shows it.
        val isVisibleNotPremium = when (type) {
            OperationType.PlanIncomes, OperationType.PlanExpenses,
            OperationType.BudgetIncomes, OperationType.BudgetExpenses -> !(multiProfileCount < 2)
            OperationType.Credits, OperationType.Debtors -> !(multiProfileCount < 2)
            else -> false
        }
        premiumLayout?.visibility = if (isVisibleNotPremium) View.VISIBLE else View.GONE
    }

    private fun initDrawerListener() {
        drawerLayout?.addDrawerListener(object :
            DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: android.view.View) {
                setDrawerIsOpen(false)
            }

            override fun onDrawerOpened(drawerView: android.view.View) {
                setDrawerIsOpen(true)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // Any offset above 0 marks the drawer open as soon as a drag begins, so swipe
                // detection stops before the drawer is fully out.
                if (slideOffset > 0) {
                    setDrawerIsOpen(true)
                } else if (slideOffset <= 0) {
                    setDrawerIsOpen(false)
                }
            }
        })
    }

    fun updateSelectedItems(list: List<ListChildModel>) {

        fun getTitle(): String {
            return "${getString(R.string.selected_text)} ${list.size}"
        }

        // An empty list clears the title, ends the mode and resets the shared multi-select flag.
        if (list.isEmpty()) {
            actionMode?.title = ""
            actionMode?.finish()
            setMultiSelect(false)
        } else {
            // The mode is started only once and then reused while items stay selected; with 3
            // items the title is the selected_text string followed by " 3".
            if (actionMode == null) {
                actionMode = this.startSupportActionMode(this)
            }
            actionMode?.title = getTitle()
        }
    }

    fun showAlertForDeleteItem(
        parameters: String,
        onDelete: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        // When the deletewarning setting is off, onDelete runs at once with no dialog.
        if (showDeleteAlert()) {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete_alert, parameters))
                .setPositiveButton(
                    R.string.Yes,
                ) { _, _ ->
                    onDelete?.invoke()
                }
                .setNegativeButton(R.string.No) { _, _ ->
                    onCancel?.invoke()
                }
                .show()
                .setOwnerActivity(this)
        } else {
            onDelete?.invoke()
        }
    }

    fun showAlertForDeleteSelectedItems(
        listener: () -> Unit
    ) {
        if (showDeleteAlert()) {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete_selected_elements_alert))
                .setPositiveButton(
                    getString(R.string.Yes),
                ) { _, _ ->
                    changeProgressBarVisibility(true)
                    listener.invoke()
                }
                .setNegativeButton(getString(R.string.No), null)
                .show()
                .setOwnerActivity(this)
        } else {
            changeProgressBarVisibility(true)
            listener.invoke()
        }
    }

    /**
     * A missing deletewarning key reads as true, so the confirmation is shown by default.
     */
    private fun showDeleteAlert() = SettingsCache.getInstance().getBoolean("deletewarning", true)

    fun changeProgressBarVisibility(isShow: Boolean) {
        // Safe call: layouts without listProgressBar are left untouched.
        findViewById<ProgressBar>(R.id.listProgressBar)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    fun getActionMode() = actionMode

    fun getDrawerIsOpen() = drawerIsOpen

    fun setActionMode(actionMode: ActionMode?) {
        this.actionMode = actionMode
    }

    fun setDrawerIsOpen(drawerIsOpen: Boolean) {
        this.drawerIsOpen = drawerIsOpen
    }

    fun setSmsManager(manager: SmsManager?) {
        smsManager = manager
    }

    fun setGestureDetector(gestureDetector: GestureDetector?) {
        this.gestureDetector = gestureDetector
    }

    fun getSmsManager() = smsManager

    fun getGestureDetector() = gestureDetector

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // the swipe detector only sees events while the drawer is closed
        val isDispatch =
            ev != null && !getDrawerIsOpen() && (gestureDetector?.onTouchEvent(ev) ?: false)
        // When the detector returns true, false is returned without calling super, so that event
        // never reaches the views below.
        return if (isDispatch) false else super.dispatchTouchEvent(ev)
    }

    /**
     * Instance form of the companion helper, using the stored navigation view and this activity;
     * before initialisation it does nothing.
     */
    private fun hideDrawerListItems() {
        val app = applicationContext as HBApp

        navigationView?.menu?.findItem(R.id.menu_nav_premium)?.isVisible =
            isPremiumEnabled(app, this)

        navigationView?.menu?.findItem(R.id.menu_nav_activate)?.isVisible =
            isActivateEnabled(app, this)

        navigationView?.menu?.findItem(R.id.menu_nav_purchase_list)?.isVisible =
            isReceiptListEnabled(app)

        navigationView?.menu?.findItem(R.id.action_help)
    }

    fun isStartActivity(activity: Activity): Boolean {
        // The preference is stored as a string and parsed to an Int, so a non-numeric value throws
        // NumberFormatException; the default "0" matches none of the cases below and yields false.
        val set = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("showAtStart", "0")?.toInt() ?: return false

        var result = false
        // For example a value of 4 is true for BudgetListActivity and false for
        // OperationListActivity; 2 is the reverse.
        if (activity is OperationListActivity) {
            result = result || (set == 2 || set == 3 || set == 5 || set == 6 || set == 8 || set == 9)
        } else if (activity is BudgetListActivity) {
            result = result || (set == 4 || set == 7)
        }
        return result
    }

    fun getCurrentOperationTypeByIntent(intent: Intent): OperationType? =
        when (intent.data) {
            PlanIncomesUris.a -> OperationType.PlanIncomes
            PlanExpensesUris.a -> OperationType.PlanExpenses
            IncomesUris.a -> OperationType.Incomes
            ExpensesUris.a -> OperationType.Expenses
            CreditsUris.a -> OperationType.Credits
            DebtorsUris.a -> OperationType.Debtors
            else -> null
        }

    fun getPremiumIntent(): Intent {
        val intent = Intent(this, PremiumActivity::class.java)

        // The slide index is one higher on the Russian-country locale for each listed group.
        val isRu = (applicationContext as HBApp).oldLocale.displayCountry == Locale("ru", "RU").displayCountry
        val operationType =
            OperationListActivity.operationType

        // index of the slide the premium screen opens on
        val screenToOpen = when (operationType) {
            // For example PlanIncomes gives slide 1 on the Russian locale and 0 elsewhere, and
            // Debtors gives 3 or 2.
            OperationType.PlanIncomes, OperationType.PlanExpenses ->
                if (isRu) 1
                else 0
            OperationType.Debtors, OperationType.Credits ->
                if (isRu) 3
                else 2
            OperationType.BudgetExpenses, OperationType.BudgetIncomes ->
                if (isRu) 4
                else 3

            else -> null
        }

        // For types outside the three groups the extra carries null.
        intent.putExtra("premiumSlide", screenToOpen)

        return intent
    }
}

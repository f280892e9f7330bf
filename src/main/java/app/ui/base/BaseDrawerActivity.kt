/*
 * Serves as a shared base for list screens that have a navigation drawer, toolbar, contextual
 * multi-select mode, swipe gestures, a premium banner and window-inset handling. Subclasses pass
 * their views to initDrawerLayoutAndNavigationView and may then call initPremiumLayout,
 * initSwipeListener and initSmsFeature. applyWindowInsetsToViews installs inset listeners that add
 * system-bar and keyboard sizes to paddings or margins recorded before the listeners were set.
 * Drawer menu items become content URIs through the companion map tablesUri, which is used both to
 * launch BaseNavigationActivity on a click and to find the checked item for the current URI.
 * Multi-select state lives in the static isMultiSelect flag, while actionMode follows the current
 * selection through updateSelectedItems.
 */
package app.ui.base

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.Menu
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
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.midabex.melvevel.AccountsContract
import com.midabex.melvevel.BudgetExpContract
import com.midabex.melvevel.BudgetIncContract
import com.midabex.melvevel.CategoryContract2
import com.midabex.melvevel.CreditorsContract
import com.midabex.melvevel.CurrencyContract2
import com.midabex.melvevel.DebtorsContract
import com.midabex.melvevel.ExpensesContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.IncomesContract
import com.midabex.melvevel.PlanExpensesContract
import com.midabex.melvevel.PlanIncomesContract
import com.midabex.melvevel.ProviderUris
import com.midabex.melvevel.R
import com.midabex.melvevel.SyncContract
import com.midabex.melvevel.UnitsContract
import com.midabex.melvevel.UsersContract
import com.midabex.melvevel.ui.activity.BaseNavigationActivity
import com.midabex.melvevel.ui.activity.PremiumActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity
import com.midabex.newhomebuh.presentation.common.mvi.BaseContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import androidx.preference.PreferenceManager
import app.common.SwipeGestureListener
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import app.sms3.SmsBottomSheetController
import app.ui.widget.ToolbarFontScaler
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Base activity for drawer activities
 * use field 'isMultiSelect' to check that multi select mode enabled
 */
abstract class BaseDrawerActivity<S : ViewState, A : BaseContract<S>> : BaseMviActivity<S, A>(),
    ActionMode.Callback {
    private var toggle: ActionBarDrawerToggle? = null
    private var drawerLayout: DrawerLayout? = null
    private var navigationView: NavigationView? = null
    /**
     * Contextual action bar for multi-select; it is created on the first non-empty selection in
     * updateSelectedItems and finished when the selection becomes empty.
     */
    var actionMode: ActionMode? = null
    private var premiumLayout: View? = null
    /**
     * Non-null only between initSwipeListener and deleteSwipeListener; while it is null,
     * dispatchTouchEvent does no swipe detection.
     */
    var gestureDetector: GestureDetector? = null
    /**
     * While true, dispatchTouchEvent skips the swipe detector, so swipes inside an open drawer are
     * not turned into left or right swipe callbacks.
     */
    var drawerIsOpen = false
    /**
     * Stays null unless initSmsFeature runs for an activity that isStartActivity accepts.
     */
    var smsManager: SmsBottomSheetController? = null

    /**
     * These initial values snapshot paddings and margins before any insets are applied, so each
     * inset pass adds to the original value instead of stacking on a value that already includes
     * an earlier inset.
     */
    private var initialContentPaddingLeft: Int = 0
    private var initialContentPaddingRight: Int = 0
    private var initialContentPaddingBottom: Int = 0

    private var initialTotalLayoutPaddingLeft: Int = 0
    private var initialTotalLayoutPaddingRight: Int = 0
    private var initialTotalLayoutPaddingBottom: Int = 0

    private var initialAppBarPaddingTop: Int = 0
    private var initialContentPaddingTop: Int = 0

    private var initialFabMarginRight: Int = 0
    private var initialFabMarginBottom: Int = 0
    private var initialFabMarginLeft: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(true)
        // Called again in onResume, so it runs on creation and each time the activity returns to
        // the foreground.
        initPinSecure()
    }

    override fun onResume() {
        super.onResume()
        initPinSecure()
    }

    /**
     * Init toolbar and drawer layout
     * @param drawerLayout if DrawerLayout is null,
     *        then all drawer–related logic will be skipped
     */
    fun initDrawerLayoutAndNavigationView(
        activity: AppCompatActivity,
        toolbar: Toolbar, drawerLayout: DrawerLayout?,
        navigationView: NavigationView, uri: Uri?
    ) {
        this.drawerLayout = drawerLayout
        this.navigationView = navigationView

        // Если масштаб шрифта не равен 1.0 и шторки нет — масштабируем ширину навигации.
        val app = application as HBApp
        // Widening applies only when there is no DrawerLayout. For example, a navigation width of
        // 280 px with fontScale 1.3 becomes (280 * 1.3).toInt() = 364.
        val fontScale = HBApp.fontScale
        if (fontScale != 1.0f) {
            this.drawerLayout?.let {
                // если уже есть drawerLayout — выходим
            } ?: run {
                this.navigationView?.let { nv ->
                    val lp = nv.layoutParams
                    lp.width = (lp.width * fontScale).toInt()
                    nv.layoutParams = lp
                }
            }
        }

        // The uri must equal one of the tablesUri values, because setCheckedItem calls first() on
        // the matches and throws NoSuchElementException when nothing matches, null included.
        this.navigationView?.let { setCheckedItem(it, uri) }
        // Each drawer click opens BaseNavigationActivity with the URI mapped to the item's id and
        // finishes the current screen. An id missing from tablesUri gives the intent null data.
        this.navigationView?.setNavigationItemSelectedListener { menuItem ->
            val intent = Intent(activity, BaseNavigationActivity::class.java)
            intent.data = tablesUri[menuItem.itemId]
            startActivity(intent)
            activity.finish()
            true
        }
        // Clearing the tint list lets menu icons keep their own colours instead of the
        // NavigationView tint.
        this.navigationView?.itemIconTintList = null

        // Every step from here on needs a real DrawerLayout; without one, the toolbar gets no
        // hamburger toggle and the menu items are not hidden.
        if (drawerLayout != null) {
            val drawerToggle = ActionBarDrawerToggle(
                this, this.drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close
            )
            toggle = drawerToggle
            this.drawerLayout?.addDrawerListener(drawerToggle)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // syncState makes the toggle icon match the drawer's current open or closed state, for
            // example after recreation with the drawer already open.
            toggle!!.syncState()
            this.drawerLayout?.addDrawerListener(DrawerStateListener(this))
            val app = applicationContext as HBApp

            // Each item's visibility is worked out again here from PremiumChecks; findItem
            // returning null for a missing item is skipped by the safe call.
            this.navigationView?.menu?.findItem(R.id.premium)?.isVisible = isPremiumEnabled(app, this)
            this.navigationView?.menu?.findItem(R.id.activate)?.isVisible = isActivateEnabled(app, this)
            this.navigationView?.menu?.findItem(R.id.receiptList)?.isVisible = isReceiptListEnabled(app)
            this.navigationView?.menu?.findItem(R.id.googlePlayComment)

            val isBlackTheme = (applicationContext as HBApp).isBlackTheme()
            // Only the black theme replaces the toggle's arrow drawable, so its colour comes from
            // R.color.drawerArrow instead of the theme default.
            if (isBlackTheme) {
                val arrowDrawable = DrawerArrowDrawable(this)
                arrowDrawable.color = resources.getColor(R.color.drawerArrow)
                toggle!!.drawerArrowDrawable = arrowDrawable
            }
        }
    }

    fun initPremiumLayout(
        premiumLayout: View?,
        premium: View, listener: () -> Unit
    ) {
        this.premiumLayout = premiumLayout
        // operationType is a static on OperationListActivity, so it reflects whichever list was
        // set there last. Only the six operation types get a click handler on the premium view.
        when (OperationListActivity.operationType) {
            OperationType.Incomes, OperationType.Expenses,
            OperationType.PlanIncomes, OperationType.PlanExpenses,
            OperationType.Credits, OperationType.Debtors -> {
                premium.setOnClickListener { listener() }
            }
            else -> {}
        }
    }

    fun changePremiumLayoutVisibility(count: Int, type: OperationType) {
        // Does nothing until initPremiumLayout has stored a non-null layout.
        if (premiumLayout == null) return
        if (isNotHavePremium) {
            // The banner is hidden on the first use: count 1 gives GONE and count 2 gives VISIBLE,
            // and only for the six operation types; every other type, and users who have premium,
            // always get GONE.
            val notFirstUsing = count > 1
            when (type) {
                OperationType.Incomes, OperationType.Expenses,
                OperationType.PlanIncomes, OperationType.PlanExpenses,
                OperationType.Credits, OperationType.Debtors -> {
                    premiumLayout?.visibility = if (notFirstUsing) View.VISIBLE else View.GONE
                }
                else -> {
                    premiumLayout?.visibility = View.GONE
                }
            }
        } else {
            premiumLayout?.visibility = View.GONE
        }
    }

    fun changeProgressBarVisibility(isVisible: Boolean) {
        // Screens whose layout has no R.id.progressBar are silently skipped.
        val progressBar = findViewById<ProgressBar>(R.id.progressBar) ?: return
        progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun initSwipeListener(context: Context, onLeftSwipe: () -> Unit, onRightSwipe: () -> Unit) {
        // The two callbacks are wrapped in adapters so SwipeGestureListener can call them; touches
        // reach this detector through dispatchTouchEvent.
        gestureDetector = GestureDetector(
            context, SwipeGestureListener(
                UnitFunctionAdapter(onLeftSwipe),
                UnitFunctionAdapter2(onRightSwipe)
            )
        )
    }

    fun deleteSwipeListener() {
        gestureDetector = null
    }

    fun initSmsFeature(
        activity: AppCompatActivity,
        dialogLayout: View?,
        bottomSheetDialogLayout: View?
    ) {
        // The SMS controller is only created when this activity is the configured start screen;
        // otherwise smsManager keeps its previous value.
        if (!isStartActivity(activity)) return

        val app = application as HBApp
        smsManager = SmsBottomSheetController(app,
            activity, dialogLayout, bottomSheetDialogLayout
        )
    }
    fun showAlertForDeleteItem(
        parameters: String, positiveAction: (() -> Unit)? = null,
        negativeAction: (() -> Unit)? = null
    ) {
        // The "deletewarning" setting defaults to true. When it is off, the positive action runs
        // right away with no dialog and the negative action is never called.
        if (SettingsCache.getInstance().getBoolean("deletewarning", true)) {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.alertdeletetext, parameters))
                .setPositiveButton(R.string.buttondelete_on, FirstCallbackClickListener(positiveAction))
                .setNegativeButton(R.string.buttondelete_off, SecondCallbackClickListener(negativeAction))
                .show().ownerActivity = this
        } else {
            positiveAction?.invoke()
        }
    }

    fun showAlertForDeleteSelectedItems(listener: () -> Unit) {
        if (SettingsCache.getInstance().getBoolean("deletewarning", true)) {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.alertdeleteselectedtext))
                .setPositiveButton(
                    getString(R.string.buttondelete_on),
                    ProgressDialogClickListener(this, listener)
                )
                .setNegativeButton(getString(R.string.buttondelete_off), null)
                .show().ownerActivity = this
        } else {
            // Without a confirmation dialog, the progress bar is shown before the listener runs,
            // so the deletion starts with the spinner already visible.
            changeProgressBarVisibility(true)
            listener.invoke()
        }
    }

    fun getCurrentOperationTypeByIntent(intent: Intent): OperationType? {
        val uri = intent.data
        // The match is by Uri equality against the contract URIs. Accounts, budgets, categories
        // and any other URI give null, as does an intent with no data.
        val activityType: OperationType? = when (uri) {
            PlanIncomesContract.CONTENT_URI -> OperationType.PlanIncomes
            PlanExpensesContract.CONTENT_URI -> OperationType.PlanExpenses
            IncomesContract.CONTENT_URI -> OperationType.Incomes
            ExpensesContract.CONTENT_URI -> OperationType.Expenses
            CreditorsContract.CONTENT_URI -> OperationType.Credits
            DebtorsContract.CONTENT_URI -> OperationType.Debtors
            else -> null
        }
        return activityType
    }

    fun updateSelectedItems(list: List<ListChildModel>) {
        // An empty selection finishes the contextual bar and clears the shared static
        // isMultiSelect flag, which leaves multi-select mode for every screen.
        if (list.isEmpty()) {
            actionMode?.title = ""
            actionMode?.finish()
            isMultiSelect = false
        } else {
            if (actionMode == null) {
                // The action mode is started only once and reused while the selection stays
                // non-empty, so later calls only update the title.
                actionMode = startSupportActionMode(this)
            }
            // The title is the localized label followed by the count, for example the label then 3
            // for three selected items.
            actionMode?.title = "${getString(R.string.selectedcount)} ${list.size}"
        }
    }

    override fun onCreateActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
        actionMode?.menuInflater?.inflate(R.menu.contextual_menu, menu)
        return true
    }

    override fun onPrepareActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
        // Returning false tells ActionMode that the menu was not changed in this callback.
        return false
    }

    fun isStartActivity(activity: Activity): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // "showAtStart" is stored as a string and parsed with toInt(), so the stored value must be
        // numeric; the default "0" matches neither activity type and gives false.
        val startScreenPos = prefs.getString("showAtStart", "0")?.toInt() ?: return false
        // For example, "5" with an OperationListActivity returns true, and "4" with a
        // BudgetListActivity returns true; any other activity class always returns false.
        if (activity is OperationListActivity) {
            return startScreenPos == 2 || startScreenPos == 3 || startScreenPos == 5 ||
                    startScreenPos == 6 || startScreenPos == 8 || startScreenPos == 9
        } else if (activity is BudgetListActivity) {
            return startScreenPos == 4 || startScreenPos == 7
        }
        return false
    }

    val premiumIntent: Intent
        get() {
            val intent = Intent(this, PremiumActivity::class.java)
            val newLocale = (applicationContext as HBApp).getOldLocale()
            val russianLocale = Locale("ru", "RU")
            // The comparison is between country display names, both rendered in the current
            // default locale, so typeFormat is true only when the old locale's country name equals
            // Russia's.
            val typeFormat = newLocale?.displayCountry == russianLocale.displayCountry
            val slide: Int?
            when (OperationListActivity.operationType) {
                OperationType.Incomes, OperationType.Expenses -> {
                    slide = if (typeFormat) 1 else 0
                }
                OperationType.PlanIncomes, OperationType.PlanExpenses -> {
                    slide = if (typeFormat) 3 else 2
                }
                OperationType.Credits, OperationType.Debtors -> {
                    slide = if (typeFormat) 4 else 3
                }
                else -> slide = null
            }
            intent.putExtra("premiumSlide", slide)
            return intent
        }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        var handled = false
        gestureDetector?.let {
            // The detector only sees events while the drawer is closed and a detector is set.
            if (ev != null && !drawerIsOpen) {
                handled = it.onTouchEvent(ev)
            }
        }
        // When the detector handles the event, it is not passed to super, so child views never
        // receive that touch.
        return if (!handled) super.dispatchTouchEvent(ev) else false
    }

    /**
     * Call this once per root view: each call captures the current paddings as the new baseline
     * and replaces the earlier listeners.
     */
    open fun applyWindowInsetsToViews(rootView: View) {
        val appBarLayout = rootView.findViewById<AppBarLayout?>(R.id.appbar)
        val contentLayoutMain = rootView.findViewById<View>(R.id.contentLayoutMain)
        val totalLayout = rootView.findViewById<LinearLayout>(R.id.total_layout)
        val fab = rootView.findViewById<FloatingActionMenu>(R.id.fab_actions)
        val oldFab = rootView.findViewById<FloatingActionButton>(R.id.fab)

		val drawer = rootView.findViewById<DrawerLayout>(R.id.drawer)
		val drawerHeader = rootView.findViewById<NavigationView>(R.id.navigation_view)
		// Слушатель инсетов для шторки
        if (drawer != null) {
		// This pass-through listener returns the insets unchanged, in place of DrawerLayout's own
		// inset handling, so they stay unconsumed for the children's listeners.
		ViewCompat.setOnApplyWindowInsetsListener(drawer) { _, insets -> insets }
		}

        if (drawerHeader != null) {
		// Сохраняем исходные паддинги заголовка навигации (до применения инсетов)
		val spT = drawerHeader.paddingTop
		val spB = drawerHeader.paddingBottom
		val spL = drawerHeader.paddingLeft
		val spR = drawerHeader.paddingRight
		// The header's paddings are captured before any insets arrive, so PaddingInsetsListener is
		// given the original values to build on.
		ViewCompat.setOnApplyWindowInsetsListener(drawerHeader, PaddingInsetsListener(spL, spT, spR, spB))
		}

        if (appBarLayout != null) {
            initialAppBarPaddingTop = appBarLayout.paddingTop
            // Отступ сверху под статус-бар
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { v, insets ->
                val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                // Only the top padding changes. For example, an initial top of 8 px and a 24 px
                // status bar give 32 px, and another pass still gives 32 because it starts from
                // the stored 8.
                v.setPadding(
                    v.paddingLeft,
                    initialAppBarPaddingTop + statusBars.top,
                    v.paddingRight,
                    v.paddingBottom
                )
                insets
            }
        }

        if (contentLayoutMain != null) {
            initialContentPaddingLeft = contentLayoutMain.paddingLeft
            initialContentPaddingRight = contentLayoutMain.paddingRight
            // The bottom baseline is held in a local captured by the lambda; the left and right
            // baselines are fields that a later call can overwrite.
            val contentPaddingBottom = contentLayoutMain.paddingBottom
            // Боковые отступы под системные панели, нижний — под клавиатуру
            ViewCompat.setOnApplyWindowInsetsListener(contentLayoutMain) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                // Side paddings grow by the system-bar insets, while the bottom grows only by the
                // keyboard height; the navigation-bar bottom inset is not added here.
                v.setPadding(
                    initialContentPaddingLeft + systemBars.left,
                    v.paddingTop,
                    initialContentPaddingRight + systemBars.right,
                    contentPaddingBottom + ime.bottom
                )
                insets
            }
        }

        if (totalLayout != null) {
            initialTotalLayoutPaddingBottom = totalLayout.paddingBottom
            initialTotalLayoutPaddingLeft = totalLayout.paddingLeft
            initialTotalLayoutPaddingRight = totalLayout.paddingRight
            // Нижний отступ — наибольший из системных панелей и клавиатуры
            ViewCompat.setOnApplyWindowInsetsListener(totalLayout) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                // Whichever is taller wins. For example, a 48 px navigation bar with a 300 px
                // keyboard gives 300, and 48 once the keyboard is closed.
                val bottomInset = maxOf(systemBars.bottom, ime.bottom)
                v.setPadding(
                    initialTotalLayoutPaddingLeft + systemBars.left,
                    v.paddingTop,
                    initialTotalLayoutPaddingRight + systemBars.right,
                    initialTotalLayoutPaddingBottom + bottomInset
                )
                insets
            }
        }

        // Отступы для кнопки FAB
        val targetFab: View? = fab ?: oldFab
        if (targetFab != null) {
            // Margins are used instead of padding, so the button itself moves. Parent layouts
            // whose params have no margins get no inset listener.
            val fabLayoutParams = targetFab.layoutParams as? ViewGroup.MarginLayoutParams
            if (fabLayoutParams != null) {
				initialFabMarginBottom = fabLayoutParams.bottomMargin
				initialFabMarginRight = fabLayoutParams.rightMargin
                initialFabMarginLeft = fabLayoutParams.leftMargin
				ViewCompat.setOnApplyWindowInsetsListener(targetFab) { v, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                    val bottomInset = maxOf(systemBars.bottom, ime.bottom)
                    val params = v.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = initialFabMarginBottom + bottomInset
                    params.leftMargin = initialFabMarginLeft + systemBars.left
                    params.rightMargin = initialFabMarginRight + systemBars.right
                    // Assigning the params back requests a new layout so the changed margins take
                    // effect.
                    v.layoutParams = params
                    insets
                }
			}
		}
    }

    companion object {
        @JvmField
        var isMultiSelect = false

        @JvmStatic
        fun hideDrawerListItems(app: HBApp, view: NavigationView, activity: Activity) {
            view.menu.findItem(R.id.premium)?.isVisible = isPremiumEnabled(app, activity)
            view.menu.findItem(R.id.activate)?.isVisible = isActivateEnabled(app, activity)
            view.menu.findItem(R.id.receiptList)?.isVisible = isReceiptListEnabled(app)
            view.menu.findItem(R.id.googlePlayComment)
        }

        /**
         * Maps each drawer menu id to the content URI that BaseNavigationActivity receives. The
         * map is read forwards for clicks and in reverse by setCheckedItem.
         */
        private val tablesUri: HashMap<Int, Uri> = hashMapOf(
            Pair(R.id.accounts, AccountsContract.CONTENT_URI),
            Pair(R.id.expenses, ExpensesContract.CONTENT_URI),
            Pair(R.id.planExpenses, PlanExpensesContract.CONTENT_URI),
            Pair(R.id.budgetExpense, BudgetExpContract.CONTENT_URI),
            Pair(R.id.incomes, IncomesContract.CONTENT_URI),
            Pair(R.id.planIncomes, PlanIncomesContract.CONTENT_URI),
            Pair(R.id.budgetIncome, BudgetIncContract.CONTENT_URI),
            Pair(R.id.navigation_item_credits, CreditorsContract.CONTENT_URI),
            Pair(R.id.navigation_item_debt, DebtorsContract.CONTENT_URI),
            Pair(R.id.navigation_item_expense, CategoryContract2.categoryExpensesUri),
            Pair(R.id.navigation_item_incomes, CategoryContract2.categoryIncomesUri),
            Pair(R.id.units, UnitsContract.CONTENT_URI),
            Pair(R.id.navigation_item_credcat, CategoryContract2.categoryDebtorsUri),
            Pair(R.id.users, UsersContract.CONTENT_URI),
            Pair(R.id.currencys, CurrencyContract2.CONTENT_URI),
            Pair(R.id.smslog, ProviderUris.smsUri),
            Pair(R.id.synchronization, SyncContract.CONTENT_URI),
            Pair(R.id.dbBackupList, ProviderUris.backupListUri),
            Pair(R.id.settings, ProviderUris.settingsUri),
            Pair(R.id.premium, ProviderUris.premiumUri),
            Pair(R.id.activate, ProviderUris.activateUri),
            Pair(R.id.help, ProviderUris.helpUri),
            Pair(R.id.about, ProviderUris.aboutUri),
            Pair(R.id.googlePlayComment, ProviderUris.googlePlayCommentUri),
            Pair(R.id.shareFriends, ProviderUris.shareFriendsUri),
            Pair(R.id.clearData, ProviderUris.dbResetUri),
            Pair(R.id.packData, ProviderUris.dbPackUri),
            Pair(R.id.newCards, ProviderUris.reportListUri),
            Pair(R.id.receiptList, ProviderUris.receiptListUri)
        )

        @JvmStatic
        fun getUriFromNav(navItem: Int): Uri? {
            // Returns null for ids that are not in the map.
            return tablesUri[navItem]
        }

        @JvmStatic
        fun setCheckedItem(view: NavigationView, uri: Uri?) {
            // If two ids ever shared a URI, first() would pick whichever one HashMap iteration
            // returns first, and that order is not defined.
            view.setCheckedItem(
                tablesUri.filterValues { it == uri }.keys
                    .first()
            )
        }

        @JvmStatic
        fun isPremiumEnabled(app: HBApp, activity: Activity?): Boolean {
            // These checks delegate to PremiumChecks; the drawer uses them to decide which items
            // stay visible.
            return PremiumChecks.needsPaywall(app, activity)
        }

        @JvmStatic
        fun isActivateEnabled(app: HBApp, activity: Activity?): Boolean {
            return PremiumChecks.needsPremiumPrompt(app, activity)
        }

        @JvmStatic
        fun isReceiptListEnabled(app: HBApp): Boolean {
            return PremiumChecks.isRussianLocale(app)
        }

        @JvmStatic
        fun setToolbar(toolbar: Toolbar?, application: Application) {
            // A null toolbar is a no-op; otherwise font scaling is applied to it.
            toolbar?.let {
                ToolbarFontScaler.applyFontScale(it, application)
            }
        }
    }

}

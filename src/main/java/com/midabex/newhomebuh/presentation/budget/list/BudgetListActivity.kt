/*
 * Shows one month of budget rows, either expenses or incomes depending on the data URI the
 * activity was started with. The user can move between months, search, pick a currency, and add,
 * duplicate or delete rows. onCreate injects dependencies, binds every view by id into a
 * DrawerHomeBinding, applies window insets, decides the mode, sets up the drawer, premium and SMS
 * areas, asks the view model for currencies, wires the widgets and registers LiveData observers.
 * The selected month lives in the view model's calendarMonthAndYear; every path that changes it
 * rewrites the header text and calls updateItems, which reloads rows on an IO coroutine. The month
 * is written to storage when the activity finishes and read back on the next start.
 */
package com.midabex.newhomebuh.presentation.budget.list

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseDrawerActivity
import app.budgetlist.adapter.BudgetListAdapter
import app.budget.list.BudgetListItemDelegate
import app.budget.list.CreationExtrasProvider
import app.budget.list.ViewModelStoreProvider
import app.budget.list.BudgetGlobalLayoutListener
import app.budget.list.BudgetScrollListener
import app.budget.list.BudgetSearchWatcher
import app.budget.list.CurrencyDropDownAdapter
import app.budget.list.CurrencySpinnerListener
import app.backup.DatabaseRepository
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.clans.fab.FloatingActionButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.midabex.melvevel.BudgetExpContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.melvevel.ui.activity.BudgetCopyActivity
import com.midabex.melvevel.ui.activity.MelveVelActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import com.midabex.newhomebuh.presentation.operation_list.control.OperationControlBottomSheet
import com.midabex.newhomebuh.presentation.operation_list.utils.saved_period.GetPeriod
import com.whiteelephant.monthpicker.MonthPickerDialog
import app.ui.binding.DrawerHomeBinding
import app.ui.binding.SectionBinding
import app.ui.binding.SpinnerBinding
import dialogs.ExitDialog
import com.midabex.newhomebuh.presentation.common.mvi.BudgetListState
import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import compat.AppUtils
import util.AccountFormatter
import welnedor.PeriodWriter.Companion.toDatePeriodMap
import includes.IncludeLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import operationlist.adapter.OperationGroupAdapter
import welnedor.PeriodReader
import welnedor.PeriodWriter
import sms.SmsLayoutBinding
import app.textformat.DateFormatter
import app.textformat.ItemViewInflater
import app.textformat.LiveDataObserver
import app.textformat.startShimmerTransition
import app.textformat.ViewFinder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Also acts as the OperationControlBottomSheet delegate: openInfoElement registers this instance
 * on the sheet, so the sheet's delete and launch requests come back to deleteRecord and the launch
 * methods below.
 */
class BudgetListActivity : BaseDrawerActivity<BudgetListState, BudgetListViewModel>(),
    OperationControlBottomSheet.Delegate {

    companion object {
        /**
         * Process-wide flag, not per instance. onCreate sets it from the intent URI before
         * initView, and initToolbar reads it for the title, so that order must be kept.
         */
        var isExpenses: Boolean = true
    }

    /**
     * Created lazily on first access from providers built around this activity; onCreate first
     * touches it after injection and super.onCreate.
     */
    override val viewModel: BudgetListViewModel by ViewModelLazy(
        BudgetListViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this), CreationExtrasProvider(this)
    )

    /**
     * Filled by HBApp.appComponent.injectBudgetList at the very start of onCreate.
     */
    @Inject
    lateinit var factory: BudgetListViewModel.BudgetListViewModelFactory.Factory
    val drawerLayoutResId: Int? = R.id.drawer_layout
    val navigationViewResId: Int? = R.id.nvView
    val contentLayoutResId: Int? = R.id.content
    val fabInsertResId: Int? = R.id.fabInsert
    val totalLayoutResId: Int? = R.id.total
    val appBarLayoutResId: Int? = R.id.appbar
    /**
     * Assigned in onCreate before initView; getSavedOrDefaultDate reads it during
     * initPeriodButton, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var getPeriodManager: GetPeriod

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires. One launcher serves the premium, insert, editor and
     * duplicate screens. On RESULT_OK it moves the month to the returned "mydate" millis when
     * present, then always refreshes the header and reloads rows. Any other result code changes
     * nothing.
     */
    val launchActivity =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { if (it.resultCode == RESULT_OK) {
                val data: Intent? = it.data
                if (data != null && data.hasExtra("mydate")) {
                    // hasExtra already guards the read, so the fallback argument only supplies a
                    // type default; setTime changes the Calendar instance the view model holds.
                    viewModel.calendarMonthAndYear.setTime(Date(data.getLongExtra("mydate", viewModel.calendarMonthAndYear.time.time)))
                }
                // With the default keepCurrent = true this only formats the month already in the
                // calendar; it does not reread the saved period.
                binding.monthYearText.text = getNowOrSavedMonthAndYearText()
                updateItems()
            }
            })
    var fabMenuResId: Int? = null
    var adapter: BudgetListAdapter? = null
    /**
     * Assigned once in onCreate from manual view lookups; all the view getters below read through
     * it and fail before that assignment.
     */
    lateinit var binding: DrawerHomeBinding
    var currencyMenuRetryCount: Int = 0
    val maxRetryCount = 3

    /**
     * These getters re-read the binding on each call and are used by the inset listeners below.
     */
    private val appBarLayout: AppBarLayout
        get() = binding.budgetListAppBar

    private val contentLayout: LinearLayout
        get() = binding.content

    private val dateFilterLayout: ConstraintLayout
        get() = binding.dateFilterLayout

    private val fabInsert: FloatingActionButton
        get() = binding.insertBtn

    private val navigationView: NavigationView
        get() = binding.budgetListNavigationView

    private val totalLayout: LinearLayout
        get() = binding.totalLayout

    /**
     * Records each view's original padding or margins once, then registers listeners that set
     * value = original + inset on every inset dispatch, so repeated dispatches never add up. For
     * example, content with bottom padding 16 px gets 16 + 48 = 64 with a 48 px navigation bar,
     * and 16 + 300 = 316 with a 300 px keyboard shown. Must run after setContentView and before
     * the first inset pass, while the paddings are still those of the layout.
     */
    private fun applyWindowInsetsToViews() {
        val initialAppBarPadding = appBarLayout.paddingTop
        val initialDateLayoutPadding =
            Pair(
                dateFilterLayout.paddingLeft,
                dateFilterLayout.paddingRight
            )
        val initialContentLayoutPadding =
            Triple(
                contentLayout.paddingLeft,
                contentLayout.paddingRight,
                contentLayout.paddingBottom
            )
        val initialTotalLayoutPadding =
            Pair(
                totalLayout.paddingLeft,
                totalLayout.paddingRight
            )
        val initialLinearLayoutMargin =
            run {
                // The cast throws ClassCastException if the layout params carry no margins.
                val params = totalLayout.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin
            }
        val initialFabLayoutMargin =
            run {
                val params = fabInsert.layoutParams as ViewGroup.MarginLayoutParams
                Triple(
                    params.leftMargin,
                    params.rightMargin,
                    params.bottomMargin
                )
            }
        val initialNavViewTopPadding = navigationView.paddingTop
        val initialNavViewPadding =
            Triple(
                navigationView.paddingLeft,
                navigationView.paddingRight,
                navigationView.paddingBottom
            )

        // Only the status bar height is added, at the top; side and bottom insets are left to the
        // views below.
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout
        ) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.updatePadding(
                top = initialAppBarPadding + statusBarInsets.top
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(dateFilterLayout
        ) { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                left = initialDateLayoutPadding.first + systemBarInsets.left,
                right = initialDateLayoutPadding.second + systemBarInsets.right
            )
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(contentLayout
        ) { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Keyboard and navigation bar overlap at the bottom, so the larger of the two is used
            // instead of their sum.
            val bottomPadding = maxOf(systemBarInsets.bottom, imeInsets.bottom)

            view.updatePadding(
                left = initialContentLayoutPadding.first + systemBarInsets.left,
                right = initialContentLayoutPadding.second + systemBarInsets.right,
                bottom = initialContentLayoutPadding.third + bottomPadding
            )
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(totalLayout
        ) { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                left = initialTotalLayoutPadding.first + systemBarInsets.left,
                right = initialTotalLayoutPadding.second + systemBarInsets.right
            )
            // Here the bottom inset moves the whole block up through its margin, while the side
            // insets go into padding.
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = initialLinearLayoutMargin + systemBarInsets.bottom
            }
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(fabInsert
        ) { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Same max rule as the content layout, so the button sits above the keyboard when it
            // is open.
            val bottomPadding = maxOf(systemBarInsets.bottom, imeInsets.bottom)
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = initialFabLayoutMargin.first + systemBarInsets.left
                rightMargin = initialFabLayoutMargin.second + systemBarInsets.right
                bottomMargin = initialFabLayoutMargin.third + bottomPadding
            }
            insets
        }

        // Right padding stays at its original value; only left, top and bottom receive system bar
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(navigationView
        ) { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                left = initialNavViewPadding.first + systemBarInsets.left,
                top = initialNavViewTopPadding + systemBarInsets.top,
                right = initialNavViewPadding.second,
                bottom = initialNavViewPadding.third + systemBarInsets.bottom
            )
            insets
        }
    }

    /**
     * Binds the toolbar's currency action view and shows it only when more than one currency
     * exists. In that case the drop-down gets the short-name map, both the label and the arrow
     * icon open it, the current currency is preselected and a selection listener is attached. With
     * one or no currency the view is hidden and the app's current short name is pushed into the
     * view model instead. Requires currencyList and currencyShortNameMap to hold values, since
     * both are read with !!.
     */
    fun configureCurrencyMenu() {
        val spinnerMenu: Spinner?
        val menuItem = binding.budgetListToolbar.menu.findItem(R.id.currency)
        val ll = SpinnerBinding.bind(menuItem.actionView!!)
        ll.root.visibility = if (viewModel.currencyList.value!!.size > 1) View.VISIBLE else View.GONE
        if (ll.root.visibility == View.VISIBLE) {
            val list = viewModel.currencyShortNameMap.value!!
            val nAdapter = CurrencyDropDownAdapter(
                this@BudgetListActivity, ll, list, arrayOf("CurrencyNumber"),
                intArrayOf(android.R.id.text1)
            )
            nAdapter.setDropDownViewResource(
                R.layout.spinner_yearly_layout
            )
            spinnerMenu = ll.root.findViewById(R.id.spinner_menu)

            val tvVersion = ll.root.findViewById<TextView>(R.id.tvVersion)

            val btnExit = ll.root.findViewById<ImageView>(R.id.btnExit)

            // If the spinner is not inside the action view yet, setup is retried from a
            // main-thread coroutine instead of here.
            if (spinnerMenu != null) {
                spinnerMenu.setAdapter(nAdapter)
                tvVersion?.setOnClickListener { spinnerMenu.performClick() }
                tvVersion?.text = viewModel.getCurrentCurrency(applicationContext)
                btnExit?.setOnClickListener { spinnerMenu.performClick() }
                // The selection is made before the listener below is attached.
                selectCurrentCurrencyInMenu(spinnerMenu)
                // tvVersion is required at this point; a null label throws here.
                spinnerMenu.setOnItemSelectedListener(CurrencySpinnerListener(this, spinnerMenu, tvVersion!!))
            } else {
                // Меню ещё не готово, повторяем настройку позже
                lifecycleScope.launch(Dispatchers.Main) { configureCurrencyMenuRetry() }
            }
        } else {
            val currentCurrencyShort = (applicationContext as HBApp).getCurrentCurrencyShort()
            viewModel.setCurrentCurrencyShortName(currentCurrencyShort!!)
        }
    }

    /**
     * Wires the toolbar items. Opening search hides the currency, duplicate and search items,
     * shows the search row, focuses the field and opens the keyboard; closing reverses each step.
     * The close icon is sized to 1.5 times the field's text size, e.g. 42 px text gives a 63 px
     * square.
     */
    private fun configureMenu() {
        val menu = binding.budgetListToolbar.menu
        val searchViewIcon = menu.findItem(R.id.search)
        // Обработка пункта поиска
        searchViewIcon.setOnMenuItemClickListener {
            val currency = menu.findItem(R.id.currency)
            if (currency.isVisible) currency.isVisible = false
            menu.findItem(R.id.duplicate_record).setVisible(false)
            searchViewIcon.setVisible(false)
            val searchEdit = binding.searchEnter
            val cancelin = binding.searchClose
            // When the field has not been measured yet, the sizing is posted to run after the next
            // layout pass; otherwise it is applied at once.
            if (searchEdit.width == 0 || searchEdit.height == 0) {
                searchEdit.post {
                    val textSize = searchEdit.textSize
                    val desiredDimension = (textSize * 1.5f).toInt()

                    val lp = cancelin.layoutParams
                    // Layout params are reassigned only when the size actually differs, so an
                    // unchanged icon triggers no new layout request.
                    if (lp.width != desiredDimension || lp.height != desiredDimension) {
                        lp.width = desiredDimension
                        lp.height = desiredDimension
                        cancelin.layoutParams = lp
                    }
                }
            } else {
                // Размеры уже установлены, обрабатываем сразу
                val textSize = searchEdit.textSize
                val desiredDimension = (textSize * 1.5f).toInt()

                val lp = cancelin.layoutParams
                if (lp.width != desiredDimension || lp.height != desiredDimension) {
                    lp.width = desiredDimension
                    lp.height = desiredDimension
                    cancelin.layoutParams = lp
                }
            }
            binding.searchLayout.visibility = View.VISIBLE
            searchEdit.requestFocus()
            ItemViewInflater.showKeyboard(searchEdit)
            // Returning true marks the click as handled.
            true
        }
        // Обработка иконки закрытия
        binding.searchClose.setOnClickListener {
            // Возвращаем иконку поиска
            val currency = menu.findItem(R.id.currency)
            // Currency item visibility follows the same more-than-one rule as
            // configureCurrencyMenu, so it is not simply set back to visible.
            currency.setVisible(viewModel.currencyList.value!!.size > 1)
            menu.findItem(R.id.duplicate_record).setVisible(true)
            searchViewIcon?.setVisible(true)
            // Clearing the text also drives the BudgetSearchWatcher attached in initSearch when
            // the field held text.
            binding.searchEnter.text.clear()
            binding.searchLayout.visibility = View.GONE
            ItemViewInflater.hideKeyboard(binding.searchEnter)
            binding.searchEnter.clearFocus()
        }
        val duplicateLayout = menu.findItem(R.id.duplicate_record)
        // Starts BudgetCopyActivity with the shown month as "period_from" millis; its result
        // arrives in launchActivity's callback, which reloads the rows.
        duplicateLayout.setOnMenuItemClickListener {
            val mIntentNextCopy = Intent(this, BudgetCopyActivity::class.java)
            val time: Date = viewModel.calendarMonthAndYear.time
            val result: Long = time.getTime()
            mIntentNextCopy.putExtra("period_from", result)
            launchActivity.launch(mIntentNextCopy, null)
            true
        }
    }

    /**
     * This delegate request does nothing on this screen, as do the credit/debit and plan requests
     * below.
     */
    override fun launchDuplicate(intent: Intent) {}

    /**
     * The editor goes through launchActivity, so a successful return reloads the month.
     */
    override fun launchEditor(intent: Intent) {
        launchActivity.launch(intent, null)
    }

    override fun launchCreditOrDebitBack(intent: Intent) {}

    override fun launchPlanEditor(intent: Intent) {}

    /**
     * Calendar.add carries across years, e.g. month 11 plus one becomes month 0 of the next year.
     * The format from DateFormatProvider must be a SimpleDateFormat, otherwise the cast throws.
     */
    fun getNextMonth() {
        viewModel.calendarMonthAndYear.add(Calendar.MONTH, 1)
        val newDate: SimpleDateFormat = DateFormatProvider(viewModel).invoke() as SimpleDateFormat
        val formatted: String = newDate.format(viewModel.calendarMonthAndYear.time)
        val capitalized: String = BaseActivity.capitalize(formatted)
        binding.monthYearText.text = capitalized
        updateItems()
    }

    /**
     * With keepCurrent = false the calendar is first replaced by the saved period for the current
     * operation type; initPeriodButton is the only caller passing false. The result is the
     * formatted month with its first letter capitalized.
     */
    private fun getNowOrSavedMonthAndYearText(keepCurrent: Boolean = true): String {
        if (!keepCurrent) {
            viewModel.calendarMonthAndYear.time =
                getSavedOrDefaultDate(
                    viewModel.calendarMonthAndYear.time
                )
        }

        return BaseActivity.capitalize(
            (DateFormatProvider(
                viewModel
            ).invoke() as SimpleDateFormat).format(
                viewModel.calendarMonthAndYear.time
            )
        )
    }

    /**
     * Mirror of getNextMonth; month 0 minus one becomes month 11 of the previous year.
     */
    fun getPrevMonth() {
        viewModel.calendarMonthAndYear.add(Calendar.MONTH, -1)
        val newDate: SimpleDateFormat = DateFormatProvider(viewModel).invoke() as SimpleDateFormat
        val formatted: String = newDate.format(viewModel.calendarMonthAndYear.time)
        val capitalized: String = BaseActivity.capitalize(formatted)
        binding.monthYearText.text = capitalized
        updateItems()
    }

    /**
     * Looks up the saved month period for OperationListActivity.operationType, falling back to the
     * given date's millis. The value is read as a Number, so whatever numeric type was stored
     * converts to Long.
     */
    private fun getSavedOrDefaultDate(date: Date): Date = Date(
        (getPeriodManager.getPeriod(OperationListActivity.operationType, FilterPeriodDate.Month)
            .getOrDefault(date.time) as Number).toLong()
    )

    /**
     * The delegate receives this activity; the adapter is kept in a field so
     * updateSelectedItemsAndAdapter can refresh it.
     */
    private fun initAdapter() {
        this.adapter = BudgetListAdapter(BudgetListItemDelegate(this))
        binding.budgetListRecycler.adapter = adapter
    }

    /**
     * While the premium block is visible, the add button opens the premium screen instead of the
     * editor.
     */
    private fun initButton() {
        binding.insertBtn.setOnClickListener {
            if (binding.premiumLayout.root.visibility == View.VISIBLE) {
                launchActivity.launch(premiumIntent, null)
            } else {
                // The insert intent reuses this activity's data URI, the same one that chose
                // expenses or incomes in onCreate, and carries the shown month as "mydate".
                val insertIntent = Intent(
                    Intent.ACTION_INSERT,
                    intent.data,
                    this,
                    FenvoNoActivity::class.java
                )
                insertIntent.putExtra("mydate", viewModel.calendarMonthAndYear.time.time)
                launchActivity.launch(insertIntent, null)
            }
        }
        binding.budgetListRecycler.addOnScrollListener(BudgetScrollListener(this))
    }

    private fun initDatePicker() {
        // The day is reset to 1 before month and year. Calendar recomputes lazily, so day 31
        // combined with a 30-day month would otherwise roll into the following month. The picker's
        // month is written back exactly as Calendar.MONTH was passed in, so both use one
        // numbering.
        val lisnner = MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
            viewModel.calendarMonthAndYear.set(Calendar.DAY_OF_MONTH, 1)
            viewModel.calendarMonthAndYear.set(Calendar.MONTH, selectedMonth)
            viewModel.calendarMonthAndYear.set(Calendar.YEAR, selectedYear)
            binding.monthYearText.text = getNowOrSavedMonthAndYearText()
            updateItems()
        }

        binding.dateLayout.setOnClickListener {
            val builder = MonthPickerDialog.Builder(
                this,
                lisnner,
                viewModel.calendarMonthAndYear.get(Calendar.YEAR),
                viewModel.calendarMonthAndYear.get(Calendar.MONTH)
            )
            // The picker allows years up to 50 past the shown year.
            builder.setMaxYear(viewModel.calendarMonthAndYear.get(Calendar.YEAR) + 50)
            builder.build().show()
        }
        // Posted so the recycler already has its width, which sets the slide distance. The list
        // copy comes from the stub on first inflation; if the stub has already left its parent,
        // the inflated view is found by its own id. A fresh copy is hidden and has layout
        // suppressed until the animation uses it.
        binding.budgetListRecycler.post {
            // Копия списка, на которой проигрывается анимация смены месяца
            val stub = findViewById<ViewStub>(R.id.budget_list_stub)
            val duplicateView: RecyclerView
            if (stub != null && stub.parent != null) {
                duplicateView = stub.inflate() as RecyclerView
                duplicateView.visibility = View.GONE
                duplicateView.suppressLayout(true)
            } else {
                duplicateView = findViewById(R.id.duplicate_list)
            }
            // Shared by both arrows: a tap during a running slide cancels it before a new set
            // starts, so only one transition runs at a time. The left arrow slides by minus the
            // list width and passes PrevMonthAction; the right arrow slides by plus the width and
            // passes NextMonthAction.
            var animatorSet = AnimatorSet()
            binding.leftArrow.setOnClickListener {
                if (animatorSet.isRunning) {
                    animatorSet.cancel()
                }
                val set = AnimatorSet()
                animatorSet = set
                startShimmerTransition(
                    set,
                    binding.shimmerLayout,
                    binding.budgetListRecycler,
                    duplicateView,
                    -binding.budgetListRecycler.width.toFloat(),
                    PrevMonthAction(this)
                )
                set.start()
            }
            binding.rightArrow.setOnClickListener {
                if (animatorSet.isRunning) {
                    animatorSet.cancel()
                }
                val set = AnimatorSet()
                animatorSet = set
                startShimmerTransition(
                    set,
                    binding.shimmerLayout,
                    binding.budgetListRecycler,
                    duplicateView,
                    binding.budgetListRecycler.width.toFloat(),
                    NextMonthAction(this)
                )
                set.start()
            }
        }
    }

    private fun initPeriodButton() {
        // Restores the saved month first, so the header and later loads start from it.
        binding.monthYearText.text = getNowOrSavedMonthAndYearText(false)
        initDatePicker()
    }

    private fun initSearch() {
        binding.searchEnter.addTextChangedListener(
            BudgetSearchWatcher(this)
        )
    }

    private fun initSwipeListener() {
        val content: LinearLayout = binding.content
        // The listener is attached to the content row's view tree, with the row itself passed in.
        content.viewTreeObserver.addOnGlobalLayoutListener(
            BudgetGlobalLayoutListener(
                this,
                content
            )
        )
    }

    private fun initToolbar() {
        // The title depends on isExpenses, so onCreate must set that flag before calling initView.
        binding.budgetListToolbar.title =
            if (isExpenses) getString(R.string.expenses) else getString(R.string.incomes)
        setToolbar(binding.budgetListToolbar) // Устанавливаем Toolbar как ActionBar
        configureMenu() // Выполняем конфигурацию меню
    }

    /**
     * Order matters: the toolbar and its menu come first, and the period button reads
     * getPeriodManager, which onCreate has assigned by now.
     */
    private fun initView() {
        initToolbar()
        initPeriodButton()
        initButton()
        initAdapter()
        initSearch()
        initSwipeListener()
    }

    /**
     * Opens the row's control sheet. Its arguments are the model, the current currency short name,
     * the row URI, the currency list and an empty bundle under "INFO_OF_RECEIPT"; bundleOf throws
     * IllegalArgumentException for any value type a Bundle cannot hold. The sheet gets this
     * activity as its delegate.
     */
    fun openInfoElement(uri: Uri, model: BudgetListModel) {
        val clean = currentCurrencyShort
        val currencyList = viewModel.currencyList.value
        val bottomSheetDialogFragment = OperationControlBottomSheet()
        val args = Bundle(0)
        val bundle = bundleOf(
            Pair("ID", model),
            Pair("CURRENCY_SHORT", clean),
            Pair("URI", uri),
            Pair("CURRENCY_LIST", currencyList),
            Pair("INFO_OF_RECEIPT", args)
        )
        bottomSheetDialogFragment.arguments = bundle
        bottomSheetDialogFragment.setDelegate(this)
        bottomSheetDialogFragment.show(
            supportFragmentManager,
            "CustomBottomSheetDialogFragment"
        )
    }

    /**
     * The item must be a BudgetListModel, otherwise the cast throws. The confirmation text is the
     * category followed by the amount and currency short name in parentheses, e.g. category "Food"
     * with short name "USD" gives "Food (" + money + " USD)"; the deletion itself runs in
     * DeleteItemAction.
     */
    override fun deleteRecord(uri: Uri, item: ListChildModel) {
        val data = (item as BudgetListModel)
        val entity = data.category + " (" + data.money + " " +currentCurrencyShort+")"
        showAlertForDeleteItem(
            entity,
            DeleteItemAction(
                uri,
                this
            )
        )
    }

    @Deprecated("")
    override fun onBackPressed() {
        // The start activity asks before exiting; otherwise super.onBackPressed runs, the home
        // screen is opened and this one finishes.
        if (isStartActivity(this)) {
            ExitDialog.show(
                this,
                ExitAppAction(this),
                DismissDialogAction
            )
        } else {
            super.onBackPressed()
            val intent = Intent(this, MelveVelActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Injection runs before super.onCreate, so injected fields are set before any base-class
     * setup. The rest follows a fixed order: bind views, set the content, apply insets, decide the
     * mode, create the period reader, set up the drawer and premium areas, then load currencies,
     * wire the widgets and register observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        HBApp.appComponent.injectBudgetList(this@BudgetListActivity)
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.drawer_home, null, false)
        // missingId always names the lookup in progress, so the NullPointerException below reports
        // the first absent required view by its full resource name, such as the
        // budget_list_toolbar id when the toolbar is absent.
        var missingId = R.id.appbar
        binding = run bind@{
            val appBar = ViewFinder.findChildViewById<AppBarLayout>(R.id.appbar, rootView)
                ?: return@bind null
            // Unlike the required views, the drawer result is passed on without a null check.
            val drawer = ViewFinder.findChildViewById<DrawerLayout>(R.id.drawer_layout, rootView)
            missingId = R.id.nvView
            val navView = ViewFinder.findChildViewById<NavigationView>(R.id.nvView, rootView)
                ?: return@bind null
            missingId = R.id.budget_list_toolbar
            val toolbar = ViewFinder.findChildViewById<Toolbar>(R.id.budget_list_toolbar, rootView)
                ?: return@bind null
            missingId = R.id.budget_list_recycler
            val recycler = ViewFinder.findChildViewById<RecyclerView>(R.id.budget_list_recycler, rootView)
                ?: return@bind null
            missingId = R.id.budget_list_stub
            // The stub only has to exist here; initDatePicker fetches it again by id later.
            ViewFinder.findChildViewById<ViewStub>(R.id.budget_list_stub, rootView) ?: return@bind null
            // The result of this lookup is neither checked nor kept.
            ViewFinder.findChildViewById<ConstraintLayout>(R.id.container_layout, rootView)
            missingId = R.id.content
            val contentView = ViewFinder.findChildViewById<LinearLayout>(R.id.content, rootView)
                ?: return@bind null
            missingId = R.id.date_filter_layout
            val dateFilter = ViewFinder.findChildViewById<ConstraintLayout>(R.id.date_filter_layout, rootView)
                ?: return@bind null
            missingId = R.id.date_layout
            val dateView = ViewFinder.findChildViewById<LinearLayout>(R.id.date_layout, rootView)
                ?: return@bind null
            missingId = R.id.date_icon
            ViewFinder.findChildViewById<ImageView>(R.id.date_icon, rootView) ?: return@bind null
            // The include and both SMS blocks are optional: absent views yield null bindings, and
            // onCreate reads the SMS ones with ?. later.
            val includeLayout = ViewFinder.findChildViewById<View>(R.id.include_layout, rootView)
                ?.let { IncludeLayoutBinding(it as ConstraintLayout) }
            val smsSecondary = ViewFinder.findChildViewById<View>(R.id.sms_secondary_layout, rootView)
                ?.let { SmsLayoutBinding.bind(it) }
            val smsPrimary = ViewFinder.findChildViewById<View>(R.id.sms_primary_layout, rootView)
                ?.let { SmsLayoutBinding.bind(it) }
            missingId = R.id.fabInsert
            val insertButton = ViewFinder.findChildViewById<FloatingActionButton>(R.id.fabInsert, rootView)
                ?: return@bind null
            missingId = R.id.left_arrow
            val leftArrow = ViewFinder.findChildViewById<ImageView>(R.id.left_arrow, rootView)
                ?: return@bind null
            missingId = R.id.month_year_text
            val monthYearText = ViewFinder.findChildViewById<TextView>(R.id.month_year_text, rootView)
                ?: return@bind null
            missingId = R.id.premium_layout
            val premiumView = ViewFinder.findChildViewById<View>(R.id.premium_layout, rootView)
                ?: return@bind null
            val premium = SectionBinding.bind(premiumView)
            missingId = R.id.progress_bar
            ViewFinder.findChildViewById<ProgressBar>(R.id.progress_bar, rootView) ?: return@bind null
            missingId = R.id.right_arrow
            val rightArrow = ViewFinder.findChildViewById<ImageView>(R.id.right_arrow, rootView)
                ?: return@bind null
            missingId = R.id.search_close
            val searchClose = ViewFinder.findChildViewById<ImageView>(R.id.search_close, rootView)
                ?: return@bind null
            missingId = R.id.search_enter
            val searchEnter = ViewFinder.findChildViewById<EditText>(R.id.search_enter, rootView)
                ?: return@bind null
            missingId = R.id.search_layout
            val searchLayout = ViewFinder.findChildViewById<LinearLayout>(R.id.search_layout, rootView)
                ?: return@bind null
            missingId = R.id.shimmer_layout
            val shimmer = ViewFinder.findChildViewById<ShimmerFrameLayout>(R.id.shimmer_layout, rootView)
                ?: return@bind null
            missingId = R.id.total
            val total = ViewFinder.findChildViewById<LinearLayout>(R.id.total, rootView)
                ?: return@bind null
            missingId = R.id.total_sum
            val totalSum = ViewFinder.findChildViewById<TextView>(R.id.total_sum, rootView)
                ?: return@bind null
            // The root must be a CoordinatorLayout, otherwise the cast throws.
            DrawerHomeBinding(
                rootView as CoordinatorLayout,
                appBar,
                drawer,
                navView,
                toolbar,
                recycler,
                contentView,
                dateFilter,
                dateView,
                includeLayout,
                smsSecondary,
                smsPrimary,
                insertButton,
                leftArrow,
                monthYearText,
                premium,
                rightArrow,
                searchClose,
                searchEnter,
                searchLayout,
                shimmer,
                total,
                totalSum
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
        // Insets are applied after the content is set, so the recorded paddings are those of the
        // inflated layout.
        setContentView(rootView)
        applyWindowInsetsToViews()
        // Any URI other than the expense content URI, including none, means incomes. The static
        // OperationListActivity.operationType set next is the key for reading and saving the
        // period, and that screen shares it.
        isExpenses = intent.data == BudgetExpContract.contentUri
        OperationListActivity.operationType =
            if (isExpenses) OperationType.BudgetExpenses else OperationType.BudgetIncomes
        getPeriodManager = PeriodReader(applicationContext)
        initSmsFeature(
            this,
            binding.smsPrimaryLayout?.root,
            binding.smsSecondaryLayout?.root
        )
        // Инициализация Drawer после установки ContentView
        initDrawerLayoutAndNavigationView(
            this,
            binding.budgetListToolbar,
            binding.drawerLayout,
            binding.budgetListNavigationView,
            this.intent.data
        )
        val premiumLayout = binding.premiumLayout.root
        initPremiumLayout(
            premiumLayout,
            premiumLayout,
            PremiumLaunchAction(this)
        )
        // Currency loading starts before the observers are registered; the observers set up in
        // observe are what react to the list.
        viewModel.loadCurrencyList()
        initView()
        observe()
    }

    override fun observe() {
        super.observe()
        // Each callback receives this activity; the short-name observer uses SearchQueryCallback.
        LiveDataObserver.observe(this, viewModel.selectedItems, SelectedItemsCallback(this))
        LiveDataObserver.observe(this, viewModel.items, ItemsLoadedCallback(this))
        LiveDataObserver.observe(this, viewModel.currentCurrencyShortName, SearchQueryCallback(this))
        LiveDataObserver.observe(this, viewModel.currencyList, CurrencyListCallback(this))
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // Delete only asks the view model to show the confirmation; every branch returns
            // false.
            R.id.action_delete -> {
                viewModel.showAlertForDeleteSelectedItems()
                false
            }
            else -> false
        }
    }

    /**
     * Runs only for configuration changes this activity handles without being recreated. While
     * search is open, the close icon is resized to 1.5 times the field's text size again, with the
     * same deferral when the field is unmeasured.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (binding.searchLayout.visibility == View.VISIBLE) {
            val searchEdit = binding.searchEnter
            val cancelin = binding.searchClose

            if (searchEdit.width == 0 || searchEdit.height == 0) {
                searchEdit.post {
                    val textSize = searchEdit.textSize
                    val desiredDimension = (textSize * 1.5f).toInt()

                    val lp = cancelin.layoutParams
                    if (lp.width != desiredDimension || lp.height != desiredDimension) {
                        lp.width = desiredDimension
                        lp.height = desiredDimension
                        cancelin.layoutParams = lp
                    }
                }
            } else {
                // Размеры уже установлены, обрабатываем сразу
                val textSize = searchEdit.textSize
                val desiredDimension = (textSize * 1.5f).toInt()

                val lp = cancelin.layoutParams
                if (lp.width != desiredDimension || lp.height != desiredDimension) {
                    lp.width = desiredDimension
                    lp.height = desiredDimension
                    cancelin.layoutParams = lp
                }
            }
        }
    }

    /**
     * Ending selection mode drops the reference and clears the selected rows in the view model.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        actionMode = null
        viewModel.clearSelectedItems()
    }

    override fun onPause() {
        super.onPause()
        // Saves only when the activity is really finishing, not on every pause; initPeriodButton
        // reads the value back on the next start.
        if (isFinishing) {
            savePeriodData()
        }
    }

    /**
     * Stores the shown month's millis, converted by toDatePeriodMap, under the current operation
     * type and the month filter, the same key getSavedOrDefaultDate reads.
     */
    private fun savePeriodData() {
        val periodManager = PeriodWriter(applicationContext)

        val nowOrSavedDate = viewModel.calendarMonthAndYear.time
        val millis = nowOrSavedDate.time
        periodManager.savePeriod(
            OperationListActivity.operationType,
            FilterPeriodDate.Month,
            millis.toDatePeriodMap()
        )
    }

    /**
     * Touches reach the gesture detector only while the drawer is closed; every event still goes
     * to super, so normal dispatch is never skipped.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Проверяем, что ev и gestureDetector не равны null
        if (ev != null && gestureDetector != null) {
            // Проверяем, что Drawer закрыт
            if (!drawerIsOpen) {
                gestureDetector!!.onTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The when covers both states. DeleteSelectedItems shows the confirmation;
     * DeleteSelectedItemsFinish ends selection mode, reloads the month and hides the progress bar.
     */
    override fun render(state: BudgetListState) = when (state) {
        BudgetListState.DeleteSelectedItems -> showAlertForDeleteSelectedItems(ImportDataAction(this))
        BudgetListState.DeleteSelectedItemsFinish -> {
            actionMode?.finish()
            updateItems()
            changeProgressBarVisibility(false)
        }
    }

    fun selectCurrentCurrencyInMenu(spinnerMenu: Spinner?) {
        if (spinnerMenu != null) {
            val currencies = viewModel.currencyList.value!!
            // Picks the position whose id equals currentCurrency; indexOfFirst yields -1 when no
            // entry matches. A null spinner is ignored.
            val selectedPosition = currencies.indexOfFirst { it.id == currentCurrency }
            spinnerMenu.setSelection(selectedPosition)
        }
    }

    fun updateItems () {
        // Needs a data URI, which is read with !!. Year and 1-based month are read inside the
        // coroutine, so they reflect the calendar when it runs, not when updateItems is called;
        // e.g. Calendar.MONTH 0 becomes "1". The currentCurrency !! is also evaluated on the IO
        // thread.
        val intent = intent.data!!
        viewModel.viewModelScope.launch(
            Dispatchers.IO
        ) {
            saveImportedItems(
                viewModel,
                intent,
                viewModel.calendarMonthAndYear.get(Calendar.YEAR).toString(),
                (viewModel.calendarMonthAndYear.get(Calendar.MONTH) + 1).toString(),
                currentCurrency!!
            )
        }
    }

    /**
     * Stores the selection, then refreshes the adapter if it exists. The list must be an ArrayList
     * at runtime or the cast throws. The static OperationGroupAdapter.sharedChildren is replaced
     * wholesale by the selection before the full redraw.
     */
    fun updateSelectedItemsAndAdapter(itemsToDelete: List<ListChildModel>) {
        updateSelectedItems(itemsToDelete)
        adapter?.apply {
            val itemsList = itemsToDelete as ArrayList<ListChildModel>
            OperationGroupAdapter.sharedChildren.clear()
            OperationGroupAdapter.sharedChildren.addAll(itemsList)
            notifyDataSetChanged()
        }
    }

    /**
     * Totals the month's money and actual values. A top-level row has an empty parent and a
     * non-empty category; rows whose parent is one of those categories are left out, and with no
     * top-level rows nothing is dropped. E.g. Food (top-level, 100), Bread (parent Food, 30) and
     * Taxi (parent Other, 20) give 100 + 20 = 120. The text shows the formatted money sum followed
     * by the actual sum in parentheses.
     */
    @SuppressLint("SetTextI18n")
    fun updateTotalSum(itemsList: List<BudgetListModel>) {
        // Отфильтровываем список, оставляя записи, где categoryParent пустой, а category задана
        val filteredList = itemsList.filter { it.categoryParent.isNullOrEmpty() && it.category.length > 0 }

        // Создаем список названий категорий верхнего уровня
        val topLevelCategories = filteredList.map { it.category }

        // Если список topLevelCategories не пустой, фильтруем записи
        val finalFilteredList = if (topLevelCategories.isNotEmpty()) {
            // A row with an empty parent but an empty category still passes through the second
            // clause, since no top-level name is empty.
            itemsList.filter { item ->
                // Включаем запись, если она верхнего уровня или categoryParent не равен ни одному из topLevelCategories
                (item.categoryParent.isNullOrEmpty() && item.category.length > 0) || item.categoryParent !in topLevelCategories
            }
        } else {
            // Если topLevelCategories пустой, возвращаем исходный список
            itemsList
        }

        // Инициализируем переменные для накопления сумм
        var moneySum = 0.0
        var actualSum = 0.0

        // Суммируем значения из отфильтрованного списка
        finalFilteredList.forEach {
            moneySum += it.money
            actualSum += it.actual
        }

        // Форматируем суммы
        val moneySumFormatted = AccountFormatter.formatMoney(
            moneySum,
            currentCurrencyShort,
            this,
            currentCurrency
        )
        // The actual sum gets no currency, only two decimals.
        val actualSumFormatted = AppUtils.formatNumberWithDecimals(2, actualSum)

        // Обновляем текст в TextView
        val totalText = binding.totalSum
        totalText.text = "$moneySumFormatted ($actualSumFormatted)"
    }
}

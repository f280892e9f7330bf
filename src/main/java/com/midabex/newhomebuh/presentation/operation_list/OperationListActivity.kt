/*
 * Shows one kind of financial operation list (expenses, incomes, plans, creditors, debtors or plan
 * events), picked from the data URI of the launching intent, and grouped by a selectable period.
 * onCreate reads the URI in initOperationType, which sets the shared static operationType, the
 * view model's savedKey and the period. Then onDatePeriodSelection builds the period header and
 * asks the view model to load. observe() connects view model LiveData to callbacks that refill the
 * adapters and totals, and render() reacts to view model states. Period navigation runs through
 * runFilterDateInScope. The chosen period and its dates are written with PeriodWriter and read
 * back through the GetPeriod reader, so reopening the list restores them.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentUris
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SimpleAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.appcompat.view.ActionMode
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseDrawerActivity
import com.midabex.melvevel.CreditorsBackContract
import com.midabex.melvevel.CreditorsContract
import com.midabex.melvevel.DebtorsBackContract
import com.midabex.melvevel.DebtorsContract
import com.midabex.melvevel.ExpensesContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.IncomesContract
import com.midabex.melvevel.PlanExpensesContract
import com.midabex.melvevel.PlanExpensesEventContract
import com.midabex.melvevel.PlanIncomesContract
import com.midabex.melvevel.PlanIncomesEventContract
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.melvevel.ui.activity.MelveVelActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListGroupAdapter
import com.midabex.newhomebuh.presentation.operation_list.control.OperationControlBottomSheet
import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity
import com.midabex.newhomebuh.presentation.operation_list.utils.saved_period.GetPeriod
import com.midabex.newhomebuh.presentation.operation_list.adapters.OperationFilterAdapter
import com.midabex.newhomebuh.presentation.common.mvi.ListOperationState
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity
import creditlist.CreditListFilterAdapter
import compat.AppUtils
import operationlist.adapter.OperationGroupAdapter
import util.AccountFormatter
import app.ui.binding.HomeScreenBinding
import app.ui.binding.SpinnerBinding
import com.midabex.newhomebuh.presentation.smslog.utils.AlertUtils
import operationlist.OperationListAdapter
import expenseadapter.ExpensesListController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import welnedor.PeriodReader
import welnedor.PeriodWriter
import welnedor.PeriodWriter.Companion.toDatePeriodMap
import app.common.SelectableSetting
import app.common.SettingEmpty
import app.common.SettingSuccess
import operationlist.ui.CurrencyDropDownAdapter
import operationlist.ui.CurrencySelectionListener
import operationlist.ui.DateTextWatcher
import operationlist.ui.OperationListScrollListener
import ui.OperationListSearchWatcher
import app.textformat.DateFormatter
import app.textformat.startShimmerTransition
import utils.hideKeyboard
import utils.observeData
import utils.showKeyboard
import utils.toDate
import utils.toMillis

/**
 * Acts as the delegate for three collaborators: the per-operation bottom sheet, the group
 * adapter's item events and the period picker sheet, whose choice arrives in onSelectPeriod.
 * States of type ListOperationState are drawn in render.
 */
class OperationListActivity : BaseDrawerActivity<ListOperationState, OperationListViewModel>(),
    OperationControlBottomSheet.Delegate,
    BaseListGroupAdapter.Delegate, DatePeriodPickerBottomSheet.Delegate {

    /**
     * Assigned in onCreate right after super.onCreate. Every view access in this class goes
     * through it, so any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeScreenBinding

    /**
     * Rebuilt on each pass of configureCurrencyMenu that shows the spinner, and attached to that
     * spinner.
     */
    private var currencyAdapter: SimpleAdapter? = null
    /**
     * Counts how often configureCurrencyMenu has rescheduled itself because the spinner view was
     * not found. It is compared with maxRetryCount.
     */
    var currencyMenuRetryCount: Int = 0

    /**
     * Holds the most recent job started by runFilterDateInScope, so the next period switch can
     * cancel it while it is still active.
     */
    private var dateFilterJob: Job? = null

    /**
     * Filled by HBApp.appComponent.injectOperationList at the top of onCreate, before
     * super.onCreate and before the viewModel delegate is first read.
     */
    @Inject
    lateinit var factory: OperationListViewModel.OperationListViewModelFactory.Factory

    /**
     * Created in initFilter. changeFilterVisibility dereferences it with !!, so it must only be
     * called after initView has run.
     */
    var filterAdapter: OperationFilterAdapter? = null

    /**
     * Start of the custom ("AnotherPeriod") range. For every period except Week, it is also the
     * start date that savePeriodAndFilterPeriod stores. It survives recreation through
     * onSaveInstanceState.
     */
    var firstDate: Date? = null

    /**
     * Set in onCreate before initOperationType, because the getSavedOrDefault* helpers read from
     * it while the operation type is being applied.
     */
    private lateinit var getPeriodManager: GetPeriod

    /**
     * Its concrete type depends on operationType (see initGroupAdapter). It stays null for any
     * type not listed there, which is why most uses go through ?.
     */
    var groupAdapter: OperationGroupAdapter? = null

    /**
     * End of the custom range. savePeriodAndFilterPeriod stores it as the end only when the period
     * is AnotherPeriod.
     */
    var secondDate: Date? = null
    /**
     * Last day of the displayed week, at midnight. savePeriodAndFilterPeriod gets the week start
     * by going back six days from it, and initGroupListForWeek sends it as dateTo.
     */
    var secondDateForWeek: Date? = null

    /**
     * Set by initButton from whichever floating button ends up visible. Because that is a when, at
     * most one of the two becomes true per call, and the menu button wins if both are visible.
     */
    var showInsertBtn = false
    var showMenuBtn = false

    private var textWatcherForDateText: TextWatcher? = null

    /**
     * The view model is created lazily on first access, using the factory supplied by
     * CreateViewModelFactoryAction.
     */
    override val viewModel: OperationListViewModel by viewModels(factoryProducer = CreateViewModelFactoryAction(this))

    /**
     * Records the operation type this instance was built for; it is written at the end of
     * initOperationType. onResume compares it with the shared static operationType and recreates
     * the activity when another screen has changed that value.
     */
    private var savedOperationType: SelectableSetting = SettingEmpty

    /**
     * The shimmer animation for the current period switch. Each arrow tap cancels it if it is
     * running and replaces it with a fresh set.
     */
    private var animatorSet = AnimatorSet()

    val drawerLayoutResId: Int? = 2131297404

    val navigationViewResId: Int? = 2131297405

    val appBarLayoutResId: Int? = 2131296531

    val contentLayoutResId: Int? = 2131296634

    val totalLayoutResId: Int? = R.id.total_layout

    val fabMenuResId: Int? = 2131296512

    val fabInsertResId: Int? = 2131297159

    /**
     * A value of -1 means "not captured yet". applyWindowInsets restores a margin only after the
     * matching capture, posted from onCreate, has stored a real value.
     */
    private var fabMenuInitialMarginBottom = -1
    private var fabMenuInitialMarginRight = -1
    private var fabInsertInitialMarginBottom = -1
    private var fabInsertInitialMarginRight = -1
    private var btnOkInitialMarginStart = -1
    private var btnOkInitialMarginBottom = -1
    private var btnCancelInitialMarginEnd = -1
    private var btnCancelInitialMarginBottom = -1

    /**
     * Result of the editors and the QR reader. On RESULT_OK the child list is reloaded. If the
     * result carries a "CiklCred" or "CiklDebt" extra, the repayment list is opened with that key,
     * and "CiklCred" wins when both are present. Example: cred = null and debt = "5" give the pair
     * "CiklDebt" to "5".
     */
    val launchActivity = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            updateChildList()
            val cred = it.data?.getStringExtra("CiklCred")
            val debt = it.data?.getStringExtra("CiklDebt")
            if (cred != null || debt != null) {
                launchCreditBack.launch(
                    getIntentForRenraLin(
                        if (cred == null) {
                            "CiklDebt" to debt
                        } else "CiklCred" to cred
                    )
                )
            }
        }
    }

    /**
     * Runs for every result code. It maps operationType so that CreditBack becomes Credits and any
     * other value becomes Debtors, then reloads the children.
     */
    private val launchCreditBack = registerForActivityResult(StartActivityForResult()) {
        operationType = if (operationType == OperationType.CreditBack) OperationType.Credits else OperationType.Debtors
        updateChildList()
    }

    /**
     * Only RESULT_OK is handled, and then the extra under viewModel.savedKey must be present,
     * because the cast does not accept null.
     */
    private val launchFilterActivity = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            // The progress bar is switched on here. render switches it off when the view model
            // next emits one of the period states.
            changeProgressBarVisibility(true)
            val data =
                it.data?.getSerializableExtra(viewModel.savedKey) as SavedFilterData
            viewModel.updateFilterData(data)
        }
    }

    /**
     * The first call to configureCurrencyMenu plus at most three rescheduled attempts, counted
     * with currencyMenuRetryCount.
     */
    val maxRetryCount: Int = 3

    companion object {
        /**
         * The field is static (JvmField in a companion), so every instance of this activity and
         * any other class share one value. It holds Expenses until an intent URI is mapped in
         * initOperationType, and launchCreditBack also writes it.
         */
        @JvmField
        var operationType: OperationType = OperationType.Expenses
    }

    /**
     * Records the menu button's margins from the inflated layout. If the params are not
     * MarginLayoutParams, the as? cast yields null and the fields stay at -1.
     */
    private fun captureFabMenuMargins() {
        val params = binding.actionMenu.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            fabMenuInitialMarginBottom = params.bottomMargin
            fabMenuInitialMarginRight = params.rightMargin
        }
    }

    private fun captureFabInsertMargins() {
        val params = binding.secondFab.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            fabInsertInitialMarginBottom = params.bottomMargin
            fabInsertInitialMarginRight = params.rightMargin
        }
    }

    /**
     * Same capture for the two confirm and cancel buttons shown for plan events. Here the start
     * and end margins are kept, because those are what applyWindowInsets writes back.
     */
    private fun captureBtnOkMargins() {
        val params = binding.primaryButton.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            btnOkInitialMarginStart = params.marginStart
            btnOkInitialMarginBottom = params.bottomMargin
        }
    }

    private fun captureBtnCancelMargins() {
        val params = binding.secondaryButton.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            btnCancelInitialMarginEnd = params.marginEnd
            btnCancelInitialMarginBottom = params.bottomMargin
        }
    }

    /**
     * The listener runs on every insets dispatch. The app bar gets the top system bar inset as
     * padding, the drawer's first child gets the left, right and bottom insets, and the navigation
     * view gets all four. Margins are assigned from the captured values rather than added to, so
     * repeated dispatches do not accumulate. Example: a 24px status bar and a 48px navigation bar
     * give the app bar a top padding of 24 and the content a bottom padding of 48.
     */
    private fun applyWindowInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottom = insets.bottom
            val right = insets.right
            val left = insets.left
            val top = insets.top
            binding.appBar.updatePadding(top = top)
            binding.drawerLayout?.getChildAt(0)?.updatePadding(left = left, right = right, bottom = bottom)
            binding.navigationView.setPadding(left, top, right, bottom)
            // Restore the margins captured from the layout
            if (fabMenuInitialMarginRight != -1) {
                binding.actionMenu.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    rightMargin = fabMenuInitialMarginRight
                }
            }
            if (fabInsertInitialMarginRight != -1) {
                binding.secondFab.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    rightMargin = fabInsertInitialMarginRight
                }
            }
            if (btnOkInitialMarginStart != -1) {
                binding.primaryButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = btnOkInitialMarginStart
                }
            }
            if (btnCancelInitialMarginEnd != -1) {
                binding.secondaryButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginEnd = btnCancelInitialMarginEnd
                }
            }
            // Returning CONSUMED stops the insets from reaching child views, so the padding above
            // is applied only once.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Shows the chips row only when the filter adapter has at least one entry. filterAdapter must
     * already exist.
     */
    fun changeFilterVisibility() {
        binding.filterContainer.visibility = if (filterAdapter!!.dataList.isNotEmpty()) View.VISIBLE else
            View.GONE
    }

    /**
     * Only for types that are not plan events. The toolbar's currency action view is bound through
     * SpinnerBinding and hidden when one currency or none is loaded: a list of size 1 gives GONE,
     * size 2 gives VISIBLE. currencyList.value!! requires the list to be loaded already. When the
     * view is shown, the adapter maps the "CurrencyNumber" column to text1. When it is hidden, the
     * current short name is pushed into the view model instead.
     */
    fun configureCurrencyMenu() {
        val menu = binding.toolbar.menu
        if (isNotPlanEvent()) {
            val currencyItem = menu.findItem(R.id.action_currency_menu)
            val actionView = currencyItem.actionView!!
            val currencyLayout = SpinnerBinding.bind(actionView)
            val root = currencyLayout.root
            root.visibility = if (viewModel.currencyList.value!!.size <= 1) View.GONE
            else View.VISIBLE
            if (root.visibility == View.VISIBLE) {
                val data = viewModel.currencyShortNameMap.value.orEmpty()
                val from = arrayOf("CurrencyNumber")
                val to = intArrayOf(android.R.id.text1)
                currencyAdapter = CurrencyDropDownAdapter(
                    this, currencyLayout, data,
                    from, to
                )
                currencyAdapter!!.setDropDownViewResource(R.layout.mini_spinner_list_item)

                val currencyControl = currencyLayout.contentLayout
                val spinner = currencyControl.findViewById<Spinner?>(R.id.currency_spinner)
                val text = currencyControl.findViewById<TextView?>(R.id.currency)
                val arrow = currencyControl.findViewById<ImageView?>(R.id.arrow)
                if (spinner != null) {
                    spinner.adapter = currencyAdapter
                    if (text != null) {
                        // The label and the arrow forward their taps to the spinner, so tapping
                        // anywhere on the control opens the dropdown.
                        text.setOnClickListener { spinner.performClick() }
                        text.text = viewModel.getCurrentCurrency(applicationContext)
                    }
                    arrow?.setOnClickListener { spinner.performClick() }
                    selectCurrentCurrencyInMenu(spinner)

                    spinner.onItemSelectedListener =
                        CurrencySelectionListener(this, spinner, text)
                } else {
                    // The spinner is not available yet, try again later
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (currencyMenuRetryCount < maxRetryCount) {
                            currencyMenuRetryCount++
                            configureCurrencyMenu()
                        }
                    }
                }
            } else {
                currentCurrencyShort?.let { currencyShort ->
                    viewModel.setCurrentCurrencyShortName(currencyShort)
                }
            }
        } else {
            menu.findItem(R.id.action_currency_menu).isVisible = false
        }
    }

    /**
     * Wires three toolbar actions. Search hides the currency item, the filter item and itself,
     * shows the bottom search bar, and focuses the field with the keyboard up. The badge reverses
     * all of that and clears the text. Filter opens OperationFilterActivity for the same data URI,
     * and its result comes back through launchFilterActivity.
     */
    private fun configureMenu() {
        val menu = binding.toolbar.menu
        val searchItem = menu.findItem(R.id.item_search)

        searchItem.setOnMenuItemClickListener {
            if (isNotPlanEvent()) {
                val currencyItem = menu.findItem(R.id.action_currency_menu)
                if (currencyItem.isVisible) {
                    currencyItem.isVisible = false
                }
            }
            menu.findItem(R.id.item_filter).isVisible = false
            searchItem.isVisible = false
            val searchField = binding.searchField
            val badge = binding.badgeIcon
            // An unmeasured field (width or height 0) means the layout has not run yet, so the
            // badge sizing is posted until after layout. The badge is made square at 1.5 times the
            // field's text size: a 32px text size gives a 48px badge.
            if (searchField.width == 0 || searchField.height == 0) {
                searchField.post {
                    val newSize = (searchField.textSize * 1.5f).toInt()
                    val layoutParams = badge.layoutParams
                    if (layoutParams.width != newSize || layoutParams.height != newSize) {
                        layoutParams.width = newSize
                        layoutParams.height = newSize
                        badge.layoutParams = layoutParams
                    }
                }
            } else {
                val newSize = (searchField.textSize * 1.5f).toInt()
                val layoutParams = badge.layoutParams
                // The params are reassigned only when the size actually changes, which avoids an
                // extra layout request.
                if (layoutParams.width != newSize || layoutParams.height != newSize) {
                    layoutParams.width = newSize
                    layoutParams.height = newSize
                    badge.layoutParams = layoutParams
                }
            }
            binding.bottomContainer.visibility = View.VISIBLE
            binding.searchField.requestFocus()
            binding.searchField.showKeyboard()
            true
        }

        binding.badgeIcon.setOnClickListener {
            if (isNotPlanEvent()) {
                val currencyItem = menu.findItem(R.id.action_currency_menu)
                // The currency item comes back only when more than one currency is loaded, the
                // same rule configureCurrencyMenu uses. The !! requires currencyList to be loaded.
                currencyItem.isVisible = viewModel.currencyList.value!!.size > 1
            }
            menu.findItem(R.id.item_filter).isVisible = true
            searchItem.isVisible = true
            binding.searchField.text.clear()
            binding.bottomContainer.visibility = View.GONE
            binding.searchField.hideKeyboard()
            binding.searchField.clearFocus()
        }

        menu.findItem(R.id.item_filter).setOnMenuItemClickListener {
            val intent = Intent(this, OperationFilterActivity::class.java)
            intent.data = this.intent.data
            this.launchFilterActivity.launch(intent, null)
            true
        }
    }

    /**
     * Runs only for plan event lists and is observed on groupList. An empty list presses the
     * confirm button, which calls completePlanExpenses. render then finishes the activity on
     * CompletedPlanExpenses.
     */
    fun finishIfDataEmpty(data: List<ListGroupModel>) {
        if (operationType == OperationType.PlanExpensesEvent ||
            operationType == OperationType.PlanIncomesEvent
        ) {
            if (data.isEmpty()) {
                binding.primaryButton.performClick()
            }
        }
    }

    /**
     * When onlyNow is false, yearCalendar is first moved to the stored date for this type and
     * period, or kept as is when nothing is stored. The result is the formatted year followed by a
     * space and the lowercase year label, for example "<year> <label>". initGroupList(true) strips
     * that " <label>" suffix off again.
     */
    fun geNowOrSavedYearText(onlyNow: Boolean = true): String {
        if (!onlyNow) {
            viewModel.yearCalendar.time = getSavedOrDefaultDate(viewModel.yearCalendar.time)
        }
        return "${(YearDateFormatProvider(viewModel).invoke() as SimpleDateFormat).format(viewModel.yearCalendar.time)} ${
            getString(R.string.text_at_year_label).lowercase(
                Locale.getDefault()
            )
        }"
    }

    /**
     * Builds "name (money currency)". For example "Food", "12.5" and "USD" give "Food (12.5 USD)".
     * A null currency appears as the text "null" through the string template.
     */
    private fun getDeleteMessage(
        name: String,
        money: String,
        currencyShort: String?
    ): String = "$name ($money $currencyShort)"

    /**
     * The repayment list's URI depends on operationType: Credits uses the creditors back contract
     * and any other type uses the debtors one. The pair becomes the single string extra.
     */
    private fun getIntentForRenraLin(backPair: Pair<String, String?>): Intent {
        val intentCredit = Intent(this, RenraLinActivity::class.java)
        intentCredit.data =
            if (operationType == OperationType.Credits) {
                CreditorsBackContract.CONTENT_URI
            } else DebtorsBackContract.CONTENT_URI
        intentCredit.putExtra(backPair.first, backPair.second)
        return intentCredit
    }

    /**
     * Like the other previous and next helpers below, this routes the period step through
     * runFilterDateInScope, so a quick second tap can cancel a step that has not run yet.
     */
    fun getLastDay() {
        runFilterDateInScope {
            PreviousDayAction(this).invoke()
        }
    }

    fun getLastMonth() {
        runFilterDateInScope {
            PreviousMonthAction(this).invoke()
        }
    }

    fun getLastWeek() {
        runFilterDateInScope {
            PreviousWeekAction(this).invoke()
        }
    }

    fun getNextDay() {
        runFilterDateInScope {
            NextDayAction(this).invoke()
        }
    }

    fun getNextMonth() {
        runFilterDateInScope {
            NextMonthAction(this).invoke()
        }
    }

    fun getNextWeek() {
        runFilterDateInScope {
            NextWeekAction(this).invoke()
        }
    }

    fun getNextYear() {
        runFilterDateInScope {
            NextYearAction(this).invoke()
        }
    }

    /**
     * Tapping the summary opens the period picker through heroImage, because there are no
     * neighbouring periods to step to.
     */
    private fun getNowAllPeriod() {
        setListenerToDateLayout {
            binding.heroImage.performClick()
        }
        binding.titleText.text = getString(R.string.text_at_all_period_label)
        showDateText()
    }

    /**
     * The default range is today to today, and a stored custom range for this type replaces it.
     * Both date texts get a picker, but the dialog is not opened immediately (withInit = false).
     * The end text is created with noClick = true.
     */
    private fun getNowOrSavedAnotherPeriod(onlyNow: Boolean = true) {
        setListenerToDateLayout(null)
        showPeriodDateText()
        val date = viewModel.todayCalendar.time
        val (first, second) = getSavedOrDefaultPeriodDate(Pair(date, date))
        firstDate = first
        secondDate = second
        binding.dateText.text =
            (DayDateFormatProvider(viewModel).invoke() as SimpleDateFormat).format(firstDate!!)
        binding.amountText.text =
            (DayDateFormatProvider(viewModel).invoke() as SimpleDateFormat).format(secondDate!!)
        initDateView(binding.amountText, true, false, false)
        initDateView(binding.dateText, false, false, false)
    }

    /**
     * The period comes from viewModel.selectedPeriod, which initOperationType has just set from
     * storage or from the type's default.
     */
    private fun getNowOrSavedDate(onlyNow: Boolean) {
        onDatePeriodSelection(viewModel.selectedPeriod.filterPeriodDate, onlyNow)
    }

    /**
     * With onlyNow false, as on a fresh start, dayCalendar jumps to the stored day. The single
     * status text gets a date picker with withShow = true.
     */
    private fun getNowOrSavedDay(onlyNow: Boolean = true) {
        setListenerToDateLayout(null)
        if (!onlyNow) {
            viewModel.dayCalendar.time =
                getSavedOrDefaultDate(viewModel.dayCalendar.time)
        }
        binding.statusText.text =
            (DayDateFormatProvider(viewModel).invoke() as SimpleDateFormat).format(viewModel.dayCalendar.time)
        showDateTextWithDatePicker()
        initDateView(binding.statusText, false, true, false)
    }

    /**
     * With onlyNow false, monthCalendar jumps to the stored month. The formatted month name is
     * capitalized through BaseActivity.capitalize before it is shown.
     */
    private fun getNowOrSavedMonth(onlyNow: Boolean = true) {
        setListenerToDateLayout {
            binding.heroImage.performClick()
        }
        showDateText()
        if (!onlyNow) {
            viewModel.monthCalendar.time =
                getSavedOrDefaultDate(viewModel.monthCalendar.time)
        }
        binding.titleText.text = (BaseActivity.capitalize(
            (MonthDateFormatProvider(viewModel).invoke() as SimpleDateFormat).format(viewModel.monthCalendar.time)
        ))
    }

    /**
     * Computes the displayed week. weekCalendar is moved to the first day of its week at midnight,
     * and the default end is six days later. With onlyNow true that week is shown; otherwise the
     * stored start and end are used. The end is kept in secondDateForWeek, and the calendar is
     * then moved back six days. Example: if the first day of the week is Monday and today is
     * Thursday, the calendar goes to Monday 00:00, the end is Sunday 00:00, and the calendar ends
     * on Monday again.
     */
    private fun getNowOrSavedWeek(onlyNow: Boolean = true) {
        showPeriodDateText()
        setListenerToDateLayout {
            binding.heroImage.performClick()
        }
        binding.dateText.setOnClickListener {
            binding.heroImage.performClick()
        }
        binding.amountText.setOnClickListener {
            binding.heroImage.performClick()
        }

        Log.d("WEEK_DEBUG", "=== getNowOrSavedWeek START, onlyNow=$onlyNow ===")

        // Берем текущий день и устанавливаем начало недели
        Log.d("WEEK_DEBUG", "calendarWeek BEFORE set(DOW): ${viewModel.weekCalendar.time} | Y=${viewModel.weekCalendar.get(Calendar.YEAR)} M=${viewModel.weekCalendar.get(Calendar.MONTH)} D=${viewModel.weekCalendar.get(Calendar.DATE)} DOW=${viewModel.weekCalendar.get(Calendar.DAY_OF_WEEK)} H=${viewModel.weekCalendar.get(Calendar.HOUR_OF_DAY)} firstDayOfWeek=${viewModel.weekCalendar.firstDayOfWeek} tz=${viewModel.weekCalendar.timeZone.id}")
        // Setting DAY_OF_WEEK moves within the calendar's current week as defined by its
        // firstDayOfWeek. The time fields are zeroed so the start is exactly midnight.
        viewModel.weekCalendar.set(Calendar.DAY_OF_WEEK, viewModel.weekCalendar.firstDayOfWeek)
        viewModel.weekCalendar.set(Calendar.HOUR_OF_DAY, 0)
        viewModel.weekCalendar.set(Calendar.MINUTE, 0)
        viewModel.weekCalendar.set(Calendar.SECOND, 0)
        viewModel.weekCalendar.set(Calendar.MILLISECOND, 0)
        Log.d("WEEK_DEBUG", "calendarWeek AFTER set(DOW): ${viewModel.weekCalendar.time} | Y=${viewModel.weekCalendar.get(Calendar.YEAR)} M=${viewModel.weekCalendar.get(Calendar.MONTH)} D=${viewModel.weekCalendar.get(Calendar.DATE)} DOW=${viewModel.weekCalendar.get(Calendar.DAY_OF_WEEK)}")

        // Вычисляем конец недели (+6 дней)
        val defEndDate = Calendar.getInstance(AppUtils.utcTimeZone).apply {
            time = viewModel.weekCalendar.time
            add(Calendar.DAY_OF_YEAR, 6)
        }

        Log.d("WEEK_DEBUG", "defEndDate: ${defEndDate.time} | Y=${defEndDate.get(Calendar.YEAR)} M=${defEndDate.get(Calendar.MONTH)} D=${defEndDate.get(Calendar.DATE)} DOW=${defEndDate.get(Calendar.DAY_OF_WEEK)}")
        val savedWeek = getSavedOrDefaultPeriodDate(Pair(viewModel.weekCalendar.time, defEndDate.time))
        Log.d("WEEK_DEBUG", "savedWeek.first=${savedWeek.first} second=${savedWeek.second}")
        viewModel.weekCalendar.time = if (onlyNow) viewModel.weekCalendar.time else savedWeek.first
        Log.d("WEEK_DEBUG", "calendarWeek for FIRST text: ${viewModel.weekCalendar.time} | Y=${viewModel.weekCalendar.get(Calendar.YEAR)} M=${viewModel.weekCalendar.get(Calendar.MONTH)} D=${viewModel.weekCalendar.get(Calendar.DATE)} DOW=${viewModel.weekCalendar.get(Calendar.DAY_OF_WEEK)}")
        binding.dateText.text =
            (DayDateFormatProvider(viewModel).invoke() as SimpleDateFormat).format(viewModel.weekCalendar.time)
        Log.d("WEEK_DEBUG", "dateTextFirstPeriod.text = '${binding.dateText.text}'")
        // When onlyNow is true, the end is the start plus six days. Otherwise it is the stored
        // end, which then has its time zeroed like the start.
        viewModel.weekCalendar.time = if (onlyNow) {
            viewModel.weekCalendar.add(Calendar.DAY_OF_YEAR, 6)
            viewModel.weekCalendar.time
        } else savedWeek.second
        Log.d("WEEK_DEBUG", "calendarWeek for SECOND text (before zero-time): ${viewModel.weekCalendar.time} | Y=${viewModel.weekCalendar.get(Calendar.YEAR)} M=${viewModel.weekCalendar.get(Calendar.MONTH)} D=${viewModel.weekCalendar.get(Calendar.DATE)} DOW=${viewModel.weekCalendar.get(Calendar.DAY_OF_WEEK)}")
        viewModel.weekCalendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        Log.d("WEEK_DEBUG", "calendarWeek for SECOND text (after zero-time): ${viewModel.weekCalendar.time} | Y=${viewModel.weekCalendar.get(Calendar.YEAR)} M=${viewModel.weekCalendar.get(Calendar.MONTH)} D=${viewModel.weekCalendar.get(Calendar.DATE)} DOW=${viewModel.weekCalendar.get(Calendar.DAY_OF_WEEK)}")
        binding.amountText.text =
            (DayDateFormatProvider(viewModel).invoke() as SimpleDateFormat).format(viewModel.weekCalendar.time)
        Log.d("WEEK_DEBUG", "dateTextSecondPeriod.text = '${binding.amountText.text}'")
        secondDateForWeek = viewModel.weekCalendar.time
        Log.d("WEEK_DEBUG", "secondDateForWeek = $secondDateForWeek")
        // Going back six days from the end leaves weekCalendar on the week's first day.
        viewModel.weekCalendar.add(Calendar.DAY_OF_YEAR, -6)
        Log.d("WEEK_DEBUG", "calendarWeek FINAL: ${viewModel.weekCalendar.time} | Y=${viewModel.weekCalendar.get(Calendar.YEAR)} M=${viewModel.weekCalendar.get(Calendar.MONTH)} D=${viewModel.weekCalendar.get(Calendar.DATE)} DOW=${viewModel.weekCalendar.get(Calendar.DAY_OF_WEEK)}")
        Log.d("WEEK_DEBUG", "=== getNowOrSavedWeek END ===")
    }

    /**
     * The year text, including the optional jump to the stored year, is built by
     * geNowOrSavedYearText.
     */
    private fun getNowOrSavedYear(onlyNow: Boolean = true) {
        setListenerToDateLayout {
            binding.heroImage.performClick()
        }
        binding.titleText.text = geNowOrSavedYearText(onlyNow)
        showDateText()
    }

    fun getPrevYear() {
        runFilterDateInScope {
            YearResetCallback(this).invoke()
        }
    }

    /**
     * Reads the stored millis for the current operationType and
     * viewModel.selectedPeriod.filterPeriodDate, falling back to the given date. The selected
     * period therefore has to be set before calling this.
     */
    private fun getSavedOrDefaultDate(date: Date): Date {
        return getPeriodManager
            .getCurrentPeriod(operationType, viewModel.selectedPeriod.filterPeriodDate)
            .orElse(date.toMillis()).toDate()
    }

    /**
     * Returns the period type stored for this operation type, or the given one when nothing is
     * stored.
     */
    private fun getSavedOrDefaultFilterPeriodDate(period: FilterPeriodDate): FilterPeriodDate {
        val periodManager = getPeriodManager.getDefaultPeriod(operationType)
        return periodManager.orElse(period) as FilterPeriodDate
    }

    /**
     * Both ends are stored as millis under the current type and period. Without a stored pair, the
     * given default pair is used unchanged.
     */
    private fun getSavedOrDefaultPeriodDate(defaultPeriod: Pair<Date, Date>): Pair<Date, Date> {
        val toSave = getPeriodManager
            .getPeriod(operationType, viewModel.selectedPeriod.filterPeriodDate)
        val savedDates = toSave.orElse(
            Pair(defaultPeriod.first.toMillis(), defaultPeriod.second.toMillis())
        )
        return Pair(savedDates.first.toDate(), savedDates.second.toDate())
    }

    /**
     * Chooses the editor screen: one shared editor for expenses and incomes, one for both plan
     * types and one for credits and debtors. Null and any other type yield null.
     */
    private fun getTargetClassByOperationType(opType: OperationType?): Class<*>? {
        return when (opType) {
            null -> null

            OperationType.Expenses, OperationType.Incomes -> {
                ExpensesEditorActivity::class.java
            }
            OperationType.PlanExpenses, OperationType.PlanIncomes -> {
                PlanEditorActivity::class.java
            }
            OperationType.Credits,  OperationType.Debtors -> {
                CreditEditorActivity::class.java
            }
            else -> {
                null
            }
        }
    }

    private fun hideArrowRightAndLeft() {
        binding.leadingIcon.visibility = View.GONE
        binding.iconView.visibility = View.GONE
    }

    /**
     * Sets up the action buttons for the current operationType. Expenses can show a two-action
     * menu, and incomes use a single button. Both go through checkLimitInsertExpenses, and render
     * opens the editor on SuccessCheckLimit. Plans, credits and debtors open the editor directly
     * unless the premium footer is visible. Plan events replace all buttons with a confirm and
     * cancel pair.
     */
    private fun initButton() {
        when (operationType) {
            OperationType.Expenses -> {
                var longClickQR = false
                // If the setting cannot be read or parsed, runCatching leaves longClickQR false.
                runCatching {
                    longClickQR = java.lang.Boolean.parseBoolean(
                        SettingsCache.getInstance().getString("longClickQR", "false")
                    )
                }
                // With the option on, a long press opens the menu, and the short-press listener
                // below adds an expense directly instead.
                if (longClickQR) {
                    binding.actionMenu.setOnMenuButtonLongClickListener {
                        binding.actionMenu.toggle(true)
                        true
                    }
                }
                // The QR scan entry only appears when the app's stored locale has the same display
                // country as the ru-RU locale. Otherwise the single insert button replaces the
                // menu.
                if ((applicationContext as HBApp).getOldLocale()!!.displayCountry == Locale(
                        "ru", "RU"
                    ).displayCountry
                ) {
                    binding.editButton.setOnClickListener {
                        launchActivity.launch(Intent(this, QReaderActivity::class.java))
                        binding.actionMenu.close(true)
                    }
                    binding.addButton.setOnClickListener {
                        viewModel.checkLimitInsertExpenses(intent.data!!, this)
                        val fabMenu = binding.actionMenu
                        if (fabMenu.isOpened) {
                            fabMenu.close(true)
                        }
                    }
                    binding.actionMenu.setOnMenuButtonClickListener {
                        val fabMenu = binding.actionMenu
                        if (fabMenu.isOpened) {
                            fabMenu.close(true)
                        } else if (longClickQR) {
                            binding.addButton.performClick()
                        } else {
                            fabMenu.toggle(true)
                        }
                    }
                } else {
                    binding.actionMenu.visibility = View.GONE
                    binding.secondFab.visibility = View.VISIBLE
                    binding.secondFab.setOnClickListener {
                        viewModel.checkLimitInsertExpenses(intent.data!!, this)
                    }
                }
            }
            OperationType.Incomes -> {
                binding.actionMenu.visibility = View.GONE
                binding.secondFab.visibility = View.VISIBLE
                binding.secondFab.setOnClickListener {
                    viewModel.checkLimitInsertExpenses(intent.data!!, this)
                }
            }
            OperationType.PlanExpenses, OperationType.PlanIncomes,
            OperationType.Credits, OperationType.Debtors -> {
                binding.actionMenu.visibility = View.GONE
                binding.secondFab.visibility = View.VISIBLE
                binding.secondFab.setOnClickListener {
                    // A visible premium footer sends the tap to the premium screen instead of the
                    // editor.
                    if (binding.headerBinding.footerLayout.visibility == View.VISIBLE) {
                        launchActivity.launch(premiumIntent)
                    } else {
                        startEditor(intent.data!!)
                    }
                }
            }
            OperationType.PlanExpensesEvent, OperationType.PlanIncomesEvent -> {
                binding.actionMenu.visibility = View.GONE
                binding.secondFab.visibility = View.GONE
                binding.headerLayout.visibility = View.GONE
                binding.primaryButton.visibility = View.VISIBLE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.secondaryButton.setOnClickListener {
                    finish()
                }
                // The first argument tells the view model whether this is the expense or the
                // income plan event list. groupAdapter!! relies on initGroupAdapter having created
                // the event adapter for these types.
                binding.primaryButton.setOnClickListener {
                    changeProgressBarVisibility(true)
                    viewModel.completePlanExpenses(
                        intent.data == PlanExpensesEventContract.CONTENT_URI,
                        groupAdapter!!.childList,
                        defaultCurrency
                    )
                }
            }
            else -> {
                /** нет операции */
            }
        }

        when {
            // Only the first matching branch runs, so showMenuBtn wins over showInsertBtn.
            binding.actionMenu.visibility == View.VISIBLE -> showMenuBtn = true
            binding.secondFab.visibility == View.VISIBLE -> showInsertBtn = true
        }

        // Posted so the list has been measured: its width is the slide distance, positive for the
        // next period and negative for the previous one. A width of 1080 slides by 1080f and
        // -1080f. The stub is inflated on the first run; after that its parent is null, and the
        // inflated list is looked up by id instead.
        binding.itemList.post {
            // The duplicate list is used for the date switch animation
            val stub = findViewById<ViewStub?>(2131296802)
            val duplicateView: RecyclerView
            if (stub != null && stub.parent != null) {
                duplicateView = stub.inflate() as RecyclerView
                duplicateView.visibility = View.GONE
                // The duplicate list stays hidden with layout suppressed until a transition uses
                // it.
                duplicateView.suppressLayout(true)
            } else {
                duplicateView = findViewById(2131296898)
            }
            binding.iconView.setOnClickListener {
                // Only one transition runs at a time. A running one is cancelled before the new
                // set is stored and started.
                if (animatorSet.isRunning) {
                    animatorSet.cancel()
                }
                val set = AnimatorSet()
                animatorSet = set
                startShimmerTransition(
                    set, binding.shimmerLayout, binding.itemList, duplicateView,
                    binding.itemList.width.toFloat(), NextPeriodCallback(this)
                )
                set.start()
            }
            binding.leadingIcon.setOnClickListener {
                if (animatorSet.isRunning) {
                    animatorSet.cancel()
                }
                val set = AnimatorSet()
                animatorSet = set
                startShimmerTransition(
                    set, binding.shimmerLayout, binding.itemList, duplicateView,
                    -binding.itemList.width.toFloat(), PreviousPeriodCallback(this)
                )
                set.start()
            }
        }
        binding.heroImage.setOnClickListener {
            openDatePeriodPicker()
        }
        binding.itemList.addOnScrollListener(OperationListScrollListener(this))
    }

    /**
     * Builds a date picker that starts on today's date. A pick writes the formatted date into the
     * view, and the DateTextWatcher attached below reacts to that text change. withInit opens the
     * dialog at once, seeded from the current text. Each call adds another watcher, but only the
     * last one is kept in textWatcherForDateText for later removal.
     */
    private fun initDateView(
        view: TextView,
        noClick: Boolean = false,
        withShow: Boolean = false,
        withInit: Boolean = true
    ) {
        val calendar = Calendar.getInstance()
        val datePicker = DatePickerDialog(this,
            { _, year, month, day ->
                val selectedCalendar = Calendar.getInstance()
                // The dialog's month is zero-based, just like Calendar's. The time of day is kept
                // from "now".
                selectedCalendar.set(year, month, day)
                val selectedDate = selectedCalendar.time
                view.text = DateFormatter.formatDate(selectedDate, this, false)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH))
        if (withInit) {
            DateFormatter.setDialogDate(datePicker, view.text.toString())
            datePicker.show()
        }

        view.setOnClickListener {
            DateFormatter.setDialogDate(datePicker, view.text.toString())
            datePicker.show()
        }

        val textWatcher = DateTextWatcher(withShow, this, view, noClick)
        view.addTextChangedListener(textWatcher)
        textWatcherForDateText = textWatcher
    }

    private fun initFilter() {
        filterAdapter = OperationFilterAdapter(OperationFilterDelegate(this))
        binding.filterList.adapter = filterAdapter
    }

    /**
     * The adapter class depends on operationType. Stable ids, no predictive animations and a null
     * item animator make list updates apply without change animations.
     */
    private fun initGroupAdapter() {
        when (operationType) {
            OperationType.Expenses, OperationType.Incomes,
            OperationType.PlanExpenses, OperationType.PlanIncomes -> {
                groupAdapter = ExpensesListController(this)
            }
            OperationType.Credits, OperationType.Debtors -> {
                groupAdapter = CreditListFilterAdapter(this, this)
            }
            OperationType.PlanExpensesEvent,OperationType.PlanIncomesEvent -> {
                groupAdapter = OperationListAdapter(this)
            }
            else -> {}
        }
        groupAdapter?.setHasStableIds(true)
        binding.itemList.adapter = groupAdapter
        binding.itemList.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun supportsPredictiveItemAnimations(): Boolean = false
        }
        binding.itemList.itemAnimator = null
    }

    /**
     * onlyNow true is used for month, year and all time. The title text is sent with any " <year
     * label>" suffix removed, so "<year> <label>" becomes "<year>", and texts without that suffix
     * pass unchanged. onlyNow false is used for day and sends the status text. refresh is passed
     * on as next.
     */
    fun initGroupList(onlyNow: Boolean = false, refresh: Boolean? = null) {
        if (onlyNow) {
            viewModel.selectedPeriod.filterPeriodDateText = (
                binding.titleText.text.toString()
                    .replace(
                        " " +
                                getString(R.string.text_at_year_label).lowercase(
                                    Locale.getDefault()
                                ),
                        ""
                    )
            )
        } else viewModel.selectedPeriod.filterPeriodDateText = binding.statusText.text.toString()
        viewModel.initPeriod(next = refresh)
    }

    fun initGroupListForAnotherPeriod() {
        viewModel.selectedPeriod.filterPeriodDateText = binding.statusText.text.toString()
        // Sends the custom range held in firstDate and secondDate.
        viewModel.initPeriod(firstDate, secondDate)
    }

    fun initGroupListForWeek(refresh: Boolean?) {
        viewModel.selectedPeriod.filterPeriodDateText = binding.statusText.text.toString()
        // Only the week's end is sent, as dateTo.
        viewModel.initPeriod(dateTo = secondDateForWeek, next = refresh)
    }

    /**
     * A URI that matches none of these branches leaves operationType as it was. Plan event types
     * share the savedKey of their plan lists and do not set a period, so the view model's current
     * period applies. Swipe navigation is attached here only for expenses and incomes, and credits
     * and debtors also show refund and rest totals.
     */
    private fun initOperationType(onlyNow: Boolean) {
        when (intent.data) {
            ExpensesContract.CONTENT_URI -> {
                operationType = OperationType.Expenses
                viewModel.savedKey = "expensesFilter"
                viewModel.selectedPeriod.filterPeriodDate = getSavedOrDefaultFilterPeriodDate(FilterPeriodDate.Month)
                setSwipeListener()
            }
            IncomesContract.CONTENT_URI -> {
                operationType = OperationType.Incomes
                viewModel.savedKey = "incomesFilter"
                viewModel.selectedPeriod.filterPeriodDate = getSavedOrDefaultFilterPeriodDate(FilterPeriodDate.Month)
                setSwipeListener()
            }
            PlanExpensesContract.CONTENT_URI -> {
                operationType = OperationType.PlanExpenses
                viewModel.savedKey = "planExpensesFilter"
                viewModel.selectedPeriod.filterPeriodDate = getSavedOrDefaultFilterPeriodDate(FilterPeriodDate.AllTime)
            }
            PlanIncomesContract.CONTENT_URI -> {
                operationType = OperationType.PlanIncomes
                viewModel.savedKey = "planIncomesFilter"
                viewModel.selectedPeriod.filterPeriodDate = getSavedOrDefaultFilterPeriodDate(FilterPeriodDate.AllTime)
            }
            CreditorsContract.CONTENT_URI -> {
                operationType = OperationType.Credits
                viewModel.savedKey = "creditsFilter"
                viewModel.selectedPeriod.filterPeriodDate = getSavedOrDefaultFilterPeriodDate(FilterPeriodDate.AllTime)
                showRefundAndRestTotalSum()
            }
            DebtorsContract.CONTENT_URI -> {
                operationType = OperationType.Debtors
                viewModel.savedKey = "debtorsFilter"
                viewModel.selectedPeriod.filterPeriodDate = getSavedOrDefaultFilterPeriodDate(FilterPeriodDate.AllTime)
                showRefundAndRestTotalSum()
            }
            PlanExpensesEventContract.CONTENT_URI -> {
                operationType = OperationType.PlanExpensesEvent
                viewModel.savedKey = "planExpensesFilter"
                binding.loadingContainer.visibility = View.GONE
            }
            PlanIncomesEventContract.CONTENT_URI -> {
                operationType = OperationType.PlanIncomesEvent
                viewModel.savedKey = "planIncomesFilter"
                binding.loadingContainer.visibility = View.GONE
            }
        }
        // Applies the period, which builds the header and asks the view model to load. Only then
        // is the type recorded for onResume's comparison.
        getNowOrSavedDate(onlyNow)
        savedOperationType = SettingSuccess(operationType)
    }

    private fun initSearch() {
        binding.searchField.addTextChangedListener(OperationListSearchWatcher(this))
    }

    /**
     * The menu listeners are wired before the toolbar is installed through setToolbar. Any type
     * not listed gets an empty title.
     */
    private fun initToolbar() {
        configureMenu()
        binding.toolbar.title = when (operationType) {
            OperationType.Expenses -> getString(R.string.expenses_title)
            OperationType.Incomes -> getString(R.string.incomes_title)
            OperationType.PlanExpenses -> getString(R.string.plan_expenses_title)
            OperationType.PlanIncomes -> getString(R.string.plan_incomes_title)
            OperationType.Credits -> getString(R.string.creditors_title)
            OperationType.Debtors -> getString(R.string.debtors_title)
            OperationType.PlanIncomesEvent -> getString(R.string.eventPlan_incomes)
            OperationType.PlanExpensesEvent -> getString(R.string.eventPlan_expenses)
            else -> ""
        }
        setToolbar(binding.toolbar)
    }

    /**
     * The group adapter exists before initButton, whose plan event confirm handler reads
     * groupAdapter.
     */
    private fun initView() {
        initToolbar()
        initGroupAdapter()
        initSearch()
        initFilter()
        initButton()
    }

    private fun isNotPlanEvent(): Boolean {
        return when (operationType) {
            OperationType.PlanExpensesEvent,
            OperationType.PlanIncomesEvent,
                -> false

            else -> true
        }
    }

    /**
     * Sets the period, rebuilds the header, asks the view model for the groups and updates the
     * navigation arrows and swipe. All time and custom ranges have no neighbour, so their arrows
     * and swipe are removed. Day and custom ranges attach date watchers through initDateView; the
     * other periods detach the old watcher first. Every branch ends by storing the period, calling
     * forceExecutePendingChanges and showing the progress bar.
     */
    private fun onDatePeriodSelection(type: FilterPeriodDate, onlyNow: Boolean = true) {
        when (type) {
            FilterPeriodDate.Day -> {
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Day
                getNowOrSavedDay(onlyNow)
                initGroupList(false, null)
                showArrowRightAndLeft()
                setSwipeListener()
            }
            FilterPeriodDate.Week -> {
                removeTextWatcherForDateText()
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Week
                getNowOrSavedWeek(onlyNow)
                initGroupListForWeek(null)
                showArrowRightAndLeft()
                setSwipeListener()
            }
            FilterPeriodDate.Month -> {
                removeTextWatcherForDateText()
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Month
                getNowOrSavedMonth(onlyNow)
                initGroupList(true, null)
                showArrowRightAndLeft()
                setSwipeListener()
            }
            FilterPeriodDate.Year -> {
                removeTextWatcherForDateText()
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Year
                getNowOrSavedYear(onlyNow)
                initGroupList(true, null)
                showArrowRightAndLeft()
                setSwipeListener()
            }
            FilterPeriodDate.AllTime -> {
                removeTextWatcherForDateText()
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.AllTime
                getNowAllPeriod()
                initGroupList(true, null)
                hideArrowRightAndLeft()
                deleteSwipeListener()
            }
            FilterPeriodDate.AnotherPeriod -> {
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.AnotherPeriod
                getNowOrSavedAnotherPeriod(onlyNow)
                initGroupListForAnotherPeriod()
                hideArrowRightAndLeft()
                deleteSwipeListener()
            }
            else -> {}
        }
        savePeriodAndFilterPeriod()
        SettingsCache.getInstance()
            .forceExecutePendingChanges()
        changeProgressBarVisibility(true)
    }

    /**
     * The picker is opened with the current period, and the user's choice comes back through
     * onSelectPeriod.
     */
    private fun openDatePeriodPicker() {
        val period = viewModel.selectedPeriod.filterPeriodDate
        DatePeriodPickerBottomSheet(period).show(supportFragmentManager, "CustomBottomSheetDialogFragment")
    }

    /**
     * Looks up the tapped record by id and takes the first match, which may be null. It is passed
     * to the control sheet with the currency data and receipt info. The sheet reports back through
     * this activity's Delegate methods.
     */
    private fun openInfoElement(uri: Uri, id: Long) {
        val model = viewModel.getOneElement(intent.data!!, id).firstOrNull()
        val currencyShort = currentCurrencyShort
        val currencyList = viewModel.currencyList.value
        val receiptInfo = viewModel.getInfoOfReceipt(id)
        val sheet = OperationControlBottomSheet()
        sheet.arguments = bundleOf(
            "ID" to model,
            "CURRENCY_SHORT" to currencyShort,
            "URI" to uri,
            "CURRENCY_LIST" to currencyList,
            "INFO_OF_RECEIPT" to receiptInfo
        )
        sheet.setDelegate(this)
        sheet.show(supportFragmentManager, "CustomBottomSheetDialogFragment")
    }

    private fun removeTextWatcherForDateText() {
        val textWatcher = textWatcherForDateText
        if (textWatcher != null) {
            // Detached from both range texts because initDateView may have attached the last
            // watcher to either one.
            binding.dateText.removeTextChangedListener(textWatcher)
            binding.amountText.removeTextChangedListener(textWatcher)
            textWatcherForDateText = null
        }
    }

    // Only the latest date switch is kept running
    private fun runFilterDateInScope(function: () -> Unit) {
        // The job is launched on Dispatchers.Main, so it runs on a later dispatch. A second call
        // before then cancels it and the first step never runs. Once started, the non-suspending
        // function runs to the end.
        if (dateFilterJob?.isActive == true) {
            dateFilterJob!!.cancel(null)
        }
        dateFilterJob = lifecycleScope.launch(Dispatchers.Main) {
            function()
        }
    }

    /**
     * Stores the period for this operation type; plan event lists are not stored. For Week the
     * start is six days before secondDateForWeek (or before now if that is null), and the end is
     * secondDateForWeek. For AnotherPeriod the range is firstDate to secondDate. Both are written
     * as start and end millis, with 0L for a missing one. Other periods store the view model's
     * date for the period through toDatePeriodMap. Example: a week ending Sunday 00:00 stores
     * Monday 00:00 as its start.
     */
    private fun savePeriodAndFilterPeriod() {
        if (listOf(OperationType.PlanIncomesEvent, OperationType.PlanExpensesEvent).contains(operationType)) {
            return
        }
        val sorted = PeriodWriter(applicationContext)
        val period = viewModel.selectedPeriod.filterPeriodDate
        val first: Date? = when (period) {
            FilterPeriodDate.Week ->{
                // Start of the week is six days before its end
                val calendarWeek = Calendar.getInstance(AppUtils.utcTimeZone)
                calendarWeek.time = secondDateForWeek ?: Date()
                calendarWeek.add(Calendar.DAY_OF_YEAR, -6)
                calendarWeek.time
            }
            else -> firstDate
        }
        val second: Date? = when (period) {
            FilterPeriodDate.AnotherPeriod -> secondDate
            else -> secondDateForWeek
        }
        val savedFirstDate = first?.toMillis()
        val savedSecondDate = second?.toMillis()

        sorted.savePeriod(operationType,
            period,
            when (period) {
                FilterPeriodDate.AnotherPeriod, FilterPeriodDate.Week -> {
                    val startDate = savedFirstDate?.let { Date(it) }
                    val endDate = savedSecondDate?.let { Date(it) }
                    mapOf(
                        "ANOTHER_PERIOD_START_" to (startDate?.time?.let { SettingSuccess(it) } ?:
                        SettingEmpty).orElse(0L),
                        "ANOTHER_PERIOD_END_" to (endDate?.time?.let {
                            SettingSuccess(it)
                        } ?: SettingEmpty).orElse(0L)
                    )
                }
                else -> {
                    val savedDate = viewModel.getDateByFilterPeriodDate()?.let {
                        Date(it).toMillis()
                    }
                    savedDate.toDatePeriodMap()
                }
            }
        )
    }

    /**
     * Finds the index of the entry whose id equals currentCurrency. With no match, or no data, the
     * position stays -1, and -1 is still passed to setSelection when a spinner is given.
     */
    fun selectCurrentCurrencyInMenu(spinner: Spinner?) {
        val data = viewModel.currencyList.value
        var position = -1
        if (data != null) {
            if (spinner != null) {
                for (i in data.indices) {
                    if (data[i].id == currentCurrency) {
                        position = i
                        break
                    }
                }
                spinner.setSelection(position)
            }
        }
    }

    /**
     * A null callback still installs a listener, one that does nothing, so the previous period's
     * tap action is replaced.
     */
    private fun setListenerToDateLayout(callback: (() -> Unit)? = null) {
        binding.summaryContainer.setOnClickListener {
            callback?.invoke()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setRefundAndRestTotalSum(refundSum: Double, restSum: Double) {
        binding.captionText.text = AccountFormatter.format(refundSum,
            currentCurrencyShort, this, currentCurrency)

        binding.captionText.setTextColor(
            resources.getColor(R.color.colorControlActived, null)
        )
        binding.footerText.text = AccountFormatter.format(restSum,
            currentCurrencyShort, this, currentCurrency)
        binding.footerText.setTextColor(
            resources.getColor(R.color.two_color, null)
        )
    }

    private fun setSwipeListener() {
        initSwipeListener(this, ClickIconViewAction(this),
            ClickLeadingIconAction(this))
    }

    /**
     * Sums money over the visible children and writes the formatted total. For example, 10.5 and
     * 4.5 give 15.0, and an empty list shows 0.0.
     */
    @SuppressLint("SetTextI18n")
    private fun setTotalSumByChild(data: List<ListChildModel>) {
        var totalSum = 0.00
        data.forEach {
            totalSum += it.money
        }
        binding.emptyText.text = AccountFormatter.format(
            totalSum,
            currentCurrencyShort,
            this,
            currentCurrency
        )
    }

    /**
     * The same total, but from the group sums; updateTotalSum calls it when the group list
     * changes.
     */
    @SuppressLint("SetTextI18n")
    private fun setTotalSumByGroup(data: List<ListGroupModel>) {
        var totalSum = 0.00
        data.forEach {
            totalSum += it.sum
        }
        binding.emptyText.text = AccountFormatter.format(
            totalSum,
            currentCurrencyShort,
            this,
            currentCurrency
        )
    }

    /**
     * The alert cannot be cancelled by tapping outside it. The neutral button has no listener, so
     * tapping it only closes the dialog.
     */
    private fun showAlert() {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(getText(R.string.tab_to_data_button_label))
            .setNeutralButton(2131886787, null).show()
    }

    private fun showArrowRightAndLeft() {
        binding.leadingIcon.visibility = View.VISIBLE
        binding.iconView.visibility = View.VISIBLE
    }

    /**
     * These three helpers switch between header layouts: the title only (month, year, all time),
     * the status text only (day), or the subtitle with two date texts (week, custom range).
     */
    private fun showDateText() {
        binding.statusText.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        binding.dateText.visibility = View.GONE
        binding.amountText.visibility = View.GONE
        binding.titleText.visibility = View.VISIBLE
    }

    private fun showDateTextWithDatePicker() {
        binding.statusText.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.GONE
        binding.dateText.visibility = View.GONE
        binding.amountText.visibility = View.GONE
        binding.titleText.visibility = View.GONE
    }

    private fun showPeriodDateText() {
        binding.statusText.visibility = View.GONE
        binding.subtitleText.visibility = View.VISIBLE
        binding.dateText.visibility = View.VISIBLE
        binding.amountText.visibility = View.VISIBLE
        binding.titleText.visibility = View.GONE
    }

    private fun showRefundAndRestTotalSum() {
        binding.captionText.visibility = View.VISIBLE
        binding.footerText.visibility = View.VISIBLE
    }

    /**
     * If the static type maps to no editor, the type read from the launching intent is tried. The
     * insert is launched through launchActivity so the list reloads on RESULT_OK.
     */
    private fun startEditor(uri: Uri) {
        var intentClass = getTargetClassByOperationType(operationType)
        if (intentClass == null) {
            intentClass = getTargetClassByOperationType(
                getCurrentOperationTypeByIntent(intent)
            )
        }
        launchActivity.launch(
            Intent(Intent.ACTION_INSERT, uri, this, intentClass)
        )
    }

    fun updateChildList() {
        // Requires intent.data and currentCurrency to be non-null.
        changeProgressBarVisibility(true)
        viewModel.getAllChild(intent.data!!, currentCurrency!!)
    }

    /**
     * Re-requests the current period with the dates already held, without rebuilding the header.
     * It then refreshes the item count for this URI with the flag false.
     */
    fun updateGroupList() {
        when (viewModel.selectedPeriod.filterPeriodDate) {
            FilterPeriodDate.Day -> {
                initGroupList(false, null)
            }
            FilterPeriodDate.Week -> {
                initGroupListForWeek(null)
            }
            FilterPeriodDate.Month -> {
                initGroupList(true, null)
            }
            FilterPeriodDate.Year -> {
                initGroupList(true, null)
            }
            FilterPeriodDate.AllTime -> {
                initGroupList(true, null)
            }
            FilterPeriodDate.AnotherPeriod -> {
                initGroupListForAnotherPeriod()
            }
            else -> {}
        }
        intent.data?.let {
            viewModel.getCountItems(
                it,
                false
            )
        }
    }

    fun updateSelectedItemsAndAdapter(data: List<ListChildModel>) {
        updateSelectedItems(data)
        // The cast requires the list to really be an ArrayList instance; any other List throws
        // ClassCastException.
        groupAdapter?.setSharedChildren(data as ArrayList<ListChildModel>)
    }

    fun updateTotalSum(data: List<ListGroupModel>) {
        setTotalSumByGroup(data)
        when (operationType) {
            OperationType.Credits, OperationType.Debtors -> {
                // Credits and debtors also get refund and rest totals, which are limited to the
                // dates of the shown groups.
                viewModel.getRefundAndRestTotalSum(intent.data!!, data.map { it.date })
            }
            else -> {}
        }
    }

    fun updateTotalSumByChild(data: List<ListChildModel>) {
        setTotalSumByChild(data)
        when (operationType) {
            OperationType.Credits, OperationType.Debtors -> {
                // Generic type arguments are erased at runtime, so this cast does not check the
                // element type.
                viewModel.setTotalSumCreditors(data as List<CreditListChildModel>)
            }
            else -> {}
        }
    }

    override fun deleteRecord(uri: Uri, item: ListChildModel) {
        // Each type casts the item to its own model to get the label. Types not listed get an
        // empty message. The confirmation and deletion are handled by DeleteOperationAction.
        showAlertForDeleteItem(when (operationType) {
            OperationType.Expenses, OperationType.Incomes,
            OperationType.PlanExpenses, OperationType.PlanIncomes -> {
                getDeleteMessage(
                    (item as ExpensesListChildModel).category,
                    item.money.toString(), currentCurrencyShort
                )
            }
            OperationType.Credits, OperationType.Debtors -> {
                getDeleteMessage(
                    (item as CreditListChildModel).nameCreditor,
                    item.money.toString(), currentCurrencyShort
                )
            }
            OperationType.PlanIncomesEvent, OperationType.PlanExpensesEvent -> {
                getDeleteMessage(
                    (item as PlanExpensesEventListChildModel).category,
                    item.money.toString(), currentCurrencyShort
                )
            }
            else -> ""
        }, DeleteOperationAction(uri, this))
    }

    /**
     * Matching is exact equality of the date value, so children must carry the same value the
     * group is keyed by.
     */
    override fun getChildByDate(date: Long): List<ListChildModel> = viewModel.filterChildList(
        operationType
    ).filter { model ->
        model.date == date
    }

    /**
     * Uses the same extra handling as the launchActivity result: "CiklCred" wins when both are
     * present, and nothing happens when neither is.
     */
    override fun launchCreditOrDebitBack(intent: Intent) {
        val cred = intent.getStringExtra("CiklCred")
        val debt = intent.getStringExtra("CiklDebt")
        if (cred != null || debt != null) {
            launchCreditBack.launch(
                getIntentForRenraLin(
                    if (cred == null) {
                        "CiklDebt" to debt
                    } else "CiklCred" to cred
                )
            )
        }
    }

    override fun launchDuplicate(intent: Intent) {
        // A visible premium footer redirects the duplicate to the premium screen.
        if (binding.headerBinding.footerLayout.visibility == View.VISIBLE) {
            launchActivity.launch(premiumIntent)
        } else launchActivity.launch(intent)
    }

    override fun launchEditor(intent: Intent) {
        launchActivity.launch(intent)
    }

    override fun launchPlanEditor(intent: Intent) {
        // The plan URI is chosen from the list type: expenses use plan expenses and every other
        // type uses plan incomes. Without premium, a count of 2 or more opens the premium screen;
        // for example a count of 1 opens the editor and a count of 2 does not.
        val uri = if (operationType ==
            OperationType.Expenses) PlanExpensesContract.CONTENT_URI else PlanIncomesContract
            .CONTENT_URI
        val count = viewModel.getCountItems(uri, true)
        if (isNotHavePremium && count >= 2) {
            launchActivity.launch(premiumIntent)
        } else launchActivity.launch(intent)
    }

    /**
     * groupList and childList each feed two observers. The currency list callback for plan events
     * is registered only for those types, while IntentDataCallback always watches the currency
     * list.
     */
    override fun observe() {
        super.observe()
        observeData(this, viewModel.selectedItems, SelectedItemsCallback(this))
        observeData(this, viewModel.groupList, GroupListUpdateCallback(this))
        observeData(this, viewModel.childList, UpdateGroupListCallback(this))
        observeData(this, viewModel.childList, PremiumFooterCallback(this))
        observeData(this, viewModel.savedFilterData, SavedFilterCallback(this))
        if (operationType == OperationType.PlanExpensesEvent ||
            operationType == OperationType.PlanIncomesEvent
        ) {
            observeData(this, viewModel.currencyList, CurrencyListCallback(this))
        }
        observeData(this, viewModel.totalSum, RefundRestTotalCallback(this))
        observeData(this, viewModel.currentCurrencyShortName, GroupFilterTextCallback(this))
        observeData(this, viewModel.currencyList, IntentDataCallback(this))
        observeData(this, viewModel.groupList, ::finishIfDataEmpty)
    }

    override fun onActionItemClicked(
        mode: ActionMode?,
        item: MenuItem?
    ): Boolean {
        if (item?.itemId == R.id.action_delete) {
            // Deletion is not done here. render answers the DeleteSelectedItems state by asking
            // for confirmation.
            viewModel.viewState.value = ListOperationState.DeleteSelectedItems
        }
        return false
    }

    /**
     * The start activity shows the exit dialog; otherwise super.onBackPressed runs and the home
     * screen is started.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (isStartActivity(this)) {
            AlertUtils.showExitApplicationAlert(this, ExitAppAction(this), DismissDialogAction)
        } else {
            super.onBackPressed()
            // The home screen is started after super.onBackPressed, and this activity is then
            // finished explicitly.
            startActivity(Intent(this, MelveVelActivity::class.java))
            this.finish()
        }
    }

    override fun onClickItem(item: ListChildModel) {
        // Outside multi-select, a tap opens the detail sheet for the data URI with the item id
        // appended as the last path segment. In multi-select it toggles the item's selection
        // instead.
        if (!BaseDrawerActivity.isMultiSelect) {
            intent.data?.let {
                ContentUris.withAppendedId(it, item.id)
            }?.let {
                openInfoElement(it, item.id)
            }
            return
        }
        viewModel.updateSelectedItem(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can change the text size, so the open search bar's badge is
        // resized with the same 1.5x rule used in configureMenu.
        if (binding.bottomContainer.visibility == View.VISIBLE) {
            val searchField = binding.searchField
            val badge = binding.badgeIcon
            if (searchField.width == 0 || searchField.height == 0) {
                searchField.post {
                    val newSize = (searchField.textSize * 1.5f).toInt()
                    val layoutParams = badge.layoutParams
                    if (layoutParams.width != newSize || layoutParams.height != newSize) {
                        layoutParams.width = newSize
                        layoutParams.height = newSize
                        badge.layoutParams = layoutParams
                    }
                }
            } else {
                val newSize = (searchField.textSize * 1.5f).toInt()
                val layoutParams = badge.layoutParams
                if (layoutParams.width != newSize || layoutParams.height != newSize) {
                    layoutParams.width = newSize
                    layoutParams.height = newSize
                    badge.layoutParams = layoutParams
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so the factory exists before anything reads viewModel.
        HBApp.appComponent.injectOperationList(this)
        super.onCreate(savedInstanceState)
        binding = HomeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This check runs before initOperationType, so it sees the value already in the companion
        // field: the default, or the value left by an earlier instance.
        when (operationType) {
            OperationType.Expenses, OperationType.Incomes,
            OperationType.PlanExpensesEvent, OperationType.PlanIncomesEvent -> {
                binding.headerBinding.footerLayout.visibility = View.GONE
            }

            else -> {}
        }

        // здесь фиксируем ИСХОДНЫЕ значения margin (по xml)
        binding.actionMenu.post { captureFabMenuMargins() }
        // Posted so the captures read the margins after the first layout pass.
        binding.secondFab.post { captureFabInsertMargins() }
        binding.primaryButton.post { captureBtnOkMargins() }
        binding.secondaryButton.post { captureBtnCancelMargins() }

        // Обработка системных отступов (status bar, navigation bar)
        applyWindowInsets(binding.root)
        getPeriodManager = PeriodReader(applicationContext)
        // true on recreation (the current calendars are used, then onRestoreInstanceState
        // overrides them), false on a fresh start (the stored period dates are restored).
        initOperationType(savedInstanceState != null)
        if (operationType == OperationType.PlanExpensesEvent ||
            operationType == OperationType.PlanIncomesEvent
        ) {
            val drawerLayout = binding.drawerLayout
            binding.navigationView.visibility = View.GONE
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        viewModel.changes = intent.getBundleExtra("changes")
        viewModel.premium = intent.getBundleExtra("premium")
        if (viewModel.premium != null) {
            binding.headerBinding.footerLayout.visibility = View.GONE
        }

        // The SMS feature, the premium layout and the drawer are set up only when no "changes"
        // bundle came with the intent. Plan event lists also get no drawer here.
        if (viewModel.changes == null) {
            initSmsFeature(
                this,
                binding.fabMenu?.root as LinearLayout?,
                binding.menuView?.root as LinearLayout?
            )
            initPremiumLayout(
                binding.headerBinding.footerLayout,
                binding.headerBinding.rootLayout,
                OpenPremiumAction(this)
            )
            if (operationType != OperationType.PlanExpensesEvent
                && operationType != OperationType.PlanIncomesEvent
            ) {
                initDrawerLayoutAndNavigationView(
                    this, binding.toolbar,
                    binding.drawerLayout, binding.navigationView, intent.data
                )
            }
        }

        // Requires a data URI and a current currency; the child list load and the currency list
        // load start before the views and observers are wired.
        viewModel.getAllChild(intent.data!!, currentCurrency!!)
        viewModel.loadCurrencyList()

        initView()
        observe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stores the period only when the activity is really finishing, not on a configuration
        // change. onPause does the same, so a finishing activity stores the same values twice.
        if (isFinishing) {
            savePeriodAndFilterPeriod()
            SettingsCache.getInstance()
                .forceExecutePendingChanges()
        }
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        actionMode = null
        viewModel.clearSelectedItems()
    }

    override fun onError() {
        // Starts a fresh instance for the same URI; this instance is not finished here.
        val intent = Intent(this, OperationListActivity::class.java)
        intent.data = this.intent.data
        startActivity(intent)
    }

    override fun onMultiSelect(item: ListChildModel) {
        // Entering multi-select sets the base class's shared flag, and later taps in onClickItem
        // toggle selection.
        if (!BaseDrawerActivity.isMultiSelect) {
            BaseDrawerActivity.isMultiSelect = true
        }
        viewModel.updateSelectedItem(item)
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            savePeriodAndFilterPeriod()
            SettingsCache.getInstance()
                .forceExecutePendingChanges()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The cast requires the "filterPeriodDate" key, which onSaveInstanceState always writes.
        // Each branch rebuilds the header with the onlyNow defaults, then replaces the view model
        // calendar with the saved one after the header and the load request are built.
        when (savedInstanceState.getSerializable("filterPeriodDate")
                as FilterPeriodDate) {
            FilterPeriodDate.AllTime -> {
                removeTextWatcherForDateText()
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.AllTime
                getNowAllPeriod()
                initGroupList(true, null)
                hideArrowRightAndLeft()
            }
            FilterPeriodDate.Day -> {
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Day
                getNowOrSavedDay()
                initGroupList(false, null)
                showArrowRightAndLeft()
                viewModel.dayCalendar = savedInstanceState.getSerializable("calendarDay") as Calendar
            }
            FilterPeriodDate.Week -> {
                removeTextWatcherForDateText()
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Week
                getNowOrSavedWeek()
                initGroupListForWeek(null)
                showArrowRightAndLeft()
                viewModel.weekCalendar = savedInstanceState.getSerializable("calendarWeek") as Calendar
                secondDateForWeek = savedInstanceState.getSerializable("secondDateForWeek") as? Date
            }
            FilterPeriodDate.Month -> {
                removeTextWatcherForDateText()
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Month
                getNowOrSavedMonth()
                initGroupList(true, null)
                showArrowRightAndLeft()
                viewModel.monthCalendar = savedInstanceState.getSerializable("calendarMonth") as Calendar
            }
            FilterPeriodDate.Year -> {
                removeTextWatcherForDateText()
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Year
                getNowOrSavedYear()
                initGroupList(true, null)
                showArrowRightAndLeft()
                viewModel.yearCalendar = savedInstanceState.getSerializable("calendarYear") as Calendar
            }
            FilterPeriodDate.AnotherPeriod -> {
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.AnotherPeriod
                setListenerToDateLayout(null)
                showPeriodDateText()
                initGroupListForAnotherPeriod()
                hideArrowRightAndLeft()
                viewModel.todayCalendar = savedInstanceState.getSerializable("calendarToday") as Calendar
                // Both dates are written only when non-null, and the format calls below
                // dereference them with !!.
                firstDate = savedInstanceState.getSerializable("firstDate") as? Date
                secondDate = savedInstanceState.getSerializable("secondDate") as? Date
                binding.dateText.text =
                    (DayDateFormatProvider(viewModel).invoke() as SimpleDateFormat).format(firstDate!!)
                binding.amountText.text =
                    (DayDateFormatProvider(viewModel).invoke() as SimpleDateFormat).format(secondDate!!)
                viewModel.selectedPeriod.filterPeriodDateText = (
                    savedInstanceState.getString("filterPeriodDateText") ?: ""
                )
                initDateView(binding.amountText, true, false, false)
                initDateView(binding.dateText, false, false, false)
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        (application as HBApp).premiumCheck()
        // An empty savedOperationType falls back to the current type, so no recreate happens.
        // Otherwise a change to the shared type since initOperationType rebuilds the screen.
        if (savedOperationType.orElse(operationType)
            != operationType) {
            this.recreate()
        }
    }

    /**
     * Stores everything onRestoreInstanceState reads. The three dates are written only when
     * non-null, and all five calendars are always written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(
            "filterPeriodDateText", viewModel.selectedPeriod.filterPeriodDateText
        )
        outState.putSerializable("filterPeriodDate", viewModel.selectedPeriod.filterPeriodDate)
        if (firstDate != null) {
            outState.putSerializable("firstDate", firstDate)
        }
        if (secondDate != null) {
            outState.putSerializable("secondDate", secondDate)
        }
        if (secondDateForWeek != null) {
            outState.putSerializable("secondDateForWeek", secondDateForWeek)
        }
        outState.putSerializable("calendarMonth", viewModel.monthCalendar)
        outState.putSerializable("calendarDay", viewModel.dayCalendar)
        outState.putSerializable("calendarToday", viewModel.todayCalendar)
        outState.putSerializable("calendarWeek", viewModel.weekCalendar)
        outState.putSerializable("calendarYear", viewModel.yearCalendar)
    }

    override fun onSelectPeriod(period: FilterPeriodDate) {
        onDatePeriodSelection(period)
    }

    /**
     * Copies the adapter's visible children into its filtered list and recomputes the totals from
     * them.
     */
    override fun onUpdateFilterableChild() {
        val list = groupAdapter?.visibleChildren
        list?.let {
            groupAdapter?.filteredChildren = it.toMutableList()
            updateTotalSumByChild(it)
        }
    }

    /**
     * The period states hide the progress bar and record the period. RateNotExists opens the
     * expense editor in edit mode for that id. DeleteSelectedItemsFinish closes the action mode
     * and reloads.
     */
    override fun render(state: ListOperationState) {
        when (state) {
            ListOperationState.AllTime -> {
                changeProgressBarVisibility(false)
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.AllTime
            }
            ListOperationState.AnotherPeriod -> {
                changeProgressBarVisibility(false)
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.AnotherPeriod
            }
            ListOperationState.CompletedPlanExpenses -> {
                changeProgressBarVisibility(false)
                finish()
            }
            is ListOperationState.RateNotExists -> {
                val uri = ContentUris.withAppendedId(intent.data!!, state.id)
                launchEditor(
                    Intent(Intent.ACTION_EDIT, uri, this, ExpensesEditorActivity::class.java)
                )
                changeProgressBarVisibility(false)
            }
            ListOperationState.Month -> {
                changeProgressBarVisibility(false)
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Month
            }
            ListOperationState.DeleteSelectedItemsFinish -> {
                actionMode?.finish()
                updateChildList()
            }
            ListOperationState.ShowExpensesEndLimitError -> {
                showAlert()
            }
            ListOperationState.Year -> {
                changeProgressBarVisibility(false)
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Year
            }
            ListOperationState.Day -> {
                changeProgressBarVisibility(false)
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Day
            }
            ListOperationState.Week -> {
                changeProgressBarVisibility(false)
                viewModel.selectedPeriod.filterPeriodDate = FilterPeriodDate.Week
            }
            ListOperationState.Nothing -> {}

            ListOperationState.SuccessCheckLimit -> {
                startEditor(intent.data!!)
                // Resetting the state to Nothing keeps the editor from opening again if the same
                // state is delivered once more.
                viewModel.viewState.value = ListOperationState.Nothing
            }

            ListOperationState.DeleteSelectedItems -> {
                // Only after the user confirms are the selected items deleted for this URI.
                showAlertForDeleteSelectedItems(
                    { viewModel.deleteSelectedItems(intent.data, this) }
                )
            }
        }
    }
}

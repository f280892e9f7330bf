/*
 * Runs a screen that creates a new monthly budget entry or edits an existing one, for either
 * expenses or incomes. The intent decides both modes: its data URI picks expense or income, and
 * its action picks editing or inserting. Those choices go into companion fields that every
 * instance shares. onCreate injects dependencies, installs window-inset listeners and then wires
 * the toolbar, buttons, month, category, amount and currency before it subscribes to LiveData. The
 * ViewModel answers through render(): category states fill the CategoryLayout, and error states
 * show a notice and clear addMore. BudgetFinishState returns the chosen month to the caller and
 * may reopen the screen for one more insert.
 */
package com.midabex.newhomebuh.presentation.budget.edit

import app.alerts.AlertDialogs
import app.fenvono.CreationExtrasProvider
import app.fenvono.CurrencySelectListener
import app.fenvono.ViewModelStoreProvider
import com.midabex.newhomebuh.presentation.common.mvi.BudgetAction
import app.budget.state.BudgetFinishState
import app.budget.state.BudgetState
import app.budget.state.CategoryAction
import app.budget.state.CategoryNotSelectedState
import app.budget.state.CategorySubCategoryAction
import app.budget.state.ExistingBudgetState
import app.budget.state.IncorrectSumState
import types.CategoryType
import compat.AppUtils
import app.ui.binding.CategoryEditBinding
import app.textformat.LiveDataObserver
import app.ui.base.BaseMviActivity
import app.ui.widget.ToolbarFontScaler
import com.google.android.material.appbar.AppBarLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.BudgetExpContract
import com.midabex.melvevel.BudgetIncContract
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.budget.BudgetModel
import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.presentation.customview.autotext.CategoryLayout
import com.midabex.newhomebuh.presentation.dialogs.calculator.CalculatorDialog
import com.whiteelephant.monthpicker.MonthPickerDialog
import androidx.lifecycle.ViewModelLazy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Acts as the CategoryLayout delegate, supplying and saving categories, and as the calculator
 * delegate, receiving the computed amount.
 */
class FenvoNoActivity : BaseMviActivity<BudgetState, FenvoNoViewModel>(),
    CategoryLayout.Delegate,
    CalculatorDialog.CalculatorDelegate {

    /**
     * Filled by injectFenvoNo at the start of onCreate, before super.onCreate runs, so it is ready
     * before anything else in the activity uses it.
     */
    @Inject
    lateinit var factory: Factory
    /**
     * Assigned in onCreate. Because it is lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CategoryEditBinding

    /**
     * Points at binding.categoryField once initCategoryLayout runs and is null before that, which
     * is why render reaches it only through ?.
     */
    internal var categoryLayout: CategoryLayout? = null
    /**
     * Set to true only by the deleteButton click just before it triggers a save. Every error state
     * resets it, and checkMoreClick reads it after finish().
     */
    private var addMore = false
    /**
     * These baselines are captured once in applyWindowInsetsToViews so that each inset pass adds
     * to the layout's own values. Without them, repeated inset dispatches would keep growing the
     * margins and padding.
     */
    private var initialBtnCancelMarginBottom: Int = 0
    private var initialBtnCancelMarginRight: Int = 0
    private var initialBtnMoreMarginBottom: Int = 0
    private var initialBtnMoreMarginLeft: Int = 0
    private var initialBtnOkMarginBottom: Int = 0
    private var initialBtnOkMarginLeft: Int = 0
    private var initialBtnOkMarginRight: Int = 0
    private var initialScrollViewPaddingLeft: Int = 0
    private var initialScrollViewPaddingRight: Int = 0
    private var initialAppBarPaddingTop: Int = 0

    override val viewModel: FenvoNoViewModel by ViewModelLazy(
        FenvoNoViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this), CreationExtrasProvider(this)
    )

    /**
     * These fields are shared by all instances, so an instance started from checkMoreClick
     * overwrites them in its own onCreate.
     */
    companion object {
        var isExpenses = true
        // 0 - editing an existing budget, 1 - adding a new one
        var state = 1
    }

    /**
     * The order matters here. Injection must come before super, and binding before the inset
     * setup. isExpenses and state must be set before initView, because the toolbar title, the
     * category type, the menu and observe all read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        HBApp.appComponent.injectFenvoNo(this)
        super.onCreate(savedInstanceState)
        setTheme()
        binding = CategoryEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowInsetsToViews(binding.root)
        // If the intent has no data, null.toString() yields "null", so the screen falls back to
        // income mode.
        isExpenses = intent.data.toString().contains("BudgetExp")

        // For any action other than edit or insert this calls finish(), but finish() does not
        // return early, so initView still runs.
        configureState()
        initView()
    }

    /**
     * Looks up each view by id and skips any that is missing. For each one it records the original
     * padding or margins and then registers a listener that adds the inset sizes on top of them.
     */
    fun applyWindowInsetsToViews(rootView: View) {
        val appBar = rootView.findViewById<AppBarLayout>(R.id.appBarLayout)
        val scrollView = rootView.findViewById<ScrollView>(R.id.scrollViewFenvoNo)
        val btnMore = rootView.findViewById<View>(R.id.btnMore)
        val btnOk = rootView.findViewById<View>(R.id.btnOk)
        val btnCancel = rootView.findViewById<View>(R.id.btnCancel)

        if (appBar != null) {
            initialAppBarPaddingTop = appBar.paddingTop
            ViewCompat.setOnApplyWindowInsetsListener(appBar) { view, windowInsets -> applyAppBarInsets(view, windowInsets) }
        }
        if (scrollView != null) {
            initialScrollViewPaddingLeft = scrollView.paddingLeft
            initialScrollViewPaddingRight = scrollView.paddingRight
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { view, windowInsets -> applyScrollViewInsets(view, windowInsets) }
        }
        if (btnMore != null) {
            // The cast throws ClassCastException if the button's parent does not supply margin
            // layout params.
            val lp = btnMore.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnMoreMarginBottom = lp.bottomMargin
            initialBtnMoreMarginLeft = lp.leftMargin
            ViewCompat.setOnApplyWindowInsetsListener(btnMore) { view, windowInsets -> applyMoreButtonInsets(view, windowInsets) }
        }
        if (btnOk != null) {
            val lp = btnOk.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnOkMarginBottom = lp.bottomMargin
            initialBtnOkMarginLeft = lp.leftMargin
            initialBtnOkMarginRight = lp.rightMargin
            ViewCompat.setOnApplyWindowInsetsListener(btnOk) { view, windowInsets -> applyOkButtonInsets(view, windowInsets) }
        }
        if (btnCancel != null) {
            val lp = btnCancel.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnCancelMarginBottom = lp.bottomMargin
            initialBtnCancelMarginRight = lp.rightMargin
            ViewCompat.setOnApplyWindowInsetsListener(btnCancel) { view, windowInsets -> applyCancelButtonInsets(view, windowInsets) }
        }
    }

    /**
     * Top padding is the baseline plus the status bar height; for example, a baseline of 8 plus a
     * status bar of 24 gives 32. The insets are returned unconsumed so child views still receive
     * them.
     */
    private fun applyAppBarInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        val top = initialAppBarPaddingTop + insets.top
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
        return windowInsets
    }

    /**
     * Only the horizontal padding changes here, so side system bars in landscape do not cover the
     * form content.
     */
    private fun applyScrollViewInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val left = initialScrollViewPaddingLeft + insets.left
        val right = initialScrollViewPaddingRight + insets.right
        view.setPadding(left, view.paddingTop, right, view.paddingBottom)
        return windowInsets
    }

    /**
     * The bottom margin uses the larger of the system-bar inset and the keyboard inset, so the
     * button sits above the keyboard while it is open. For example, a nav bar of 48 and a keyboard
     * of 300 gives the baseline plus 300. Reassigning layoutParams triggers a new layout pass.
     */
    private fun applyMoreButtonInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val bottom = Math.max(insets.bottom, imeInsets.bottom)
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = initialBtnMoreMarginBottom + bottom
        lp.leftMargin = initialBtnMoreMarginLeft + insets.left
        view.layoutParams = lp
        return windowInsets
    }

    /**
     * Only the bottom margin is adjusted here, with the same system-bar versus keyboard rule as
     * the other buttons.
     */
    private fun applyOkButtonInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val bottom = Math.max(insets.bottom, imeInsets.bottom)
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = initialBtnOkMarginBottom + bottom
        view.layoutParams = lp
        return windowInsets
    }

    /**
     * Mirrors the More button: it takes the right-side inset where that one takes the left.
     */
    private fun applyCancelButtonInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val bottom = Math.max(insets.bottom, imeInsets.bottom)
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = initialBtnCancelMarginBottom + bottom
        lp.rightMargin = initialBtnCancelMarginRight + insets.right
        view.layoutParams = lp
        return windowInsets
    }

    private fun configureState() {
        when (intent.action) {
            Intent.ACTION_EDIT -> state = 0
            Intent.ACTION_INSERT -> state = 1
            else -> finish()
        }
    }

    private fun initView() {
        initToolbar()
        initButton()
        initPeriod()
        initCategoryLayout()
        initSum()
        initCurrency()
        observe()
    }

    /**
     * Handles each BudgetState emitted by the ViewModel. Only the error states touch addMore, and
     * only BudgetFinishState closes the screen.
     */
    override fun render(state: BudgetState) {
        when (state) {
            is CategoryAction -> {
                // Looks the name up among the expense categories. On a match it selects the model;
                // otherwise it shows the name as plain text.
                val category = viewModel.findExpenseCategoryByName(state.category)
                if (category != null) {
                    categoryLayout?.setCategory(category)
                } else {
                    categoryLayout?.setCategoryText(state.category)
                }
            }

            is CategorySubCategoryAction -> {
                // The category part is applied only when no name is remembered or the remembered
                // name matches. So if "Food" was remembered and the state carries "Rent", that
                // part is skipped and the user's earlier choice stays.
                if (viewModel.getSelectedCategoryName() == null || state.category == viewModel.getSelectedCategoryName()) {
                    val category = viewModel.findExpenseCategoryByName(state.category)
                    if (category != null) {
                        categoryLayout?.setCategory(category)
                    } else {
                        categoryLayout?.setCategoryText(state.category)
                    }
                }

                // The same rule applies to the subcategory, but the lookup goes through
                // findIncomeCategoryByName, with setSubcategoryText as the fallback.
                if (viewModel.getLastSelectedName() == null || state.subCategory == viewModel.getLastSelectedName()) {
                    val subcategory = viewModel.findIncomeCategoryByName(state.subCategory)
                    if (subcategory != null) {
                        categoryLayout?.setCategory(subcategory)
                    } else {
                        categoryLayout?.setSubcategoryText(state.subCategory)
                    }
                }
            }

            is CategoryNotSelectedState -> {
                categoryLayout?.requestCategoryFocus()
                AlertDialogs.instance.showNoticeTwelve(this)
                addMore = false
            }

            is IncorrectSumState -> {
                // Clicking the amount field opens the calculator through the listener set in
                // initSum, so the user can correct the sum right away.
                binding.noteField.performClick()
                AlertDialogs.instance.showNoticeNine(this)
                addMore = false
            }

            is ExistingBudgetState -> {
                // Builds the label shown in the message: just the category when the subcategory is
                // blank, otherwise "Food: Cafe" style.
                val fullCategory = if (categoryLayout?.getSubCategoryText().isNullOrBlank()) {
                    categoryLayout?.getCategoryText()
                } else {
                    categoryLayout?.getCategoryText() + ": " + categoryLayout?.getSubCategoryText()
                }
                val msg = getString(R.string.MsgBudgetExist, fullCategory, viewModel.getSelectedCurrencyFullName())
                AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setNeutralButton(getString(R.string.btnClose), null)
                    .show()
                addMore = false
            }

            is BudgetFinishState -> {
                finishActivity()
            }
        }
    }

    /**
     * Stores the selected currency id into the inherited currentCurrency so later formatting uses
     * it. It then returns the calendar's milliseconds under "mydate", and finishes before
     * checkMoreClick possibly starts a fresh instance.
     */
    private fun finishActivity() {
        currentCurrency = viewModel.getSelectedCurrencyId().toString()
        val intent = Intent()
        intent.putExtra("mydate", viewModel.calendar.time.time)
        setResult(Activity.RESULT_OK, intent)
        finish()
        checkMoreClick()
    }

    /**
     * Starts a new insert screen of the same kind (expense or income) and passes the same
     * "mydate", so the next entry opens on the same month.
     */
    private fun checkMoreClick() {
        if (addMore) {
            val newExpIntent = Intent(this, FenvoNoActivity::class.java)
            newExpIntent.data = if (isExpenses) BudgetExpContract.contentUri else BudgetIncContract.contentUri
            newExpIntent.action = Intent.ACTION_INSERT
            newExpIntent.putExtra("mydate", viewModel.calendar.time.time)
            startActivity(newExpIntent)
        }
    }

    /**
     * initSum casts this to HBApp, so it must stay the application context.
     */
    override val context: Context
        get() = getApplicationContext()

    /**
     * Budget details are observed only in edit mode, because inserting has no stored record to
     * load.
     */
    override fun observe() {
        super.observe()
        // Both category lists must be non-null by now. Each loaded list goes to its field's
        // suggestions.
        LiveDataObserver.observe(this, viewModel.expenseCategories!!, CategoriesCallback(this))
        LiveDataObserver.observe(this, viewModel.incomeCategories!!, SubCategoriesCallback(this))
        if (state == 0) {
            LiveDataObserver.observe(this, viewModel.budgetInfo, BudgetInfoCallback(this))
        }
        LiveDataObserver.observe(this, viewModel.currencies, CurrencyListCallback(this))
    }

    /**
     * Saves the visible category and subcategory texts into the ViewModel and persists them.
     * initCategoryLayout, render and setInfo read these remembered names later.
     */
    override fun onStop() {
        super.onStop()
        viewModel.setSelectedCategoryName(categoryLayout?.getCategoryText())
        viewModel.setLastSelectedName(categoryLayout?.getSubCategoryText())
        viewModel.saveCategorySelection(viewModel.getSelectedCategoryName(), viewModel.getLastSelectedName())
    }

    /**
     * Although the parameter is nullable, category!! throws if it is null, so a real model is
     * required here.
     */
    override fun categorySelected(category: CategoryModel?, isCategory: Boolean) {
        if (isCategory) {
            viewModel.setSelectedCategoryName(category?.category)
        } else {
            viewModel.setLastSelectedName(category?.category)
        }
        viewModel.createCategory(category!!.category, isCategory)
    }

    /**
     * Falls back to an empty list when the ViewModel returns null, so CategoryLayout never
     * receives null.
     */
    override fun getCategories(baseId: Int): ArrayList<CategoryModel> {
        val fromDb: ArrayList<CategoryModel>? = viewModel.getCategories(baseId)
        return fromDb ?: ArrayList()
    }

    override fun getCategoryById(categoryId: Long): CategoryModel? {
        return viewModel.findCategoryById(categoryId)
    }

    override fun getSubcategories(basedId: Int): ArrayList<CategoryModel> {
        val fromDb: ArrayList<CategoryModel>? = viewModel.getSubcategories(basedId)
        return fromDb ?: ArrayList()
    }

    /**
     * The new category's id goes through setDefaultAccountId, the same setter
     * saveCategoryAndSubcategory uses for category ids. Subcategory ids likewise go through
     * setDefaultCurrencyId.
     */
    override fun saveCategory(type: Int, categoryName: String) {
        viewModel.setDefaultAccountId(viewModel.addCategory(type, categoryName))
    }

    override fun saveSubcategory(type: Int, categoryName: String, parentId: Int) {
        viewModel.setDefaultCurrencyId(viewModel.addSubcategory(type, categoryName, parentId))
    }

    /**
     * Reformats the current amount for currentCurrency, which must be non-null. It normalizes the
     * decimal separator before parsing, and text that still fails to parse becomes 0.0.
     */
    fun updateAfterSelectCurrency() {
        binding.noteField?.setText(AppUtils.formatAmountForCurrency(this, currentCurrency!!, ToolbarFontScaler.normalizeDecimalSeparator(binding.noteField?.text.toString()).toDoubleOrNull() ?: 0.0, false))
    }

    /**
     * Passing false to setText avoids opening the dropdown. The cast relies on initCurrency having
     * installed a ContainsFilterAdapter.
     */
    fun setCurrency(selectedCurrency: String) {
        val currencyView = binding.suggestionField ?: return
        currencyView.setText(selectedCurrency, false)
        val currencyAdapter = currencyView.adapter as ContainsFilterAdapter
        currencyAdapter.updateFilterText(selectedCurrency)
    }

    override fun onCalculationFinished(resultText: String) {
        try {
            binding.noteField.setTextKeepState(if (resultText.isEmpty()) "0" else AppUtils.formatAmountForCurrency(this, currentCurrency!!, resultText.toDouble(), false))
        } catch (e: Exception) {
            // the calculator result is not a valid number
            AlertDialogs.instance.showNoticeNine(this)
        }
    }

    private fun initToolbar() {
        setToolbar(binding.toolbar)
        binding.toolbar.setTitle(if (isExpenses) getString(R.string.ExpName) else getString(R.string.IncName))
        configureMenu()
    }

    /**
     * Cancel just closes the screen. Save gathers the whole form into one action. The delete
     * button doubles as a save-and-add-another trigger.
     */
    private fun initButton() {
        binding.cancelButton.setOnClickListener {
            finish()
        }

        binding.saveButton.setOnClickListener {
            val categoryAndSubcategory = saveCategoryAndSubcategory()
            // Calendar.MONTH is zero-based, so +1 is added; March becomes 2 + 1 = 3. A blank note
            // is sent as null, and intent.data!! requires the screen to have been started with a
            // URI.
            val budgetData = BudgetAction.SaveBudgetAction(
                viewModel.calendar.get(Calendar.YEAR),
                viewModel.calendar.get(Calendar.MONTH) + 1,
                categoryAndSubcategory.first,
                categoryAndSubcategory.second,
                AppUtils.parseLocalizedNumber(binding.noteField.text.toString()),
                viewModel.getSelectedCurrencyId().toString(),
                binding.amountField.text.toString().trim().takeIf { it.isNotBlank() },
                intent.data!!
            )
            // Saving runs in viewModelScope, so it is cancelled if the ViewModel is cleared. The
            // outcome comes back through render.
            viewModel.viewModelScope.launch {
                viewModel.save(budgetData)
            }
        }

        // The button is shown only when the cached store code is 6, 7 or 8 and isNotHavePremium is
        // false; in every other case it is hidden.
        binding.deleteButton.visibility = if (AppUtils.getCachedStoreCode(this) == 6 || AppUtils.getCachedStoreCode(this) == 7 || AppUtils.getCachedStoreCode(this) == 8) {
            if (isNotHavePremium) View.GONE else View.VISIBLE
        } else {
            View.GONE
        }

        // Setting addMore before the save means a successful save reopens the screen for a new
        // entry through checkMoreClick. Any error state clears the flag again.
        binding.deleteButton.setOnClickListener {
            addMore = true
            binding.saveButton.performClick()
        }
    }

    /**
     * The delete menu item appears only in edit mode (state 0). It sets RESULT_OK and then passes
     * the intent URI to deleteRecord on a new BaseActivity object.
     */
    private fun configureMenu() {
        binding.toolbar.menu.findItem(R.id.action_delete).isVisible = state == 0
        binding.toolbar.menu.findItem(R.id.action_delete).setOnMenuItemClickListener {
            setResult(Activity.RESULT_OK)
            BaseActivity().deleteRecord(intent?.data, this)
            true
        }
    }

    /**
     * The picker opens on the calendar's current month and year, and the latest year it allows is
     * the calendar's year plus 50.
     */
    private fun initDatePicker() {
        val onDateSet = MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
            updateDate(selectedMonth, selectedYear)
        }
        binding.titleField.setOnClickListener {
            val builder = MonthPickerDialog.Builder(this, onDateSet, viewModel.calendar.get(Calendar.YEAR), viewModel.calendar.get(Calendar.MONTH))
            builder.setMaxYear(viewModel.calendar.get(Calendar.YEAR) + 50)
            builder.build().show()
        }
    }

    /**
     * A "mydate" extra in milliseconds replaces the calendar time. Because hasExtra is checked
     * first, the default argument is never used.
     */
    private fun initPeriod() {
        if(intent.hasExtra("mydate")) {
            viewModel.calendar.time = Date(intent.getLongExtra("mydate", viewModel.calendar.time.time))
        }
        binding.titleField.apply {
            setText(monthAndYearText)
        }
        initDatePicker()
    }

    /**
     * Sets the category type and the delegate, then restores a remembered selection. A remembered
     * category is pushed as a CategorySubCategoryAction with "" for a missing subcategory;
     * otherwise resolution starts from nothing.
     */
    private fun initCategoryLayout() {
        categoryLayout = binding.categoryField
        categoryLayout!!.initialize()
        // 1 - income categories, 2 - expense categories
        categoryLayout?.setCategoryType(if (!isExpenses) 1 else 2)
        categoryLayout?.setDelegate(this)
        val pair = viewModel.getCategoryAndSubcategory()
        if (pair.first != null) {
            viewModel.updateState(CategorySubCategoryAction(pair.first as String, pair.second ?: ""))
        } else {
            viewModel.resolveCategorySelection(null, null)
        }
    }

    /**
     * The click handler passes the current amount text, trimmed at both ends, to a new calculator
     * dialog.
     */
    private fun initSum() {
        binding.noteField.setOnClickListener {
            val calculatorDialog = CalculatorDialog(this, context as HBApp)
            var str = binding.noteField.text.toString()

            val length: Int = str.length - 1
            var start = 0
            var end = length
            var startFound = false

            // Strips characters with code 32 or lower from both ends, the same rule as Java's
            // String.trim. For example, "  12.50 " becomes "12.50". Empty or all-blank text ends
            // with start past end, which gives "".
            while (start <= end) {
                val primaryVal = str[if (!startFound) start else end].code <= 32
                if (startFound) {
                    if (!primaryVal) break
                    --end
                } else {
                    if (!primaryVal) {
                        startFound = true
                    } else {
                        ++start
                    }
                }
            }

            str = str.subSequence(start, end + 1).toString()
            calculatorDialog.setInitValue(str)

            calculatorDialog.attachDelegate(this)
            calculatorDialog.show()
        }
        // Starts the field at a formatted zero, which requires currentCurrency to be non-null at
        // this point.
        binding.noteField.setText(AppUtils.formatAmountForCurrency(this, currentCurrency!!, 0.0, false))
    }

    /**
     * The adapter keeps all items, and a CurrencySelectListener reacts to selection. The local
     * copy of currentCurrency allows the null check, and toLong throws if the stored id is not
     * numeric.
     */
    private fun initCurrency() {
        val currencyAdapter = ContainsFilterAdapter(this)
        currencyAdapter.setSelectionListener(CurrencySelectListener(this))
        currencyAdapter.setKeepAllItems(true)
        binding.suggestionField.setAdapter(currencyAdapter)

        val currentCurrency = currentCurrency
        if (currentCurrency != null) {
            viewModel.setSelectedCurrencyId(currentCurrency.toLong())
        }

        initDropDownListeners(binding.iconView, binding.suggestionField)
    }

    /**
     * Fills the form from a loaded budget. Month is stored one-based, so it is reduced by 1 for
     * Calendar. Remembered names take priority over stored ids. A null categoryParentId means
     * categoryId is a top-level category; otherwise the parent is the category and categoryId is
     * its subcategory.
     */
    fun setInfo(category: BudgetModel) {
        updateDate(category.month - 1, category.year)
        if (viewModel.getSelectedCategoryName() != null || viewModel.getLastSelectedName() != null) {
            viewModel.updateState(CategorySubCategoryAction(viewModel.getSelectedCategoryName() ?: "", viewModel.getLastSelectedName() ?: ""))
        } else {
            if (category.categoryParentId == null) {
                viewModel.resolveCategorySelection(category.categoryId, null)
            } else {
                viewModel.resolveCategorySelection(category.categoryParentId, category.categoryId)
            }
        }
        binding.noteField.setText(AppUtils.formatAmountForCurrency(this, category.currencyId, category.money, false))
        viewModel.setSelectedCurrencyId(category.currencyId.toLong())
        category.note?.let {
            binding.amountField.setText(it.trim())
        }
    }

    /**
     * Asks the layout to resolve both levels for the current type and records each id in the
     * ViewModel. An id is null when the layout is absent or nothing resolves.
     */
    private fun saveCategoryAndSubcategory(): Pair<Long?, Long?> {
        val savedCategorySelection = categoryLayout?.resolveSelection(if (!isExpenses) 1 else 2, CategoryType.CATEGORY)
        viewModel.setDefaultAccountId(savedCategorySelection?.id?.toLong())
        val savedCategorySelection2 = categoryLayout?.resolveSelection(if (!isExpenses) 1 else 2, CategoryType.SUBCATEGORY)
        viewModel.setDefaultCurrencyId(savedCategorySelection2?.id?.toLong())
        return Pair(savedCategorySelection?.id?.toLong(), savedCategorySelection2?.id?.toLong())
    }

    /**
     * The day is set to 1 first, so a day such as 31 cannot roll a shorter month over into the
     * next when the fields are recomputed.
     */
    private fun updateDate(monthNum: Int, year: Int) {
        viewModel.calendar.set(Calendar.DAY_OF_MONTH, 1)
        viewModel.calendar.set(Calendar.MONTH, monthNum)
        viewModel.calendar.set(Calendar.YEAR, year)
        binding.titleField.setText(monthAndYearText)
    }

    /**
     * Formats the calendar with the ViewModel's dateFormat and capitalizes the result for the
     * title field.
     */
    private val monthAndYearText: String
        get() {
            var dateStr = viewModel.dateFormat.format(viewModel.calendar.time)
            dateStr = BaseActivity.capitalize(dateStr)
            return dateStr
        }

}

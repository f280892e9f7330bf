/*
 * Lets the user create, edit or duplicate a planned expense or income, and writes it through the
 * content resolver. onCreate reads the intent to decide between expense and income and between
 * edit and insert, binds the form views and wires each field. It then fills them from the stored
 * row, from intent extras, or from the saved instance state. PlanViewModel holds the selected
 * account, currency, unit and category, and category lookups come back as view states that render
 * applies to the category layout. Saving runs through onSave, which checks the free-plan record
 * limit, parses and validates the fields, and hands the numbers to saveData, which inserts or
 * updates the row and may reopen the editor for one more record.
 */
package com.midabex.newhomebuh.presentation.plan

import app.listeners.PlanCurrencySelectListener
import app.listeners.PlanPeriodSelectListener
import app.listeners.QuantityWatcher
import app.listeners.PlanUnitSelectListener
import app.listeners.UnitNameWatcher
import app.listeners.YesterdayAnimationListener
import app.listeners.RepeatPeriod
import app.textformat.TextUiUtils
import app.textformat.DateFormatter
import app.textformat.LiveDataObserver
import app.ui.base.BaseMviActivity
import com.midabex.newhomebuh.presentation.common.alerts.ValidateResultManager
import compat.AppUtils
import types.CategoryType
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.PlanExpensesContract
import com.midabex.melvevel.PlanIncomesContract
import com.midabex.melvevel.CategoryContract2
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.melvevel.ui.activity.PremiumActivity
import com.midabex.newhomebuh.domain.alerts.ValidateResultManagerI
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import app.budget.state.CategoryEvent
import app.budget.state.CategorySubCategoryEvent
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import app.textformat.normalizeAmount
import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2
import com.midabex.newhomebuh.presentation.customview.autotext.CategoryLayout
import com.midabex.newhomebuh.presentation.dialogs.calculator.CalculatorDialog
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlanEditorActivity : BaseMviActivity<ViewState, PlanViewModel>(),
    CategoryLayout.Delegate, AccountSpinner2.Delegate, CalculatorDialog.CalculatorDelegate,
    ValidateResultManagerI by ValidateResultManager {

    /**
     * Stays null if the layout has no such view; every use goes through a safe call.
     */
    private var accountSpinner: AccountSpinner2? = null
    private var periodTextViewLayout: TextInputLayout? = null
    var categoryLayout: CategoryLayout? = null
    var mMoney: TextInputEditText? = null
    private var sumTextViewLayout: TextInputLayout? = null
    var currencyTextView: AppCompatAutoCompleteTextView? = null
    private var currencyTextViewLayout: TextInputLayout? = null
    private var mDiscount: TextInputEditText? = null
    private var discountTextViewLayout: TextInputLayout? = null
    private var noteTextView: TextInputEditText? = null
    private var arrowCurrencyDropDownImage: ImageView? = null
    private var arrowPeriodDropDownImage: ImageView? = null
    private var arrowUnitDropdownImage: ImageView? = null
    var unitTextView: AppCompatAutoCompleteTextView? = null
    private var unitTextViewLayout: TextInputLayout? = null
    var mDate: TextInputEditText? = null
    private var randomDaysTextView: TextInputEditText? = null
    private var randomDaysLayout: TextInputLayout? = null
    private var periodDaysLayout: ConstraintLayout? = null
    var periodTextView: AutoCompleteTextView? = null
    private var periodMondayButton: ToggleButton? = null
    private var periodTuesdayButton: ToggleButton? = null
    private var periodWednesdayButton: ToggleButton? = null
    private var periodThursdayButton: ToggleButton? = null
    private var periodFridayButton: ToggleButton? = null
    private var periodSaturdayButton: ToggleButton? = null
    private var periodSundayButton: ToggleButton? = null
    var multiplySwitch: SwitchCompat? = null
    var quantityTextView: TextInputEditText? = null
    private var quantityTextViewLayout: TextInputLayout? = null
    /**
     * 0 means an existing row at mUri is updated on save; 1 means a new row is inserted into the
     * intent's data URI.
     */
    private var mState: Int = 0
    /**
     * Bit mask of checked weekdays: Monday 1, Tuesday 2, Wednesday 4, Thursday 8, Friday 16,
     * Saturday 32, Sunday 64. For example, Monday plus Friday gives 17. It is changed only by the
     * toggle listeners, and saveData forces it to 127 for a custom period of 1.
     */
    private var selectedPeriodDays: Int = 0
    /**
     * Index into the repeat list built in initPeriodView (0 once, 1 daily, 2 weekly, 3 monthly, 4
     * every three months, 5 yearly, 6 custom days). saveData turns it into the stored Period
     * value.
     */
    var selectedPeriodPosition: Int = 0
    /**
     * Set only by the "more" button. Each validation failure clears it so that a later plain save
     * does not reopen the editor.
     */
    private var addMore: Boolean = false
    /**
     * Number of plan records reported by the view model. Both the more button and onSave compare
     * it with the free limit of 2.
     */
    private var currentPlanOperationsCount: Int = 0
    /**
     * Row being edited. For a duplicate it points at the source row until loading ends, and after
     * an insert it holds the new row's URI.
     */
    private var mUri: Uri? = null
    var unitAdapter: ContainsFilterAdapter? = null
    /**
     * Decided from the intent URI before the view model is first created. It selects the category
     * type (2 for expenses, 1 for incomes), the titles, the discount field and the preference
     * keys.
     */
    var isExpenses: Boolean = true

    /**
     * Padding and margins read once from the layout. The inset listeners add the current bar sizes
     * to these values, so repeated inset dispatches do not add up.
     */
    private var initialAppBarPaddingTop: Int = 0
    private var initialScrollViewPaddingLeft: Int = 0
    private var initialScrollViewPaddingRight: Int = 0
    private var initialBtnMoreMarginBottom: Int = 0
    private var initialBtnMoreMarginLeft: Int = 0
    private var initialBtnOkMarginBottom: Int = 0
    private var initialBtnOkMarginLeft: Int = 0
    private var initialBtnOkMarginRight: Int = 0
    private var initialBtnCancelMarginBottom: Int = 0
    private var initialBtnCancelMarginRight: Int = 0

    /**
     * Created lazily on first access. The injected factory and the final isExpenses value must
     * both be ready by then, which onCreate ensures before its first viewModel call.
     */
    override val viewModel: PlanViewModel by viewModels { factory.create(isExpenses) }

    /**
     * Filled by injectPlanEditor at the top of onCreate, before anything reads viewModel.
     */
    @Inject
    lateinit var factory: PlanViewModel.PlanViewModelFactory.Factory

    /**
     * Registered when the activity is constructed, as the activity-result API requires. The
     * callback refreshes the account spinner after an account is created.
     */
    private val createAccount: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r -> onCreateAccountResult(this, r) }

    /**
     * Returns the application context; initSumView casts it to HBApp.
     */
    override val context: Context
        get() = applicationContext

    /**
     * Each read loads a new animation with a fresh listener attached, so callers never share one
     * animation instance.
     */
    private val animationSlideOutLeft: Animation
        get() {
            val anim = AnimationUtils.loadAnimation(this, R.anim.slideoutleft)
            anim.setAnimationListener(YesterdayAnimationListener(this))
            return anim
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before super.onCreate so that the factory exists when the base
        // class or later code first touches viewModel.
        HBApp.appComponent.injectPlanEditor(this)

        super.onCreate(savedInstanceState)

        // Without a current currency the screen cannot format amounts, so it closes before any
        // view is bound. The later non-null reads of currentCurrency rely on this check.
        if (currentCurrency == null) {
            finish()
            return
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val intent = intent
        // For a URI such as .../PlanExpenses/12, the first path segment is "PlanExpenses" and the
        // record is an expense; any other first segment makes it an income. Without data, the
        // default of true is kept.
        val currentUri = intent.data
        if (currentUri != null) {
            isExpenses = currentUri.pathSegments[0] == "PlanExpenses"
        }

        setTheme()
        setContentView(R.layout.activity_plan_payment_editor)
        // This is the first viewModel access, so the view model is built here with the isExpenses
        // value set above. The count it delivers decides whether the more button shows.
        LiveDataObserver.observe(this, viewModel.planCount(), ::onPlanCountLoaded)

        // Apply window insets to all views
        val rootView = findViewById<View>(android.R.id.content).rootView
        // Installs inset listeners that keep the app bar, the form and the bottom buttons clear of
        // the system bars and the keyboard.
        applyWindowInsetsToViews(rootView)

        mDate = findViewById(R.id.date_text_edit)
        randomDaysLayout = findViewById(R.id.random_days_to_pay_text_layout)
        randomDaysTextView = findViewById(R.id.random_days_to_pay_text)
        periodDaysLayout = findViewById(R.id.period_day_buttons_layout)
        periodTextView = findViewById(R.id.period_text)
        periodTextViewLayout = findViewById(R.id.period_text_layout)
        categoryLayout = findViewById(R.id.plan_edit_activity_autocomplete_category_fragment_include)
        mMoney = findViewById(R.id.payment_cost_text_edit)
        sumTextViewLayout = findViewById<TextInputLayout>(R.id.payment_cost_text_layout)
        currencyTextView = findViewById(R.id.currency_text)
        currencyTextViewLayout = findViewById(R.id.currency_text_layout)
        mDiscount = findViewById(R.id.payment_discount_edit)
        discountTextViewLayout = findViewById(R.id.payment_discount_edit_layout)
        quantityTextView = findViewById(R.id.payment_quantity_edit)
        quantityTextViewLayout = findViewById(R.id.payment_quantity_edit_layout)
        unitTextView = findViewById(R.id.payment_unit_edit)
        unitTextViewLayout = findViewById(R.id.payment_unit_edit_layout)
        multiplySwitch = findViewById(R.id.multiply_switch)
        noteTextView = findViewById(R.id.payment_note_text_edit)
        arrowCurrencyDropDownImage = findViewById(R.id.currency_drop_down_arrow)
        arrowPeriodDropDownImage = findViewById(R.id.period_drop_down_arrow)
        arrowUnitDropdownImage = findViewById(R.id.unit_drop_down_arrow)
        // Cast directly because the delegate and account methods used below exist only on
        // AccountSpinner2.
        accountSpinner = findViewById(R.id.plan_account_spinner) as AccountSpinner2

        // Observed before any setCategories call, so the category events posted during loading
        // reach render.
        LiveDataObserver.observe(this, viewModel.liveState, ::render)

        // These calls depend on the views found above. initPeriodView must run before any
        // selectPeriodItem call, because that method reads the period adapter.
        initDateView()
        initDaysView()
        initPeriodView()
        initPeriodDays()
        initAccountSpinner()
        initCategoryLayout()
        initSumView()
        initCurrencyView()
        initDiscountView()
        initQuantityView()
        initUnitView()
        initMultiplyView()
        initActionButtons()

        // The toolbar title and the account caption follow isExpenses. Incomes also hide the
        // discount field, and saveData then uses the default discount of 0.
        val toolbar = findViewById(R.id.planDateTypeOperationToolbar) as Toolbar
        val plantypost: TextView = findViewById(R.id.add_plan_paydate_account_title)
        if (isExpenses) {
            toolbar.setTitle(R.string.paid_plan_title)
            plantypost.setText(R.string.paypost)
        } else {
            toolbar.setTitle(R.string.received_plan_title)
            discountTextViewLayout?.visibility = View.GONE
            plantypost.setText(R.string.receipttext)
        }

        // mState: 0 - editing an existing record, 1 - inserting a new one
        val action = intent.action
        // ACTION_EDIT edits the row in the intent data. ACTION_INSERT creates a new row.
        // ACTION_INSERT_OR_EDIT loads the row named by the "dublicateUri" extra and saves it as a
        // new one. Any other action closes the screen.
        if (Intent.ACTION_EDIT == action) {
            mState = 0
            mUri = intent.data

        } else if (Intent.ACTION_INSERT == action) {
            mState = 1
        } else if (Intent.ACTION_INSERT_OR_EDIT == action) {
            mState = 1
            mUri = Uri.parse(intent.getStringExtra("dublicateUri"))
        } else {
            Log.e("MelveVel", "Unknown action, exiting")
            finish()
            return
        }

        // Runs after mState is set, because the delete item is shown only while editing.
        configureMenu(toolbar)

        // Loads the stored row only on a fresh start. After recreation, restoreData fills the
        // fields from the saved bundle instead.
        if (mUri != null && savedInstanceState == null) {
            // use closes the cursor when the block ends. The numbers passed to txn are positions
            // in PROJECTION, for example 4 for Account_id and 11 for Period.
            contentResolver.query(mUri!!, PROJECTION, null, null, null).use { txn ->
                if (txn != null) {
                    if (txn.moveToFirst()) {
                        viewModel.setAccountId(txn.getLong(4))
                        // The spinner shows whatever account the view model now resolves for the
                        // loaded Account_id.
                        accountSpinner?.setAccount(viewModel.getSelectedAccount())
                        // With no CategoryParent_id, Category_id is itself a top-level category.
                        // Otherwise the parent is the category and Category_id is the subcategory.
                        if (txn.isNull(2)) {
                            setCategories(txn.getLong(1), null)
                        } else {
                            setCategories(txn.getLong(2), txn.getLong(1))
                        }
                        // Maps the stored Period back to a list position, for example -30 to 3
                        // (monthly). Any other value, such as 14, is a custom interval: it goes
                        // into the days field and selects position 6.
                        val daysPeriod = txn.getInt(11)
                        when (daysPeriod) {
                            0 -> selectedPeriodPosition = 0
                            1 -> selectedPeriodPosition = 1
                            7 -> selectedPeriodPosition = 2
                            -30 -> selectedPeriodPosition = 3
                            -91 -> selectedPeriodPosition = 4
                            -365 -> selectedPeriodPosition = 5
                            else -> {
                                randomDaysTextView!!.setTextKeepState(daysPeriod.toString())
                                selectedPeriodPosition = 6
                            }
                        }

                        // Shows the period title and the matching day controls. setSelectedDays
                        // then checks the weekday toggles, whose listeners rebuild
                        // selectedPeriodDays bit by bit.
                        selectPeriodItem(selectedPeriodPosition)
                        setSelectedDays(txn.getInt(8))
                        selectCurrency(txn.getLong(10))
                        selectUnit(txn.getLong(7))

                        if (!txn.isNull(3)) {
                            noteTextView!!.setTextKeepState(txn.getString(3))
                        }
                        if (!txn.isNull(6)) {
                            // MyDate is stored in seconds, so it is multiplied by 1000 for Date.
                            mDate?.setText(
                                DateFormatter.formatRelativeDate(
                                    Date(txn.getLong(6) * 1000), this, true
                                )
                            )
                        }

                        if (!txn.isNull(5)) {
                            // Money is shown as stored, without reversing any quantity or discount
                            // that saveData applied.
                            mMoney?.setText(
                                AppUtils.formatAmountForCurrency(
                                    this,
                                    currentCurrency!!,
                                    txn.getDouble(5), false
                                )
                            )
                        }

                        if (!txn.isNull(9)) {
                            quantityTextView!!.setText(AppUtils.rateFormat.format(txn.getDouble(9)))
                        }
                    }

                    // A duplicated record becomes a new one dated today
                    if (Intent.ACTION_INSERT_OR_EDIT == intent.action) {
                        // Clearing mUri makes saveData insert into the intent data instead of
                        // updating the source row, and the date is reset to today.
                        mUri = null
                        val calendar = Calendar.getInstance()
                        if (mDate != null) {
                            mDate!!.setText(
                                DateFormatter.formatRelativeDate(
                                    calendar.getTime(), this, false
                                )
                            )
                        }
                        initDateView()
                    }
                } else {
                    Log.e("MelveVel", "Record not found, exiting")
                    finish()
                    return
                }
            }
            // The discount field starts at 0 for loaded rows as well, because the stored Money
            // already includes any earlier discount.
            mDiscount?.setText(
                AppUtils.formatAmountForCurrency(this, currentCurrency!!, 0.0, false)
            )
        } else {
            // New record: each field takes an intent extra when one is present, otherwise a
            // default. Extras come from callers or from the "add more" restart in saveData.
            if (savedInstanceState == null) {
                val currencyId = currentCurrency
                if (currencyId != null) {
                    selectCurrency(currencyId.toLong())
                }

                // "mydate" is in seconds, the same unit saveData passes back when it reopens the
                // editor.
                if (intent.hasExtra("mydate")) {
                    val mdate = intent.getLongExtra("mydate", 0)
                    val date = Date(mdate * 1000)

                    mDate?.setText(DateFormatter.formatRelativeDate(date, this, true))
                } else {
                    val calendar = Calendar.getInstance()
                    if (mDate != null) {
                        mDate!!.setText(
                            DateFormatter.formatRelativeDate(
                                calendar.getTime(), this, false
                            )
                        )
                    }
                }

                if (intent.hasExtra("period")) {
                    selectedPeriodPosition = intent.getIntExtra("period", 0)
                    selectPeriodItem(selectedPeriodPosition)
                }

                // Custom day count as text. It overrides the "1" set by initDaysView.
                if (intent.hasExtra("days2")) {
                    randomDaysTextView!!.setText(intent.getStringExtra("days2"))
                }

                if (intent.hasExtra("days")) {
                    setSelectedDays(intent.getIntExtra("days", 0))
                }

                // The amount arrives as a string, is normalized and parsed, and falls back to 0.0
                // when it cannot be parsed, then is formatted for the current currency.
                if (intent.hasExtra("Money")) {
                    if (mMoney != null) {
                        val currencyIdLongStr = currentCurrency

                        val curdbl: Double = normalizeAmount(
                            intent.getStringExtra("Money").toString()
                        ).toDoubleOrNull() ?: 0.0

                        mMoney!!.setText(
                            AppUtils.formatAmountForCurrency(
                                this,
                                currencyIdLongStr!!,
                                curdbl, false
                            )
                        )
                    }
                } else {
                    mMoney?.setText(
                        AppUtils.formatAmountForCurrency(
                            this,
                            currentCurrency!!,
                            0.0, false
                        )
                    )
                }

                // A nonzero parent id means Category_id names a subcategory. With only
                // Category_id, it is the top-level category. Empty calls still post an event with
                // blank texts.
                if (intent.getLongExtra("CategoryParent_id", 0) != 0L) {
                    setCategories(
                        intent.getLongExtra("CategoryParent_id", 0),
                        intent.getLongExtra("Category_id", 0)
                    )
                } else if (intent.getLongExtra("Category_id", 0) != 0L) {
                    setCategories(intent.getLongExtra("Category_id", 0), null)
                } else {
                    setCategories(null as Long?, null)
                }

                // A quantity of exactly 1.0, or a missing one, shows as the default 1.
                if (intent.hasExtra("Quantity") && intent.getDoubleExtra(
                        "Quantity", 1.0
                    ) != 1.0
                ) {
                    quantityTextView?.setText(
                        AppUtils.rateFormat.format(intent.getDoubleExtra("Quantity", 1.0))
                    )
                } else {
                    quantityTextView!!.setText(AppUtils.rateFormat.format(1.0))
                }

                mDiscount?.setText(
                    AppUtils.formatAmountForCurrency(this, currentCurrency!!, 0.0, false)
                )

                if (intent.hasExtra("Unit_id")) {
                    selectUnit(intent.getLongExtra("Unit_id", 0))
                }

                if (intent.hasExtra("Note")) {
                    noteTextView?.setText(intent.getStringExtra("Note"))
                }

                // An explicit account extra wins. Otherwise the account last saved for this kind
                // of record is reused, but only if its id is positive and the view model still
                // finds it.
                if (intent.hasExtra("_id")) {
                    viewModel.setAccountId(intent.getLongExtra("_id", 0))
                } else {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                    val accountID: Long = if (isExpenses) {
                        prefs.getLong("savedexpaccountID", 0)
                    } else {
                        prefs.getLong("savedincaccountID", 0)
                    }
                    if (accountID > 0 && viewModel.findAccount(accountID) != null) {
                        viewModel.setAccountId(accountID)
                    }
                }

                accountSpinner?.setAccount(viewModel.getSelectedAccount())

            }
        }

        // Runs after all the filling above, so saved instance values replace the defaults when the
        // activity is recreated.
        restoreData(savedInstanceState)
    }

    /**
     * The spinner launches account creation through the launcher registered at construction, and
     * reports selections back to accountSelected.
     */
    private fun initAccountSpinner() {
        accountSpinner?.let { accountSpinner ->
            accountSpinner.setAccountRegister(createAccount)
            accountSpinner.setDelegate(this)
            accountSpinner.setActivity(this)

            val accountHintId =
                if (isExpenses) R.string.plan_payment_account_hint_expense
                else R.string.plan_payment_account_hint_income
            accountSpinner.setHint(getString(accountHintId))
        }
    }

    /**
     * Called with the current plan record count. The more button stays visible unless the user
     * lacks premium and either the store code is 6 or this is a new record after two records
     * already exist.
     */
    fun onPlanCountLoaded(cnt: Int) {
        currentPlanOperationsCount = cnt
        val app: HBApp = (application as HBApp)

        val moreButton = findViewById(R.id.plan_payment_more_button) as Button

        val isPremium: Boolean = app.isPremium() || app.isPremiumForever()
        val storeCode = AppUtils.getCachedStoreCode(app)
        val noPremium = !isPremium
        val isEditAction = Intent.ACTION_EDIT == intent.action
        val hasReachedRecordLimit = currentPlanOperationsCount >= 2
        // Hidden for non-premium users in store 6, or for new records once the limit is reached
        val shouldHideButton =
            (storeCode == 6 && noPremium) || (noPremium && !isEditAction && hasReachedRecordLimit)

        moreButton.visibility = if (shouldHideButton) View.GONE else View.VISIBLE
    }

    private fun configureMenu(toolbar: Toolbar) {
        setToolbar(toolbar)
        val mToolbarDelete = toolbar.menu.findItem(R.id.delete_element)
        // Deleting only makes sense for an existing row, so the item is shown only while mState is
        // 0.
        mToolbarDelete.isVisible = mState == 0
        mToolbarDelete.setOnMenuItemClickListener { item ->
            setResult(RESULT_OK)
            BaseActivity().deleteRecord(mUri, this)
            true
        }
    }

    /**
     * Wires the OK, cancel and more buttons. The more button starts hidden and is shown later by
     * onPlanCountLoaded.
     */
    private fun initActionButtons() {
        val app = application as HBApp
        val okButton = findViewById(R.id.plan_payment_add_button) as Button
        okButton.setOnClickListener { _ ->
            onSave()
        }

        val cancelButton = findViewById(R.id.plan_payment_cancel_button) as Button
        cancelButton.setOnClickListener { _ ->
            finish()
        }

        val moreButton = findViewById(R.id.plan_payment_more_button) as Button
        moreButton.setOnClickListener { v -> onSaveAndAddMoreClicked(this, v) }
        moreButton.visibility = View.GONE
    }

    /**
     * Category type 2 is used for expenses and 1 for incomes, the same codes passed to
     * resolveSelection when saving.
     */
    private fun initCategoryLayout() {
        categoryLayout?.initialize()
        categoryLayout?.setCategoryType(if (isExpenses) 2 else 1)
        categoryLayout?.setDelegate(this)
        initCategoryView()
        initSubcategoryView()
    }

    /**
     * Feeds the category layout from the view model's expenseCategories list.
     */
    private fun initCategoryView() {
        val items = viewModel.expenseCategories!!

        LiveDataObserver.observe(this, items, CategoriesUpdateLambda(this))
    }

    /**
     * Feeds the subcategory side from the view model's incomeCategories list.
     */
    private fun initSubcategoryView() {
        val items = viewModel.incomeCategories!!

        LiveDataObserver.observe(this, items, SubCategoriesLambda(this))
    }

    /**
     * Tapping the amount opens the calculator with the current text, trimmed of spaces and control
     * characters. The result returns through onCalculationFinished. verifySum uses the same click
     * to reopen the calculator.
     */
    private fun initSumView() {
        val mSum = findViewById<TextInputEditText?>(R.id.payment_cost_text_edit)
        if (mSum != null) {
            mSum.setOnClickListener { _ ->
                val app = context as HBApp
                val dialog = CalculatorDialog(this, app)
                val str: String = mMoney?.getText().toString()
                dialog.setInitValue(str.trim { it <= ' ' })
                dialog.attachDelegate(this)
                dialog.show()
            }
        }
    }

    /**
     * Formats the calculator result for the current currency and writes it without moving the
     * cursor. An empty result becomes the plain text "0", and a parse or format error is only
     * logged, leaving the old amount in place.
     */
    override fun onCalculationFinished(result: String) {
        val editText = mMoney
        val currencyIdLongStr = currentCurrency
        val onError = { e: Exception ->
            Log.e("MelveVel", "Failed to format calculation result", e)
        }

        var formattedResult: String

        if (editText != null) {
            try {
                if (result.isEmpty()) {
                    formattedResult = "0"
                } else {
                    formattedResult = AppUtils.formatAmountForCurrency(
                        this,
                        currencyIdLongStr!!,
                        result.toDouble(), false
                    )
                }
                editText.setTextKeepState(formattedResult)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * The dialog is built once, opening on today. Each tap first moves it to the date currently
     * shown in the field, after resolving relative wording back to a date string.
     */
    private fun initDateView() {
        val calendar = Calendar.getInstance()
        val datePicker = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val calendar = Calendar.getInstance()
            // Sets year, month and day while keeping the current time of day. As with Calendar,
            // the month is zero-based.
            calendar[year, month] = day
            if (mDate != null) {
                val date = calendar.getTime()
                mDate!!.setText(DateFormatter.formatRelativeDate(date, this, false))
            }
        }
        val dialog = DatePickerDialog(
            this, datePicker, calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
        mDate?.setOnClickListener { v: View? ->
            val mydate = mDate?.getText().toString()
            val todayStr = DateFormatter.resolveRelativeDateString(this, mydate)

            DateFormatter.setDialogDate(dialog, todayStr)
            dialog.show()
        }
    }

    /**
     * The custom interval defaults to 1 day. A stored or passed value replaces it later in
     * onCreate.
     */
    private fun initDaysView() {
        randomDaysTextView!!.setTextKeepState("1")
    }

    /**
     * The end icon raises the discount by 1 and the start icon lowers it
     * (onDiscountDecreaseClicked). Unparsable text resets the field to 1.
     */
    private fun initDiscountView() {
        TextUiUtils.restrictDigitInput(mDiscount!!, false)
        discountTextViewLayout!!.setEndIconOnClickListener { v: View? ->
            val discount: Double
            try {
                discount = AppUtils.parseLocalizedNumber(mDiscount?.getText().toString())
            } catch (e: Exception) {
                mDiscount?.setText(
                    AppUtils.formatAmountForCurrency(
                        this, currentCurrency!!, 1.0, false
                    )
                )
                return@setEndIconOnClickListener
            }
            // For example, 42 becomes 43, while 99.5 gives 100.5, which is not below 100, so the
            // field shows 100.
            if (discount + 1 < 100) {
                mDiscount?.setText(
                    AppUtils.formatAmountForCurrency(
                        this, currentCurrency!!, discount + 1.0, false
                    )
                )
            } else {
                mDiscount?.setText(
                    AppUtils.formatAmountForCurrency(
                        this, currentCurrency!!, 100.0, false
                    )
                )
            }
        }
        discountTextViewLayout!!.setStartIconOnClickListener { v: View? -> onDiscountDecreaseClicked(this, v) }
    }

    private fun initQuantityView() {
        // Restrict digit input for quantity
        TextUiUtils.restrictDigitInput(quantityTextView!!, false)

        // QuantityWatcher reacts to every edit of the quantity.
        quantityTextView!!.addTextChangedListener(QuantityWatcher(this))

        // Decrement quantity
        quantityTextViewLayout!!.setStartIconOnClickListener { v: View? ->
            var quantity: Double
            try {
                quantity = AppUtils.parseLocalizedNumber(quantityTextView!!.getText().toString())
            } catch (e: Exception) {
                quantityTextView!!.setText(AppUtils.rateFormat.format(1.0))
                return@setStartIconOnClickListener
            }
            quantity -= 1

            quantityTextView!!.setText(if (quantity > 0) AppUtils.rateFormat.format(quantity) else AppUtils.rateFormat.format(1.0))
        }

        // Increment quantity
        quantityTextViewLayout!!.setEndIconOnClickListener { v: View? ->
            var quantity: Double
            try {
                quantity = AppUtils.parseLocalizedNumber(quantityTextView!!.getText().toString())
            } catch (e: Exception) {
                quantityTextView!!.setText(AppUtils.rateFormat.format(1.0))
                return@setEndIconOnClickListener
            }
            quantity += 1

            quantityTextView!!.setText(AppUtils.rateFormat.format(quantity))
        }
    }

    /**
     * The label only says whether the amount is a unit price or a total. saveData multiplies by
     * the quantity only while the switch is on.
     */
    private fun initMultiplyView() {
        multiplySwitch!!.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            sumTextViewLayout?.hint =
                if (isChecked) getString(R.string.payment_total_sum_label)
                else getString(R.string.payment_cost_sum_label)
        }
    }

    /**
     * The arrow toggles the period drop-down instead of only opening it.
     */
    private fun initPeriodView() {
        arrowPeriodDropDownImage?.setOnClickListener { v: View? ->
            val tv = periodTextView!!

            if (tv.isPopupShowing) {
                tv.dismissDropDown()
            } else {
                tv.showDropDown()
            }
        }

        // The order of these labels defines selectedPeriodPosition: index 0 is once and index 6 is
        // custom days. The mappings in onCreate and saveData depend on this order.
        val periods = ArrayList<String>()
        periods.add(getString(RepeatPeriod.Once.labelResId))
        periods.add(getString(RepeatPeriod.Daily.labelResId))
        periods.add(getString(RepeatPeriod.Weekly.labelResId))
        periods.add(getString(RepeatPeriod.Monthly.labelResId))
        periods.add(getString(RepeatPeriod.EveryThreeMoths.labelResId))
        periods.add(getString(RepeatPeriod.Yearly.labelResId))
        periods.add(getString(RepeatPeriod.Randomly.labelResId))

        // PlanPeriodSelectListener receives the label list and the adapter to handle picks from
        // the list. The field starts on the first label, "once".
        val adapter = ContainsFilterAdapter(this, periods, periods.get(0))
        adapter.setSelectionListener(PlanPeriodSelectListener(this, periods, adapter))
        periodTextView!!.setAdapter(adapter)
        periodTextView!!.setText(periods.get(0), false)
        initDropDownListeners(
            arrowPeriodDropDownImage!!,
            periodTextView as AppCompatAutoCompleteTextView
        )
    }

    // Each weekday toggles its own bit in selectedPeriodDays
    private fun initPeriodDays() {
        // Each listener toggles its bit with xor instead of setting it from isChecked. This stays
        // in step because selectedPeriodDays starts at 0 with all toggles unchecked, and a
        // listener fires only on a real change of state.
        periodMondayButton = findViewById(R.id.period_monday_button)
        periodMondayButton!!
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                selectedPeriodDays = selectedPeriodDays xor 1
            }
        periodTuesdayButton = findViewById(R.id.period_tuesday_button)
        periodTuesdayButton!!
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                selectedPeriodDays = selectedPeriodDays xor 2
            }
        periodWednesdayButton = findViewById(R.id.period_wednesday_button) as ToggleButton
        periodWednesdayButton!!
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                selectedPeriodDays = selectedPeriodDays xor 4
            }
        // Thursday's bit 8 is toggled in onThursdayChecked in the companion, in the same way as
        // the other days.
        periodThursdayButton = findViewById(R.id.period_thursday_button) as ToggleButton
        periodThursdayButton!!
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> onThursdayChecked(this, buttonView, isChecked) }
        periodFridayButton = findViewById(R.id.period_friday_button) as ToggleButton
        periodFridayButton!!
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                selectedPeriodDays = selectedPeriodDays xor 16
            }
        periodSaturdayButton = findViewById(R.id.period_saturday_button) as ToggleButton
        periodSaturdayButton!!
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                selectedPeriodDays = selectedPeriodDays xor 32
            }
        periodSundayButton = findViewById(R.id.period_sunday_button) as ToggleButton
        periodSundayButton!!
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                selectedPeriodDays = selectedPeriodDays xor 64
            }
        initDropDownListeners(
            arrowPeriodDropDownImage!!,
            periodTextView as AppCompatAutoCompleteTextView
        )
    }

    /**
     * Setting isChecked fires the toggle listener only when the state changes, and that listener
     * updates selectedPeriodDays.
     */
    private fun setDayState(button: ToggleButton?, checked: Boolean) {
        button!!.isChecked = checked
    }

    /**
     * The weekday toggles show only for the daily period (position 1), and the custom day count
     * only for position 6.
     */
    fun changePeriods() {
        periodDaysLayout!!.visibility = if (selectedPeriodPosition == 1) View.VISIBLE else View.GONE
        randomDaysLayout!!.visibility = if (selectedPeriodPosition == 6) View.VISIBLE else View.GONE
    }

    /**
     * Shows the chosen currency name without opening the drop-down, and sets the adapter's filter
     * text to the same name.
     */
    fun initCurrency(currency: String) {
        val currencyTextView = currencyTextView ?: return
        currencyTextView.setText(currency, false)
        (currencyTextView.adapter as ContainsFilterAdapter).updateFilterText(currency)
    }

    /**
     * Starts with no items and keeps all of them when filtering. The observer below fills the list
     * with each currency's full name.
     */
    private fun initCurrencyView() {
        val adapter = ContainsFilterAdapter(this, null)
        adapter.setSelectionListener(PlanCurrencySelectListener(this, adapter))

        currencyTextView!!.setAdapter(adapter)
        adapter.setKeepAllItems(true)

        currencyTextView!!.setAdapter(adapter)
        LiveDataObserver.observe(
            this, viewModel.currencies
        ) { currencies ->
            adapter.replaceItems(
                currencies?.filterNotNull()?.map { it.fullName } ?: emptyList()
            )
            // Runs after each list update so that the field shows the selected currency once its
            // name is known.
            viewModel.getSelectedCurrencyFullName()?.let { initCurrency(it) }
        }

        initDropDownListeners(
            arrowCurrencyDropDownImage!!, currencyTextView!!
        )
    }

    /**
     * The field starts on the localized "pieces" name. saveData stores that name as an empty unit
     * string.
     */
    private fun initUnitView() {
        val unitName = getString(R.string.pieces_unit_name)
        unitAdapter = ContainsFilterAdapter(this, null, unitName)
        unitAdapter!!.setSelectionListener(PlanUnitSelectListener(this))

        unitTextView!!.setAdapter(unitAdapter)
        unitTextView!!.setText(unitName)
        unitAdapter?.setKeepAllItems(true)

        LiveDataObserver.observe(
            this, viewModel.units
        ) { units ->
            val unitNames = (units ?: emptyList()).map { unit -> unit.unit }
            unitAdapter?.replaceItems(unitNames)
            // Once units arrive, the view model's selected unit, if any, replaces the default
            // text.
            viewModel.getSelectedUnit()?.let { unitTextView?.setText(it.unit) }
        }

        unitTextView?.addTextChangedListener(UnitNameWatcher(this, unitName))

        initDropDownListeners(
            arrowUnitDropdownImage!!, unitTextView!!
        )
    }

    /**
     * Re-parses the typed amount and formats it for the newly selected currency. Text that cannot
     * be parsed becomes 0.
     */
    fun updateAfterSelectCurrency() {
        if (mMoney != null) {
            val currencyIdLongStr = currentCurrency
            val curdbl: Double = normalizeAmount(mMoney?.getText().toString())
                .toDoubleOrNull() ?: 0.0
            mMoney!!.setText(
                AppUtils.formatAmountForCurrency(this, currencyIdLongStr!!, curdbl, false)
            )
        }
    }

    /**
     * Fills the form from the bundle written by onSaveInstanceState. Any long key that was not
     * written reads as 0.
     */
    private fun restoreData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The saved date string is parsed to seconds and shown again in relative form.
            mDate?.setTextKeepState(
                DateFormatter.formatRelativeDate(
                    Date(AppUtils.parseDate(this, savedInstanceState.getString("mydate")!!) * 1000),
                    this, true
                )
            )

            // The period is restored before the weekdays because selectPeriodItem decides which
            // day controls are visible.
            selectedPeriodPosition = savedInstanceState.getInt("period")
            val days = savedInstanceState.getInt("days")
            selectPeriodItem(selectedPeriodPosition)
            setSelectedDays(days)
            randomDaysTextView?.setTextKeepState(savedInstanceState.getString("days2"))
            viewModel.setAccountId(savedInstanceState.getLong("account"))
            accountSpinner?.setAccount(viewModel.getSelectedAccount())
            viewModel.setSelectedCategoryName(savedInstanceState.getString("category_text") ?: "")
            viewModel.setLastSelectedName(savedInstanceState.getString("subcategory_text") ?: "")

            val category = viewModel.getSelectedCategoryName()
            if (category != null) {
                val subcategory = viewModel.getLastSelectedName()
                if (subcategory != null) {
                    // When the saved subcategory name matches a known subcategory, both ids are
                    // reloaded through the asynchronous path. Otherwise the saved texts are
                    // applied directly.
                    val subcategoryModel = viewModel.findIncomeCategoryByName(subcategory)
                    if (subcategoryModel != null) {
                        setCategories(subcategoryModel.parent.toLong(), subcategoryModel.id.toLong())
                    } else {
                        setCategories(category, subcategory)
                    }
                } else {
                    setCategories(category, "")
                }
            }

            // When both saved names are blank, the blank texts are still pushed to the category
            // layout through setCategories.
            if (viewModel.getSelectedCategoryName()!!.isBlank() && viewModel.getLastSelectedName()!!.isBlank()) {
                setCategories(viewModel.getSelectedCategoryName()!!, viewModel.getLastSelectedName()!!)
            }
            mMoney?.setTextKeepState(savedInstanceState.getString("mymoney"))
            selectCurrency(savedInstanceState.getLong("numcurrency"))
            mDiscount?.setTextKeepState(savedInstanceState.getString("discount"))
            quantityTextView?.setTextKeepState(savedInstanceState.getString("quantity"))
            viewModel.setSelectedUnitId(savedInstanceState.getLong("unit"))
            multiplySwitch?.isChecked = savedInstanceState.getBoolean("multiply")
            noteTextView?.setTextKeepState(savedInstanceState.getString("note"))
        }
    }

    /**
     * Checks each toggle by its bit. For example, days = 5 checks Monday (1) and Wednesday (4),
     * and their listeners rebuild selectedPeriodDays as 5 when it starts from 0.
     */
    private fun setSelectedDays(days: Int) {
        setDayState(periodMondayButton, (days and 1) == 1)
        setDayState(periodTuesdayButton, (days and 2) == 2)
        setDayState(periodWednesdayButton, (days and 4) == 4)
        setDayState(periodThursdayButton, (days and 8) == 8)
        setDayState(periodFridayButton, (days and 16) == 16)
        setDayState(periodSaturdayButton, (days and 32) == 32)
        setDayState(periodSundayButton, (days and 64) == 64)
    }

    private fun selectCurrency(id: Long) {
        viewModel.setSelectedCurrencyId(id)
    }


    private fun selectUnit(id: Long) {
        viewModel.setSelectedUnitId(id)
    }

    /**
     * Saves every form value under the keys restoreData reads. The account, currency and unit ids
     * are written only when they are non-null.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // noteTextView is null only when onCreate returned before the views were bound, so nothing
        // is saved in that case.
        if (noteTextView != null) {
            // The date is saved as a resolved date string, not the relative text shown, so it can
            // be parsed back after recreation.
            outState.putString("mydate", DateFormatter.resolveRelativeDateString(this, mDate?.getText().toString()))
            outState.putInt("period", selectedPeriodPosition)
            outState.putInt("days", selectedPeriodDays)
            outState.putString("days2", randomDaysTextView!!.getText().toString())

            val account = viewModel.getAccountId()
            if (account != null) {
                outState.putLong("account", account)
            }

            val categoryLayout = categoryLayout
            if (categoryLayout != null) {
                // Blank category texts are skipped, so restoreData reads them as empty strings.
                if (!categoryLayout.getCategoryText().isBlank()) {
                    outState.putString("category_text", categoryLayout.getCategoryText())
                }
                if (!categoryLayout.getSubCategoryText().isBlank()) {
                    outState.putString(
                        "subcategory_text", categoryLayout.getSubCategoryText()
                    )
                }
            }

            outState.putString("mymoney", mMoney?.getText().toString())
            val currencyID = viewModel.getSelectedCurrencyId()
            if (currencyID != null) {
                outState.putLong("numcurrency", currencyID)
            }
            outState.putString("discount", mDiscount?.getText().toString())
            outState.putString("quantity", quantityTextView!!.getText().toString())
            val unitID = viewModel.getSelectedUnitId()
            if (unitID != null) {
                outState.putLong("unit", unitID)
            }
            outState.putBoolean("multiply", multiplySwitch!!.isChecked)
            outState.putString("note", noteTextView!!.getText().toString())
        }
    }

    /**
     * For request code 7, the result's action carries a URI whose last segment is a new unit id.
     * That unit is selected and the unit list is reloaded.
     */
    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 7 && data != null) {
            val action = data.action
            if (action != null) {
                val createdId = Uri.parse(action).lastPathSegment?.toLong()
                if (createdId != null) {
                    viewModel.selectUnitId(createdId)
                    viewModel.loadUnits()
                }
            }
        }
    }

    /**
     * Runs the default back handling, then the cancel button's click handler.
     */
    @Deprecated("Deprecated in Java")
    public override fun onBackPressed() {
        super.onBackPressed()
        val cancelButton = findViewById(R.id.plan_payment_cancel_button) as Button
        cancelButton.callOnClick()
    }


    /**
     * Called by the category layout. isCategory tells a top-level pick from a subcategory pick.
     */
    override fun categorySelected(category: CategoryModel?, isCategory: Boolean) {
        setCategory(category!!.category, isCategory)
    }

    override fun accountSelected(account: Account) {
        viewModel.setAccountId(account.id.toLong())
    }

    override fun getCategoryById(id: Long): CategoryModel? {
        return viewModel.findCategoryById(id)
    }

    override fun getSubcategories(categoryId: Int): ArrayList<CategoryModel> {
        return viewModel.getSubcategories(categoryId)!!
    }

    override fun getCategories(mType: Int): ArrayList<CategoryModel> {
        return viewModel.getCategories(mType)!!
    }

    /**
     * Called by the category layout to add a subcategory. The new id is held through
     * setDefaultCurrencyId, the same slot verifySubcategory and saveData fill with the resolved
     * subcategory id.
     */
    override fun saveSubcategory(categoryId: Int, name: String, mType: Int) {
        viewModel.setDefaultCurrencyId(viewModel.addSubcategory(categoryId, name, mType))
    }

    /**
     * Called by the category layout to add a category. The new id is held through
     * setDefaultAccountId, which saveData reads back with getDefaultAccountId.
     */
    override fun saveCategory(mType: Int, name: String) {
        viewModel.setDefaultAccountId(viewModel.addCategory(mType, name))
    }

    /**
     * Only the daily period (withDays 1) needs at least one checked weekday. Every other period
     * passes.
     */
    private fun verifyPeriod(withDays: Int): Boolean {
        if (withDays == 1) {
            if (selectedPeriodDays == 0) {
                showIncorrectPeriodError()
                addMore = false
                return false
            }
        }
        return true
    }

    /**
     * Fails when the view model has no selected account, and moves focus to the spinner.
     */
    private fun verifyAccount(): Boolean {
        val account: Account? = viewModel.getSelectedAccount()

        if (account == null) {
            showSelectAccountError()
            accountSpinner?.focusAccount()
            addMore = false
            return false
        }

        return true
    }

    /**
     * The category text must not be blank. A typed name is resolved by the layout, and its id (or
     * null) is stored through setDefaultAccountId.
     */
    private fun verifyCategory(): Boolean {
        val mCategory = categoryLayout?.getCategoryText()

        if (mCategory == null || mCategory.isBlank()) {
            showSelectCategoryError()
            categoryLayout?.requestCategoryFocus()
            addMore = false
            return false
        }

        if (mCategory.isNotBlank()) {
            var category: CategoryModel? = null

            if (categoryLayout != null) {
                category = categoryLayout!!.resolveSelection(
                    if (isExpenses) 2 else 1,
                    CategoryType.CATEGORY
                )
            }

            viewModel.setDefaultAccountId(category?.id?.toLong())
        }

        return true
    }

    /**
     * The subcategory is optional and never fails. A non-blank one is resolved, and its id is
     * stored through setDefaultCurrencyId.
     */
    private fun verifySubcategory(): Boolean {
        val mSubcategory = categoryLayout?.getSubCategoryText()

        if (mSubcategory != null && mSubcategory.isNotBlank()) {
            var subcategory: CategoryModel? = null

            if (categoryLayout != null) {
                subcategory = categoryLayout!!.resolveSelection(
                    if (isExpenses) 2 else 1,
                    CategoryType.SUBCATEGORY
                )
            }

            viewModel.setDefaultCurrencyId(subcategory?.id?.toLong())
        }

        return true
    }

    /**
     * Only a zero amount is rejected. Clicking the amount field reopens the calculator so the user
     * can enter a value.
     */
    private fun verifySum(sum: Double): Boolean {
        if (sum == 0.0) {
            showIncorrectSumError()
            mMoney?.performClick()
            addMore = false
            return false
        }

        return true
    }

    /**
     * Accepts 0 to 99.99 inclusive. It is checked only for expenses, because the field is hidden
     * for incomes.
     */
    private fun verifyDiscount(discount: Double): Boolean {
        if (0.0 <= discount && discount <= 99.99) {
            return true
        }

        showIncorrectDiscountError()
        mDiscount?.requestFocus()
        addMore = false
        return false
    }

    /**
     * Without premium, adding a third or later record opens the premium screen instead of saving.
     * Editing an existing record is never blocked.
     */
    private fun onSave() {
        val app: HBApp = (application as HBApp)
        val noPremium: Boolean = (!app.isPremium() && !app.isPremiumForever())
        val isActionEdit = Intent.ACTION_EDIT == intent.action
        val addRecord = (noPremium && !isActionEdit && currentPlanOperationsCount >= 2)

        if (addRecord) {
            val premiumIntent = Intent(this, PremiumActivity::class.java)
            startActivity(premiumIntent)
            return
        }

        // 1 only for the daily period, which is the one that needs weekdays.
        val withDays = if (selectedPeriodPosition == 1) 1 else 0

        val todayLongSec: Long
        val sum: Double
        val discount: Double
        val quantityDbl: Double

        // All parsing happens inside this try, so any unparsable date, amount, discount or
        // quantity ends in the generic "incorrect data" dialog.
        try {
            val mydate = mDate?.getText().toString()
            val todayStr = DateFormatter.resolveRelativeDateString(this, mydate)

            todayLongSec = DateFormatter.parseToUnixSeconds(this, todayStr)
            sum = AppUtils.parseLocalizedNumber(mMoney?.getText().toString())
            discount = AppUtils.parseLocalizedNumber(mDiscount?.getText().toString())

            // A quantity of zero or less is stored as 1.0.
            quantityDbl =
                if (AppUtils.parseLocalizedNumber(quantityTextView!!.getText().toString()) <= 0) {
                    1.0
                } else {
                    AppUtils.parseLocalizedNumber(quantityTextView!!.getText().toString())
                }


            // Each check shows its own error and returns false, so only the first failing check
            // reports, in this order.
            if (!verifyPeriod(withDays)) return
            if (!verifyAccount()) return
            if (!verifyCategory()) return
            if (!verifySubcategory()) return
            if (!verifySum(sum)) return
            if (isExpenses) {
                if (!verifyDiscount(discount)) return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            AlertDialog.Builder(this).setMessage(R.string.incorrect_data_message)
                .setNeutralButton(R.string.ok_button_text, null).show()
            addMore = false
            return
        }

        // Reached only when parsing and all checks succeed.
        saveData(todayLongSec, withDays, sum, discount, quantityDbl)
    }

    /**
     * Turns the form into a ContentValues row, writes it, remembers the last account and category
     * for this record kind, saves the unit on the category, and closes the screen. Callers must
     * have validated the fields first.
     */
    private fun saveData(
        todayLongSec: Long, withDays: Int, sum: Double, discount: Double, quantityDbl: Double
    ) {
        val days: Int
        // Maps the list position to the stored Period: 0 once, 1 daily, 7 weekly, -30 monthly, -91
        // every three months, -365 yearly. Position 6 uses the typed day count, for example 14.
        when (selectedPeriodPosition) {
            0 -> days = 0
            1 -> days = 1
            2 -> days = 7
            3 -> days = -30
            4 -> days = -91
            5 -> days = -365
            6 -> {
                // A non-integer custom count shows the error dialog and stops the save without
                // writing anything.
                days = randomDaysTextView!!.getText().toString().toIntOrNull() ?: run {
                    AlertDialog.Builder(this).setMessage(R.string.incorrect_data_message)
                        .setNeutralButton(R.string.ok_button_text, null).show()
                    addMore = false
                    return
                }
                // 127 is all seven weekday bits (1 + 2 + ... + 64).
                if (days == 1) {
                    // every day of the week
                    selectedPeriodDays = 127
                }
            }

            else -> days = 0
        }

        val values = ContentValues()

        values.put("Account", viewModel.getSelectedAccount()!!.id)
        // The default "pieces" name is stored as an empty unit string. The view model returns an
        // id for the name, adding a unit when needed.
        val unit =
            if (getString(R.string.pieces_unit_name) == unitTextView!!.getText().toString().trim()) "" else unitTextView!!.getText()
                .toString().trim()
        values.put("Unit", viewModel.getOrAddUnitId(unit))

        val currencyID = viewModel.getSelectedCurrencyId()

        // The category and subcategory are resolved again from the layout text at save time, not
        // taken from earlier picks.
        var category: CategoryModel? = null
        if (categoryLayout != null) {
            category = categoryLayout!!.resolveSelection(
                if (isExpenses) 2 else 1,
                CategoryType.CATEGORY
            )
        }
        viewModel.setDefaultAccountId(category?.id?.toLong())

        var subcategory: CategoryModel? = null
        if (categoryLayout != null) {
            subcategory = categoryLayout!!.resolveSelection(
                if (isExpenses) 2 else 1,
                CategoryType.SUBCATEGORY
            )
        }

        viewModel.setDefaultCurrencyId(subcategory?.id?.toLong())

        // The row's Category is the subcategory when one resolves, otherwise the category id held
        // by the view model.
        values.put("Category", subcategory?.id?.toLong() ?: viewModel.getDefaultAccountId())

        values.put("Days", selectedPeriodDays)
        values.put("Period", days)
        values.put("NumCurrency", currencyID)
        values.put("MyDate", todayLongSec)
        values.put("Active", 1)

        val montCount =
            if (multiplySwitch!!.isChecked) quantityDbl else 1.0
        // montCount is the quantity only when the multiply switch is on. For example, a price of
        // 200 with quantity 3 and a 10% discount gives 600 − 60 = 540. With the switch off, the
        // same inputs give 200 − 20 = 180.
        values.put("Money", montCount * sum - montCount * sum * discount / 100)

        values.put("Quantity", quantityDbl)
        val note = noteTextView!!.getText().toString().trim { it <= ' ' }
        // A note that is blank after trimming is stored as NULL.
        if (note.length > 0) {
            values.put("Note", noteTextView!!.getText().toString().trim { it <= ' ' })
        } else {
            values.putNull("Note")
        }

        // Edit updates the row at mUri. Insert writes into the intent's data URI and keeps the new
        // row's URI, which is null when the intent has no data.
        if (mState == 0) {
            val uri = mUri
            if (uri != null) contentResolver.update(uri, values, null, null)
        } else {
            mUri = if (intent.data != null) {
                contentResolver.insert(
                    intent.data!!, values
                )
            } else null
        }
        // Returns the saved row's URI to the caller as the result intent's action.
        if (mUri != null) {
            setResult(RESULT_OK, Intent().setAction(mUri.toString()))
        }

        val account = viewModel.getSelectedAccount()
        // These keys are read in onCreate for the next new record of the same kind. A missing
        // account falls back to 1, and a missing category to Long.MIN_VALUE.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putLong(if (isExpenses) "savedexpaccountID" else "savedincaccountID", account?.id?.toLong() ?: 1L)
            .putLong(
                if (isExpenses) "savedexpcategoryID" else "savedinccategoryID",
                viewModel.getDefaultAccountId() ?: Long.MIN_VALUE
            ).apply()

        // Stores the selected unit id (or NULL) on the resolved category's row through
        // CategoryContract2.
        val cv = ContentValues()

        val unitID: Long? = viewModel.getSelectedUnitId()
        if (unitID != null) {
            cv.put("Unit", unitID)
        } else {
            cv.putNull("Unit")
        }

        contentResolver.update(
            Uri.withAppendedPath(
                CategoryContract2.contentUri, category?.id.toString()
            ),
            cv,
            null,
            null
        )

        // The selected currency id becomes the current currency for later screens.
        currentCurrency = currencyID.toString()
        if (mUri == null) setResult(RESULT_OK)
        finish()
        // For "add more", a fresh insert editor opens for the same kind of record, carrying over
        // the date in seconds, the period position, the weekday mask and the custom day count.
        if (addMore) {
            val inew = Intent(this, PlanEditorActivity::class.java)
                .setData(if (isExpenses) PlanExpensesContract.CONTENT_URI else PlanIncomesContract.CONTENT_URI)
                .setAction(Intent.ACTION_INSERT)
                .putExtra("mydate", todayLongSec)
                .putExtra("period", selectedPeriodPosition)
                .putExtra("days", selectedPeriodDays)
                .putExtra("days2", randomDaysTextView!!.getText().toString())
            startActivity(inew)
        }
    }

    /**
     * Converts ids into names and hands them to render. A null or unknown id gives an empty text.
     */
    private fun setCategories(category: Long?, subcategory: Long?) {
        val viewModel = viewModel
        // The category lookups run on the IO dispatcher. The texts reach the views through a
        // posted state and render.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val categoryText = category?.let { viewModel.findCategoryById(it)?.category } ?: ""
            val subcategoryText = subcategory?.let { viewModel.findCategoryById(it)?.category } ?: ""
            // postValue is used because this runs on the IO dispatcher. render receives the event
            // once it is delivered to the observer set in onCreate.
            viewModel.liveState.postValue(CategorySubCategoryEvent(categoryText, subcategoryText))
        }
    }

    /**
     * The text variant applies both names directly and also pushes the same pair to the view model
     * as a state.
     */
    private fun setCategories(category: String, subcategory: String) {
        setCategory(category, true)
        setCategory(subcategory, false)
        viewModel.updateState(CategorySubCategoryEvent(category, subcategory))
    }

    /**
     * For a subcategory, the view model first creates or selects it by name, and any unit it then
     * reports is shown in the unit field. Both kinds then go through createCategory with the
     * isCategory flag.
     */
    private fun setCategory(category: String, isCategory: Boolean) {
        if (!isCategory) {
            viewModel.createSubcategory1(category, isExpenses)
            val unit = viewModel.getSelectedUnit()

            if (unit != null) {
                val str = unit.unit
                unitAdapter!!.updateFilterText(str)
                unitTextView?.setText(str, false)
            }
        }
        viewModel.createCategory(category, isCategory)
    }

    /**
     * Applies category events to the layout. A name that matches a known category selects it;
     * otherwise only the text is filled.
     */
    override fun render(state: ViewState) {
        when (state) {
            is CategoryEvent -> with(state) {
                val category = viewModel.findExpenseCategoryByName(this.category)
                if (category != null) {
                    categoryLayout?.setCategory(category)
                } else {
                    categoryLayout?.setCategoryText(this.category)
                }
            }

            is CategorySubCategoryEvent -> with(state) {
                // The category is applied only when no category name is selected yet or the event
                // names the selected one, so a stale event cannot overwrite a newer choice.
                if (viewModel.getSelectedCategoryName() == null || category == viewModel.getSelectedCategoryName()) {
                    val category = viewModel.findExpenseCategoryByName(this.category)
                    if (category != null) {
                        categoryLayout?.setCategory(category)
                    } else {
                        categoryLayout?.setCategoryText(this.category)
                    }
                }

                // The subcategory follows the same rule, compared against the last selected name.
                if (viewModel.getLastSelectedName() == null || subCategory == viewModel.getLastSelectedName()) {
                    val subcategory = viewModel.findIncomeCategoryByName(subCategory)
                    if (subcategory != null) {
                        categoryLayout?.setCategory(subcategory)
                    } else {
                        categoryLayout?.setSubcategoryText(subCategory)
                    }
                }
            }
        }
    }

    /**
     * Shows the label at the given list position, which must lie in 0 to 6, and makes the adapter
     * keep all items under that filter text. Then it updates which day controls are visible.
     */
    private fun selectPeriodItem(position: Int) {
        val periodTextView = periodTextView!!
        val title = this.periodTextView!!.adapter.getItem(position).toString()
        periodTextView.setText(title, false)
        val tva = periodTextView.adapter as ContainsFilterAdapter
        tva.updateFilterText(title)

        tva.setKeepAllItems(true)

        changePeriods()
    }

    /**
     * Installs inset listeners on the app bar, the scroll view and the three buttons. Each base
     * value is captured before its listener is set, so a later dispatch never adds an inset twice.
     */
    fun applyWindowInsetsToViews(rootView: View) {
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appbar)
        val scrollView = rootView.findViewById<ScrollView>(R.id.scroll_view)
        val moreButton = rootView.findViewById<View>(R.id.plan_payment_more_button)
        val okButton = rootView.findViewById<View>(R.id.plan_payment_add_button)
        val cancelButton = rootView.findViewById<View>(R.id.plan_payment_cancel_button)

        if (appBarLayout != null) {
            initialAppBarPaddingTop = appBarLayout.getPaddingTop()

            // Only the top padding changes. It grows by the status bar height, for example 8 + 24
            // = 32 px.
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { view, insets ->
                val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                view.setPadding(
                    view.paddingLeft, initialAppBarPaddingTop + statusBars.top, view.paddingRight, view.paddingBottom
                )
                insets
            }
        }

        if (scrollView != null) {
            initialScrollViewPaddingLeft = scrollView.getPaddingLeft()
            initialScrollViewPaddingRight = scrollView.getPaddingRight()

            // Side padding grows by the left and right system bar sizes, which matter in landscape
            // or with side navigation bars.
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(
                    initialScrollViewPaddingLeft + systemBars.left,
                    view.paddingTop,
                    initialScrollViewPaddingRight + systemBars.right,
                    view.paddingBottom
                )
                insets
            }
        }

        if (moreButton != null) {
            val params = moreButton.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnMoreMarginBottom = params.bottomMargin
            initialBtnMoreMarginLeft = params.leftMargin

            ViewCompat.setOnApplyWindowInsetsListener(moreButton) { view, insets -> applyMoreButtonInsets(this, view, insets) }
        }

        if (okButton != null) {
            val params = okButton.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnOkMarginBottom = params.bottomMargin

            ViewCompat.setOnApplyWindowInsetsListener(okButton) { view, insets -> applyOkButtonInsets(this, view, insets) }
        }

        if (cancelButton != null) {
            val params = cancelButton.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnCancelMarginBottom = params.bottomMargin
            initialBtnCancelMarginRight = params.rightMargin

            ViewCompat.setOnApplyWindowInsetsListener(cancelButton) { view, insets -> applyCancelButtonInsets(this, view, insets) }
        }

    }

    /**
     * Static helpers take the activity explicitly and reach its private members through
     * with(activity).
     */
    companion object {
        @JvmStatic
        fun onCreateAccountResult(activity: PlanEditorActivity, r: ActivityResult) = with(activity) {
            val data = r.data
            if (data != null && data.action != null) {
                viewModel.loadCurrentAccountState()
                accountSpinner?.reloadAccounts()
                accountSpinner?.let { spinner ->
                    val name = data.getStringExtra(AccountEditorActivity.ACCOUNT_NAME)
                    spinner.setAccount(spinner.findAccountByName(name ?: ""))
                }
            }
        }
        @JvmStatic
        fun onSaveAndAddMoreClicked(activity: PlanEditorActivity, v: View?) {
            activity.addMore = true
            activity.onSave()
        }
        @JvmStatic
        fun onThursdayChecked(activity: PlanEditorActivity, buttonView: CompoundButton, isChecked: Boolean) {
            activity.selectedPeriodDays = activity.selectedPeriodDays xor 8
        }
        @JvmStatic
        fun onDiscountDecreaseClicked(activity: PlanEditorActivity, v: View?) {
        with(activity) {
            val discount: Double
            try {
                discount = AppUtils.parseLocalizedNumber(mDiscount?.getText().toString())
            } catch (e: Exception) {
                mDiscount?.setText(
                    AppUtils.formatAmountForCurrency(
                        this, currentCurrency!!, 1.0, false
                    )
                )
                return
            }
            if (discount - 1 > 0) {
                mDiscount?.setText(
                    AppUtils.formatAmountForCurrency(
                        this, currentCurrency!!, discount - 1.0, false
                    )
                )
            } else {
                mDiscount?.setText(
                    AppUtils.formatAmountForCurrency(
                        this, currentCurrency!!, 0.0, false
                    )
                )
            }
        }
        }
        @JvmStatic
        fun applyMoreButtonInsets(activity: PlanEditorActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat = with(activity) {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Keep the button above both the system bars and the keyboard
            val bottomInset = max(systemBars.bottom, ime.bottom)

            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = initialBtnMoreMarginBottom + bottomInset
            layoutParams.leftMargin = initialBtnMoreMarginLeft + systemBars.left
            view.layoutParams = layoutParams
            insets
        }
        @JvmStatic
        fun applyOkButtonInsets(activity: PlanEditorActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat = with(activity) {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val bottomInset = max(systemBars.bottom, ime.bottom)

            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = initialBtnOkMarginBottom + bottomInset
            view.layoutParams = layoutParams
            insets
        }
        @JvmStatic
        fun applyCancelButtonInsets(activity: PlanEditorActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat = with(activity) {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val bottomInset = max(systemBars.bottom, ime.bottom)

            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = initialBtnCancelMarginBottom + bottomInset
            layoutParams.rightMargin = initialBtnCancelMarginRight + systemBars.right
            view.layoutParams = layoutParams
            insets
        }

        /**
         * Column order matters: onCreate reads these by position, from 0 for _id to 11 for Period.
         */
        private val PROJECTION: Array<String> = arrayOf(
            "_id",
            "Category_id",
            "CategoryParent_id",
            "Note",
            "Account_id",
            "Money",
            "MyDate",
            "Unit_id",
            "Days",
            "Quantity",
            "NumCurrency",
            "Period"
        )
    }
}

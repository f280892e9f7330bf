/*
 * Runs one form that creates, edits or duplicates a single expense or income record, and can also
 * turn a planned event into a real one. onCreate reads the intent's action and URI to pick the
 * mode and the table, binds the views and registers the LiveData observers. It then fills the form
 * from one source: a draft loaded by the view model, an SMS journal item, intent extras or the
 * saved instance state. onSave gathers every field into an ExpenseAction.SaveExpenseAction for the
 * view model. The view model replies through render with either a validation effect or a finish
 * request, and render closes the form, optionally opening a fresh one for "add more".
 */
package com.midabex.newhomebuh.presentation.expenses

import com.midabex.newhomebuh.presentation.common.alerts.ValidateResultManager
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.ui.base.BaseMviActivity
import types.CategoryType
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.midabex.melvevel.ExpensesContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.IncomesContract
import com.midabex.melvevel.R
import com.midabex.melvevel.provider.MelveVelProvider
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.newhomebuh.domain.alerts.ValidateResultManagerI
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import com.midabex.newhomebuh.domain.models.expenses.ExpenseInitialData
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2
import com.midabex.newhomebuh.presentation.customview.autotext.CategoryLayout
import com.midabex.newhomebuh.presentation.dialogs.calculator.CalculatorDialog
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity
import app.ui.binding.ExpensesEditorBinding
import app.expenses.di.CurrencySelectDelegate
import app.expenses.di.ExpenseRateTextWatcher
import app.expenses.di.ExpenseUnitTextWatcher
import app.expenses.di.MultiplySwitchWatcher
import app.expenses.di.UnitSelectDelegate
import app.textformat.DateFormatter
import app.textformat.DateYesterdayAnimator
import app.textformat.TextUiUtils
import utils.observeData as liveDataObserver
import app.ui.widget.ContainsFilterAdapter
import app.textformat.normalizeAmount as cleanNumber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.budget.state.AccountNotSelectedEffect
import app.budget.state.ActionRequest
import app.budget.state.CategoryNotSelectedEffect
import app.budget.state.CategoryRequest
import app.budget.state.CategorySubCategoryRequest
import app.budget.state.CurrencyNotSelectedEffect
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import com.midabex.newhomebuh.presentation.common.mvi.ExpenseAction
import app.budget.state.FinishFormEffect
import app.budget.state.IncorrectCurrencyRateEffect
import app.budget.state.IncorrectDiscountEffect
import app.budget.state.IncorrectSumEffect
import compat.AppUtils
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlin.math.max

/**
 * Acts as the delegate for the category layout, the account spinner and the calculator dialog, so
 * those widgets call back into this activity. The ValidateResultManager delegation supplies the
 * show*Error calls used in render.
 */
class ExpensesEditorActivity : BaseMviActivity<ViewState, ExpensesViewModel>(),
    CategoryLayout.Delegate, AccountSpinner2.Delegate, CalculatorDialog.CalculatorDelegate,
    ValidateResultManagerI by ValidateResultManager {

    @Inject
    lateinit var factory: ExpensesViewModel.ExpensesViewModelFactory.Factory

    /**
     * The view model is created lazily, so isExpenses is read only on first access. In onCreate
     * that first access comes after isExpenses has been set from the URI. Touching viewModel
     * earlier would build it with the default value true.
     */
    override val viewModel: ExpensesViewModel by viewModels { factory.create(isExpenses) }

    /**
     * Overridden to the application context; initSumView casts it to HBApp to build the calculator
     * dialog.
     */
    override val context: Context
        get() = applicationContext

    /**
     * Keys for the intent extras read in getInfoFromExtras and written in finishExpenses. DATE and
     * MONEY have the same values as the literals "mDate" and "mMoney" used there, so either
     * spelling reaches the same extra.
     */
    companion object {
        const val MONEY = "mMoney"

        const val DEFAULT_DECIMAL = 2
        const val CATEGORY = "mCategory"
        const val SUBCATEGORY = "mSubCategory"
        const val CURRENCY = "mCurrency"
        const val QUANTITY = "mQuantity"
        const val UNIT = "mUnit"
        const val MULTIPLY = "mMultiply"
        const val NOTE = "mNote"
        const val ACCOUNT = "mAccount"
        const val DISCOUNT = "mDiscount"
        const val DATE = "mDate"
        const val JOURNAL_ITEM = "JournalItem"
    }

    private lateinit var binding: ExpensesEditorBinding

    /**
     * 0 means editing an existing record (ACTION_EDIT) and 1 means inserting, whether new or
     * duplicated. The value controls the delete menu item and is passed to saveExpense.
     */
    private var state = 0

    /**
     * URI of the record being edited or duplicated. A non-null value makes onCreate load it as a
     * draft. For a duplicate, fillInitialData clears it again, so the draftUri sent with the save
     * is null.
     */
    private var mUri: Uri? = null
    /**
     * Set only when an ACTION_INSERT URI points at a plan event table. It switches the save target
     * to the plain table and triggers savePlan after a successful save.
     */
    private var planUri: Uri? = null
    private var accountSpinner: AccountSpinner2? = null

    private var noteTextView: EditText? = null

    /**
     * The initial* paddings and margins are captured once, from the layout, in
     * applyWindowInsetsToViews. Each insets pass adds the current insets to these captured bases
     * rather than to the live values, so repeated dispatches do not pile up offsets.
     */
    private var initialAppBarPaddingTop = 0

    private var initialScrollViewPaddingLeft = 0
    private var initialScrollViewPaddingRight = 0

    private var initialButtonContainerPaddingLeft = 0
    private var initialButtonContainerPaddingRight = 0
    private var initialButtonContainerPaddingBottom = 0

    private var initialBtnMoreMarginLeft = 0
    private var initialBtnMoreMarginRight = 0
    private var initialBtnMoreMarginBottom = 0

    private var initialBtnOkMarginBottom = 0
    private var initialBtnCancelMarginBottom = 0

    var mRate: TextInputEditText? = null
    private var rateTextViewLayout: TextInputLayout? = null

    var currencyTextView: AppCompatAutoCompleteTextView? = null
    private var currencyTextViewLayout: TextInputLayout? = null
    private var arrowCurrencyDropDownImage: ImageView? = null

    private var quantityTextView: EditText? = null
    private var quantityTextViewLayout: TextInputLayout? = null

    var unitTextView: AppCompatAutoCompleteTextView? = null
    private var unitTextViewLayout: TextInputLayout? = null
    private var arrowUnitDropdownImage: ImageView? = null
    var unitAdapter: ContainsFilterAdapter? = null

    private var multiplySwitch: SwitchCompat? = null

    var mMoney: TextInputEditText? = null
    private var mDate: TextInputEditText? = null

    private var dateYesterday: TextInputEditText? = null
    private var dateYesterdayLayout: TextInputLayout? = null

    private var sumTextViewLayout: TextInputLayout? = null
    private var mDiscount: TextInputEditText? = null
    private var discountTextViewLayout: TextInputLayout? = null

    var categoryLayout: CategoryLayout? = null

    /**
     * Set by the "save and add more" button before onSave. Every validation effect in render, and
     * the catch in onSave, reset it, so a failed save never opens a follow-up form.
     */
    private var addMore: Boolean = false

    /**
     * The larger of the navigation bar and keyboard insets lifts the button. For example, a base
     * margin of 16 with a bar inset of 48 and a keyboard inset of 300 gives 16 + 300 = 316.
     */
    private fun applyOkButtonInsets(view: View, v: WindowInsetsCompat): WindowInsetsCompat {
        val insets = v.getInsets(WindowInsetsCompat.Type.systemBars())
        val keyboardInsets = v.getInsets(WindowInsetsCompat.Type.ime())
        val bottomInset = max(insets.bottom, keyboardInsets.bottom)
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = initialBtnOkMarginBottom + bottomInset
        view.layoutParams = lp
        return v
    }

    /**
     * Applies the same bottom rule as the OK button and also shifts the button clear of the right
     * system bar. Its right-margin base is held in initialBtnMoreMarginRight, which is captured
     * from btnCancel's own layout params.
     */
    private fun applyCancelButtonInsets(view: View, v: WindowInsetsCompat): WindowInsetsCompat {
        val insets = v.getInsets(WindowInsetsCompat.Type.systemBars())
        val keyboardInsets = v.getInsets(WindowInsetsCompat.Type.ime())
        val bottomInset = max(insets.bottom, keyboardInsets.bottom)
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = initialBtnCancelMarginBottom + bottomInset
        lp.rightMargin = initialBtnMoreMarginRight + insets.right
        view.layoutParams = lp
        return v
    }

    /**
     * Only the status bar height is added, on top of the app bar's original top padding. The other
     * three paddings keep their current values.
     */
    private fun applyAppBarInsets(view: View, v: WindowInsetsCompat): WindowInsetsCompat {
        val statusInsets = v.getInsets(WindowInsetsCompat.Type.statusBars())
        view.setPadding(
            view.paddingLeft,
            initialAppBarPaddingTop + statusInsets.top,
            view.paddingRight,
            view.paddingBottom
        )
        return v
    }

    /**
     * Pads the scroll view sideways by the left and right system-bar insets, which matters in
     * landscape with side navigation bars. The top and bottom paddings are left as they are.
     */
    private fun applyScrollInsets(view: View, v: WindowInsetsCompat): WindowInsetsCompat {
        val insets = v.getInsets(WindowInsetsCompat.Type.systemBars())
        val newLeft = initialScrollViewPaddingLeft + insets.left
        val newRight = initialScrollViewPaddingRight + insets.right
        view.setPadding(newLeft, view.paddingTop, newRight, view.paddingBottom)
        return v
    }

    /**
     * Works like the OK button for the bottom edge and also adds the left system-bar inset to the
     * left margin.
     */
    private fun applyMoreButtonInsets(view: View, v: WindowInsetsCompat): WindowInsetsCompat {
        val insets = v.getInsets(WindowInsetsCompat.Type.systemBars())
        val keyboardInsets = v.getInsets(WindowInsetsCompat.Type.ime())
        val bottomInset = max(insets.bottom, keyboardInsets.bottom)
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = initialBtnMoreMarginBottom + bottomInset
        lp.leftMargin = initialBtnMoreMarginLeft + insets.left
        view.layoutParams = lp
        return v
    }

    /**
     * Each base value must be read before its listener is installed, because the listeners compute
     * from these fields. Any view missing from the layout is simply skipped by the safe calls. The
     * MarginLayoutParams casts assume the three buttons sit in a parent whose params carry
     * margins.
     */
    fun applyWindowInsetsToViews(rootView: View) {
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appBar)
        val scrollView = rootView.findViewById<ScrollView>(R.id.scrollView)
        val btnMore = rootView.findViewById<View>(R.id.btnMore)
        val btnOk = rootView.findViewById<View>(R.id.btnOk)
        val btnCancel = rootView.findViewById<View>(R.id.btnCancel)

        appBarLayout?.apply {
            initialAppBarPaddingTop = paddingTop
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, v ->
                applyAppBarInsets(view, v)
            }
        }

        scrollView?.apply {
            initialScrollViewPaddingLeft = paddingLeft
            initialScrollViewPaddingRight = paddingRight
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, v ->
                applyScrollInsets(view, v)
            }
        }

        btnMore?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            initialBtnMoreMarginBottom = lp.bottomMargin
            initialBtnMoreMarginLeft = lp.leftMargin
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, v ->
                applyMoreButtonInsets(view, v)
            }
        }

        btnOk?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            initialBtnOkMarginBottom = lp.bottomMargin
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, v ->
                applyOkButtonInsets(view, v)
            }
        }

        btnCancel?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            initialBtnCancelMarginBottom = lp.bottomMargin
            initialBtnMoreMarginRight = lp.rightMargin
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, v ->
                applyCancelButtonInsets(view, v)
            }
        }
    }

    var isExpenses = true

    /**
     * The account editor reports success through a result intent with a non-null action. The
     * spinner's list is reloaded before the lookup, so a newly created account can be found by the
     * name in ACCOUNT_NAME. A missing name becomes an empty string.
     */
    private val createAccount: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data != null && result.data?.action != null) {
                accountSpinner?.reloadAccounts()
                accountSpinner?.setAccount(
                    accountSpinner?.findAccountByName(result.data?.getStringExtra(AccountEditorActivity.ACCOUNT_NAME).orEmpty())
                )
            }

        }

    /**
     * When the selected currency equals the default currency, no rate is needed: the field gets a
     * formatted 0.0 and its layout is hidden. Any other currency shows the field and asks
     * setRateByDate for the rate of the current date.
     */
    fun checkForRate() {
        if (viewModel.getSelectedCurrencyId().toString() == defaultCurrency) {
            mRate?.setText(
                AppUtils.formatAmountForCurrency(
                    this,
                    currentCurrency!!,
                    0.0,
                    true
                )
            )
            rateTextViewLayout?.visibility = View.GONE
        } else {
            rateTextViewLayout?.visibility = View.VISIBLE
            setRateByDate()
        }
    }

    /**
     * Visibility and titles are computed once, from state, qrJson and mReceiptItemNum as they
     * stand when onCreate reaches this call. Values that fillInitialData sets later do not re-run
     * this method.
     */
    private fun configureMenu(toolbar: Toolbar) {
        val menu = toolbar.menu

        val deleteItem = menu.findItem(R.id.menu_item_delete)
        // Only an edit (state 0) offers delete. RESULT_OK is set before the delete so the caller
        // sees a change.
        deleteItem.isVisible = state == 0
        deleteItem.setOnMenuItemClickListener {
            setResult(RESULT_OK)
            BaseActivity().deleteRecord(mUri, this)
            true
        }

        val jsonItem = menu.findItem(R.id.menu_item_json)
        // The receipt item opens ViewReceiptActivity with the stored QR text under "code" and the
        // item number under "itemNum", defaulting to 0. The title switches to the receipt wording
        // when a receipt item number is known.
        jsonItem.isVisible = viewModel.isNameTaken(qrJson)
        jsonItem.title =
            if (mReceiptItemNum == null) getString(R.string.menu_view_json) else getString(R.string.view_receipt)
        jsonItem.setOnMenuItemClickListener {
            val bundle = Bundle()
            bundle.putString("code", qrJson)
            bundle.putInt("itemNum", mReceiptItemNum ?: 0)
            val intent = Intent(this, ViewReceiptActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            true
        }
    }

    /**
     * Sets state and mUri from the intent action. An unknown action only requests finish();
     * onCreate keeps running its remaining setup after this returns.
     */
    private fun configureState(intent: Intent) {
        when (intent.action) {
            Intent.ACTION_EDIT -> {
                state = 0
                mUri = intent.data
            }
            // Duplicate mode: the source record URI arrives as the string extra "dublicateUri",
            // and state 1 makes the save an insert.
            Intent.ACTION_INSERT_OR_EDIT -> {
                state = 1
                mUri = Uri.parse(intent.getStringExtra("dublicateUri"))
            }
            Intent.ACTION_INSERT -> {
                state = 1
                val dataString = intent.data.toString()
                // Drop the last path segment and map the table to the matching plan event table
                val parentPath = dataString.replace("/" + intent.data?.lastPathSegment, "")
                lastPath = Uri.parse(
                    parentPath.replace(
                        (Uri.parse(parentPath).lastPathSegment as String?).toString(),
                        if (Uri.parse(parentPath).lastPathSegment == "PlanExpensesEvent") "PlanExpensesEvent" else "PlanIncomesEvent"
                    )
                )
                if (lastPath != null) {
                    if (lastPath!!.lastPathSegment == "PlanExpensesEvent" ||
                        lastPath!!.lastPathSegment == "PlanIncomesEvent"
                    ) {
                        // The values are copied into locals before launching, so the coroutine
                        // does not read the mutable fields later.
                        planUri = intent.data
                        val plan = planUri!!
                        val expenses = isExpenses
                        viewModel.viewModelScope.launch {
                            viewModel.loadPlan(plan, expenses)
                        }
                    }
                }
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * Receives the ExpenseInitialData emitted by planLiveData and copies it into the form. A null
     * value leaves the fields alone but still runs the duplicate-mode reset below.
     */
    fun fillInitialData(initialData: ExpenseInitialData?) {
        initialData?.apply {
            viewModel.setAccountIdValue(accountId)
            accountSpinner?.setAccount(viewModel.getSelectedAccount())
            // A categoryParentId of 0 marks a top-level category, so categoryId is used as the
            // category with no subcategory. Any other parent id makes categoryId the subcategory
            // under that parent.
            if (categoryParentId != null) {
                if (categoryParentId == 0L) {
                    setCategories(categoryId, null)
                } else {
                    setCategories(categoryParentId, categoryId)
                }
            } else {
                setCategories(categoryId, null)
            }
            selectCurrency(numCurrency)
            selectUnit(unitId)
            // The unit text is written after filtering the adapter to the unit's name.
            // setKeepAllItems(true) then keeps the whole list available in the dropdown.
            val unit = viewModel.getSelectedUnit()
            if (unit != null) {
                val unitName = unit.unit
                unitAdapter?.updateFilterText(unitName)
                unitTextView?.setText(unitName)
                unitAdapter?.setKeepAllItems(true)

            }
            noteTextView!!.setTextKeepState(note.orEmpty())
            // The stored date is in seconds, hence the multiplication by 1000. The "yesterday"
            // shortcut is kept only when the record is dated today. Setting dateYesterday to null
            // disables the checks in initDateView's listeners, which test it against null.
            if (intent.action != Intent.ACTION_INSERT_OR_EDIT) {
                mDate?.setText(
                    DateFormatter.formatRelativeDate(
                        Date(date * 1000),
                        this@ExpensesEditorActivity,
                        true
                    )
                )
                if (mDate?.text.toString() == today) {
                    dateYesterday?.setText(yesterday)
                } else {
                    dateYesterdayLayout?.visibility = View.GONE
                    dateYesterday = null
                }
            }
            mMoney?.setText(
                AppUtils.formatAmountForCurrency(
                    this@ExpensesEditorActivity,
                    currentCurrency!!,
                    money,
                    false
                )
            )
            mRate?.setText(
                AppUtils.formatAmountForCurrency(
                    this@ExpensesEditorActivity,
                    currentCurrency!!,
                    rate, true
                )
            )
            quantityTextView!!.setText(AppUtils.rateFormat.format(quantity))
            this@ExpensesEditorActivity.qrJson = qrJson
            mReceiptItemNum = receiptItemNum
        }
        // In duplicate mode the copy must become a new record dated now. mUri is cleared, the date
        // is reset to the current time, and the yesterday shortcut is shown again with
        // initDateView binding fresh listeners.
        if (Intent.ACTION_INSERT_OR_EDIT == intent.action) {
            mUri = null
            mDate?.setText(
                DateFormatter.formatRelativeDate(
                    Calendar.getInstance().time,
                    this@ExpensesEditorActivity,
                    false
                )
            )
            dateYesterdayLayout?.visibility = View.VISIBLE
            initDateView()
            dateYesterday?.setText(yesterday)
        }
    }

    private var lastPath: Uri? = null

    private var mReceiptItemNum: Int? = null
    private var qrJson: String? = null

    /**
     * currentCurrency is updated before finishing so the next form starts in the last used
     * currency. For "add more", a new ACTION_INSERT form on the same table receives the multiply
     * flag, the discount text and the date in seconds, which getInfoFromExtras reads back.
     */
    private fun finishExpenses() {
        currentCurrency = viewModel.getSelectedCurrencyId().toString()
        finish()
        if (addMore) {
            val myDate = getDate()
            val intent = Intent(this, ExpensesEditorActivity::class.java)
                .setData(if (isExpenses) ExpensesContract.CONTENT_URI else IncomesContract.CONTENT_URI)
                .setAction(Intent.ACTION_INSERT)
                .putExtra(MULTIPLY, multiplySwitch!!.isChecked)
                .putExtra(DISCOUNT, mDiscount?.text.toString())
                .putExtra(DATE, myDate)
            startActivity(intent)
        }
    }

    /**
     * The caller receives resultId as the result intent's action and the record date under
     * "MyDate". A plan-based save also marks the plan with today's UTC date before the form
     * closes.
     */
    private fun finishWithResult(resultId: String) {
        val myDate = getDate()
        val returnIntent = Intent()
        returnIntent.action = resultId
        returnIntent.putExtra("MyDate", myDate)
        setResult(RESULT_OK, returnIntent)
        if (planUri != null) {
            onActivatePlan()
        }
        finishExpenses()
    }

    /**
     * Converts the displayed date text, which may be a relative label, back into a date string and
     * then into the seconds value. The seconds value is what getInfoFromExtras and setInitData
     * multiply by 1000.
     */
    private fun getDate(): Long {
        val st = DateFormatter.resolveRelativeDateString(this, mDate?.text.toString())
        return DateFormatter.parseToUnixSeconds(this, st)
    }

    /**
     * Fills a new form from intent extras, with defaults for anything missing. This is the path
     * taken by "add more" follow-ups and by callers that pass prefilled values.
     */
    private fun getInfoFromExtras() {
        val numCurrency = intent.getIntExtra("mCurrency", -1)
        val categoryId = intent.getLongExtra(CATEGORY, 0)
        val subCategoryId = intent.getLongExtra(SUBCATEGORY, 0)
        val quantity = intent.getDoubleExtra(QUANTITY, 0.0)
        val unitId = intent.getLongExtra(UNIT, 0)
        val note = intent.getStringExtra(NOTE)
        val accountId = intent.getLongExtra(ACCOUNT, 0)
        // -1 means no currency extra was passed, so the form falls back to currentCurrency.
        if (numCurrency == -1) {
            val currency = currentCurrency
            if (currency != null) {
                selectCurrency(currency.toLong())
            }
        } else {
            selectCurrency(numCurrency.toLong())
        }
        // A non-zero "mDate" is a seconds timestamp. It is read in a UTC calendar, and if it is
        // not the same day as now, the yesterday shortcut is hidden and disabled. A zero or
        // missing date shows the current time.
        if (intent.getLongExtra("mDate", 0) != 0L) {
            val dateStamp = 1000 * intent.getLongExtra("mDate", 0)
            val date = Calendar.getInstance(AppUtils.utcTimeZone)
            date.timeInMillis = dateStamp
            val calendarCurrent = Calendar.getInstance()
            if (!DateFormatter.isSameDay2(date, calendarCurrent)) {

                dateYesterdayLayout?.visibility = View.GONE
                dateYesterday?.visibility = View.GONE
                dateYesterday = null
            }
            mDate?.setText(DateFormatter.formatRelativeDate(Date(dateStamp), this, true))
        } else {
            mDate?.setText(
                DateFormatter.formatRelativeDate(
                    Calendar.getInstance().time,
                    this@ExpensesEditorActivity,
                    false
                )
            )
        }
        if (intent.getDoubleExtra(MONEY, 0.0) == 0.0) {
            mMoney?.setText(
                AppUtils.formatAmountForCurrency(
                    this,
                    currentCurrency!!,
                    0.0,
                    false
                )
            )
        } else {
            mMoney?.setText(
                AppUtils.formatAmountForCurrency(
                    this,
                    currentCurrency!!,
                    intent.getDoubleExtra("mMoney", 0.0),
                    false
                )
            )
        }
        if (intent.getStringExtra(DISCOUNT) != null) {
            // The discount is passed on as the already formatted text of the previous form
            mDiscount?.setText(intent.getStringExtra(DISCOUNT))
        } else {
            mDiscount?.setText(AppUtils.formatTwoDecimals(0.0))
        }
        // The switch is touched only when the extra exists, so the default layout state is kept
        // otherwise.
        if (intent.hasExtra(MULTIPLY))
            multiplySwitch!!.isChecked = intent.getBooleanExtra(MULTIPLY, false)

        // Quantity 0 or below (including a missing extra) is shown as 1. For example, 0.0 becomes
        // 1 and 2.5 is kept.
        quantityTextView!!.setText(
            AppUtils.rateFormat
                .format(if (quantity > 0.0) quantity else 1.0)
        )
        // An explicit account extra wins. Otherwise the last saved account for this table, under
        // "savedexpaccountID" or "savedincaccountID", is used only if it is positive and still
        // resolves through getAccountById.
        if (accountId != 0L) {
            viewModel.setAccountIdValue(accountId)
            accountSpinner?.setAccount(viewModel.getSelectedAccount())
        } else {
            val sp = PreferenceManager.getDefaultSharedPreferences(this)

            val accountId2 =
                sp.getLong(if (isExpenses) "savedexpaccountID" else "savedincaccountID", 0L)
            if (accountId2 > 0 && viewModel.getAccountById(accountId2) != null) {
                viewModel.setAccountIdValue(accountId2)
                accountSpinner?.setAccount(viewModel.getSelectedAccount())
            }
        }

        // Ids of 0 or below become null, so resolveCategorySelection receives "no category"
        // instead of an id of 0.
        viewModel.resolveCategorySelection(
            categoryId.takeIf { it > 0 },
            subCategoryId.takeIf { it > 0 }
        )

        if (unitId > 0) {
            viewModel.selectUnitId(unitId)
        }

        if (!note.isNullOrBlank()) {
            noteTextView?.setText(note)
        }
    }

    /**
     * A serialized JournalSMS under JOURNAL_ITEM fills the form from that SMS and is also handed
     * to the view model. Without one, the ordinary extras path runs.
     */
    private fun getInfoFromJournalItem(bundle: Bundle) {
        val serializable = bundle.getSerializable(JOURNAL_ITEM)
        if (serializable != null) {
            val sms = serializable as JournalSMS
            viewModel.setJournalSms(sms)
            this.setSmsInfo(sms)
        } else {
            getInfoFromExtras()
        }
    }

    private fun initAccountSpinner() {
        accountSpinner?.let {
            it.setAccountRegister(createAccount)
            it.setDelegate(this)
            it.setActivity(this)
            val hint = if (isExpenses) getString(R.string.hint_account_expenses) else
                getString(R.string.hint_account_incomes)
            it.setHint(hint)
        }
    }

    /**
     * OK saves directly. "Save and add more" is hidden for plan event URIs, since those forms end
     * by activating the plan.
     */
    private fun initActionButtons(intent: Intent, uri: Uri) {
        binding.btnOk.setOnClickListener {
            onSave(intent)
        }
        val saveAddButton = binding.btnMore
        // Скрываем кнопку "Save and Add More" для планируемых событий
        saveAddButton.visibility =
            if (uri.pathSegments[0] == "PlanExpensesEvent" || uri.pathSegments[0] == "PlanIncomesEvent")
                View.GONE else View.VISIBLE

        saveAddButton.setOnClickListener {
            // Store codes 2 and 5 add a gate. If checkActivationWithWarning returns false and the
            // table already holds 300 or more live rows, a blocking dialog is shown and nothing is
            // saved. In every other case addMore is set and the save goes ahead.
            if (AppUtils.getCachedStoreCode(this) == 2 || AppUtils.getCachedStoreCode(this) == 5) {
                if (!AppUtils.checkActivationWithWarning(
                        false,
                        this
                    ) && isNotPossibleToAddNewExpense()
                ) {
                    AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(getText(R.string.paders33))
                        .setNeutralButton(R.string.button_ok) { _, _ ->
                            return@setNeutralButton
                        }
                        .show()
                } else {
                    addMore = true
                    onSave(intent)
                }
            } else {
                addMore = true
                onSave(intent)
            }
        }
        binding.btnCancel.setOnClickListener {
            finish()
        }
    }

    /**
     * Category type 2 stands for expenses and 1 for incomes. The same mapping is passed to
     * resolveSelection in onSave.
     */
    private fun initCategoryLayout() {
        categoryLayout?.setCategoryType(if (isExpenses) 2 else 1)
        categoryLayout?.setDelegate(this)
        categoryLayout?.initialize()
        initCategoryView()
        initSubcategoryView()
    }

    /**
     * The top-level list is observed from viewModel.expenseCategories, and initSubcategoryView
     * observes viewModel.incomeCategories for the subcategory list.
     */
    private fun initCategoryView() {
        liveDataObserver(this, viewModel.expenseCategories!!, CategoriesLoadedCallback(this))
    }

    /**
     * setText with filter false writes the currency name without opening the dropdown. The
     * adapter's filter text is then synced to the same name before the arrow listeners are bound.
     */
    fun initCurrency(s: String?) {
        currencyTextView?.let {
            it.setText(s, false)
            val adapter = it.adapter as ContainsFilterAdapter
            adapter.updateFilterText(s.orEmpty())
            initDropDownListeners(
                arrowCurrencyDropDownImage!!,
                currencyTextView!!
            )
        }

    }

    /**
     * setKeepAllItems(true) keeps every currency in the dropdown whatever is typed. The list
     * arrives asynchronously through CurrencyListLoadedCallback.
     */
    private fun initCurrencyView() {
        val currencyAdapter = ContainsFilterAdapter(this, null)
        currencyAdapter.setSelectionListener(CurrencySelectDelegate(this))
        currencyAdapter.setKeepAllItems(true)
        currencyTextView!!.setAdapter(currencyAdapter)
        liveDataObserver(this, viewModel.currencies, CurrencyListLoadedCallback(this, currencyAdapter))

    }

    /**
     * The dialog is built once and opened at today's date. Each click first moves it to the date
     * currently shown in mDate.
     */
    private fun initDateView() {
        val c = Calendar.getInstance()
        val myDateListener: DatePickerDialog.OnDateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                val myCalendar = Calendar.getInstance()
                myCalendar.set(year, month, day)
                // Adding one day and testing for today detects that the picked day is yesterday.
                // In that case the yesterday shortcut is animated away and disabled, and mDate is
                // handed to DateYesterdayAnimator.createAnimation rather than written here. Any
                // other past or future day slides the shortcut out and writes the date. Today, or
                // any date once the shortcut is gone, just writes the date.
                if (DateUtils.isToday(myCalendar.time.time + DateUtils.DAY_IN_MILLIS) && dateYesterday != null) {
                    val animation = DateYesterdayAnimator.createAnimation(this, mDate!!)
                    dateYesterdayLayout?.startAnimation(animation)
                    dateYesterdayLayout?.visibility = View.GONE
                    dateYesterday = null
                } else if (!DateUtils.isToday(myCalendar.time.time) && dateYesterday != null) {
                    val animation: Animation = AnimationUtils.loadAnimation(
                        this,
                        android.R.anim.slide_out_right
                    )
                    dateYesterdayLayout?.startAnimation(animation)
                    dateYesterdayLayout?.visibility = View.GONE
                    dateYesterday = null
                    mDate?.setText(
                        DateFormatter.formatRelativeDate(
                            myCalendar.time,
                            this@ExpensesEditorActivity,
                            false
                        )
                    )

                } else {
                    mDate?.setText(
                        DateFormatter.formatRelativeDate(
                            myCalendar.time,
                            this@ExpensesEditorActivity,
                            false
                        )
                    )
                }
            }
        val dialog =
            DatePickerDialog(
                this,
                myDateListener,
                c[Calendar.YEAR],
                c[Calendar.MONTH],
                c[Calendar.DAY_OF_MONTH]
            )
        mDate?.setOnClickListener {
            val dateStr = DateFormatter.resolveRelativeDateString(this, mDate?.text.toString())
            DateFormatter.setDialogDate(dialog, dateStr)
            dialog.show()
        }
        // Tapping the yesterday shortcut removes it with the same animation as picking yesterday
        // in the dialog, and nulls the field so later picks skip the shortcut branches.
        dateYesterday?.setOnClickListener {
            dateYesterdayLayout?.startAnimation(DateYesterdayAnimator.createAnimation(this, mDate!!))
            dateYesterdayLayout?.visibility = View.GONE
            dateYesterday = null
        }
    }

    /**
     * Discount exists only for expenses. For incomes its layout is hidden, and the field text
     * still goes into the save action.
     */
    private fun initDiscountView() {
        TextUiUtils.restrictDigitInput(mDiscount!!, false)
        val visibility = if (isExpenses) View.VISIBLE else View.GONE
        discountTextViewLayout!!.visibility = visibility
    }

    /**
     * The watcher is attached before onCreate writes the initial date, so the draft, extras and
     * saved-state paths that set mDate all pass through it.
     */
    private fun initListenerDateChanged() {
        mDate?.addTextChangedListener(ExpenseRateTextWatcher(this))
    }

    private fun initMultiplyView() {
        if (isExpenses) {
            binding.multiplyLabel.setText(R.string.multiply)
        } else {
            binding.multiplyLabel.setText(R.string.divide)
        }
        // With multiply on, the sum field is labelled as a per-unit amount. The label row reads
        // "divide" instead of "multiply" for incomes.
        multiplySwitch!!.setOnCheckedChangeListener { _, isChecked ->
            sumTextViewLayout?.hint =
                if (isChecked) getString(R.string.hint_sum_per_unit) else getString(R.string.hint_sum)
        }
    }

    /**
     * The initial visibility check runs on the field as it stands at this point. Any parse failure
     * counts as 1, and both 0 and 1 hide the switch.
     */
    private fun initQuantityView() {
        TextUiUtils.restrictDigitInput(quantityTextView!!, false)
        quantityTextView!!.addTextChangedListener(MultiplySwitchWatcher(this))
        updateMultiplySwitchVisibility()
    }

    /**
     * Every rate emitted by expensesLiveData replaces the rate text, formatted in the current
     * currency with the flag true used for rates throughout this form.
     */
    private fun initRate() {
        TextUiUtils.restrictDigitInput(mRate!!, false)
        viewModel.expensesLiveData.observe(this) { rate ->
            mRate?.setText(
                AppUtils.formatAmountForCurrency(
                    this,
                    currentCurrency!!,
                    rate,
                    true
                )
            )
        }
    }

    private fun initSubcategoryView() {
        liveDataObserver(this, viewModel.incomeCategories!!, SubcategoriesLoadedCallback(this))
    }

    /**
     * Tapping the amount opens the calculator, seeded with the trimmed current text. The result
     * returns through onCalculationFinished.
     */
    private fun initSumView() {
        mMoney?.setOnClickListener {
            val app = context as HBApp
            val dialog =
                CalculatorDialog(
                    this@ExpensesEditorActivity,
                    app
                )
            dialog.setInitValue(mMoney?.text.toString().trim { it <= ' ' })
            dialog.attachDelegate(this)
            dialog.show()
        }
    }

    private fun initToolbar(toolbar: Toolbar) {
        val titleResId = if (isExpenses) R.string.menu_expenses else R.string.incomes
        toolbar.setTitle(titleResId)
        setToolbar(toolbar)
    }

    /**
     * The "no unit" string is both the adapter's empty entry and the initial text. onSave maps
     * that exact text back to an empty unit name before calling getOrAddUnitId.
     */
    private fun initUnitView() {
        val noUnit = getString(R.string.no_unit)
        val adapter = ContainsFilterAdapter(this, null, noUnit)
        adapter.setSelectionListener(UnitSelectDelegate(this, adapter))
        unitAdapter = adapter
        unitTextView?.let {
            it.setAdapter(adapter)
            it.setText(noUnit)
            unitAdapter?.setKeepAllItems(true)
        }
        liveDataObserver(this, viewModel.units, UnitListLoadedCallback(this, noUnit))
        unitTextView?.addTextChangedListener(ExpenseUnitTextWatcher(this, noUnit))
        initDropDownListeners(arrowUnitDropdownImage!!, unitTextView!!)
    }

    @SuppressLint("Recycle")
    private fun isNotPossibleToAddNewExpense(): Boolean {
        val contentResolver: ContentResolver = getContentResolver()
        val contentProvider: ContentProviderClient? =
            contentResolver.acquireContentProviderClient(ExpensesContract.CONTENT_URI)
        val melveVelProvider: MelveVelProvider? = contentProvider?.let { it.localContentProvider as MelveVelProvider }
        val cursor: Cursor? =
            melveVelProvider?.rawQuery("select count(*) from ${if (isExpenses) "Expenses" else "Incomes"} where deleted=0")
        var isNotPossible = false
        if (cursor?.moveToFirst() == true) {
            val count: Int = cursor.getInt(0)
            isNotPossible = count >= 300
            cursor.close()
        } else {
            cursor?.close()
        }
        // ContentProviderClient.close() exists only from API 24 (N); older releases use release().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentProvider?.close()
        } else {
            contentProvider?.release()
        }
        return isNotPossible
    }

    private fun onActivatePlan() {
        viewModel.savePlan(
            planUri!!,
            AppUtils.getUtcTodayCalendar()
        )
    }

    /**
     * Only exceptions raised while reading and parsing the fields reach the catch, which shows an
     * error dialog and cancels "add more". The save itself runs later in the launched coroutine,
     * and its outcome comes back as a ViewState in render.
     */
    private fun onSave(intent: Intent) {
        try {
            val dateYearMonthDay = getDate()
            var accountId = viewModel.getAccountId()
            var category = categoryLayout?.resolveSelection(
                if (isExpenses) 2 else 1,
                CategoryType.CATEGORY
            )
            // The category id is stored with setDefaultAccountId and read back with
            // getDefaultAccountId, which is the same slot saveCategory fills. The subcategory
            // likewise goes through setDefaultCurrencyId and getDefaultCurrencyId. When nothing is
            // resolved, the id stays null.
            viewModel.setDefaultAccountId(category?.id?.toLong())
            var categoryId = if (category != null) viewModel.getDefaultAccountId() else null
            var subcategory = categoryLayout?.resolveSelection(
                if (isExpenses) 2 else 1,
                CategoryType.SUBCATEGORY
            )
            viewModel.setDefaultCurrencyId(subcategory?.id?.toLong())
            var subcategoryId = if (subcategory != null) viewModel.getDefaultCurrencyId() else null

            var currencyId = viewModel.getSelectedCurrencyId()

            var defaultCurrency = defaultCurrency?.toLong() == currencyId
            var money = AppUtils.parseLocalizedNumber(mMoney?.text.toString())
            var rate = AppUtils.parseLocalizedNumber(mRate?.text.toString())
            var discount = AppUtils.parseLocalizedNumber(mDiscount?.text.toString())
            // A quantity of 0 or below, including "0", is saved as 1.0.
            var quantityForRecord =
                if (AppUtils.parseLocalizedNumber(quantityTextView!!.text.toString()) <= 0.0) 1.0 else AppUtils.parseLocalizedNumber(
                    quantityTextView!!.text.toString()
                )
            var unitId = viewModel.getOrAddUnitId(
                if (getString(R.string.no_unit) == unitTextView!!.text.toString().trim()) ""
                else unitTextView!!.text.toString().trim()
            )
            var isMultiply: Boolean = multiplySwitch!!.isChecked
            var note = noteTextView!!.text.toString().trim()
            // A normal form saves to the intent's own URI. A plan-based form saves to the plain
            // Expenses or Incomes table instead.
            var contentUri =
                if (planUri == null) intent.data?.toString() else if (isExpenses) ExpensesContract.CONTENT_URI
                    .toString() else IncomesContract.CONTENT_URI.toString()
            var categoryName = category?.category
            var subcategoryName = subcategory?.category
            var draftUri = mUri

            var data = ExpenseAction.SaveExpenseAction(
                dateYearMonthDay,
                accountId,
                categoryId,
                categoryName,
                subcategoryId,
                subcategoryName,
                money,
                currencyId,
                defaultCurrency,
                rate,
                discount,
                quantityForRecord,
                unitId,
                isMultiply, note,
                contentUri,
                draftUri
            )

            // state is copied so the coroutine sees the mode as it was when the user pressed save.
            val currentState = state
            viewModel.viewModelScope.launch {
                viewModel.saveExpense(currentState, data)
            }
        } catch (e: Exception) {
            AlertDialog.Builder(this)
                .setMessage(this.getString(R.string.error_paders56))
                .setNeutralButton(R.string.button_ok) { _, _ ->

                }
                .show()
            addMore = false
        }
    }

    fun selectCurrency(currencyId: Long) {
        viewModel.setSelectedCurrencyId(currencyId)

    }

    private fun selectUnit(id: Long) {
        viewModel.setSelectedUnitId(id)
    }

    /**
     * Handles three kinds of account text from an SMS. "ACCOUNT_<id>" selects that id directly and
     * "EMPTY" is ignored. Anything else is matched against the card numbers of the sorted list,
     * and the first match sets both the view model and the spinner.
     */
    private fun setAccount(name: String) {
        if (name.startsWith("ACCOUNT_")) {
            viewModel.setAccountId(name.replace("ACCOUNT_", "").toLong())
        } else if (name != "EMPTY") {
            val list = BaseActivity.getSortedListCardNumbers(applicationContext)
            for (i in list) {
                if (i.cardNumber == name) {
                    viewModel.setAccountId(i.accountId.toLong())
                    accountSpinner?.setAccount(viewModel.findAccount(i.accountId.toLong()))
                    return
                }
            }
        }
    }

    private fun setCategories(categoryId: Long?, subcategoryId: Long?) {
        viewModel.resolveCategorySelection(categoryId, subcategoryId)
    }

    override fun categorySelected(category: CategoryModel?, isLongClick: Boolean) {
        setCategory(category!!.category, isLongClick)
    }

    /**
     * A normal click also creates the subcategory side and refreshes the unit field from the view
     * model's selected unit. createCategory always runs, with the click type passed through.
     */
    private fun setCategory(category: String, isLongClick: Boolean) {
        if (!isLongClick) {
            viewModel.createSubcategory1(category, isExpenses)
            val unit = viewModel.getSelectedUnit()
            if (unit != null) {
                val nameUnit = unit.unit
                unitAdapter!!.updateFilterText(nameUnit)
                unitTextView?.setText(nameUnit, false)
            }
        }
        viewModel.createCategory(category, isLongClick)

    }

    /**
     * Restores the form after recreation from the keys written in onSaveInstanceState. Any
     * exception is only printed, so fields restored before the failing step stay filled and the
     * rest keep their defaults. For example, a missing "mydate" throws at the first step and
     * nothing is restored.
     */
    private fun setInitData(savedInstanceState: Bundle?) {
        try {
            if (savedInstanceState != null) {
                mDate?.setTextKeepState(
                    DateFormatter.formatRelativeDate(
                        Date(
                            AppUtils.parseDate(
                                this,
                                savedInstanceState.getString("mydate")!!
                            ) * 1000
                        ), this, true
                    )
                )
                if (mDate?.text.toString() != today) {
                    dateYesterday = null
                    dateYesterdayLayout?.visibility = View.GONE
                }
                viewModel.setAccountIdValue(savedInstanceState.getLong("account"))
                accountSpinner?.setAccount(viewModel.getSelectedAccount())
                viewModel.setSelectedCategoryName(savedInstanceState.getString("category_text") ?: "")
                viewModel.setLastSelectedName(savedInstanceState.getString("subcategory_text") ?: "")

                // A subcategory name that resolves through findIncomeCategoryByName is restored by
                // ids, using its parent as the category. An unknown name falls back to the string
                // overload of setCategories.
                viewModel.getSelectedCategoryName()?.let {
                    val subcategoryName = viewModel.getLastSelectedName()
                    if (subcategoryName != null) {
                        val subcategory = viewModel.findIncomeCategoryByName(subcategoryName)
                        if (subcategory != null) {
                            setCategories(subcategory.parent.toLong(), subcategory.id.toLong())
                        } else {
                            setCategories(
                                it,
                                subcategoryName
                            )
                        }
                    } else {
                        setCategories(it, "")
                    }
                }

                if (viewModel.getSelectedCategoryName()!!
                        .isBlank() && viewModel.getLastSelectedName()!!.isBlank()
                )
                    setCategories(
                        viewModel.getSelectedCategoryName()!!,
                        viewModel.getLastSelectedName()!!
                    )
                mMoney?.setTextKeepState(savedInstanceState.getString("mymoney"))
                selectCurrency(savedInstanceState.getLong("numcurrency"))
                mRate?.setTextKeepState(savedInstanceState.getString("rate"))
                mDiscount?.setTextKeepState(savedInstanceState.getString("discount"))
                quantityTextView?.setTextKeepState(savedInstanceState.getString("quantity"))
                viewModel.setSelectedUnitId(savedInstanceState.getLong("unit"))
                multiplySwitch?.isChecked = savedInstanceState.getBoolean("multiply")
                noteTextView?.setTextKeepState(savedInstanceState.getString("note"))
            } else {
                // On a fresh start with no selected currency, the form uses currentCurrency.
                if (viewModel.getSelectedCurrencyId() == null)
                    currentCurrency?.let {
                        selectCurrency(it.toLong())
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only for a non-default currency with a non-empty date. The rate is requested for the
     * date in seconds and the currency id as a string.
     */
    fun setRateByDate() {
        if (viewModel.getSelectedCurrencyId() != null && viewModel.getSelectedCurrencyId()
                .toString() != defaultCurrency && !mDate?.text.isNullOrEmpty()
        ) {
            val date = getDate()
            val currency = viewModel.getSelectedCurrencyId().toString()
            viewModel.viewModelScope.launch {
                viewModel.loadRate(date, currency)
            }
        }
    }

    private fun setSmsInfo(sms: JournalSMS) {

        mMoney?.setText(
            AppUtils.formatAmountForCurrency(
                this,
                currentCurrency!!,
                sms.money,
                false
            )
        )
        // sms.date is passed to Date as it is, without the ×1000 used for other stored dates in
        // this form.
        mDate?.setText(
            DateFormatter.formatRelativeDate(
                Date(sms.date!!),
                this,
                false
            )
        )

        // The SMS currency is applied only when it appears in the currency list already loaded.
        // Otherwise the current selection stays.
        val currencies = viewModel.currencies.value as List<CurrencyModel>?
        if (currencies?.any { it.id == sms.currency?.toLong() } == true) {
            selectCurrency(sms.currency!!.toLong())
        }
        mDiscount?.setText(AppUtils.formatTwoDecimals(0.0))
        quantityTextView!!.setText(AppUtils.rateFormat.format(1.0))
        setAccount(sms.accountName)

        val sp = PreferenceManager.getDefaultSharedPreferences(this)

        // The category is taken from the last saved category preference for this table, and only a
        // positive id is applied.
        val categoryId =
            sp.getLong(if (isExpenses) "savedexpcategoryID" else "savedinccategoryID", 0L)

        if (categoryId > 0) {
            viewModel.resolveCategorySelection(categoryId, null)
        }
    }

    override fun accountSelected(account: Account) {
        viewModel.setAccountIdValue(account.id.toLong())
    }

    /**
     * The !! throws if the view model has no list for this type yet.
     */
    override fun getCategories(categoryType: Int): ArrayList<CategoryModel> {
        return viewModel.getCategories(categoryType)!!
    }

    override fun getSubcategories(categoryType: Int): ArrayList<CategoryModel> {
        return viewModel.getSubcategories(categoryType)!!
    }

    override fun getCategoryById(categoryId: Long): CategoryModel? {
        return viewModel.findCategoryById(categoryId)
    }

    /**
     * The id of the new category goes into the same slot that onSave reads as the category id.
     */
    override fun saveCategory(categoryType: Int, categoryName: String) {
        viewModel.setDefaultAccountId(viewModel.addCategory(categoryType, categoryName))
    }

    override fun saveSubcategory(categoryType: Int, subcategoryName: String, categoryId: Int) {
        viewModel.setDefaultCurrencyId(
            viewModel.addSubcategory(
                categoryType,
                subcategoryName,
                categoryId
            )
        )
    }

    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles request code 7, where the result action is a URI whose last segment is a unit
        // id. A non-numeric segment makes toLong throw. The id is selected first and the unit list
        // is then reloaded.
        if (resultCode == RESULT_OK && requestCode == 7 && data != null && data.action != null) {
            val selectedId = Uri.parse(data.action).lastPathSegment?.toLong()
            selectedId?.let {
                viewModel.selectUnitId(it)
                viewModel.loadUnits()
            }
        }
    }

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated in Java")
    public override fun onBackPressed() {
        // Back behaves exactly like the Cancel button, which only finishes.
        binding.btnCancel.callOnClick()
    }

    /**
     * An empty result becomes a plain "0" without currency formatting. Any other result is parsed
     * and formatted, and a parse failure is printed while the field keeps its old text.
     */
    override fun onCalculationFinished(result: String) {
        val moneyTextView = mMoney
        val currencyAlphabeticCode = currentCurrency
        val onError: (Throwable) -> Unit = { e -> e.printStackTrace() }
        if (moneyTextView != null) {
            try {
                val formattedResult = if (result.isEmpty()) "0" else AppUtils.formatAmountForCurrency(
                    this,
                    currencyAlphabeticCode!!,
                    java.lang.Double.valueOf(result),
                    false
                )
                moneyTextView.setTextKeepState(formattedResult)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so that factory is set before anything touches
        // viewModel.
        HBApp.appComponent.injectExpensesEditor(this)
        super.onCreate(savedInstanceState)
        // With no current currency none of the amount formatting can run, so the form closes
        // before any setup.
        if (currentCurrency == null) {
            this@ExpensesEditorActivity.finish()
            return
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val uri = intent.data
        if (uri != null)
            // The first path segment picks the table. Expenses, PlanExpensesEvent and PlanExpenses
            // mean expenses, and any other segment means incomes. With no URI at all, the default
            // true is kept.
            isExpenses =
                uri.pathSegments[0] == "Expenses" ||
                        uri.pathSegments[0] == "PlanExpensesEvent" ||
                        uri.pathSegments[0] == "PlanExpenses"
        setTheme()
        val inflater = layoutInflater
        binding = ExpensesEditorBinding.inflate(inflater)
        setContentView(binding.root)

        applyWindowInsetsToViews(binding.root)

        mDate = binding.date
        dateYesterday = binding.dateYesterday
        dateYesterdayLayout = binding.dateYesterdayLayout
        categoryLayout = binding.categoryLayout
        mMoney = binding.money
        sumTextViewLayout = binding.sumLayout
        currencyTextView = binding.currency
        currencyTextViewLayout = binding.currencyLayout
        rateTextViewLayout = binding.rateLayout
        mRate = binding.rate
        mDiscount = binding.discount
        discountTextViewLayout = binding.discountLayout
        quantityTextView = binding.quantity
        quantityTextViewLayout = binding.quantityLayout
        unitTextView = binding.unit
        unitTextViewLayout = binding.unitLayout
        multiplySwitch = binding.multiplySwitch
        noteTextView = binding.note
        arrowCurrencyDropDownImage = binding.arrowCurrencyDropDownImage
        arrowUnitDropdownImage = binding.arrowUnitDropdownImage
        accountSpinner = binding.accountSpinner
        val toolbar = binding.toolbar

        // Both observers are registered before configureState, because loadPlan publishes through
        // planLiveData and fillInitialData must already be listening.
        liveDataObserver(this, viewModel.liveState, ::render)
        liveDataObserver(this, viewModel.planLiveData, ::fillInitialData)

        val intent = intent
        configureState(intent)
        initToolbar(toolbar)
        initDateView()
        initAccountSpinner()
        initCategoryLayout()

        initSumView()
        initCurrencyView()
        initRate()
        initDiscountView()
        initQuantityView()
        initUnitView()
        initMultiplyView()
        initListenerDateChanged()
        // A record URI on a fresh start loads its draft off the main thread. Otherwise, a fresh
        // start fills from the journal item or the extras. After recreation, setInitData restores
        // the fields from the bundle instead.
        if (mUri != null && savedInstanceState == null) {
            val draftUri = mUri!!
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadDraft(draftUri)
            }
            mDiscount?.setText(AppUtils.formatTwoDecimals(0.0))
        } else {
            if (savedInstanceState == null) {
                if (intent.extras != null) {
                    getInfoFromJournalItem(bundle = intent.extras!!)
                } else {
                    getInfoFromExtras()
                }
            }
        }
        setInitData(savedInstanceState = savedInstanceState)
        // The action buttons are bound only when the intent carries a URI.
        if (uri != null) {
            initActionButtons(getIntent(), uri)
        }
        configureMenu(toolbar)
    }

    /**
     * Writes the keys setInitData reads back. The check on noteTextView skips saving when the
     * views were never bound, as when onCreate finished early. Category names and the currency and
     * account ids are stored only when present.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this.noteTextView != null) {
            outState.putString(
                "mydate",
                DateFormatter.resolveRelativeDateString(this, mDate?.text.toString())
            )
            outState.putString("mymoney", mMoney?.text.toString())
            outState.putString("discount", mDiscount?.text.toString())
            outState.putString("quantity", quantityTextView!!.text.toString())
            outState.putBoolean("multiply", multiplySwitch!!.isChecked)
            outState.putString("note", noteTextView!!.text.toString())
            outState.putString("rate", mRate!!.text.toString())
            categoryLayout?.let { layout ->
                if (layout.getCategoryText().isNotBlank())
                    outState.putString("category_text", layout.getCategoryText())
                if (layout.getSubCategoryText().isNotBlank())
                    outState.putString("subcategory_text", layout.getSubCategoryText())
            }
            val currencyId = viewModel.getSelectedCurrencyId()
            if (currencyId != null) {
                outState.putLong("numcurrency", currencyId)
            }
            val accountId = viewModel.getAccountId()
            if (accountId != null) {
                outState.putLong("account", accountId)
            }
        }
    }

    /**
     * The category is applied as a long click and the subcategory as a normal click. A
     * CategorySubCategoryRequest is then posted so render can place both names in the layout.
     */
    private fun setCategories(category: String, subcategory: String) {
        setCategory(category, true)
        setCategory(subcategory, false)
        viewModel.updateState(CategorySubCategoryRequest(category, subcategory))
    }

    /**
     * Validation effects reset addMore, focus or open the offending field and show the matching
     * error. ActionRequest finishes with a result for the caller, and FinishFormEffect closes the
     * form directly.
     */
    override fun render(state: ViewState) {
        when (state) {
            is CategoryRequest -> {
                val categoryName = state.category
                val category = viewModel.findExpenseCategoryByName(categoryName)
                if (category != null) {
                    categoryLayout?.setCategory(category)
                } else {
                    categoryLayout?.setCategoryText(categoryName)
                }
            }
            is CategorySubCategoryRequest -> {
                // The category and subcategory halves are applied only when nothing is selected
                // yet or the name matches the current selection, so a stale request cannot
                // overwrite a newer choice.
                if (viewModel.getSelectedCategoryName() == null ||
                    state.category == viewModel.getSelectedCategoryName()
                ) {
                    val categoryName = state.category
                    val category = viewModel.findExpenseCategoryByName(categoryName)
                    if (category != null) {
                        categoryLayout?.setCategory(category)
                    } else {
                        categoryLayout?.setCategoryText(categoryName)
                    }
                }
                if (viewModel.getLastSelectedName() == null ||
                    state.subCategory == viewModel.getLastSelectedName()
                ) {
                    val subCategoryName = state.subCategory
                    val subcategory = viewModel.findIncomeCategoryByName(subCategoryName)
                    if (subcategory != null) {
                        categoryLayout?.setCategory(subcategory)
                    } else {
                        categoryLayout?.setSubcategoryText(subCategoryName)
                    }
                }
            }
            is AccountNotSelectedEffect -> {
                addMore = false
                showSelectAccountError()
                accountSpinner?.focusAccount()
            }
            is CategoryNotSelectedEffect -> {
                addMore = false
                categoryLayout?.requestCategoryFocus()
                showSelectCategoryError()
            }
            is IncorrectSumEffect -> {
                addMore = false
                mMoney?.performClick()
                showIncorrectSumError()
            }
            is CurrencyNotSelectedEffect -> {
                addMore = false
                currencyTextView?.showDropDown()
                showSelectCurrencyError()
            }
            is IncorrectCurrencyRateEffect -> {
                addMore = false
                mRate?.requestFocus()
                showIncorrectCurrencyRateError()
            }
            is IncorrectDiscountEffect -> {
                addMore = false
                mDiscount?.requestFocus()
                showIncorrectDiscountError()
            }
            is ActionRequest -> {
                finishWithResult(state.action)
            }
            is FinishFormEffect -> {
                finishExpenses()
            }
            else -> {}
        }
    }

    /**
     * After a currency change, the amount and rate texts are normalized, parsed and formatted
     * again for the new currency. Text that cannot be parsed becomes 0.0.
     */
    fun updateAfterSelectCurrency() {
        if (mMoney != null) {
            val currency = currentCurrency
            val money = cleanNumber(mMoney?.text.toString()).toDoubleOrNull()
            mMoney?.setText(
                AppUtils.formatAmountForCurrency(
                    this,
                    currency!!,
                    money ?: 0.0,
                    false
                )
            )

        }
        if (mRate != null) {
            val currency = currentCurrency
            val money = cleanNumber(mRate?.text.toString()).toDoubleOrNull()
            mRate?.setText(
                AppUtils.formatAmountForCurrency(
                    this,
                    currency!!,
                    money ?: 0.0,
                    true
                )
            )

        }
    }

    /**
     * The switch's parent row is hidden when the quantity is 0 or 1 and shown for any other value,
     * such as 2. A parse failure counts as 1 and hides it.
     */
    fun updateMultiplySwitchVisibility() {
        val quantity = try {
            AppUtils.parseLocalizedNumber(quantityTextView!!.text.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            1.0
        }
        (multiplySwitch?.parent as View).visibility =
            if (quantity == 1.0 || quantity == 0.0) View.GONE else View.VISIBLE
    }

}

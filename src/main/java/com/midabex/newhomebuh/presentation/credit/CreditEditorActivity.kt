/*
 * Screen for creating, editing or duplicating a credit or debt record. The first path segment of
 * the intent data picks creditor or debtor mode, and the intent action picks edit or new. onCreate
 * injects the factory, binds the layout and wires each input. Each dropdown pairs a filter adapter
 * with a select delegate and a handler that observes a list from the view model. initView then
 * fills the form from a content provider row, from intent extras and saved preferences, or from
 * saved instance state. On save, field values and view-model ids become a SaveCreditAction for the
 * view model. Results come back through liveState, where errors focus the bad field and actions
 * close the screen with a result.
 */
package com.midabex.newhomebuh.presentation.credit

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import android.widget.ScrollView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import app.credit.editor.CreationExtrasProvider
import app.credit.editor.ViewModelStoreProvider
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import app.ui.base.BaseMviActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.ProviderUris
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.melvevel.ui.activity.BaseListActivity
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2
import app.textformat.normalizeAmount
import com.midabex.newhomebuh.presentation.dialogs.calculator.CalculatorDialog
import app.credit.editor.CreditorSelectDelegate
import app.credit.editor.CurrencySelectDelegate
import creditlisteners.DateChangeWatcher
import app.credit.editor.NameCreditorSelectDelegate
import creditlisteners.NameTextWatcher
import creditlisteners.PercentTextWatcher
import app.credit.editor.PeriodTextWatcher
import app.credit.editor.RateTypeSelectDelegate
import app.credit.editor.TableSharesSelectDelegate
import app.budget.state.ActionEvent
import app.budget.state.ErrorState
import app.budget.state.FinishAction
import app.budget.state.ShowAccountNotSelectedError
import app.budget.state.ShowCurrencyNotSelectedError
import app.budget.state.ShowIncorrectCurrencyRateAlert
import app.budget.state.ShowIncorrectPeriodError
import app.budget.state.ShowIncorrectSumAlert
import app.budget.state.ShowNameCreditorNotSelectedError
import com.midabex.newhomebuh.presentation.common.alerts.ValidateResultManager
import com.midabex.newhomebuh.presentation.common.mvi.CreditAction
import app.ui.binding.AccountFormBinding
import compat.AppUtils
import app.textformat.DateYesterdayAnimator
import app.textformat.DateFormatter
import app.textformat.LiveDataObserver
import app.textformat.TextUiUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlin.math.max

/**
 * The activity is the CalculatorDialog delegate for the amount field and the AccountSpinner2
 * delegate for account picks. The view model keeps the selected ids (currency, account, creditor,
 * rate type, period type, status), and the form widgets keep the typed text.
 */
class CreditEditorActivity : BaseMviActivity<ErrorState, CreditEditorViewModel>(),
    CalculatorDialog.CalculatorDelegate, AccountSpinner2.Delegate {

    /**
     * Set by HBApp.appComponent in onCreate before super.onCreate runs.
     */
    @Inject
    lateinit var factory: CreditEditorViewModel.Factory

    /**
     * Resolved on first access, through the providers built around this activity.
     */
    override val viewModel: CreditEditorViewModel by ViewModelLazy(
        CreditEditorViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this), CreationExtrasProvider(this)
    )

    lateinit var binding: AccountFormBinding

    /**
     * true for records under the "Creditors" path; it picks titles, hints, preference keys and the
     * result extra name.
     */
    var isCreditor: Boolean = true

    // 0 — редактирование, 1 — новая запись
    private var state: Int = 0
    /**
     * Uri of the row that initView loads. For a duplicate it points at the source row and is
     * cleared after loading, so the save goes out with a null codePlan.
     */
    private var mUri: Uri? = null
    /**
     * Set only by the return-credit button; finishWithResult then adds the CiklCred or CiklDebt
     * extra.
     */
    private var isClickedReturnCreditBack: Boolean = false
    var creditStatusAdapter: StringContainsFilterArrayAdapter? = null
    var nameCreditorAdapter: StringContainsFilterArrayAdapter? = null
    var typePercentAdapter: StringContainsFilterArrayAdapter? = null
    var typePeriodAdapter: StringContainsFilterArrayAdapter? = null
    var currencyAdapter: StringContainsFilterArrayAdapter? = null

    /**
     * The "yesterday" shortcut next to the date. Null means it is hidden or dismissed, and the
     * date handlers use that as the signal to leave it alone.
     */
    private var dateYesterday: TextInputEditText? = null

    /**
     * Registered when the activity is constructed, because the result API needs registration
     * before the activity starts. AccountSpinner2 gets it in initAccountSpinner.
     */
    private val createAccount =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCreateAccountResult(result)
        }

    /**
     * Paddings and margins from the layout, captured once in applyWindowInsetsToViews. Each insets
     * pass adds the current inset to these base values, so repeated passes do not pile up.
     */
    private var initialAppBarPaddingTop: Int = 0
    private var initialScrollViewPaddingLeft: Int = 0
    private var initialScrollViewPaddingRight: Int = 0
    private var initialBtnOkMarginBottom: Int = 0
    private var initialBtnOkMarginLeft: Int = 0
    private var initialBtnOkMarginRight: Int = 0
    private var initialBtnCancelMarginBottom: Int = 0
    private var initialBtnCancelMarginLeft: Int = 0
    private var initialBtnCancelMarginRight: Int = 0

    companion object {
        /**
         * Intent extra keys read by getInfoFromExtras for new records.
         */
        const val DATE: String = "mDate"
        const val CURRENCY: String = "mCurrency"
        const val MONEY: String = "mMoney"
        const val ACCOUNT: String = "mAccount"

        const val ZERO_INT: Int = 0
        const val ZERO_DOUBLE: Double = 0.0
        const val ZERO_STRING: String = "0.0"
        const val YEAR: String = "год"
        /**
         * Column order matters: initView reads the cursor by index, so 1 is Category_id, 8 is
         * PercentPeriodStr, 9 is PercentStr and 14 is DebtTypeAnn.
         */
        private val PROJECTION = arrayOf(
            "_id",
            "Category_id",
            "Note",
            "Account_id",
            "Money",
            "MyDate",
            "NumCurrency",
            "PercentPeriod",
            "PercentPeriodStr",
            "PercentStr",
            "Total",
            "DebtStatus",
            "DebtPercent",
            "Rate",
            "DebtTypeAnn"
        )
    }


    /**
     * Uses the default currency's string form for the compare. A match writes a zero rate and
     * hides the rate row. Any other currency asks for the rate on the form's date and shows the
     * row.
     */
    fun checkForRate() {
        if (viewModel.getSelectedCurrencyId().toString() == defaultCurrency) {
            binding.rate?.setText(
                AppUtils.formatAmountForCurrency(
                    this, currentCurrency!!, ZERO_DOUBLE, false
                )
            )
            binding.rateLayout?.visibility = View.GONE
        } else {
            setRateByDate()
            binding.rateLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the payment-table button only when typeRateId is 1 and both numbers are non-zero.
     * years holds the parsed percent field and month holds the period field. An unparsable field
     * is reset to a formatted zero and counts as zero. For example, typeRate 1 with percent 12 and
     * period 24 shows the button, while period 0 hides it.
     */
    fun checkForTableShares() {
        val years: Double = try {
            AppUtils.parseLocalizedNumber(binding.percent.text.toString())
        } catch (ex: Exception) {
            val amount: Double = ZERO_DOUBLE
            binding.percent.setText(AppUtils.currencyFormat.format(amount))
            amount
        }

        val month: Double = try {
            AppUtils.parseLocalizedNumber(binding.period.text.toString())
        } catch (ex: Exception) {
            val amount: Double = ZERO_DOUBLE
            binding.period.setText(AppUtils.currencyFormat.format(amount))
            amount
        }

        var visibility: Int = View.GONE
        val typeRate: Long? = viewModel.typeRateId
        if (typeRate != null && (typeRate.toInt()) == 1 && years != ZERO_DOUBLE && month != ZERO_DOUBLE) {
            visibility = View.VISIBLE
        }
        binding.payTable?.visibility = visibility
        binding.payTableDivider?.visibility = visibility
    }

    /**
     * A rate type of 0 hides the four period views. A null rate type or any other value shows
     * them.
     */
    fun checkForTypeRate() {
        var visibility: Int = View.VISIBLE
        val typeRate: Long? = viewModel.typeRateId
        if (typeRate != null && typeRate.toInt() == 0) {
            visibility = View.GONE
        }
        binding.periodLayout?.visibility = visibility
        binding.typePeriodLayout?.visibility = visibility
        binding.typePeriodArrow?.visibility = visibility
        binding.periodContainer?.visibility = visibility
    }

    private fun configureMenu(toolbar: Toolbar) {
        // The delete item appears only while editing an existing record (state 0).
        val item: MenuItem = toolbar.menu.findItem(R.id.action_delete)
        item.isVisible = state == 0
        item.setOnMenuItemClickListener {
            configureMenuClick()
            true
        }
    }

    private fun configureMenuClick() {
        setResult(RESULT_OK)
        // setResult(RESULT_OK) runs before deleteRecord, so the caller sees OK whatever the delete
        // does.
        BaseActivity().deleteRecord(mUri, this)
    }

    /**
     * Maps the intent action to state and mUri. ACTION_EDIT loads intent.data. INSERT_OR_EDIT is a
     * new record seeded from the Uri in the "dublicateUri" extra. ACTION_INSERT starts empty. A
     * null or other action falls through to finish().
     */
    private fun configureState(intent: Intent) {
        val action: String? = intent.action
        if (action != null) {
            when (action) {
                Intent.ACTION_EDIT -> {
                    state = 0
                    mUri = intent.data
                    return
                }

                "android.intent.action.INSERT_OR_EDIT" -> {
                    state = 1
                    mUri = Uri.parse(intent.getStringExtra("dublicateUri"))
                    return
                }

                Intent.ACTION_INSERT -> {
                    state = 1
                    return
                }

                else -> {}
            }
        }
        finish()
    }

    /**
     * Runs after the account editor returns. A missing result intent or action is ignored.
     * Otherwise the spinner reloads its accounts and selects the one whose name came back, using
     * an empty name if none was sent.
     */
    private fun onCreateAccountResult(result: ActivityResult) {
        val data: Intent? = result.data
        if (data == null || data.action == null) return
        val spinner: AccountSpinner2 = binding.accountSpinner
        spinner.reloadAccounts()
        val name: String = data.getStringExtra(AccountEditorActivity.ACCOUNT_NAME) ?: ""
        spinner.setAccount(spinner.findAccountByName(name))
    }

    private fun currentCurrency() = (application as HBApp).currentCurrency!!

    /**
     * Syncs the app-wide current currency with the currency chosen here before closing.
     */
    private fun finishCredit() {
        setCurrency(viewModel.getSelectedCurrencyId().toString())
        finish()
    }

    /**
     * The result carries the action string from the view model and the form date in Unix seconds,
     * resolved from any relative label first. When the return-credit button started the save, the
     * last path segment of the action, read as a Uri, goes under CiklCred or CiklDebt.
     */
    private fun finishWithResult(action: String) {
        val date: Long = AppUtils.parseDateToUnixSeconds(
            this,
            DateFormatter.resolveRelativeDateString(this, binding.date.text.toString())
        )
        val result = Intent()
        result.setAction(action)
        result.putExtra("MyDate", date)
        if (isClickedReturnCreditBack) {
            result.putExtra(
                if (isCreditor) "CiklCred" else "CiklDebt",
                Uri.parse(action).lastPathSegment
            )
        }
        setResult(RESULT_OK, result)
        finishCredit()
    }

    /**
     * Defaults for a record without a source row. Currency extra -1 means none was sent, so the
     * app's current currency is used. A Money extra of 0.0, or a missing one, shows a formatted
     * zero. The date is tried as a string extra first, then as a long in seconds under the same
     * key, then falls back to now.
     */
    private fun getInfoFromExtras() {
        val intent: Intent = intent
        val intToCurrencyId = intent.getIntExtra(CURRENCY, -1)
        binding.percent.setText(AppUtils.currencyFormat.format(0L))
        binding.period.setText(AppUtils.currencyFormat.format(0L))

        if (intToCurrencyId == -1) {
            viewModel.setSelectedCurrencyId(currentCurrency().toLong())
        } else {
            viewModel.setSelectedCurrencyId(intToCurrencyId.toLong())
        }

        if (intent.hasExtra("mMultiply")) {
            binding.annuity.isChecked = intent.getBooleanExtra("mMultiply", false)
        }

        if (intent.getDoubleExtra("Money", ZERO_DOUBLE) == ZERO_DOUBLE) {
            binding.money.setText(
                AppUtils.formatAmountForCurrency(
                    this, currentCurrency!!, ZERO_DOUBLE, false
                )
            )
        } else {
            binding.money.setText(intent.getDoubleExtra("Money", ZERO_DOUBLE).toString())
        }

        binding.total.setText(
            AppUtils.formatAmountForCurrency(
                this, currentCurrency!!, ZERO_DOUBLE, false
            )
        )


        if (intent.getStringExtra(DATE) != null) {
            binding.date.setText(
                DateFormatter.formatDate(
                    Date(
                        AppUtils.parseDateToUnixSeconds(this, intent.getStringExtra(DATE)!!) * 1000
                    ),
                    this,
                    true
                )
            )
        } else {
            // Seconds are multiplied by 1000 because Date takes milliseconds.
            if (intent.getLongExtra(DATE, ZERO_INT.toLong()) != ZERO_INT.toLong()) {
                binding.date.setText(
                    DateFormatter.formatDate(
                        Date(intent.getLongExtra(DATE, ZERO_INT.toLong()) * 1000),
                        this,
                        true
                    )
                )
            } else {
                val time: Date = Calendar.getInstance().time
                binding.date.setText(DateFormatter.formatDate(time, this, false))
            }
        }
        // The account last saved by saveSharedPreference for this mode is restored only if it is
        // positive and the view model can still find it.
        val account: Long = getSharedPreferences(
            packageName + "_preferences", MODE_PRIVATE
        ).getLong(
            if (isCreditor) "savedcreaccountID" else "saveddebaccountID",
            0
        )
        if (account > 0 && viewModel.findAccount(account) != null) {
            viewModel.setAccountIdValue(account)
            binding.accountSpinner.setAccount(viewModel.getSelectedAccount())
        }

        // The category is restored on a positive id alone, with no lookup.
        val categoryID = getSharedPreferences(
            packageName + "_preferences", MODE_PRIVATE
        ).getLong(
            if (isCreditor) "savedcrecategoryID" else "saveddebcategoryID",
            0
        )
        if (categoryID > 0) {
            viewModel.setCreditorIdValue(categoryID)
        }
    }

    private fun getLongDefaultCurrency(): Long {
        return (application as HBApp).getDefaultCurrency()!!
            .toLong()
    }

    private fun initAccountSpinner() {
        val spinner: AccountSpinner2 = binding.accountSpinner
        spinner.setAccountRegister(this.createAccount)
        spinner.setDelegate(this)
        spinner.setActivity(this)
        val hint: String = if (isCreditor) getString(R.string.account_cre_hint) else getString(R.string.account_deb_hint)
        spinner.setHint(hint)
    }

    /**
     * returnCredit marks the flag and then clicks OK, so it saves through the same onSave path as
     * a normal save.
     */
    private fun initButtons() {
        binding.btnCancel.setOnClickListener { onBackPressed() }
        binding.btnOk.setOnClickListener { onSave(intent) }
        binding.returnCredit.setOnClickListener {
            isClickedReturnCreditBack = true
            binding.btnOk.performClick()
        }
        // The action is read once here and captured by the pay-table listener.
        val action: String? = intent.action
        binding.payTable.setOnClickListener { view: View ->
            onSumAction(
                action, view
            )
        }
    }

    /**
     * Opens the payment-table list for the current form values. A non-positive amount instead
     * focuses the money field and shows a warning. The start year and month are one month after
     * the form date, in UTC. For example, a date in December gives January, so year goes up by one
     * and month is 0, because Calendar months count from zero.
     */
    private fun onSumAction(action: String?, view: View) {
        val amount: Double = AppUtils.parseLocalizedNumber(binding.money.text.toString())
        val period: Double =
            AppUtils.parseLocalizedNumber(binding.period.text.toString())
        val percent: Double =
            AppUtils.parseLocalizedNumber(binding.percent.text.toString())
        if (amount <= ZERO_DOUBLE) {
            binding.money.requestFocus()
            showAlertDialog(R.string.wrong_money, null)
        } else {
            val args: Bundle = Bundle()
            args.putBoolean("sameparts", binding.annuity.isChecked)
            // The picked unit's id decides: 1 is years, whichever form of the word the list shows.
            args.putBoolean("periodisyear", viewModel.typePeriodId == 1L)
            args.putDouble("sum", amount)
            args.putDouble("period", period)
            args.putDouble("percent", percent)
            val calendar: Calendar = Calendar.getInstance(AppUtils.utcTimeZone)
            calendar.time = with(DateFormatter) { parseDate(DateFormatter.resolveRelativeDateString(this@CreditEditorActivity, binding.date.text.toString())) }
            calendar.add(Calendar.MONTH, 1)
            args.putInt("year", calendar.get(Calendar.YEAR))
            args.putInt("month", calendar.get(Calendar.MONTH))
            args.putBoolean("isCreditors", isCreditor)
            // Only an edited record passes its id (the last path segment of the intent data) as
            // "cid".
            if (Intent.ACTION_EDIT == action) {
                args.putString("cid", intent.data!!.lastPathSegment)
            }
            startActivity(
                Intent(
                    this,
                    BaseListActivity::class.java
                ).setData(ProviderUris.payTableListUri).putExtras(args)
            )
        }
    }

    /**
     * setText with filter false fills the field without opening the dropdown. The cast assumes
     * initCreditStatusView has already set the adapter, and a null title clears the filter with
     * "". initCurrency, initTypePercent and initTypePeriod follow the same pattern.
     */
    fun initCreditStatus(title: String?) {
        val autoCompleteTextView: AutoCompleteTextView = binding.creditStatus ?: return
        autoCompleteTextView.setText(title, false)
        (autoCompleteTextView.adapter as StringContainsFilterArrayAdapter).setFilterText(title ?: "")
    }

    /**
     * Each dropdown in this activity has the same setup: an adapter, a select delegate for picks,
     * a handler that feeds the adapter from LiveData, and an arrow that opens the list.
     */
    private fun initCreditStatusView() {
        val adapter = StringContainsFilterArrayAdapter(this, R.layout.auto_complete_list_item2)
        adapter.attachDelegate(CreditorSelectDelegate(this))
        this.creditStatusAdapter = adapter

        binding.creditStatus.setAdapter(adapter)
        // Turning off the widget's own state saving means rotation restores the choice only
        // through the ids written in onSaveInstanceState.
        binding.creditStatus.setSaveEnabled(false)

        LiveDataObserver.observe(this, viewModel.creditStatusList, CreditStatusListHandler(this))
        initDropDownListeners(binding.creditStatusArrow, binding.creditStatus)
    }

    fun initCurrency(title: String?) {
        val autoCompleteTextView: AutoCompleteTextView = binding.currency ?: return
        autoCompleteTextView.setText(title, false)
        (autoCompleteTextView.adapter as StringContainsFilterArrayAdapter).setFilterText(title ?: "")
    }

    private fun initCurrencyView() {
        // Limits the rate field to numeric input before the currency adapter is attached.
        TextUiUtils.restrictDigitInput(binding.rate, false)
        val adapter = StringContainsFilterArrayAdapter(this, R.layout.auto_complete_list_item2)
        adapter.attachDelegate(CurrencySelectDelegate(this))
        this.currencyAdapter = adapter

        binding.currency.setAdapter(adapter)
        binding.currency.setSaveEnabled(false)

        LiveDataObserver.observe(this, viewModel.currencies, CurrencyListHandler(this))

        initDropDownListeners(binding.currencyArrow, binding.currency)
    }

    /**
     * A single picker is built, opening on today. Each tap on the date field moves the picker to
     * the field's current date, after turning any relative label into a real date.
     */
    private fun initDateView() {
        val instance: Calendar = Calendar.getInstance()
        val datePickerDialog: DatePickerDialog = DatePickerDialog(this, { view, year, month, dayOfMonth ->
            onDatePicked(view, year, month, dayOfMonth)
        }, instance[Calendar.YEAR], instance[Calendar.MONTH], instance[Calendar.DAY_OF_MONTH])

        binding.date.setOnClickListener {
            DateFormatter.setDialogDate(
                datePickerDialog,
                DateFormatter.resolveRelativeDateString(this, binding.date.text.toString())
            )
            datePickerDialog.show()
        }
        dateYesterday?.setOnClickListener { onDateYesterdayClick() }
    }

    /**
     * The yesterday shortcut is one-shot: it animates the date field, hides itself and clears
     * dateYesterday, so later date handlers skip it.
     */
    private fun onDateYesterdayClick() {
        binding.dateYesterdayLayout?.startAnimation(DateYesterdayAnimator.createAnimation(this, binding.date))
        binding.dateYesterdayLayout?.visibility = View.GONE
        dateYesterday = null
    }


    /**
     * With the shortcut still showing, picking yesterday (the day plus 24 hours is today)
     * dismisses it the same way onDateYesterdayClick does. This branch does not set the text; the
     * animator gets binding.date. Picking any day other than today slides the shortcut out and
     * writes the date. Otherwise, including when the shortcut is already gone, only the text is
     * written.
     */
    private fun onDatePicked(view: DatePicker, year: Int, month: Int, day: Int) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        if (DateUtils.isToday(calendar.time.time + DateUtils.DAY_IN_MILLIS) && dateYesterday != null) {
            binding.dateYesterdayLayout.startAnimation(DateYesterdayAnimator.createAnimation(this, binding.date))
            binding.dateYesterdayLayout.visibility = View.GONE
            dateYesterday = null
        } else if (!DateUtils.isToday(calendar.time.time) && dateYesterday != null) {
            binding.dateYesterdayLayout.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    android.R.anim.slide_out_right
                )
            )
            binding.dateYesterdayLayout.visibility = View.GONE
            dateYesterday = null
            binding.date.setText(DateFormatter.formatDate(calendar.time, this, false))
        } else {
            binding.date.setText(DateFormatter.formatDate(calendar.time, this, false))
        }
    }


    private fun initListenerDateChanged() {
        // Added after initView in onCreate, so the text set while loading the form does not reach
        // DateChangeWatcher.
        binding.date.addTextChangedListener(DateChangeWatcher(this))
    }

    private fun initNameCreditorView() {
        val adapter = StringContainsFilterArrayAdapter(this, R.layout.auto_complete_list_item2)
        this.nameCreditorAdapter = adapter
        adapter.attachDelegate(NameCreditorSelectDelegate(this))

        binding.nameCreditor.setAdapter(this.nameCreditorAdapter)
        binding.nameCreditor.setSaveEnabled(false)

        LiveDataObserver.observe(this, viewModel.creditorList, NameCreditorListHandler(this))

        binding.nameCreditor.addTextChangedListener(NameTextWatcher(this))

        initDropDownListeners(binding.nameCreditorArrow, binding.nameCreditor)
        // The creditor field's hint depends on the record's mode.
        binding.nameCreditorLayout.hint = (if (isCreditor) getString(R.string.creditor_cre_hint) else getString(R.string.creditor_deb_hint))
    }

    private fun initPercentView() {
        TextUiUtils.restrictDigitInput(binding.percent, false)
        binding.percent.addTextChangedListener(PercentTextWatcher(this))
    }

    /**
     * Sets the table button's visibility from the current fields before the watcher starts
     * tracking edits.
     */
    private fun initPeriodView() {
        checkForTableShares()
        binding.period.addTextChangedListener(PeriodTextWatcher(this))
    }

    private fun initRate() {
        val liveData = viewModel.rateLiveData
        // RateTextHandler receives each rate that setRateByDate makes the view model load.
        liveData.observe(this, Observer(RateTextHandler(this)))
    }

    private fun initSumView() {
        binding.money.setOnClickListener { view: View -> this.initSumViewClick(view) }
    }

    /**
     * Relies on context returning the application, which is cast to HBApp. The calculator opens
     * with the trimmed amount text and returns its result through onCalculationFinished.
     */
    private fun initSumViewClick(view: View) {
        val app = context as HBApp
        val dialog = CalculatorDialog(this, app)

        val moneyText: String = binding.money.text.toString()

        dialog.setInitValue(moneyText.trim { it <= ' ' })
        dialog.attachDelegate(this)

        dialog.show()
    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.setTitle(if (isCreditor) R.string.title_cre else R.string.title_deb)
        setToolbar(toolbar)
    }

    fun initTypePercent(title: String?) {
        val autoCompleteTextView: AutoCompleteTextView = binding.typePercent ?: return
        autoCompleteTextView.setText(title, false)
        (autoCompleteTextView.adapter as StringContainsFilterArrayAdapter).setFilterText(title ?: "")
    }

    private fun initTypePercentView() {
        val adapter = StringContainsFilterArrayAdapter(this, R.layout.auto_complete_list_item2)
        adapter.attachDelegate(RateTypeSelectDelegate(this))
        this.typePercentAdapter = adapter

        binding.typePercent.setAdapter(adapter)
        binding.typePercent.setSaveEnabled(false)

        // The rate types arrive in typeRateList (selectTypeRateByName reads it too).
        LiveDataObserver.observe(this, viewModel.typeRateList, TypePercentListHandler(this))

        initDropDownListeners(binding.typePercentArrow, binding.typePercent)
    }

    fun initTypePeriod(title: String?) {
        val autoCompleteTextView: AutoCompleteTextView = binding.typePeriod ?: return
        autoCompleteTextView.setText(title, false)
        (autoCompleteTextView.adapter as StringContainsFilterArrayAdapter).setFilterText(title ?: "")
    }

    private fun initTypePeriodView() {
        val adapter = StringContainsFilterArrayAdapter(this, R.layout.auto_complete_list_item2)
        adapter.attachDelegate(TableSharesSelectDelegate(this))
        this.typePeriodAdapter = adapter

        binding.typePeriod.setAdapter(adapter)
        binding.typePeriod.setSaveEnabled(false)

        LiveDataObserver.observe(this, viewModel.typePeriodList, TypePeriodListHandler(this))

        initDropDownListeners(binding.typePeriodArrow, binding.typePeriod)
    }

    /**
     * Fills the form. With a source Uri, one row is loaded, and saved instance state (if any) then
     * overrides it. A null cursor finishes the screen. An empty cursor leaves the defaults.
     * Without a Uri, the extras and preferences are applied first, then saved state, or the zero
     * ids if there is none.
     */
    private fun initView(savedInstanceState: Bundle?) {
        if (!this.isCreditor) {
            binding.returnCredit.setText(R.string.cred)
            binding.payTable.setText(getString(R.string.debtor_header))
        }
        if (mUri != null) {
            contentResolver.query(mUri!!, PROJECTION, null, null, null)?.use { data ->
                if (data.moveToFirst()) {
                    viewModel.setCreditorIdValue(data.getLong(1))
                    // Cursor indices follow PROJECTION, so index 2 is Note and index 4 is Money.
                    if (!data.isNull(2)) binding.note.setTextKeepState(data.getString(2).trim())
                    viewModel.setAccountIdValue(data.getLong(3))

                    binding.accountSpinner.setAccount(viewModel.getSelectedAccount())

                    if (!data.isNull(4)) binding.money.setText(
                        AppUtils.formatAmountForCurrency(
                            this, currentCurrency!!, data.getDouble(4), false
                        )
                    )

                    if (!data.isNull(5)) {
                        binding.date.setText(
                            DateFormatter.formatDate(
                                Date(
                                    data.getLong(5) * 1000
                                ), this, true
                            )
                        )
                        // The shortcut stays only when the loaded date shows as today. Otherwise
                        // it is hidden and dropped.
                        if (binding.date.text.toString() == today) dateYesterday?.setText(yesterday)
                        else {
                            binding.dateYesterdayLayout.visibility = View.GONE
                            dateYesterday = null
                        }
                    }

                    viewModel.setSelectedCurrencyId(data.getLong(6))

                    // A loaded record's currency is locked: the field and its arrow are disabled
                    // and the arrow is hidden.
                    binding.currency.isEnabled = false
                    binding.currencyArrow.visibility = View.GONE
                    binding.currencyArrow.isEnabled = false
                    if (!data.isNull(7)) binding.period.setText(
                        AppUtils.currencyFormat.format(
                            data.getDouble(7)
                        )
                    )
                    // Index 9 (PercentStr) is the rate type and index 8 (PercentPeriodStr) is the
                    // period type. The swap against column order is intended.
                    viewModel.setTypeRateId(data.getLong(9))
                    viewModel.setTypePeriodId(data.getLong(8))


                    if (!data.isNull(10)) binding.total.setText(
                        AppUtils.formatAmountForCurrency(
                            this, currentCurrency!!, data.getDouble(10), false
                        )
                    )
                    if (!data.isNull(11)) viewModel.setCreditStatusId(data.getLong(11))
                    if (!data.isNull(12)) {
                        // Shows up to two decimals, rounding half up, with trailing zeros dropped.
                        // For example, 2.125 becomes "2.13" and 3.0 becomes "3".
                        val decimalFormat2: DecimalFormat = DecimalFormat("0.##").apply {
                            roundingMode = RoundingMode.HALF_UP
                        }
                        binding.percent.setText(
                            decimalFormat2.format(
                                data.getDouble(12)
                            )
                        )
                    }
                    if (!data.isNull(13)) binding.rate.setText(
                        AppUtils.formatAmountForCurrency(
                            this, currentCurrency!!, data.getDouble(13), true
                        )
                    )
                    // The annuity box is checked only when DebtTypeAnn is exactly 1.
                    if (!data.isNull(14)) binding.annuity.isChecked = data.getInt(14) == 1
                }
            } ?: return finish()
            if (savedInstanceState != null) setInitData(savedInstanceState)
        } else {
            getInfoFromExtras()
            setInitData(savedInstanceState)
        }
        // Duplicate flow: the copied fields stay, but mUri is cleared so the save creates a new
        // record. The date resets to today and the yesterday shortcut comes back. initDateView
        // runs again because the shortcut's click listener was skipped while dateYesterday was
        // null.
        if ("android.intent.action.INSERT_OR_EDIT" == intent.action) {
            mUri = null
            binding.date.setText(
                DateFormatter.formatDate(
                    Calendar.getInstance().time, this, false
                )
            )
            binding.dateYesterdayLayout.visibility = View.VISIBLE
            this.dateYesterday = binding.dateYesterday
            this.dateYesterday?.setText(yesterday)
            initDateView()
        }
    }

    /**
     * Each validation error focuses or opens the field at fault, then shows its message.
     * ActionEvent closes with a result, and FinishAction closes after syncing the currency. Any
     * other state is ignored here.
     */
    fun observeViewState(viewState: ViewState) {
        with(ValidateResultManager) {
        if (viewState is ShowAccountNotSelectedError) {
            binding.accountSpinner.showDialog()
            showSelectAccountError()
        } else if (viewState is ShowNameCreditorNotSelectedError) {
            binding.nameCreditor.requestFocus()
            showSelectNameCreditorError(
                if (isCreditor) {
                    R.string.wrong_name_cre
                } else {
                    R.string.wrong_name_deb
                }
            )
        } else if (viewState is ShowCurrencyNotSelectedError) {
            binding.currency.showDropDown()
            showSelectCurrencyError()
        } else if (viewState is ShowIncorrectSumAlert) {
            binding.money.performClick()
            showIncorrectSumError()
        } else if (viewState is ShowIncorrectCurrencyRateAlert) {
            binding.rate.requestFocus()
            showIncorrectCurrencyRateError()
        } else if (viewState is ShowIncorrectPeriodError) {
            binding.period.requestFocus()
            showSelectPeriodError(R.string.wrong_percent)
        } else if (viewState is ActionEvent) {
            finishWithResult(viewState.action)
        } else if (viewState is FinishAction) {
            finishCredit()
        }
        }
    }

    /**
     * The typed creditor name is sent through saveCreditor before the ids are read. The date is
     * stored as Unix seconds. isBase is true only when a currency is selected and it equals the
     * app default. codePlan is null for new and duplicated records. The last used account and
     * category are written to preferences right after submitCredit returns, whatever the result.
     */
    private fun onSave(intent: Intent) {
        val creditorName = binding.nameCreditor.text.toString().trim()

        viewModel.saveCreditor(creditorName, isCreditor)

        val date: Long =
            AppUtils.parseDateToUnixSeconds(this, DateFormatter.resolveRelativeDateString(this, binding.date.text.toString()))
        val accountID = viewModel.getAccountId()
        val categoryId = viewModel.creditorId
        val otherCode = binding.nameCreditor.text.toString().trim()
        val currencyId = viewModel.getSelectedCurrencyId()
        val amount: Double = AppUtils.parseLocalizedNumber(binding.money.text.toString())
        val rateId = viewModel.typeRateId
        val periodId = viewModel.typePeriodId
        val statusId = viewModel.creditStatusId
        val rate: Double = AppUtils.parseLocalizedNumber(binding.rate.text.toString())
        val percent: Double = AppUtils.parseLocalizedNumber(binding.percent.text.toString())
        val term: Double = AppUtils.parseLocalizedNumber(binding.period.text.toString())
        val sameParts: Boolean = binding.annuity.isChecked
        val note = binding.note.text.toString().trim()
        val tag: String? = intent.data?.toString()
        val codePlan: Uri? = mUri

        val baseCurrency = getLongDefaultCurrency()
        val selectedCurrency = viewModel.getSelectedCurrencyId()
        val isBase = selectedCurrency != null && baseCurrency == selectedCurrency

        val record = CreditAction.SaveCreditAction(
            date, accountID, categoryId, otherCode, currencyId, amount, rateId, periodId, statusId, rate, percent, term, sameParts, note, tag, codePlan, isBase
        )

        viewModel.submitCredit(state, record)
        saveSharedPreference()
    }

    /**
     * Unlike observeViewState, FinishAction here closes without syncing the currency.
     */
    override fun render(state: ErrorState) {
        if (state is FinishAction) {
            finish()
        }
    }

    /**
     * Writes only the ids that are set, under the mode-specific keys that getInfoFromExtras reads.
     * edit(true) commits synchronously.
     */
    private fun saveSharedPreference() {
        // accountId и categoryId — Long?
        val accountId = viewModel.getAccountId()
        if (accountId != null) {
            getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
                .edit(true) {
                    putLong(if (isCreditor) "savedcreaccountID" else "saveddebaccountID", accountId)
                }
        }

        val categoryId = viewModel.creditorId
        if (categoryId != null) {
            getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
                .edit(true) {
                    putLong(if (isCreditor) "savedcrecategoryID" else "saveddebcategoryID", categoryId)
                }
        }
    }


    /**
     * With saved state, this restores what onSaveInstanceState wrote, using the same keys. A
     * missing long key reads as 0. A restored date that is not today drops the shortcut. Without
     * saved state, it selects the current currency and sets the rate type, period type and status
     * ids to 0, and a rate type of 0 makes checkForTypeRate hide the period fields.
     */
    private fun setInitData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            binding.date.setTextKeepState(
                DateFormatter.formatDate(
                    Date(
                        AppUtils.parseDateToUnixSeconds(this, savedInstanceState.getString("mydate")!!) * 1000
                    ), this, true
                )
            )
            if (binding.date.text.toString() != today) {
                this.dateYesterday = null
                binding.dateYesterdayLayout.visibility = View.GONE
            }

            viewModel.setAccountIdValue(savedInstanceState.getLong("account"))
            binding.accountSpinner.setAccount(viewModel.getSelectedAccount())
            binding.percent.setTextKeepState(savedInstanceState.getString("percent"))
            binding.period.setTextKeepState(savedInstanceState.getString("period"))
            binding.money.setTextKeepState(savedInstanceState.getString("mymoney"))
            binding.annuity.isChecked = savedInstanceState.getBoolean("annuitet")
            viewModel.setSelectedCurrencyId(savedInstanceState.getLong("numcurrency"))
            viewModel.setCreditorIdValue(savedInstanceState.getLong("category"))
            viewModel.setTypeRateId(savedInstanceState.getLong("percentstr"))
            viewModel.setTypePeriodId(savedInstanceState.getLong("rep_period_type"))
            viewModel.setCreditStatusId(savedInstanceState.getLong("status"))
        } else {
            val currentCurrency: String? = currentCurrency!!
            if (currentCurrency != null) {
                viewModel.setSelectedCurrencyId(currentCurrency.toLong())
            }
            viewModel.setTypeRateId(ZERO_INT.toLong())
            viewModel.setTypePeriodId(ZERO_INT.toLong())
            viewModel.setCreditStatusId(ZERO_INT.toLong())
        }
    }


    /**
     * Does nothing without a selected currency or for the default currency. Otherwise it asks the
     * view model for the rate at the form's date in Unix seconds. RateTextHandler receives the
     * answer through rateLiveData.
     */
    fun setRateByDate() {
        val selectedCurrency = viewModel.getSelectedCurrencyId() ?: return // если null — выходим

        if (selectedCurrency.toString() != defaultCurrency) {
            val date = AppUtils.parseDateToUnixSeconds(
                this,
                DateFormatter.resolveRelativeDateString(this, binding.date.text.toString())
            )

            viewModel.loadRate(date, selectedCurrency.toString())
        }
    }


    /**
     * Takes the alert theme from the activity theme's alertDialogTheme attribute. The neutral
     * button runs the listener, and a null listener just closes the dialog.
     */
    private fun showAlertDialog(message: Int, listener: DialogInterface.OnClickListener?) {
        val typedValue: TypedValue = TypedValue()
        theme.resolveAttribute(R.attr.alertDialogTheme, typedValue, true)
        val theme: Int = typedValue.data
        AlertDialog.Builder(this, theme)
            .setMessage(message)
            .setNeutralButton(R.string.ok, listener)
            .show()
    }


    /**
     * Reformats the amount and rate after a currency change. Each text is normalized before
     * parsing, an unparsable value becomes 0, and the last argument is false for money and true
     * for rate.
     */
    fun updateAfterSelectCurrency() {
        binding.money.setText(
            AppUtils.formatAmountForCurrency(
                this,
                currentCurrency!!,
                normalizeAmount(binding.money.text.toString()).toDoubleOrNull() ?: ZERO_DOUBLE,
                false
            )
        )
        binding.rate.setText(
            AppUtils.formatAmountForCurrency(
                this,
                currentCurrency!!,
                normalizeAmount(binding.rate.text.toString()).toDoubleOrNull() ?: ZERO_DOUBLE,
                true
            )
        )
    }


    override fun accountSelected(account: Account) {
        viewModel.setAccountIdValue(account.id.toLong())
    }

    /**
     * Captures the layout's own padding and margins before attaching listeners, because the apply*
     * handlers add insets to these base values. Views missing from the layout are skipped.
     */
    fun applyWindowInsetsToViews(rootView: View) {
        // 1) AppBarLayout (верхняя зона)
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.app_bar_layout)
        // 2) ScrollView (контент)
        val contentFl = rootView.findViewById<ScrollView>(R.id.account_form_layout)
        // 3-4) кнопки OK и Cancel
        val btnOkWrapper = rootView.findViewById<View>(R.id.button_ok_wrapper)
        val btnCancelWrapper = rootView.findViewById<View>(R.id.button_cancel_wrapper)

        appBarLayout?.let {
            // Сохраняем начальные padding
            initialAppBarPaddingTop = it.paddingTop

            // Вешаем листенер
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                applyAppBarInsets(v, insets)
            }
        }
        contentFl?.let {
            initialScrollViewPaddingLeft = it.paddingLeft
            initialScrollViewPaddingRight = it.paddingRight
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                applyScrollInsets(v, insets)
            }
        }
        btnOkWrapper?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnOkMarginBottom = lp.bottomMargin
            initialBtnOkMarginLeft = lp.leftMargin
            initialBtnOkMarginRight = lp.rightMargin
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                applyBtnOkInsets(v, insets)
            }
        }
        btnCancelWrapper?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnCancelMarginBottom = lp.bottomMargin
            initialBtnCancelMarginLeft = lp.leftMargin
            initialBtnCancelMarginRight = lp.rightMargin
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                applyBtnCancelInsets(v, insets)
            }
        }
    }



    /**
     * Example: with a base top padding of 8 and a status bar of 24, the top padding becomes 32,
     * and it stays 32 on later passes with the same bar. The insets are returned unconsumed so the
     * other listeners still receive them.
     */
    private fun applyAppBarInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Забираем статус-бар (top)
        val statusInset = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())

        // Ставим paddingTop = исходный paddingTop + высота статус-бара
        v.setPadding(
            v.paddingLeft,
            initialAppBarPaddingTop + statusInset.top,
            v.paddingRight,
            v.paddingBottom
        )

        return windowInsets
    }

    /**
     * Only the left and right sides change, so content clears side system bars, such as in
     * landscape.
     */
    private fun applyScrollInsets(
        v: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Забираем отступы «системных баров» (left, right)
        val sys = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Прибавляем системные боковые отступы к исходным paddingLeft/Right
        v.setPadding(
            initialScrollViewPaddingLeft + sys.left,
            v.paddingTop,
            initialScrollViewPaddingRight + sys.right,
            v.paddingBottom
        )

        return windowInsets
    }


    /**
     * The bottom margin uses the larger of the navigation bar and the keyboard, so the button sits
     * above the keyboard while it is open. For example, a bar of 48 and a keyboard of 300 add 300.
     * Only the left margin gets the side inset.
     */
    private fun applyBtnOkInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val sysBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val bottomInset = max(sysBars.bottom, imeInsets.bottom)

        // Получаем LayoutParams как MarginLayoutParams
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = initialBtnOkMarginBottom + bottomInset
        lp.leftMargin = initialBtnOkMarginLeft + sysBars.left
        v.layoutParams = lp  // перезаписываем

        return windowInsets
    }

    /**
     * Mirrors applyBtnOkInsets, except that the side inset goes to the right margin.
     */
    private fun applyBtnCancelInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val sysBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val bottomInset = max(sysBars.bottom, imeInsets.bottom)

        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = initialBtnCancelMarginBottom + bottomInset
        lp.rightMargin = initialBtnCancelMarginRight + sysBars.right
        v.layoutParams = lp

        return windowInsets
    }

    /**
     * Returns the application context, and initSumViewClick casts it to HBApp.
     */
    override val context: Context get() = applicationContext


    /**
     * An empty result shows "0". Otherwise the result is parsed as a double and formatted for the
     * current currency. A failed parse or format is passed to ErrorHandler and leaves the field
     * unchanged.
     */
    override fun onCalculationFinished(result: String) {
        val view = binding.money
        val currentCurrency = currentCurrency!!
        val errorHandler = ErrorHandler(this)
        try {
            view.setTextKeepState(
                if (result.isEmpty()) "0"
                else AppUtils.formatAmountForCurrency(this, currentCurrency, result.toDouble(), false)
            )
        } catch (ex: Exception) {
            errorHandler.invoke(ex)
        }
    }


    /**
     * Order matters here. Injection comes before super.onCreate. state is set first and then
     * overwritten by configureState. Adapters and observers are set up before initView, so the
     * init*(title) casts find their adapters. The date watcher comes after initView. The menu is
     * configured last, once state is final.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        HBApp.appComponent.injectCreditEditor(this)
        super.onCreate(savedInstanceState)

        setTheme()

        val rootView: View = layoutInflater.inflate(
            R.layout.account_form, null, false
        )
        binding = AccountFormBinding.bind(rootView)
        setContentView(binding.root)

        applyWindowInsetsToViews(binding.root)

        val intent: Intent = intent
        // A first guess that configureState replaces; it also maps INSERT_OR_EDIT to a new record.
        state = if (Intent.ACTION_EDIT == intent.action) 0 else 1

        if (intent.data != null) {
            // Any first path segment other than "Creditors" switches to debtor mode, and the
            // default stays creditor when there is no data.
            isCreditor = intent.data!!.pathSegments[0] == "Creditors"
        }
        dateYesterday = binding.dateYesterday
        // The total field is display-only.
        this.binding.total.isEnabled = false

        LiveDataObserver.observe(this, viewModel.liveState, ::observeViewState)

        this.configureState(intent)
        this.initToolbar(this.binding.toolbar)
        this.initDateView()
        this.initButtons()
        this.initSumView()
        this.initCurrencyView()
        this.initRate()
        this.initTypePercentView()
        this.initTypePeriodView()
        this.initCreditStatusView()
        this.initAccountSpinner()
        this.initNameCreditorView()
        this.initPercentView()
        this.initPeriodView()
        this.initView(savedInstanceState)
        this.initListenerDateChanged()
        this.configureMenu(this.binding.toolbar)
    }


    /**
     * Text fields are saved as typed, with the date resolved from any relative label. Ids are
     * saved only when set, so setInitData reads 0 for the missing ones.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (binding.note != null) {
            outState.putString("mydate", DateFormatter.resolveRelativeDateString(this, binding.date.text.toString()))
            outState.putString("mymoney", binding.money.text.toString())
            outState.putString("percent", binding.percent.text.toString())
            outState.putString("period", binding.period.text.toString())
            outState.putBoolean("annuitet", binding.annuity.isChecked)
        }

        viewModel.getSelectedCurrencyId()?.let { outState.putLong("numcurrency", it) }
        viewModel.creditorId?.let { outState.putLong("category", it) }
        viewModel.creditStatusId?.let { outState.putLong("status", it) }
        viewModel.typeRateId?.let { outState.putLong("percentstr", it) }
        viewModel.typePeriodId?.let { outState.putLong("rep_period_type", it) }
        viewModel.getAccountId()?.let { outState.putLong("account", it) }
    }



    /**
     * Updates the app-wide current currency only when it differs from cur.
     */
    fun setCurrency(cur: String) {
        if (this.currentCurrency!! != cur) (this.application as HBApp)
            .setCurrentCurrency(cur, null)
    }
}

/*
 * An Android screen for creating, duplicating or editing a currency exchange record, made of an
 * account, outgoing and incoming currencies and sums, a date and a note. onCreate injects
 * dependencies, inflates the binding, sets up window insets, sets the companion `state` from the
 * intent action, and then wires every input. Sum fields open a CalculatorDialog, and its result
 * comes back through onCalculationFinished, with isClickOutSum telling which field to fill. The OK
 * button packs the view and view-model values into a SaveExchangeAction for the view model, and
 * render turns the resulting states into notices or a finished result. In edit or duplicate mode,
 * observed exchange info reaches setInfo, which fills the form and sets viewModel.isInitialized,
 * the flag that drives the "yesterday" shortcut.
 */
package com.midabex.newhomebuh.presentation.currency.exchange

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.DatePicker
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.alerts.AlertDialogs
import app.budget.state.AccountNotSelectedOutcomeState
import app.budget.state.EnterDifferentCurrenciesErrorState
import app.budget.state.IncorrectSumInErrorState
import app.budget.state.IncorrectSumOutErrorState
import app.budget.state.OutcomeViewState
import app.budget.state.ShowUriOutcomeState
import app.currency.exchange.DefaultCurrencySelectDelegate
import app.currency.exchange.ExchangeCreationExtrasFunction
import app.currency.exchange.ExchangeCurrencySelectDelegate
import app.currency.exchange.ExchangeViewModelStoreFunction
import app.textformat.DateFormatter
import app.textformat.DateYesterdayAnimator
import app.textformat.LiveDataObserver
import app.ui.base.BaseMviActivity
import app.ui.binding.ExchangeEditorBinding
import com.google.android.material.appbar.AppBarLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2
import app.textformat.normalizeAmount
import com.midabex.newhomebuh.presentation.common.mvi.ExchangeAction
import com.midabex.newhomebuh.presentation.dialogs.calculator.CalculatorDialog
import compat.AppUtils
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class ExchangeEditorActivity : BaseMviActivity<OutcomeViewState, ExchangeEditorViewModel>(),
    CalculatorDialog.CalculatorDelegate, AccountSpinner2.Delegate {

    companion object {
        /**
         * Mode flag: 1 means insert (including duplicating through ACTION_INSERT_OR_EDIT) and 0
         * means edit. configureMenu, observe and setInfo all read it. Because it lives in the
         * companion object, every instance of the activity shares one value.
         */
        var state = 1
    }

    @Inject
    lateinit var factory: Factory
    /**
     * Created lazily on first access from the store, factory and creation-extras producers passed
     * to ViewModelLazy.
     */
    override val viewModel: ExchangeEditorViewModel by ViewModelLazy(
        ExchangeEditorViewModel::class, ExchangeViewModelStoreFunction(this), ViewModelFactoryProvider(this), ExchangeCreationExtrasFunction(this)
    )
    /**
     * Set by the two sum click listeners just before a calculator opens, so onCalculationFinished
     * knows which field and currency the result belongs to.
     */
    var isClickOutSum = false

    // Сохраняем исходные отступы view
    private var initialAppBarPaddingTop = 0
    /**
     * The inset listeners add system-bar sizes to these stored base values rather than to the
     * current padding or margin, so repeated inset passes do not make the spacing grow.
     */
    private var initialScrollViewPaddingLeft = 0
    private var initialScrollViewPaddingRight = 0
    private var initialBtnOkMarginBottom = 0
    private var initialBtnOkMarginLeft = 0
    private var initialBtnOkMarginRight = 0
    private var initialBtnCancelMarginBottom = 0
    private var initialBtnCancelMarginLeft = 0
    private var initialBtnCancelMarginRight = 0

    // UI
    lateinit var binding: ExchangeEditorBinding

    // LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit factory is already assigned when
        // the base class's onCreate executes.
        HBApp.appComponent.injectExchangeEditor(this)
        super.onCreate(savedInstanceState)
        setTheme()
        binding = ExchangeEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val root = binding.root
        applyWindowInsetsToViews(root)
        // Must run before initView, because configureMenu and observe both read `state` to decide
        // whether to show delete and whether to load an existing exchange.
        configureState()
        initView()
    }

    // Логика
    private fun configureState() {
        when (intent.action) {
            Intent.ACTION_INSERT -> state = 1
            Intent.ACTION_EDIT -> state = 0
            Intent.ACTION_INSERT_OR_EDIT -> {
                // When duplicating, the source record's URI is taken from the "dublicateUri" extra
                // and becomes intent.data, so the OK button's non-null `intent.data!!` holds. The
                // mode stays insert.
                intent.data = Uri.parse(intent?.getStringExtra("dublicateUri"))
                state = 1
            }

            else -> finish()
        }
    }

    private fun configureMenu() {
        setToolbar(binding.toolbar)
        // The delete item is shown only in edit mode. Tapping it sets RESULT_OK and passes the
        // record URI from the intent to deleteRecord.
        binding.toolbar.menu.findItem(R.id.menu_delete).apply {
            isVisible = state == 0
            setOnMenuItemClickListener {
                setResult(RESULT_OK)
                BaseActivity().deleteRecord(this@ExchangeEditorActivity.intent?.data, this@ExchangeEditorActivity)
                true
            }
        }
    }
    /**
     * observe is called last, so observers can deliver data only after the menu, date, account,
     * sum and currency views have been configured.
     */
    private fun initView() {
        configureMenu()
        initDateView()
        initAccount()
        initSum()
        initCurrency()
        initButton()
        observe()
    }

    /**
     * Registered in a property initializer, so registration happens during construction, as the
     * Activity Result API requires. When the result carries an action, the spinner reloads its
     * accounts and selects the one named by ACCOUNT_NAME. If that extra is missing, an empty name
     * is searched for instead.
     */
    private val launchAccountCreate: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data?.action != null) {
                binding.accountSpinner.apply {
                    this.reloadAccounts()
                    this.setAccount(
                        findAccountByName(
                            result.data?.getStringExtra(AccountEditorActivity.ACCOUNT_NAME) ?: ""
                        )
                    )
                }
            }
        }

    /**
     * The date field may show a relative label rather than a literal date. This resolves the label
     * to a date string first, then parses it to Unix seconds, the same unit setInfo multiplies by
     * 1000.
     */
    private fun getDate(): Long {
        val dateString = DateFormatter.resolveRelativeDateString(
            this@ExchangeEditorActivity,
            binding.dateText.text.toString()
        )
        return DateFormatter.parseToUnixSeconds(this@ExchangeEditorActivity, dateString)
    }

    //Inits
    private fun initAccount() {
        // The spinner gets the launcher so it can start account creation, and gets this activity
        // as its delegate so accountSelected receives the picks.
        binding.accountSpinner.apply {
            setAccountRegister(launchAccountCreate)
            setDelegate(this@ExchangeEditorActivity)
            setActivity(this@ExchangeEditorActivity)
            setHint(getString(R.string.tr_to_account))
            reloadAccounts()

        }
        // Runs after reloadAccounts, so the remembered account can be matched against the freshly
        // loaded list.
        setLastAccount()
    }

    private fun initButton() {
        // Requires both currency ids and intent.data to be set, because the `!!` operators throw
        // otherwise. The outcome of saveExchange comes back through render.
        binding.okButton.setOnClickListener {
            val db = viewModel
            val accountId = db.getAccountId()
            val currencyIn = db.currencyInId!!
            val currencyOut = db.currencyOutId!!
            val dateTime = getDate()
            // Both sums are parsed back from the localized, formatted text that
            // formatAmountForCurrency put into the fields.
            val sumIn = AppUtils.parseLocalizedNumber(binding.inSumText.text.toString())
            val sumOut = AppUtils.parseLocalizedNumber(binding.outSumText.text.toString())
            // A note that is blank after trimming is sent as null instead of an empty string.
            val note = binding.noteText.text.toString().trim().takeIf {
                it.isNotBlank()
            }
            val uri=intent.data!!
            val data = ExchangeAction.SaveExchangeAction(accountId,currencyIn,currencyOut,dateTime,sumIn,sumOut,note,uri)
            db.saveExchange(data)
        }

        binding.cancelButton.setOnClickListener {
            finish()
        }
    }

    private fun initCurrency() {
        // The outgoing field uses DefaultCurrencySelectDelegate and the incoming field uses
        // ExchangeCurrencySelectDelegate, so a selection in each field is handled differently.
        val defAdapter = ContainsFilterAdapter(this@ExchangeEditorActivity).apply {
            setSelectionListener(DefaultCurrencySelectDelegate(this@ExchangeEditorActivity))
        }
        val anotherAdapter = ContainsFilterAdapter(this@ExchangeEditorActivity).apply {
            setSelectionListener(ExchangeCurrencySelectDelegate(this@ExchangeEditorActivity))
        }


        binding.outCurrencyView.setAdapter(defAdapter)
        binding.inCurrencyView.setAdapter(anotherAdapter)

        // Both ids start from currentCurrency, so in and out are equal until the user picks
        // another currency. If currentCurrency is null, both ids keep their previous values.
        this@ExchangeEditorActivity.currentCurrency?.toLong()?.let { id ->
            viewModel.currencyOutId = id
            viewModel.currencyInId = id
        }


        initDropDownListeners(binding.outArrow, binding.outCurrencyView)
        initDropDownListeners(binding.inArrow, binding.inCurrencyView)

    }

    /**
     * The "yesterday" shortcut is visible only while viewModel.isInitialized is true. Any date
     * pick or shortcut tap that hides it also clears the flag, so it stays hidden afterwards.
     */
    private fun initDateView() {
        val calendar = Calendar.getInstance()
        val dateSetListener =
            OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val selectedDate = Calendar.getInstance()
                // Kotlin indexed set on Calendar, meaning set(year, month, day). The current time
                // of day is kept, and the month is zero-based as the picker supplies it.
                selectedDate[year, monthOfYear] = dayOfMonth
                // Example: today is the 10th and the 9th is picked. The 9th plus DAY_IN_MILLIS
                // falls on the 10th, so this branch runs and the shortcut animates away through
                // DateYesterdayAnimator. Picking the 5th instead goes to the next branch, which
                // slides the shortcut out and writes the formatted date.
                if (DateUtils.isToday(selectedDate.time.time + DateUtils.DAY_IN_MILLIS) && viewModel.isInitialized) {
                    binding.yesterdayLayout.startAnimation(
                        DateYesterdayAnimator.createAnimation(this@ExchangeEditorActivity, binding.dateText)
                    )
                    binding.yesterdayLayout.visibility = View.GONE
                    viewModel.isInitialized = false
                } else if (!DateUtils.isToday(selectedDate.time.time) && viewModel.isInitialized) {
                    binding.yesterdayLayout.startAnimation(
                        AnimationUtils.loadAnimation(
                            this@ExchangeEditorActivity,
                            android.R.anim.slide_out_right
                        )
                    )
                    binding.yesterdayLayout.visibility = View.GONE
                    viewModel.isInitialized = false
                    binding.dateText.setText(
                        DateFormatter.formatRelativeDate(
                            selectedDate.time, this@ExchangeEditorActivity, false
                        )
                    )
                } else {
                    binding.dateText.setText(
                        DateFormatter.formatRelativeDate(
                            selectedDate.time, this@ExchangeEditorActivity, false
                        )
                    )
                }
            }
        // The dialog is built once with today's date. Each tap on the date text resets the dialog
        // to the resolved current text before showing it.
        val dialog = DatePickerDialog(
            this, dateSetListener, calendar[Calendar.YEAR], calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        binding.dateText.setOnClickListener {
            DateFormatter.setDialogDate(
                dialog,
                DateFormatter.resolveRelativeDateString(
                    this@ExchangeEditorActivity,
                    binding.dateText.text.toString()
                )
            )
            dialog.show()
        }
        // Tapping the shortcut has the same effect as picking yesterday: the same animation runs,
        // the shortcut hides, and the flag is cleared.
        binding.yesterdayText.setOnClickListener {
            binding.yesterdayLayout.startAnimation(
                DateYesterdayAnimator.createAnimation(this@ExchangeEditorActivity, binding.dateText)
            )
            binding.yesterdayLayout.visibility = View.GONE
            viewModel.isInitialized = false
        }
        // On first setup this usually hides the shortcut. setInfo shows it later for today's or
        // duplicated records.
        binding.yesterdayLayout.visibility =
            if (viewModel.isInitialized) View.VISIBLE else View.GONE

    }

    private fun initSum() {
        with(binding) {
            outSumText.setOnClickListener {
                isClickOutSum = true
                // `context` is the overridden property that returns applicationContext, so this
                // cast requires the application object to be an HBApp.
                val c = context as HBApp
                val d = CalculatorDialog(this@ExchangeEditorActivity, c)
                // Trims every character at or below a space, which covers control characters as
                // well as spaces, before the text seeds the calculator.
                val sumText = outSumText.text.toString().trim { it <= ' ' }
                d.setInitValue(sumText)
                d.attachDelegate(this@ExchangeEditorActivity)
                d.show()
            }
            // Both sums start as 0 formatted for currentCurrency, and the `!!` throws if
            // currentCurrency is null.
            outSumText.setText(
                AppUtils.formatAmountForCurrency(this@ExchangeEditorActivity, currentCurrency!!, 0.0, false)
            )
            inSumText.setOnClickListener {
                isClickOutSum = false
                val c = context as HBApp
                val d = CalculatorDialog(this@ExchangeEditorActivity, c)
                val sumText = inSumText.text.toString().trim { it <= ' ' }
                d.setInitValue(sumText)
                d.attachDelegate(this@ExchangeEditorActivity)
                d.show()
            }
            inSumText.setText(
                AppUtils.formatAmountForCurrency(this@ExchangeEditorActivity, currentCurrency!!, 0.0, false)
            )
        }
    }

    //UI
     fun setCurrencyOut(currency:String) {
        // Passing false to setText updates the text without filtering the dropdown. The adapter's
        // filter text is then synced by hand. The cast relies on the adapter set in initCurrency.
        binding.outCurrencyView.apply {
            setText(currency,false)
            (this.adapter as ContainsFilterAdapter).also {
                it.updateFilterText(currency)
            }
        }
    }

     fun setCurrencyIn(currency: String) {
        binding.inCurrencyView.apply {
            setText(currency,false)
            (this.adapter as ContainsFilterAdapter).also {
                it.updateFilterText(currency)
            }
        }
    }

    /**
     * States not listed here are ignored by this screen. The two sum errors reopen the calculator
     * on the faulty field by simulating a click.
     */
    override fun render(state: OutcomeViewState) {
        if (state is AccountNotSelectedOutcomeState) {
            AlertDialogs.instance.showNoticeTen(this)
            binding.accountSpinner.showDialog()
        } else if (state is EnterDifferentCurrenciesErrorState) {
            AlertDialogs.instance.showNoticeFour(this)
        } else if (state is IncorrectSumOutErrorState){
            AlertDialogs.instance.showNoticeNine(this)
            binding.outSumText.performClick()
        } else if (state is IncorrectSumInErrorState){
            AlertDialogs.instance.showNoticeNine(this)
            binding.inSumText.performClick()
        } else if (state is ShowUriOutcomeState) {
            val returnIntent = Intent()
            // The caller receives the saved record's URI as the action string of the result
            // intent.
            returnIntent.setAction(state.uri.toString())
            setResult(RESULT_OK, returnIntent)
            finish()
        }
    }

    //UI logic
    override fun accountSelected(account: Account) {
        // Only the id is stored. The spinner itself already shows the chosen account.
        viewModel.setAccountIdValue(account.id.toLong())
    }

    /**
     * Reads the remembered account id from the default-named preferences. Example: a stored value
     * of 0, which is also the default when nothing is saved, fails the `> 0` check, so nothing is
     * selected. A positive id is applied only if findAccount returns an account.
     */
    private fun setLastAccount() {
        this@ExchangeEditorActivity.getSharedPreferences(
            packageName + "_preferences",
            MODE_PRIVATE
        )
            .getLong("savedexchangepaccountID", 0)
            .takeIf { it > 0 }?.let {
                viewModel.findAccount(it)?.let { account ->
                    viewModel.setAccountIdValue(it)
                    binding.accountSpinner.setAccount(viewModel.getSelectedAccount())
                }
            }
    }

    fun applyWindowInsetsToViews(rootView: View) {
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.mAppBarLayout)
        val scrollViewMain = rootView.findViewById<ScrollView>(R.id.scrollViewMain)
        val btnOk = rootView.findViewById<View>(R.id.ok_button)
        val btnCancel = rootView.findViewById<View>(R.id.cancel_button)

        appBarLayout?.let {
            initialAppBarPaddingTop = it.paddingTop
            // Top padding becomes the status-bar height plus the layout's own padding, so the
            // toolbar sits below the status bar.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                view.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + initialAppBarPaddingTop
                )
                insets

            }
        }

        scrollViewMain?.let {
            initialScrollViewPaddingLeft = it.paddingLeft
            initialScrollViewPaddingRight = it.paddingRight
            // Only the horizontal padding follows the system bars, which keeps content clear of
            // side navigation bars or cutouts.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updatePadding(
                    left = initialScrollViewPaddingLeft + systemBars.left,
                    right = initialScrollViewPaddingRight + systemBars.right
                )
                insets
            }
        }

        btnOk?.let {
            // The cast requires the button's parent layout to supply margin layout params.
            val initialParams = it.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnOkMarginBottom = initialParams.bottomMargin
            initialBtnOkMarginLeft = initialParams.leftMargin
            initialBtnOkMarginRight = initialParams.rightMargin
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                // Example: a navigation bar of 48 px and an open keyboard of 800 px give a bottom
                // inset of 800, lifting the button above the keyboard. With the keyboard closed,
                // the inset is 48.
                val bottomInset = maxOf(systemBars.bottom, imeBottom)
                val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = initialBtnOkMarginBottom + bottomInset
                layoutParams.leftMargin = initialBtnOkMarginLeft + systemBars.left
                view.layoutParams = layoutParams
                insets
            }
        }

        // Mirrors the OK button, except that the side margin follows the right system inset
        // instead of the left one.
        btnCancel?.let {
            val initialParams = it.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnCancelMarginBottom = initialParams.bottomMargin
            initialBtnCancelMarginLeft = initialParams.leftMargin
            initialBtnCancelMarginRight = initialParams.rightMargin
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->

                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val bottomInset = maxOf(systemBars.bottom, imeBottom)

                val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = initialBtnCancelMarginBottom + bottomInset
                layoutParams.rightMargin = initialBtnCancelMarginRight + systemBars.right
                view.layoutParams = layoutParams

                // The insets are returned unchanged, so this listener does not consume them.
                insets

            }
        }
    }

    //other

    override fun observe() {
        super.observe()
        // The currency list is observed in every mode. Exchange info is observed only in edit mode
        // or when duplicating, because only then does intent.data point to an existing record.
        LiveDataObserver.observe(this, viewModel.currencies, CurrencyListObserver(this))

        if (state == 0 || intent.action == Intent.ACTION_INSERT_OR_EDIT) {
            LiveDataObserver.observe(this, viewModel.exchangeInfo, ExchangeInfoObserver(this))
        }
    }

    override fun onCalculationFinished(result: String) {
        // If the view model has no id yet, the currency falls back to currentCurrency, so
        // formatting can still pick a currency.
        val currencyOutDefault = viewModel.currencyOutId?.toString() ?: currentCurrency
        val currencyInDefault = viewModel.currencyInId?.toString() ?: currentCurrency

        val targetText = if (isClickOutSum) binding.outSumText else binding.inSumText

        val currencyId = if (isClickOutSum) currencyOutDefault else currencyInDefault

        handleCalculatorResult(result, currencyId, targetText)
    }

    private fun handleCalculatorResult(
        result: String,
        currencyId: String?,
        targetView: TextView,
    ) {
        val errorHandler = ExchangeErrorHandler(this@ExchangeEditorActivity)
        try {
            // An empty calculator result shows a plain "0" without currency formatting. A
            // non-numeric result, or a null currency id, throws here and is handed to
            // ExchangeErrorHandler.
            val displayValue = if (result.isEmpty()) {
                "0"
            } else {
                AppUtils.formatAmountForCurrency(this, currencyId!!, result.toDouble(), false)
            }

            targetView.setTextKeepState(displayValue)
        } catch (e: Exception) {
            errorHandler(e)
        }
    }

    /**
     * When duplicating, the date is always reset to today with the shortcut shown, whatever the
     * source record's date was. In edit mode, the stored date decides between showing today,
     * yesterday or a formatted date.
     */
    fun setInfo(exchangeModel: ExchangeModel) {
        with(binding) {
            if (intent.action == Intent.ACTION_INSERT_OR_EDIT) {
                dateText.setText(today)
                yesterdayText.setText(yesterday)
                yesterdayLayout.visibility = View.VISIBLE
                viewModel.isInitialized = true
            } else if (state == 0) {
                // The model date is in Unix seconds, matching what getDate saves. Example: a
                // stored value of 1 000 000 becomes 1 000 000 000 ms.
                val date = Date(exchangeModel.date * 1000)
                if (DateUtils.isToday(date.time)) {
                    dateText.setText(today)
                    yesterdayText.setText(yesterday)
                    yesterdayLayout.visibility = View.VISIBLE
                    viewModel.isInitialized = true
                } else if (DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS)) {
                    dateText.setText(yesterday)
                    yesterdayLayout.visibility = View.GONE
                    viewModel.isInitialized = false
                } else {
                    dateText.setText(DateFormatter.formatRelativeDate(date, this@ExchangeEditorActivity, true))
                    yesterdayLayout.visibility = View.GONE
                    viewModel.isInitialized = false
                }
            }

            viewModel.setAccountIdValue(exchangeModel.accountId)
            accountSpinner.setAccount(viewModel.getSelectedAccount())
            // Each sum is formatted with its own currency id from the model, not with
            // currentCurrency.
            inSumText.setText(
                AppUtils.formatAmountForCurrency(
                    this@ExchangeEditorActivity, exchangeModel.currencyInId.toString(), exchangeModel.moneyIn, false
                )
            )
            outSumText.setText(
                AppUtils.formatAmountForCurrency(
                    this@ExchangeEditorActivity, exchangeModel.currencyOutId.toString(), exchangeModel.moneyOut, false
                )
            )
            // The ids are copied into the view model after the texts are set, so a later OK press
            // saves the record's currencies.
            viewModel.currencyInId = exchangeModel.currencyInId.toLong()
            viewModel.currencyOutId = exchangeModel.currencyOutId.toLong()
            // A null note leaves whatever text the field already holds.
            exchangeModel.note?.let {
                noteText.setText(it)
            }
        }
    }

    /**
     * `selected` set to true means the outgoing field. The current text is normalized and
     * re-formatted for the newly chosen currency, and text that does not parse as a number becomes
     * 0.
     */
    fun updateAfterSelectCurrency(selected: Boolean) {
        val editText = if (selected) binding.outSumText else binding.inSumText
        val id = if (selected) viewModel.currencyOutId.toString() else viewModel.currencyInId.toString()

        val value = editText.text
        val str = normalizeAmount(value.toString())
        editText.setText(AppUtils.formatAmountForCurrency(this, id, str.toDoubleOrNull() ?: 0.0, false))
    }

    /**
     * Returns the application context, not the activity, which is what the `as HBApp` casts in
     * initSum depend on.
     */
    override val context: Context
        get() = applicationContext
}

/*
 * Activity screen that creates, edits or duplicates a credit-back record. onCreate injects
 * dependencies, inflates the layout and applies window insets. It then reads isCredit from the
 * intent URI and state from the intent action, and initView wires the toolbar, date, account, sum,
 * rate and buttons before it subscribes to view-model data. The OK button builds a
 * SaveCreditBackAction and passes it to viewModel.showRate; render then turns each AlertState into
 * a notice, a rate-deletion question or finishing with RESULT_OK. isCredit and state live in the
 * companion object, so they are shared by every instance and read by most methods.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit

import app.textformat.DateYesterdayAnimator
import app.textformat.DateFormatter
import app.textformat.LiveDataObserver

import android.app.AlertDialog
import android.app.DatePickerDialog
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

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.ViewModelLazy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope

import app.alerts.AlertDialogs
import app.ui.base.BaseMviActivity
import databinding.ActivityCreditBackEditorBinding
import compat.AppUtils
import watchers.DateChangedListener

import app.budget.state.ShowIncorrectCurrencyRateError
import app.budget.state.ShowIncorrectSumError
import state.ShowRateAlert
import app.budget.state.ShowRestLessAlert
import state.HideAlert
import app.budget.state.AlertState
import com.midabex.newhomebuh.presentation.common.mvi.CreditBackAction
import velvoro.CreationExtrasAccessor
import velvoro.ViewModelStoreAccessor

import com.google.android.material.appbar.AppBarLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.credit.back.edit.CreditBackModel
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2
import com.midabex.newhomebuh.presentation.dialogs.calculator.CalculatorDialog

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements both delegates so the calculator dialog reports its result through
 * onCalculationFinished and the account spinner reports picks through accountSelected.
 */
class VelvoRoActivity : BaseMviActivity<AlertState, VelvoRoViewModel>(),
    CalculatorDialog.CalculatorDelegate, AccountSpinner2.Delegate {
    /**
     * Filled by injectVelvoRo at the very start of onCreate.
     */
    @Inject
    lateinit var factory: VelvoRoViewModel.Factory


    /**
     * Lazy, so the view model is only built on first read.
     */
    override val viewModel: VelvoRoViewModel by ViewModelLazy(
        VelvoRoViewModel::class, ViewModelStoreAccessor(this), ViewModelFactoryProvider(this), CreationExtrasAccessor(this)
    )

    /**
     * Assigned in onCreate; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityCreditBackEditorBinding
    /**
     * Returns the application context, not the activity; initSum casts it to HBApp, which only
     * works because of this.
     */
    override val context: Context
        get() = applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected fields are already set while base-class
        // creation code runs.
        HBApp.appComponent.injectVelvoRo(this)
        super.onCreate(savedInstanceState)
        setTheme()
        binding = ActivityCreditBackEditorBinding.inflate(
            layoutInflater
        )
        setContentView(
            binding.root
        )

        // Настройка WindowInsets для edge-to-edge режима
        applyWindowInsetsToViews(
            binding.root
        )

        // If intent.data is null, Kotlin's toString gives "null", so isCredit becomes false.
        // Because it is stored in the companion, the last created instance decides the value for
        // all of them.
        isCredit =
            intent.data.toString().contains("CreditorsBack")
        // Must precede initView: configureMenu reads state for the delete item and observe reads
        // it to decide whether to load record info. If configureState calls finish, initView still
        // runs afterwards.
        configureState()
        initView()
    }

    // Переменные для хранения исходных отступов
    private var initialAppBarPaddingTop = 0
    /**
     * These base values are captured once, before the listeners are registered, so each insets
     * dispatch adds to the original value and does not accumulate on top of the previous result.
     */
    private var initialScrollViewPaddingLeft = 0
    private var initialScrollViewPaddingRight = 0
    private var initialBtnOkMarginBottom = 0
    private var initialBtnOkMarginLeft = 0
    private var initialBtnOkMarginRight = 0
    private var initialBtnCancelMarginBottom = 0
    private var initialBtnCancelMarginLeft = 0
    private var initialBtnCancelMarginRight = 0

    /**
     * Настройка обработки WindowInsets для корректной работы edge-to-edge
     * Учитывает статус-бар, панель навигации и IME (клавиатуру)
     */
    fun applyWindowInsetsToViews(rootView: View) {
        // Находим нужные View для обработки отступов
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appBarLayout)
        // findViewById returns null when the layout lacks the id; each block below is skipped in
        // that case.
        val contentScrollView = rootView.findViewById<ScrollView>(R.id.contentScrollView)
        val okButton = rootView.findViewById<View>(R.id.okButton)
        val cancelBtn = rootView.findViewById<View>(R.id.cancelButton)

        if (appBarLayout != null) {
            // Сохраняем исходный отступ сверху
            initialAppBarPaddingTop = appBarLayout.paddingTop

            // Настройка AppBarLayout с учётом статус-бара
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { v, insets ->
                // Получаем отступ статус-бара
                val statusBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())

                // Применяем отступ сверху к AppBarLayout, чтобы toolbar не заходил под статус-бар
                v.setPadding(
                    v.paddingLeft,
                    initialAppBarPaddingTop + statusBarsInsets.top,
                    v.paddingRight,
                    v.paddingBottom
                )

                // Insets are returned unconsumed so the other views still receive them.
                insets
            }
        }

        if (contentScrollView != null) {
            // Сохраняем исходные отступы слева и справа
            initialScrollViewPaddingLeft = contentScrollView.paddingLeft
            initialScrollViewPaddingRight = contentScrollView.paddingRight

            // Настройка ScrollView с учётом системных панелей по бокам
            ViewCompat.setOnApplyWindowInsetsListener(contentScrollView) { v, insets ->
                // Получаем отступы системных панелей
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                val leftInset = maxOf(systemBarsInsets.left)
                val rightInset = maxOf(systemBarsInsets.right)

                // Example: base left padding 16 and a side navigation bar of 48 give 64; a later
                // dispatch with inset 0 goes back to 16.
                v.setPadding(
                    initialScrollViewPaddingLeft + leftInset,
                    v.paddingTop,
                    initialScrollViewPaddingRight + rightInset,
                    v.paddingBottom
                )

                insets
            }
        }

        // Применяем отступ к okButton
        okButton?.let {
            // The cast requires the button's parent to give MarginLayoutParams; any other params
            // type throws ClassCastException here.
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // Сохраняем исходные отступы
            initialBtnOkMarginBottom = layoutParams.bottomMargin
            initialBtnOkMarginLeft = layoutParams.leftMargin
            initialBtnOkMarginRight = layoutParams.rightMargin

            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                // Получаем отступы для системных панелей и клавиатуры
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

                // Снизу берём больший из отступов панелей и клавиатуры
                val bottomInset = maxOf(systemBarsInsets.bottom, imeInsets.bottom)
                val leftInset = maxOf( systemBarsInsets.left)

                // Применяем отступы с суммированием исходных значений
                val lp = (v.layoutParams as ViewGroup.MarginLayoutParams)
                // Example: base margin 16, navigation bar 24 and keyboard 300 give 316; after the
                // keyboard hides, the IME inset is 0 and the margin becomes 40.
                lp.bottomMargin = initialBtnOkMarginBottom + bottomInset
                lp.leftMargin = initialBtnOkMarginLeft + leftInset
                // Reassigning layoutParams requests a new layout, so the changed margins take
                // effect.
                v.layoutParams = lp

                insets
            }
        }

        // Аналогично для cancelButton
        cancelBtn?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // Сохраняем исходные отступы
            initialBtnCancelMarginBottom = layoutParams.bottomMargin
            initialBtnCancelMarginLeft = layoutParams.leftMargin
            initialBtnCancelMarginRight = layoutParams.rightMargin

            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                // Получаем отступы для системных панелей и клавиатуры
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

                // Снизу берём больший из отступов панелей и клавиатуры
                val bottomInset = maxOf(systemBarsInsets.bottom, imeInsets.bottom)
                val rightInset = maxOf( systemBarsInsets.right)

                // Применяем отступы с суммированием исходных значений
                val lp = (v.layoutParams as ViewGroup.MarginLayoutParams)
                lp.bottomMargin = initialBtnCancelMarginBottom + bottomInset
                // The cancel button takes the right inset, while the OK button takes the left one.
                lp.rightMargin = initialBtnCancelMarginRight + rightInset
                v.layoutParams = lp

                insets
            }
        }
    }

    /**
     * The delete item is shown only in edit mode (state 0).
     */
    private fun configureMenu() {
        val deleteItem =
            binding.toolbar.menu
                .findItem(R.id.menu_delete)
        deleteItem.isVisible = state == 0
        deleteItem.setOnMenuItemClickListener {
            setResult(RESULT_OK)
            // The record is deleted through a newly constructed BaseActivity, given the intent URI
            // and this activity. Returning true marks the click as handled.
            BaseActivity().deleteRecord(intent?.data, this@VelvoRoActivity)
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Maps the intent action to state: INSERT gives 1, EDIT gives 0 and INSERT_OR_EDIT (duplicate)
     * gives 1. A null or any other action closes the screen.
     */
    private fun configureState() {
        val intent = intent
        val action = intent.action
        if (action != null) {
            when (action) {
                Intent.ACTION_INSERT -> {
                    state = 1
                    return
                }

                Intent.ACTION_EDIT -> {
                    state = 0
                    return
                }

                Intent.ACTION_INSERT_OR_EDIT -> {
                    // Replacing intent.data affects later steps: the save path strips the last
                    // segment from this URI, and observe loads record info for this action.
                    intent.data = Uri.parse(getIntent()?.getStringExtra("dublicateUri"))
                    state = 1
                    return
                }
            }
        }
        finish()
    }

    /**
     * Used for HideAlert and for the "no" answer of the rate dialog, so the caller always gets
     * RESULT_OK.
     */
    private fun finishActivity() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Recomputed on each read from the current text: relative text is resolved to a date string
     * and then converted to Unix seconds. It reads views, so it belongs on the main thread.
     */
    val date: Long
        get() {
            val date = DateFormatter.resolveRelativeDateString(this, binding.dateView.text.toString())
            return DateFormatter.parseToUnixSeconds(this, date)
        }


    private fun initAccount() {
        val spinner = binding.accountSpinner
        spinner.setAccountRegister(launchAccountCreate)
        spinner.setDelegate(this)
        spinner.setActivity(this)
        // The hint depends on direction: "from" account when isCredit, otherwise "to".
        spinner.setHint(if (isCredit) getString(R.string.acount_from) else getString(R.string.acount_to))
        setLastAccount()
    }


    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the result API requires. A result with no data or no action, as
     * after cancelling, changes nothing. Otherwise the accounts are reloaded and the one with the
     * returned name (or "" when the name is missing) is selected.
     */
    private val launchAccountCreate = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result ->
        val data = result.data

        if (data != null && data.action != null) {
            binding
                .accountSpinner
                .reloadAccounts()

            val account = binding
                .accountSpinner
                .findAccountByName(
                    data.getStringExtra(AccountEditorActivity.ACCOUNT_NAME) ?: ""
                )
            binding
                .accountSpinner
                .setAccount(account)
        }
    }

    private fun initButton() {
        binding.okButton.setOnClickListener {
            try {
                val viewModel = viewModel
                val note = binding.noteEdit.getText().toString().trim()
                // The note becomes null when it is blank. Currency falls back to the app default.
                // For a duplicate, the last path segment is removed from the URI: for example,
                // ".../credits/7" becomes ".../credits". The last argument is true when the
                // current currency equals the default one.
                val model = CreditBackAction.SaveCreditBackAction(
                    if (note.isBlank()) null else note,
                    AppUtils.parseLocalizedNumber(binding.sumView.text.toString()),
                    date,
                    currentCurrency ?: (application as HBApp).getDefaultCurrency()!!,
                    AppUtils.parseLocalizedNumber(binding.rateView.text.toString()),
                    viewModel.getAccountId(),
                    if (intent.action == Intent.ACTION_INSERT_OR_EDIT) Uri.parse(
                        intent.data!!.toString()
                            .replace("/" + intent.data!!.lastPathSegment, "")
                    ) else intent.data!!,
                    intent.getStringExtra(if (isCredit) "CiklCred" else "CiklDebt")!!,
                    currentCurrency == defaultCurrency
                )
                // The outcome of showRate reaches the user through render. Exceptions thrown
                // inside this coroutine are not caught by the surrounding try.
                viewModel.viewModelScope.launch {
                    viewModel.showRate(model)
                }
            } catch (ex: Throwable) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.hb_error_inner_alert)
                    .setNeutralButton(R.string.hb_error_inner_close, null)
                    .show()
            }
        }

        binding.cancelButton.setOnClickListener { view: View? -> finish() }
    }

    // Настройка поля даты и кнопки "Вчера"
    private fun initDateView() {
        //set date Field
        val calendar = Calendar.getInstance()

        // Created once with today's date. The click handler below resets its date from the field
        // text before each show.
        val datePickerDialog = DatePickerDialog(
            this,
            { picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                // Форматируем полученную дату
                val selectedCal = Calendar.getInstance()
                // Calendar.set(year, month, day) keeps the current time of day.
                selectedCal[year, month] = dayOfMonth

                // Проверяем, является ли выбранная дата вчерашней
                // Если пользователь вручную выбрал вчера, убираем кнопку "Вчера"
                if (DateUtils.isToday(selectedCal.time.time + DateUtils.DAY_IN_MILLIS) &&
                    viewModel.isInitialized
                ) {
                    // Скрываем элементы "Вчера" с анимацией
                    binding.yesterdayLayout.startAnimation(
                        DateYesterdayAnimator.createAnimation(
                            this,
                            binding.dateView
                        )
                    )
                    binding.yesterdayLayout.visibility = View.GONE

                    // Сбрасываем флаг, так как теперь используем явно выбранную дату
                    viewModel.isInitialized = false
                } else if (!DateUtils.isToday(selectedCal.time.time)
                    && viewModel.isInitialized
                ) {
                    // Анимация исчезновения для полосы yesterdaylayout
                    val animation = AnimationUtils.loadAnimation(
                        this,
                        android.R.anim.slide_out_right
                    )
                    binding.yesterdayLayout.startAnimation(animation)
                    binding.yesterdayLayout.visibility = View.GONE
                    // Сбрасываем флаг, так как теперь используем явно выбранную дату
                    viewModel.isInitialized = false
                    // Обычная обработка для других дат
                    binding.dateView.text =
                        DateFormatter.formatRelativeDate(
                            selectedCal.time,
                            this,
                            false
                        )
                } else {
                    binding.dateView.text =
                        DateFormatter.formatRelativeDate(
                            selectedCal.time,
                            this,
                            false
                        )
                }
                // Обновление курса при изменении даты
                val currency = currentCurrency
                if (currency != null) {
                    // The date is read on the main thread before switching to IO, because the
                    // getter reads view text.
                    val rateDate = date
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.showDate(rateDate, currency)
                    }
                }
            }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
        )
        binding.dateView.setOnClickListener(
            View.OnClickListener { view: View? ->
                // Устанавливаем текущую дату в DatePickerDialog
                val date =
                    DateFormatter.resolveRelativeDateString(this, binding.dateView.text.toString())
                // The current text is resolved back to a date, so reopening the picker starts from
                // the shown date, not the creation day.
                DateFormatter.setDialogDate(
                    datePickerDialog,
                    date
                )
                datePickerDialog.show()
            })

        binding.yesterdayButton.setOnClickListener(
            View.OnClickListener { view: View? ->
                // Анимация исчезновения для полосы yesterdaylayout
                binding.yesterdayLayout.startAnimation(
                    DateYesterdayAnimator.createAnimation(
                        this,
                        binding.dateView
                    )
                )
                binding.yesterdayLayout.visibility = View.GONE
                // Clearing the flag routes later picker choices to the plain branches above.
                viewModel.isInitialized = false
            })

        // Настраиваем видимость элементов "Вчера" при каждом создании View
        binding.yesterdayLayout.visibility =
            if (viewModel.isInitialized) View.VISIBLE else View.GONE
    }

    private fun initListenerDateChanged() {
        binding.dateView.addTextChangedListener(DateChangedListener(this))
    }

    /**
     * The rate row is visible only when the current currency differs from the default. When
     * visible, the rate for the shown date is loaded on IO. It runs in initView before observe, so
     * setInfo can see the row's visibility.
     */
    fun initRate() {
        binding.rateLayout.visibility =
            if (currentCurrency != defaultCurrency) View.VISIBLE else View.GONE

        if (binding.rateLayout.visibility == View.VISIBLE) {
            // Если текущая валюта не равна валюте по умолчанию и rateLayout видим,
            // то показываем курс валюты для даты
            val currencyStatus = currentCurrency

            // Загружаем курс валюты на заданную дату
            if (currencyStatus != null) {
                val rateDate = date
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.showDate(rateDate, currencyStatus)
                }
            }
        }
    }


    /**
     * An empty result becomes "0". Otherwise the result is parsed as a double and formatted for
     * the current currency. A parse failure or a null currency shows the error dialog and leaves
     * the sum unchanged.
     */
    override fun onCalculationFinished(result: String) {
        val active = currentCurrency
        try {
            binding.sumView.setTextKeepState(
                if (result.isEmpty()) "0" else AppUtils.formatAmountForCurrency(
                    this,
                    active!!,
                    result.toDouble(),
                    false
                )
            )
        } catch (e: Exception) {
            AlertDialog.Builder(this)
                .setMessage(R.string.hb_error_inner_alert)
                .setNeutralButton(R.string.hb_error_inner_close, null)
                .show()
        }
    }

    private fun initSum() {
        binding.sumView.setOnClickListener { v: View? ->
            val dlg = CalculatorDialog(this, context as HBApp)
            // The trim removes characters up to and including the space, so whitespace and control
            // characters are dropped.
            dlg.setInitValue(binding.sumView.text.toString().trim { it <= ' ' })
            dlg.attachDelegate(this@VelvoRoActivity)
            dlg.show()
        }
        // Requires currentCurrency to be non-null at this point; the !! throws otherwise.
        binding.sumView.text = AppUtils.formatAmountForCurrency(
            this,
            currentCurrency!!,
            0.0,
            false
        )
    }

    private fun initToolbar() {
        binding.toolbar.title =
            if (isCredit) getString(R.string.title_back_backcred_new) else getString(R.string.title_back_backdebt_new)
        setToolbar(binding.toolbar)
        configureMenu()
    }

    /**
     * Order matters: the toolbar needs state, the rate row must be set before incoming info checks
     * its visibility, and observe runs last so delivered data finds configured views.
     */
    private fun initView() {
        initToolbar()
        initDateView()
        initAccount()
        initSum()
        initRate()
        initButton()
        initListenerDateChanged()
        observe()
    }

    /**
     * Record info is observed only when editing or duplicating, so a plain insert starts with
     * defaults. Rate state is observed in every mode.
     */
    override fun observe() {
        super.observe()
        if (state == 0 || intent.action == Intent.ACTION_INSERT_OR_EDIT)
            LiveDataObserver.observe(
                this,
                viewModel.creditBackInfoState,
                InfoSetterAction(this)
            )
        viewModel.rateState.observe(this, FunctionObserverAdapter(RateObserverAction(this)))
    }


    /**
     * Insert mode (state 1, which includes duplicates) always shows today with the Yesterday bar.
     * Edit mode shows the stored date, which is in seconds and is multiplied by 1000 to get
     * milliseconds.
     */
    fun setInfo(
        creditBack: CreditBackModel
    ) {
        if (state != 1) {
            binding.dateView.text = DateFormatter.formatRelativeDate(
                Date((creditBack.date) * 1000),
                this,
                true
            )
            // The bar is shown only when the formatted stored date matches the today text exactly.
            if ((binding.dateView.text.toString() == today)) {//showing only if date is today
                viewModel.isInitialized = true
                binding.yesterdayLayout.visibility = View.VISIBLE
                binding.yesterdayButton.text = yesterday
            } else {
                binding.yesterdayLayout.visibility = View.GONE
                viewModel.isInitialized = false
            }
        } else {
            binding.dateView.text = today
            viewModel.isInitialized = true
            binding.yesterdayLayout.visibility = View.VISIBLE
            binding.yesterdayButton.setText(yesterday)
        }
        // The id goes into the view model first, and the spinner then shows the view model's
        // selected account.
        viewModel.setAccountIdValue(creditBack.accountId)
        binding.accountSpinner.setAccount(viewModel.getSelectedAccount())
        binding
            .sumView
            .setText(
                AppUtils
                    .formatAmountForCurrency(
                        this,
                        creditBack.currencyId,
                        creditBack.money,
                        false
                    )
            )

        // The rate is filled only when the row is visible; a null rate is shown as 0.0.
        if (binding.rateLayout.visibility == View.VISIBLE) {
            val rate = creditBack.rate?.toDouble() ?: 0.0
            binding
                .rateView
                .setText(
                    AppUtils.formatAmountForCurrency(
                        this,
                        creditBack.currencyId,
                        rate,
                        true
                    )
                )
        }

        val note = creditBack.note
        // Comparing to null with !== behaves like != null.
        if (note !== null) {
            binding.noteEdit.setText(note.trim())
        }
    }

    /**
     * The default preferences file is read with a per-direction key. The default value 0 means
     * nothing was saved, and the account is applied only if it still exists.
     */
    private fun setLastAccount() {
        //устанавливаем последний введенный счет
        val settings = this.getSharedPreferences(
            packageName + "_preferences",
            Context.MODE_PRIVATE
        )
        val accountId =
            settings.getLong(
                if (isCredit) "savedcrebackaccountID" else "saveddebbackaccountID",
                0
            )
        if ((accountId > 0)) {
            val account = viewModel.findAccount(accountId)
            if (account != null) {
                viewModel.setAccountIdValue(accountId)
                binding.accountSpinner.setAccount(viewModel.getSelectedAccount())
            }
        }
    }

    private fun showAlertDialogForRestLess() {
        AlertDialog
            .Builder(
                this
            )
            .setMessage(if (isCredit) R.string.hb_debt_back_rate_alert else R.string.hb_credit_back_rate_alert)
            .setPositiveButton(R.string.alert_yes) { dialog, which ->
                val viewModel = viewModel
                // The cycle extra is required here; the !! throws if it is missing, and this
                // dialog does not catch it.
                val cikl = getIntent().getStringExtra(if (isCredit) "CiklCred" else "CiklDebt")!!
                viewModel.viewModelScope.launch {
                    viewModel.deleteRate(cikl)
                }
            }
            .setNegativeButton(R.string.alert_no) { dialog, which -> finishActivity() }
            .show()
    }

    override fun accountSelected(account: Account) {
        // Only the view model is updated; the spinner already shows the chosen account.
        viewModel.setAccountIdValue(account.id.toLong())
    }

    /**
     * Static fields, shared by all instances and kept across activity recreation within the
     * process; onCreate and configureState overwrite them on each creation.
     */
    companion object {
        var isCredit: Boolean = true
        var state: Int = 1
    }

    /**
     * The parameter state shadows the companion's state inside this method. The when is a
     * statement, so any AlertState not listed is ignored.
     */
    override fun render(state: AlertState) {
        when (state) {
            is ShowIncorrectSumError -> {
                AlertDialogs.instance.showNoticeTen(this)
                // After the sum-error notice, the account picker dialog is opened.
                binding
                    .accountSpinner
                    .showDialog()
            }

            is ShowIncorrectCurrencyRateError -> {
                AlertDialogs.instance.showNoticeNine(this)

                // performClick opens the calculator dialog through the sum field's click handler.
                binding.sumView.performClick()
            }

            is ShowRateAlert -> {
                AlertDialogs.instance.showNoticeEight(this)
                binding.rateView.requestFocus()
            }

            is ShowRestLessAlert -> showAlertDialogForRestLess()
            is HideAlert -> finishActivity()
        }
    }
}

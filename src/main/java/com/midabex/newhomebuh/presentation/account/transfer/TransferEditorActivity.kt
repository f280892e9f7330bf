/*
 * Runs the screen for creating, editing or duplicating a transfer between two accounts. onCreate
 * injects dependencies, builds the binding from required layout views, applies window insets and
 * reads an optional SMS journal entry from the extras. It then routes view-model states to render,
 * picks the mode from the intent action in configureState, and fills the fields in
 * initTransferData. initView wires the date, accounts, amount, currency and buttons. Saving packs
 * the fields into a TransferInfo for the view model, and render either finishes (optionally
 * reopening a fresh insert editor) or shows an error notice; the shared state field holds the mode
 * for the menu and the save call.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import app.alerts.AlertDialogs
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.ui.base.BaseMviActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.AccountTransferContract
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.melvevel.ui.activity.TransferEditor
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.account.transfer.TransferInfo
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2
import com.midabex.newhomebuh.presentation.dialogs.calculator.CalculatorDialog
import compat.AppUtils
import app.ui.binding.TransferEditorBinding
import kotlinx.coroutines.launch
import app.budget.state.AccountNotSelectedErrorState
import app.budget.state.CurrencyErrorState
import app.budget.state.FinishWithResultState
import app.budget.state.IncorrectSumErrorState
import app.budget.state.ResultViewState
import app.budget.state.SameAccountErrorState
import app.transfer.CurrencySuggestionDelegate
import app.textformat.DateFormatter
import app.textformat.DateYesterdayAnimator
import app.textformat.LiveDataObserver
import app.textformat.ViewFinder
import app.ui.widget.ContainsFilterAdapter
import app.textformat.normalizeAmount
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlin.math.max
import kotlin.text.toDoubleOrNull

/**
 * Implements AccountSpinner2.Delegate so both account spinners report picks through
 * accountSelected, and CalculatorDelegate so the calculator dialog returns its result through
 * onCalculationFinished.
 */
class TransferEditorActivity : BaseMviActivity<ResultViewState, TransferEditorViewModel>(), AccountSpinner2.Delegate,
    CalculatorDialog.CalculatorDelegate {

    /**
     * Set by the injection call at the start of onCreate, which must happen before the viewModel
     * delegate below is first read, since that delegate calls this factory.
     */
    @Inject
    lateinit var factory: TransferEditorViewModel.TransferEditorViewModelFactory.Factory

    /**
     * Created lazily on first access from the intent's data URI, or Uri.EMPTY when the intent
     * carries none.
     */
    override val viewModel: TransferEditorViewModel by viewModels { factory.create(this, intent.data ?: Uri.EMPTY) }
    /**
     * Returns the application context; onMoneyFieldClick casts it to HBApp, so it must be that
     * type.
     */
    override val context: Context
        get() = applicationContext
    /**
     * Assigned in onCreate from views found by id; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TransferEditorBinding

    /**
     * Read once from the extras in onCreate; when non-null it seeds currency, amount and date, and
     * after a successful save it is handed to ensureAccountNames.
     */
    private var journalSMS: JournalSMS? = null
    /**
     * Set true only by the save-more button; render reads it on finish to open another editor, and
     * every error state clears it so the retry needs a fresh press.
     */
    private var addMore: Boolean = false
    /**
     * Mode flag: 1 for insert and duplicate, 0 for edit. It is passed to submitTransfer and
     * decides whether the delete menu item is added; it stays 0 until configureState runs.
     */
    private var state = 0

    /**
     * Form fields looked up by id after setContentView, because the binding object does not hold
     * them.
     */
    private var mDate: TextInputEditText? = null
    /**
     * Set to null whenever the yesterday shortcut is hidden; the date listener treats non-null as
     * "shortcut still shown".
     */
    private var mDateYesterday: TextInputEditText? = null
    private var dateYesterdayLayout: TextInputLayout? = null
    private var mMoney: TextInputEditText? = null
    private var mNote: TextInputEditText? = null

    /**
     * Launcher handed to the source spinner for opening account creation; it is registered in a
     * property initializer because registration must precede the activity start. A result whose
     * intent has an action reloads the accounts and selects the one named in the ACCOUNT_NAME
     * extra, looking up an empty name when the extra is missing.
     */
    private val createAccountFrom = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        result.data?.let { intent ->
            if (intent.action != null) {
                binding.fromAccount.reloadAccounts()
                updateAccountItems()
                binding.fromAccount.setAccount(
                    binding.fromAccount.findAccountByName(intent.getStringExtra(AccountEditorActivity.ACCOUNT_NAME) ?: "")
                )
            }
        }
    }
    /**
     * Same flow as createAccountFrom, but it selects the new account in the destination spinner.
     */
    private val createAccountTo = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {result: ActivityResult ->
        result.data?.let { intent ->
            if (intent.action != null) {
                binding.toAccount.reloadAccounts()
                updateAccountItems()
                binding.toAccount.setAccount(
                    binding.toAccount.findAccountByName(intent.getStringExtra(AccountEditorActivity.ACCOUNT_NAME) ?: "")
                )
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the factory is set before anything can touch
        // viewModel.
        HBApp.appComponent.injectTransferEditor(this)
        super.onCreate(savedInstanceState)
        setTheme()
        // Раздуваем вью
        val uiView = layoutInflater.inflate(R.layout.transfer_editor, null, false)

        // Обязательные вью макета: при отсутствии любой из них бросаем исключение с именем ресурса
        fun <T : View> requireView(id: Int): T =
            (ViewFinder.findChildViewById(id, uiView) as T?)
                ?: throw NullPointerException("Missing required view with ID: " + uiView.resources.getResourceName(id))

        // Views requested without keeping the result are checked only for presence, so a missing
        // one fails here with its resource name.
        requireView<AppBarLayout>(R.id.app_bar_layout)
        val arrowCurrencyDropDown = requireView<ImageView>(R.id.arrowCurrencyDropDown)
        requireView<Barrier>(R.id.barrier)
        val saveButtonMore = requireView<AppCompatButton>(R.id.saveButtonMore)
        val cancelButton = requireView<AppCompatButton>(R.id.cancelButton)
        requireView<ScrollView>(R.id.scrollViewContent)
        val fromAccount = requireView<AccountSpinner2>(R.id.from_account)
        val saveButton = requireView<AppCompatButton>(R.id.saveButton)
        requireView<ConstraintLayout>(R.id.button_container)
        val toAccount = requireView<AccountSpinner2>(R.id.to_account)
        requireView<TextInputEditText>(R.id.mDate)
        requireView<TextInputLayout>(R.id.date_layout)
        requireView<TextInputEditText>(R.id.mDateYesterday)
        requireView<TextInputLayout>(R.id.transfer_add_yesterday_layout)
        val transferEditorMiscCurrencyAuto = requireView<AppCompatAutoCompleteTextView>(R.id.transferEditorMiscCurrencyAuto)
        requireView<TextInputLayout>(R.id.currency_layout)
        requireView<TextInputEditText>(R.id.mMoney)
        requireView<TextInputLayout>(R.id.money_layout)
        requireView<TextInputEditText>(R.id.mNote)
        val toolbar = requireView<Toolbar>(R.id.toolbar)

        // Инициализируем binding
        binding = TransferEditorBinding(
            uiView as LinearLayout,
            arrowCurrencyDropDown,
            saveButtonMore,
            cancelButton,
            fromAccount,
            saveButton,
            toAccount,
            transferEditorMiscCurrencyAuto,
            toolbar
        )

        // The inflated root becomes the content view; the findViewById calls below depend on this
        // having happened.
        setContentView(binding.root)

        // Корневой view для отступов
        applyWindowInsetsToViews(binding.root)

        mDate = findViewById(R.id.mDate)
        mDateYesterday = findViewById(R.id.mDateYesterday)
        dateYesterdayLayout = findViewById(R.id.transfer_add_yesterday_layout)
        mMoney = findViewById(R.id.mMoney)
        mNote = findViewById(R.id.mNote)

        // Must run before configureState, because initTransferData reads journalSMS to choose how
        // to fill the form.
        journalSMS = getInfoFromJournalItem(intent)

        // наблюдаем за состоянием
        LiveDataObserver.observe(this, viewModel.liveState, ::render)

        // устанавливаем валюту по умолчанию, если ещё не задана
        if (viewModel.getSelectedCurrencyId() == null) {
            // When the view model has no currency yet, the inherited currentCurrency becomes the
            // selection; a null currentCurrency leaves it unset.
            val currency = currentCurrency
            if (currency != null) {
                selectCurrency(currency.toLong())
            }
        }

        // инициализация UI
        configureState(intent)
        // initView runs after configureState, so initSumView reformats whatever amount
        // initTransferData wrote, and the yesterday click listener is registered only if
        // initTransferData left mDateYesterday non-null.
        initToolbar()
        initView()
    }

    /**
     * Pads the app bar, scroll area and button bar by the system insets. Each view's original
     * padding is captured once before its listener is set, and the listener adds the inset to that
     * saved value. For example, with a top padding of 8 and a status bar of 24, every dispatch
     * yields 32 rather than growing to 56 on the second pass.
     */
    fun applyWindowInsetsToViews(rootView: View) {
        // Находим View для edge-to-edge
        val appBar = rootView.findViewById<AppBarLayout>(R.id.app_bar_layout)
        val scrollView = rootView.findViewById<ScrollView>(R.id.scrollViewContent)
        val buttonContainer = rootView.findViewById<ConstraintLayout>(R.id.button_container)

        // Настраиваем AppBarLayout для учета верхнего inset
        appBar?.let { view ->
            initialAppBarPaddingTop = view.paddingTop
            // The listener returns the insets unchanged, so later listeners on the other views
            // still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                v.setPadding(v.paddingLeft, initialAppBarPaddingTop + topInset, v.paddingRight, v.paddingBottom)
                insets
            }
        }

        // Настраиваем ScrollView для учета боковых insets
        scrollView?.let { view ->
            initialScrollViewPaddingLeft = view.paddingLeft
            initialScrollViewPaddingRight = view.paddingRight
            // Only the left and right system-bar insets are applied; the top and bottom padding
            // are kept as they are.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val horizontalInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(
                    initialScrollViewPaddingLeft + horizontalInsets.left,
                    v.paddingTop,
                    initialScrollViewPaddingRight + horizontalInsets.right,
                    v.paddingBottom
                )
                insets
            }
        }

        // Настраиваем ButtonContainer для учета нижнего inset (чтобы кнопки были видны над навигационной панелью и клавиатурой)
        buttonContainer?.let { view ->
            initialButtonContainerPaddingBottom = view.paddingBottom
            initialButtonContainerPaddingLeft = view.paddingLeft
            initialButtonContainerPaddingRight = view.paddingRight
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                // The larger of the navigation-bar and keyboard insets is used. A 48 px bar with a
                // hidden keyboard gives 48; with an 800 px keyboard open it gives 800.
                val bottomInset = max(systemBars.bottom, ime.bottom)

                v.setPadding(
                    initialButtonContainerPaddingLeft + systemBars.left,
                    v.paddingTop,
                    initialButtonContainerPaddingRight + systemBars.right,
                    initialButtonContainerPaddingBottom + bottomInset
                )
                insets
            }
        }
    }

    /**
     * Saved original paddings read by the inset listeners. They are initialized at construction,
     * before onCreate, so declaring them after the method is harmless; they stay 0 until
     * applyWindowInsetsToViews records the real values.
     */
    private var initialAppBarPaddingTop = 0
    private var initialScrollViewPaddingLeft = 0
    private var initialScrollViewPaddingRight = 0
    private var initialButtonContainerPaddingBottom = 0
    private var initialButtonContainerPaddingLeft = 0
    private var initialButtonContainerPaddingRight = 0


    /**
     * The delete item is added only in edit mode. Its id 17 is the value matched in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Пункт удаления доступен только при редактировании
        if (state == 0) {
            menu.add(Menu.NONE, 17, Menu.NONE, R.string.Delete_transfer)
                .setIcon(AppUtils.helpResId)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 17) {
            // Deletion is passed to a new BaseActivity instance together with the intent's URI; a
            // null data URI throws here.
            BaseActivity().deleteRecord(intent.data!!, this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun accountSelected(account: Account) {
        // Both spinners share this callback, so the id reaches the same view-model setter
        // whichever spinner changed.
        viewModel.setAccountIdValue(account.id.toLong())
    }

    /**
     * Compares the state with singleton instances; any other state is ignored.
     */
    override fun render(state: ResultViewState) {
        when (state) {
            FinishWithResultState.instance -> {
                // When save-more was pressed, the next editor opens in insert mode, carrying this
                // form's date in seconds under DATE.
                finish()
                if (addMore) {
                    val uri = AccountTransferContract.contentUri
                    val intent = Intent(this, TransferEditorActivity::class.java)
                        .setData(uri)
                        .setAction(Intent.ACTION_INSERT)
                        .putExtra(DATE, getDate())
                    startActivity(intent)
                }
            }

            AccountNotSelectedErrorState.instance -> {
                // Clearing addMore on every error means a later plain save will not reopen the
                // editor.
                addMore = false
                AlertDialogs.instance.showNoticeTen(this)
            }

            IncorrectSumErrorState.instance -> {
                addMore = false
                // Clicking the amount field opens the calculator through onMoneyFieldClick, so the
                // user can correct the sum while the notice is shown.
                mMoney?.performClick()
                AlertDialogs.instance.showNoticeNine(this)
            }

            SameAccountErrorState.instance -> {
                addMore = false
                AlertDialogs.instance.showNoticeEleven(this)
            }

            CurrencyErrorState.instance -> {
                addMore = false
                AlertDialogs.instance.showNoticeThirteen(this)
            }

            else -> {}
        }
    }

    /**
     * Maps the intent action to a mode and starts a load where one is needed. A missing or unknown
     * action logs and calls finish, but initTransferData below still runs in that case.
     */
    private fun configureState(intent: Intent) {
        intent.action?.let { action ->
            when (action) {
                Intent.ACTION_INSERT -> {
                    state = 1
                }

                Intent.ACTION_EDIT -> {
                    state = 0
                    // Загружаем перевод по URI
                    val vm = viewModel
                    // Edit mode requires a data URI; a null one throws.
                    val uri = intent.data!!
                    vm.viewModelScope.launch { vm.loadTransferUri(uri) }
                }

                Intent.ACTION_INSERT_OR_EDIT -> {
                    state = 1
                    // Duplicate mode loads the source transfer from the URI string in the
                    // dublicateUri extra, while state stays 1 so saving creates a new record; a
                    // missing extra passes Uri.EMPTY.
                    val uri = intent.extras
                        ?.getString("dublicateUri")
                        ?.let { Uri.parse(it) } ?: Uri.EMPTY
                    val vm = viewModel
                    vm.viewModelScope.launch { vm.loadTransferUri(uri) }
                }

                else -> {
                    Log.d("Error", "Unknown action")
                    finish()
                }
            }
        } ?: run {
            Log.d("Error", "Unknown action")
            finish()
        }

        // Инициализация данных перевода
        initTransferData()
    }

    /**
     * Fills the form. Loaded transfer data arrives asynchronously through the transferInfo
     * observer. Synchronously, a journal entry takes priority, then a DATE extra in seconds
     * (defaulting to now), and with no extras at all the date is set to today.
     */
    private fun initTransferData() {
        // Подписка на transferInfo LiveData для обновления полей
        LiveDataObserver.observe(this, viewModel.transferInfo) { transferInfo ->
            transferInfo?.let { info ->
                binding.fromAccount.setAccount(viewModel.getAccountById(info.fromAccountId ?: -1L))
                binding.toAccount.setAccount(viewModel.getAccountById(info.toAccountId ?: -1L))
                // The stored date is in seconds and is multiplied by 1000 for Date; for example,
                // 86400 becomes 86400000 ms.
                mDate?.setText(DateFormatter.formatRelativeDate(Date(info.date * 1000), this, true))
                // The amount is formatted for currentCurrency, which must be non-null here.
                mMoney?.setText(AppUtils.formatAmountForCurrency(this, currentCurrency!!, info.money, false))
                mNote?.setText(info.note)
            }
        }

        // Инициализация UI на основе расширенного состояния
        val journal = journalSMS
        if (journal != null && (journal.accountNameIn != "" || journalSMS?.accountNameOut != "")) {
            val vm = viewModel
            val accountNameIn = journal.accountNameIn
            val accountNameOut = journal.accountNameOut
            // When the entry names an account, the view model resolves the names and emits a pair;
            // the first element selects the destination and the second the source.
            vm.rateObserverWrapper(accountNameIn, accountNameOut)

            LiveDataObserver.observe(this, viewModel.numberCards) { accounts ->
                binding.toAccount.setAccount(viewModel.findAccount(accounts.first))
                binding.fromAccount.setAccount(viewModel.findAccount(accounts.second))
            }
        }
        if (journal != null) {
            // The journal currency is applied only if it appears in the currencies already loaded;
            // if that list has no value yet, this step is skipped.
            viewModel.currencies.value?.let { listCurrency ->
                if (listCurrency.any { it.id == journal.currency.toLong() }) {
                    viewModel.setSelectedCurrencyId(journal.currency.toLong())
                }
            }

            mMoney?.setText(
                AppUtils.formatAmountForCurrency(
                    this,
                    currentCurrency!!,
                    journal.money,
                    false
                )
            )
            // The journal date is passed to Date as is, without the ×1000 used for the
            // seconds-based sources, and it must be non-null.
            mDate?.setText(
                DateFormatter.formatRelativeDate(Date(journal.date!!.toLong()), this, true)
            )
        } else if (intent.extras != null) {
            // Дата из intent extras
            mDate?.setText(
                DateFormatter.formatRelativeDate(Date(intent.getLongExtra(DATE, System.currentTimeMillis() / 1000) * 1000), this, true)
            )
        } else if (intent.extras == null) {
            // Пустой перевод
            initEmptyTransferData()
        } else {
            setInfoFromExtras(intent)
        }

        // The yesterday shortcut stays visible only while the date text equals today's label;
        // otherwise it is hidden and its reference is cleared, so later code treats it as gone.
        val mDateToday = mDate?.text.toString()
        if (mDateToday == today) {
            mDateYesterday?.setText(yesterday)
        } else {
            dateYesterdayLayout?.visibility = View.GONE
            mDateYesterday = null
        }
    }

    /**
     * Sets the currency from the CURRENCY extra (default 0), the date from DATE in seconds
     * (defaulting to the field's current date via getDate) and the amount from MONEY (default
     * 0.0).
     */
    private fun setInfoFromExtras(intent: Intent) {
        // Инициализация данных перевода на основе intent extras
        viewModel.setSelectedCurrencyId(intent.getIntExtra(TransferEditor.CURRENCY, 0).toLong())
        mDate!!.setText(
            DateFormatter.formatRelativeDate(Date(intent.getLongExtra(DATE, getDate()) * 1000), this, false)
        )
        mMoney?.setText(
            AppUtils.formatAmountForCurrency(
                this,
                currentCurrency!!,
                intent.getDoubleExtra(TransferEditor.MONEY, 0.0),
                false
            )
        )
    }

    private fun initEmptyTransferData() {
        // Инициализация пустого перевода
        mDate?.setText(
            DateFormatter.formatRelativeDate(Calendar.getInstance().time, this, false)
        )
    }

    /**
     * Returns null when there are no extras or no JOURNAL_ITEM; a value of another type under that
     * key makes the cast throw.
     */
    private fun getInfoFromJournalItem(intent: Intent): JournalSMS? {
        // Извлечение информации из журнала по переданному интенту
        val extra = intent.extras
        var mTransInfo: JournalSMS? = null
        if (extra != null) {
            mTransInfo = extra.getSerializable(TransferEditor.JOURNAL_ITEM) as JournalSMS?
        }
        return mTransInfo
    }

    /**
     * Turns a relative label in the field into a concrete date string, then into Unix seconds. It
     * is used by save, by save-more to seed the next editor, and as a fallback in
     * setInfoFromExtras.
     */
    private fun getDate(): Long {
        // Вернуть дату в виде UnixTime (секунды)
        return DateFormatter.parseToUnixSeconds(this, DateFormatter.resolveRelativeDateString(this, mDate?.text.toString()))
    }

    /**
     * Each spinner gets its creation launcher, this activity as delegate and host, and a hint,
     * before setLastAccount restores the previous selection.
     */
    private fun initAccountSpinners() {
        // Настройка "From" аккаунта
        binding.fromAccount.setAccountRegister(createAccountFrom)
        binding.fromAccount.setDelegate(this)
        binding.fromAccount.setActivity(this)
        binding.fromAccount.setHint(getString(R.string.select_from_account))

        // Настройка "To" аккаунта
        binding.toAccount.setAccountRegister(createAccountTo)
        binding.toAccount.setDelegate(this)
        binding.toAccount.setActivity(this)
        binding.toAccount.setHint(getString(R.string.select_to_account))

        setLastAccount()
    }

    /**
     * The last-used ids come from default preferences, with -1 meaning "none saved". Only when
     * both are missing does it fall back to the database; if just one is saved, the other is
     * looked up with -1.
     */
    private fun setLastAccount() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val idFrom = prefs.getLong("savedtransferfromaccountID", -1)
        val idTo = prefs.getLong("savedtransfertoaccountID", -1)

        when {
            idFrom == -1L && idTo == -1L -> {
                setLastAccountFromDB()
            }
            else -> {
                binding.fromAccount.setAccount(viewModel.getAccountById(idFrom))
                binding.toAccount.setAccount(viewModel.getAccountById(idTo))
            }
        }
    }

    private fun setLastAccountFromDB() {
        val vm = viewModel

        // The load runs in viewModelScope, and the observer applies the pair, source first,
        // whenever lastAccounts emits.
        vm.viewModelScope.launch { vm.loadLastAccounts() }
        LiveDataObserver.observe(this, viewModel.lastAccounts) { accounts ->
            binding.fromAccount.setAccount(accounts.first)
            binding.toAccount.setAccount(accounts.second)
        }
    }

    private fun updateAccountItems() {
        binding.toAccount.reloadAccounts()
        binding.fromAccount.reloadAccounts()
    }

    /**
     * The adapter keeps its whole item list, and it sends picks to CurrencySuggestionDelegate
     * bound to this activity. Its items are replaced with the currencies' full names each time the
     * currency LiveData changes.
     */
    private fun initCurrencyView() {
        // Собираем все адаптерные настройки в одном вызове
        val adapter = ContainsFilterAdapter(this, null).apply {
            setSelectionListener(CurrencySuggestionDelegate(this@TransferEditorActivity))
            setKeepAllItems(true)
        }

        // Присоединяем адаптер к TextView
        binding.transferEditorMiscCurrencyAuto.setAdapter(adapter)

        // Наблюдаем за изменениями списка валют и обновляем адаптер
        LiveDataObserver.observe(this, viewModel.currencies) { list ->
            adapter.replaceItems(list.map { it.fullName })
        }
    }

    /**
     * The picker dialog is created once, starting on today; each tap on the date field re-seeds it
     * from the field's current date.
     */
    private fun initDateView() {
        // Создание диалога выбора даты
        val calendar = Calendar.getInstance()
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val calendar1 = Calendar.getInstance()
                // Only year, month and day are replaced, so calendar1 keeps the current time of
                // day.
                calendar1[year, monthOfYear] = dayOfMonth
                // Adding one day in milliseconds and testing isToday detects that yesterday was
                // picked. In that case the shortcut is hidden with an animation built against the
                // date field, and the listener returns before any of the setText branches run.
                if (DateUtils.isToday(calendar1.time.time + 1000 * 60 * 60 * 24) && mDateYesterday != null) {
                    dateYesterdayLayout?.startAnimation(
                        DateYesterdayAnimator.createAnimation(this, mDate!!)
                    )
                    dateYesterdayLayout?.visibility = View.GONE
                    mDateYesterday = null
                    return@OnDateSetListener
                }
                // Any day other than today hides a still-visible shortcut with a slide-out and
                // writes the date. Picking today, or any day once the shortcut is gone, only
                // writes the date.
                if (!DateUtils.isToday(calendar1.time.time) && mDateYesterday != null) {
                    dateYesterdayLayout?.startAnimation(
                        AnimationUtils.loadAnimation(
                            this,
                            android.R.anim.slide_out_right
                        )
                    )
                    dateYesterdayLayout?.visibility = View.GONE
                    mDateYesterday = null
                    mDate?.setText(
                        DateFormatter.formatRelativeDate(Date(calendar1.time.time), this, false)
                    )
                } else {
                    mDate?.setText(
                        DateFormatter.formatRelativeDate(Date(calendar1.time.time), this, false)
                    )
                }
            }
        val dateDialog = DatePickerDialog(
            this, dateSetListener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        // Обработчик нажатия на текстовое поле выбора даты
        mDate?.setOnClickListener { v: View? ->
            DateFormatter.setDialogDate(
                dateDialog, DateFormatter.resolveRelativeDateString(this, mDate?.text.toString())
            )
            dateDialog.show()
        }

        // Обработчик нажатия на текстовое поле выбора даты для вчерашней
        mDateYesterday?.setOnClickListener { v: View? ->
            dateYesterdayLayout?.startAnimation(
                DateYesterdayAnimator.createAnimation(this, mDate!!)
            )
            dateYesterdayLayout?.visibility = View.GONE
            mDateYesterday = null
        }
    }

    /**
     * Reformats the current amount text after stripping grouping separators and normalizing it;
     * empty or unparsable text becomes 0.0. A click then opens the calculator.
     */
    private fun initSumView() {
        mMoney?.let {
            it.setText(
                AppUtils.formatAmountForCurrency(this, currentCurrency!!, normalizeAmount(AppUtils.stripGroupingSeparator(mMoney?.text.toString())).toDoubleOrNull() ?: 0.0, false)
            )
        }

        mMoney?.setOnClickListener { v -> onMoneyFieldClick(this, v) }
    }

    /**
     * An empty result writes a plain "0", and any other result is formatted for the current
     * currency. A parse failure or a null currency throws, and the exception text is shown as a
     * toast; setTextKeepState keeps the field's state while replacing the text.
     */
    override fun onCalculationFinished(result: String) {
        val money = mMoney
        val currentCurrency = this.currentCurrency
        val onError = { e: Exception ->
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
        }
        if (money == null) return  // Проверка на null для mMoney
        try {
            money.setTextKeepState(
                if (result.isEmpty()) "0"
                else AppUtils.formatAmountForCurrency(this, currentCurrency!!, result.toDouble(), false)
            )
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Both the inherited setToolbar and setSupportActionBar receive the same toolbar before the
     * title and up arrow are set.
     */
    private fun initToolbar() {
        // Настройка Toolbar
        setToolbar(binding.toolbar)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(getString(R.string.transfer))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun initButtons() {
        // Установка слушателей на кнопки
        binding.saveButton.setOnClickListener { v: View? -> onSaveClick(this, v) }
        // addMore is raised before onSave, so the finish branch in render reopens the editor.
        binding.saveButtonMore.setOnClickListener { v: View? ->
            addMore = true
            onSave()
        }
        binding.cancelButton.setOnClickListener { v: View? -> onBackButtonClick(this, v) }
    }

    private fun initView() {
        initDateView()
        initAccountSpinners()
        initSumView()
        initCurrencyView()
        initButtons()
    }

    /**
     * Snapshots the form into a TransferInfo, including hidden accounts. A missing currency
     * becomes 0 and the note is trimmed; the amount is parsed with locale-aware rules.
     */
    private fun onSave() {
        // Подготовка данных перевода и сохранение
        viewModel.setTransferInfo(
            TransferInfo(
                fromAccountId = binding.fromAccount.getCurrentAccountWithHidden()?.id?.toLong(),
                toAccountId = binding.toAccount.getCurrentAccountWithHidden()?.id?.toLong(),
                date = getDate(),
                currencyId = viewModel.getSelectedCurrencyId() ?: 0L,
                money = AppUtils.parseLocalizedNumber(mMoney?.text.toString()),
                note = mNote?.text?.toString()?.trim()
            )
        )

        val vm = viewModel
        // The mode is copied before launch, so the coroutine uses the value current at the moment
        // save was pressed.
        val finalValue = state
        // Флаг успеха выставляется внутри корутины сохранения
        var saved = false
        vm.viewModelScope.launch {
            saved = vm.submitTransfer(finalValue)
        }
        // Завершение работы с результатом. It is set before the finish state below, since finish()
        // hands the caller the result it holds at that moment.
        setResult(Activity.RESULT_OK, Intent().setAction(viewModel.uri.value!!.toString()))
        // On success, posting FinishWithResultState makes render finish the screen and, with
        // addMore set, open the next editor.
        if (saved) {
            // state переключаем через LiveData
            vm.liveState.value = FinishWithResultState.instance
            // Если перевод создан из журнала SMS, обновляем запись журнала
            if (journalSMS != null) {
                // The entry is updated with both account ids as Int and the record id taken from
                // the last URI path segment; for example, a URI ending in /42 gives 42. All of
                // these must be non-null and numeric.
                viewModel.ensureAccountNames(
                    journalSMS!!,
                    viewModel.transferInfo.value!!.fromAccountId!!.toInt(),
                    viewModel.transferInfo.value!!.toAccountId!!.toInt(),
                    viewModel.uri.value!!.lastPathSegment!!.toInt()
                )
            }
        }
    }

    /**
     * Reparses the amount text and formats it for the newly chosen currency; text that cannot be
     * parsed becomes 0.0.
     */
    fun updateAfterSelectCurrency() {
        mMoney?.setText(
            AppUtils.formatAmountForCurrency(this, currentCurrency!!, normalizeAmount(mMoney?.text.toString()).toDoubleOrNull() ?: 0.0, false)
        )
    }

    /**
     * Only records the id in the view model; the amount is not reformatted here.
     */
    fun selectCurrency(currency: Long) {
        viewModel.setSelectedCurrencyId(currency)
    }

    /**
     * Shows the currency name without triggering filtering, syncs the adapter's filter text (null
     * becomes empty) and attaches the drop-down listeners to the arrow and the text field.
     */
    private fun initCurrency(currency: String?) {
        binding.transferEditorMiscCurrencyAuto.setText(currency, false)
        (binding.transferEditorMiscCurrencyAuto.adapter as ContainsFilterAdapter).updateFilterText(currency.orEmpty())
        initDropDownListeners(binding.arrowCurrencyDropDown, binding.transferEditorMiscCurrencyAuto)
    }

    companion object {
        /**
         * Extra key for a date in Unix seconds, both read in initTransferData and written when
         * opening the next editor.
         */
        const val DATE = "mDate"

        /**
         * Opens the calculator seeded with the amount text, with characters up to and including
         * space trimmed from both ends, and with this activity as the delegate so
         * onCalculationFinished receives the result.
         */
        @JvmStatic
        fun onMoneyFieldClick(activity: TransferEditorActivity, v: View?) = with(activity) {
            // The cast requires the activity's context, which is the application context, to be an
            // HBApp.
            val dialog = CalculatorDialog(this, context as HBApp)
            // Установка текущей суммы как начального значения калькулятора
            val currentNumber = mMoney?.text.toString()
            dialog.setInitValue(currentNumber.trim { it <= ' ' })
            dialog.attachDelegate(this)
            dialog.show()
        }

        /**
         * Entry point for the save button; it runs the same path as save-more but without setting
         * addMore.
         */
        @JvmStatic
        fun onSaveClick(activity: TransferEditorActivity, v: View?) = activity.onSave()

        /**
         * The cancel button leaves through the normal back handling, without setting a result.
         */
        @JvmStatic
        fun onBackButtonClick(activity: TransferEditorActivity, v: View?) = activity.onBackPressed()
    }
}

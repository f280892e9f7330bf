/*
 * Shows a screen for entering a currency exchange rate for a date, or for editing or deleting an
 * existing one. onCreate inflates and checks the layout, adds system-bar and keyboard insets,
 * reads the mode from the intent action, and then wires the currency, date, rate and button views.
 * The shared `state` flag (0 for edit, 1 for insert) decides whether the delete item shows,
 * whether the rate is loaded from the stored record or looked up by date, and which observers are
 * added. OK builds a `RateAction.SaveRateAction` and runs `viewModel.saveRate` in a coroutine;
 * `render` then either flags a bad rate or finishes with a result intent.
 */
package com.midabex.newhomebuh.presentation.currency.rate

import app.alerts.AlertDialogs
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelLazy
import app.ui.base.BaseMviActivity
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.presentation.common.mvi.RateAction
import cyvino.CreationExtrasProvider
import cyvino.CurrencySelectionDelegate
import cyvino.ViewModelStoreProvider
import app.textformat.CoroutineLauncher
import app.textformat.DateYesterdayAnimator
import app.textformat.DateFormatter
import app.textformat.LiveDataObserver
import app.textformat.TextUiUtils
import compat.AppUtils
import app.ui.widget.ToolbarFontScaler
import app.ui.binding.CyviNoBinding
import editor.DateTextWatcher
import app.budget.state.CurrencyRateState
import app.budget.state.ImageUriState
import app.budget.state.IncorrectCurrencyRateState
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class CyviNoActivity : BaseMviActivity<CurrencyRateState, CyviNoViewModel>() {
    @Inject
    lateinit var factory: CyviNoViewModel.CyviNoViewModelFactory.Factory
    lateinit var binding : CyviNoBinding
    /**
     * The initial paddings and margins below are read from the layout before any insets listener
     * is set, so each inset pass adds to the original value and does not add to the last one.
     */
    private var initialAppBarPaddingTop = 0
    private var initialBtnCancelMarginBottom = 0
    private var initialBtnCancelMarginLeft = 0
    private var initialBtnCancelMarginRight = 0
    private var initialBtnOkMarginBottom = 0
    private var initialBtnOkMarginLeft = 0
    private var initialBtnOkMarginRight = 0
    private var initialScrollViewPaddingLeft = 0
    private var initialScrollViewPaddingRight = 0

    companion object {
        const val IS_CURRENCY_CHANGED = "isCurrencyChanged"
        /**
         * Set by configureState: 0 for ACTION_EDIT, 1 for ACTION_INSERT. It lives in the companion
         * object, so all instances of this activity share one value.
         */
        var state = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that `factory` is set before anything built
        // during creation can read it.
        HBApp.appComponent.injectCyviNo(this)
        super.onCreate(savedInstanceState)
        setTheme()

        val view = layoutInflater.inflate(R.layout.activity_rate_editor, null, false)
        // Every required child view must be present, otherwise the id of the first missing one is reported
        var missingId = R.id.barrier
        run bind@{
            if (ViewBindings.findChildViewById<View>(view, R.id.barrier) as Barrier? == null) return@bind
            missingId = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<View>(view, R.id.btnCancel) as AppCompatButton? ?: return@bind
            missingId = R.id.main
            if (ViewBindings.findChildViewById<View>(view, R.id.main) as ScrollView? == null) return@bind
            missingId = R.id.dropDownArrow
            val dropDownArrow = ViewBindings.findChildViewById<View>(view, R.id.dropDownArrow) as ImageView? ?: return@bind
            missingId = R.id.btnOk
            val btnOk = ViewBindings.findChildViewById<View>(view, R.id.btnOk) as AppCompatButton? ?: return@bind
            missingId = R.id.appbar_layout
            if (ViewBindings.findChildViewById<View>(view, R.id.appbar_layout) as AppBarLayout? == null) return@bind
            missingId = R.id.currencyInput
            val currencyInput = ViewBindings.findChildViewById<View>(view, R.id.currencyInput) as AppCompatAutoCompleteTextView?
                ?: return@bind
            missingId = R.id.currencyInputLayout
            if (ViewBindings.findChildViewById<View>(view, R.id.currencyInputLayout) as TextInputLayout? == null) return@bind
            missingId = R.id.contentLayout
            if (ViewBindings.findChildViewById<View>(view, R.id.contentLayout) as ConstraintLayout? == null) return@bind
            missingId = R.id.dateText
            val dateText = ViewBindings.findChildViewById<View>(view, R.id.dateText) as TextInputEditText? ?: return@bind
            missingId = R.id.dateTextInputLayout
            if (ViewBindings.findChildViewById<View>(view, R.id.dateTextInputLayout) as TextInputLayout? == null) return@bind
            missingId = R.id.yesterdayText
            val yesterdayText = ViewBindings.findChildViewById<View>(view, R.id.yesterdayText) as TextInputEditText? ?: return@bind
            missingId = R.id.dateHint
            val dateHint = ViewBindings.findChildViewById<View>(view, R.id.dateHint) as TextInputLayout? ?: return@bind
            missingId = R.id.rateInput
            val rateInput = ViewBindings.findChildViewById<View>(view, R.id.rateInput) as TextInputEditText? ?: return@bind
            missingId = R.id.rateInputLayout
            if (ViewBindings.findChildViewById<View>(view, R.id.rateInputLayout) as TextInputLayout? == null) return@bind
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as Toolbar? ?: return@bind

            binding = CyviNoBinding(
                view as ConstraintLayout,
                btnCancel,
                dropDownArrow,
                btnOk,
                currencyInput,
                dateText,
                yesterdayText,
                dateHint,
                rateInput,
                toolbar
            )

            // The order matters: the content view is attached first, then insets are applied, then
            // configureState sets `state` before initView reads it in configureMenu, initRate and
            // observe.
            setContentView(binding.root)

            // Применяем insets
            applyWindowInsetsToViews(binding.root)
            configureState()
            initView()
            // Leaving onCreate here skips the throw below, which is reached only when the labelled
            // block ends early.
            return
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * ViewModelLazy creates the view model on first access to `viewModel`, so placing this field
     * after onCreate in the source does not delay its setup.
     */
    private val viewModelDelegate = ViewModelLazy(CyviNoViewModel::class,
        ViewModelStoreProvider(this), ViewModelFactoryProvider(this), CreationExtrasProvider(this))
    override val viewModel: CyviNoViewModel by viewModelDelegate

    private fun configureMenu(){
        setToolbar(binding.toolbar)
        val itemDelete = binding.toolbar.menu.findItem(R.id.action_delete)
        // The delete action shows only in edit mode (`state == 0`). Clicking it sets RESULT_OK and
        // deletes the record whose URI came in the intent data.
        itemDelete.isVisible = if (state == 0) true else false
        itemDelete.setOnMenuItemClickListener {
            setResult(RESULT_OK)
            BaseActivity().deleteRecord(intent?.data, this)
            return@setOnMenuItemClickListener true
        }
    }

    private fun configureState(){
        when (intent.action) {
            Intent.ACTION_EDIT -> state = 0
            Intent.ACTION_INSERT -> state = 1
            else -> finish()
        }
    }

    /**
     * Passes the shown date text through DateFormatter.resolveRelativeDateString and then parses
     * the result to Unix seconds, so the saved date comes from whatever the field currently shows.
     */
    private fun getDate () : Long {
        val date = AppUtils.parseDateToUnixSeconds(
            this, DateFormatter.resolveRelativeDateString(this, binding.dateText.text.toString()))
        return date
    }

    private fun initButton(){
        binding.btnOk.setOnClickListener {
            // A currency must be selected before OK is pressed, because the `!!` throws if the
            // view model has no selected id. The rate text is parsed as a localized number and the
            // save runs in the view model's scope; its outcome comes back through render.
            val currencyId = viewModel.getSelectedCurrencyId()!!
            val date = getDate()
            val rate = AppUtils.parseLocalizedNumber(binding.rateInput.text.toString())
            val rateEntity = RateAction.SaveRateAction(currencyId, date,
                rate)
            CoroutineLauncher.launch(viewModel.viewModelScope){viewModel.saveRate(rateEntity)}
        }

        binding.btnCancel.setOnClickListener {
            finish()
        }
    }

    private fun initCurrency(){
        val adapter = ContainsFilterAdapter(this)
        // The chosen full name selects the currency; the rate is reformatted for it.
        adapter.setSelectionListener(CurrencySelectionDelegate(this))
        adapter.setKeepAllItems(true)
        binding.currencyInput.setAdapter(adapter)
        currentCurrency?.let { viewModel.setSelectedCurrencyId(it.toLong()) }
        initDropDownListeners(binding.dropDownArrow, binding.currencyInput)
    }

    private fun initDateView(){
        // The dialog starts on today's date, but each click on the date field first resets it to
        // the date now shown in the field.
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(this,{ _: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
            initDateViewChanged(year, month, dayOfMonth)},
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

            binding.dateText.setOnClickListener {
                DateFormatter.setDialogDate(datePickerDialog, DateFormatter.resolveRelativeDateString(this, binding.dateText.text.toString()))
                datePickerDialog.show()
            }
            // Tapping the yesterday hint animates it out against dateText, hides it and clears
            // `isInitialized`, which here tracks whether that hint is in use.
            binding.yesterdayText.setOnClickListener {
                binding.dateHint.startAnimation(DateYesterdayAnimator.createAnimation(
                    this, binding.dateText))
                binding.dateHint.visibility = View.GONE
                viewModel.isInitialized = false
            }
            // The hint visibility is set again from the view model flag, so a view model that
            // outlives the activity brings back the hint state it had.
            binding.dateHint.visibility = if (viewModel.isInitialized)  View.VISIBLE else View.GONE
    }

    private fun initDateViewChanged(year:Int, month:Int, dayOfMonth:Int) {
        val c = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
        // The picked day keeps the current time of day. Adding 86,400,000 ms moves it forward one
        // day, so if that lands on today, the picked day was yesterday and the hint is animated
        // out. If the picked day is not today, the hint slides right and the date is written.
        // Otherwise only the date is written.
        if (DateUtils.isToday(c.time.time + 24 * 60 * 60 * 1000) && viewModel.isInitialized){
            binding.dateHint.startAnimation(DateYesterdayAnimator.createAnimation(
                this, binding.dateText))
            binding.dateHint.visibility = View.GONE
            viewModel.isInitialized = false
        } else if (!DateUtils.isToday(c.time.time) && viewModel.isInitialized) {
                binding.dateHint.startAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_out_right))
                binding.dateHint.visibility = View.GONE
                viewModel.isInitialized = false
                binding.dateText.setText(DateFormatter.formatRelativeDate(c.time, this, false))
                return
        } else {
            binding.dateText.setText(DateFormatter.formatRelativeDate(c.time, this, false))
        }

    }

    private fun initListenerDateChanged(){
        // The watcher is added after initDateView and initCurrency have set up the date field.
        binding.dateText.addTextChangedListener(DateTextWatcher(this))
    }

    private fun initRate(){
        // Restricts rateInput to digit entry. In insert mode the rate is looked up for the shown
        // date and currency. In edit mode the stored record is loaded and comes back through
        // rateInfo.
        TextUiUtils.restrictDigitInput(binding.rateInput, false)
        if (state != 0 ) setRateByDate()
        else CoroutineLauncher.launch(viewModel.viewModelScope) { viewModel.loadRateInfo() }
    }

    private fun initView(){
        configureMenu()
        initDateView()
        initCurrency()
        initRate()
        initButton()
        initListenerDateChanged()
        observe()
    }

    fun setRateByDate() {
        // The lookup is skipped when the selected currency is the default one. The currency id is
        // passed as a string to setRateForDate, together with the date in Unix seconds.
        if (defaultCurrency?.toLong() != viewModel.getSelectedCurrencyId()){
            val curSymbol = viewModel.getSelectedCurrencyId().toString()
            val date = getDate()
            CoroutineLauncher.launch(viewModel.viewModelScope) { viewModel.setRateForDate(date, curSymbol) }
        }
    }

    fun updateAfterSelectCurrency(){
        // Text that cannot be parsed as a Double after separator normalization becomes 0.0. It is
        // then reformatted for currentCurrency, which must be non-null here because of `!!`.
        binding.rateInput.setText(
            AppUtils.formatAmountForCurrency(
                this, currentCurrency!!,
                ToolbarFontScaler.normalizeDecimalSeparator(binding.rateInput?.text.toString())
                    .toDoubleOrNull() ?: 0.0, true
            )
        )
    }

    fun applyWindowInsetsToViews(rootView: View) {
        // 1. AppBar → PaddingTop
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appbar_layout)
        if (appBarLayout != null) {
            initialAppBarPaddingTop = appBarLayout.paddingTop
            // The status bar top inset is added to the saved padding; for example, 8 px of padding
            // plus a 24 px status bar gives 32 px on every pass, not 56 px on the second pass.
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { v, insets ->
                val sb = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                v.setPadding(v.paddingLeft, initialAppBarPaddingTop + sb.top, v.paddingRight, v.paddingBottom)
                insets
            }
        }

        // 2. ScrollView → Padding
        val scrollView = rootView.findViewById<ScrollView>(R.id.main)
        if (scrollView != null) {
            initialScrollViewPaddingLeft = scrollView.paddingLeft
            initialScrollViewPaddingRight = scrollView.paddingRight
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, insets ->
                val sb = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only the left and right padding take system-bar insets, so in landscape the
                // content clears side navigation bars.
                v.setPadding(initialScrollViewPaddingLeft + sb.left, v.paddingTop, initialScrollViewPaddingRight + sb.right, v.paddingBottom)
                insets
            }
        }

        // 3. btnOk → MarginBottom
        val btnOk = rootView.findViewById<View>(R.id.btnOk)
        if (btnOk != null) {
            val lp = btnOk.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnOkMarginBottom = lp.bottomMargin
            initialBtnOkMarginLeft = lp.leftMargin
            initialBtnOkMarginRight = lp.rightMargin
            ViewCompat.setOnApplyWindowInsetsListener(btnOk) { v, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                // The larger of the navigation bar and keyboard bottom insets is used, so the
                // button sits above the keyboard when it is open; for example, with a 48 px bar
                // and a 300 px keyboard, the margin becomes the saved value plus 300.
                val maxBottom = Math.max(bottom, ime)
                val lp = v.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = initialBtnOkMarginBottom + maxBottom // + отступ снизу
                lp.leftMargin = initialBtnOkMarginLeft + insets.getInsets(WindowInsetsCompat.Type.systemBars()).left      // безопасный отступ слева
                // The params are set again on the view so that the changed margins trigger a new
                // layout.
                v.layoutParams = lp
                insets
            }
        }

        // 4. btnCancel → MarginBottom
        val btnCancel = rootView.findViewById<View>(R.id.btnCancel)
        if (btnCancel != null) {
            val lp = btnCancel.layoutParams as ViewGroup.MarginLayoutParams
            initialBtnCancelMarginBottom = lp.bottomMargin
            initialBtnCancelMarginLeft = lp.leftMargin
            initialBtnCancelMarginRight = lp.rightMargin
            ViewCompat.setOnApplyWindowInsetsListener(btnCancel) { v, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val maxBottom = Math.max(bottom, ime)
                val lp = v.layoutParams as ViewGroup.MarginLayoutParams
                // This mirrors btnOk, but the right margin takes the right system-bar inset where
                // btnOk takes the left one.
                lp.bottomMargin = initialBtnCancelMarginBottom + maxBottom // + отступ снизу
                lp.rightMargin = initialBtnCancelMarginRight + insets.getInsets(WindowInsetsCompat.Type.systemBars()).right  // безопасный отступ справа
                v.layoutParams = lp
                insets
            }
        }
    }

    override fun observe() {
        super.observe()
        // rateInfo always updates the rate text. In edit mode a second observer on the same
        // LiveData also fills date, currency and rate through setInfo.
        LiveDataObserver.observe(this, viewModel.currencies, CurrencyListHandler(this))

        viewModel.rateInfo.observe(this, ObserverFunctionAdapter(RateTextUpdater(this)))
        if (state == 0)
            LiveDataObserver.observe(this, viewModel.rateInfo, RateInfoHandler(this))
    }

    internal fun setCurrency(code: String?){
        // Passing false to setText fills the field without filtering, so the dropdown does not
        // open. The adapter then gets the same text as its filter, with null turned into an empty
        // string.
        binding.currencyInput.setText(code, false)
        (binding.currencyInput.adapter as ContainsFilterAdapter).updateFilterText(code ?: "")
    }

    internal fun setInfo(info: RateModel) {
        info.currencyId?.let {
            // The model date is in seconds and Date takes milliseconds; for example, 86400 becomes
            // 86,400,000.
            val date = Date(info.date * 1000)
            binding.dateText.setText(DateFormatter.formatRelativeDate(date, this, true))
            // The flag is set only when the formatted date equals the `today` label; in that case
            // the yesterday hint is filled. Any other date hides the hint and clears the flag.
            if (binding.dateText.text.toString() == today) {
                viewModel.isInitialized = true
                binding.yesterdayText.setText(yesterday)
            } else {
                binding.dateHint.visibility = View.GONE
                viewModel.isInitialized = false
            }
            // The currency is selected first, so that the full name and currentCurrency used just
            // after refer to the loaded record.
            viewModel.setSelectedCurrencyId(it.toLong())
            viewModel.getSelectedCurrencyFullName()?.let(::setCurrency)
            binding.rateInput.setText(AppUtils.formatAmountForCurrency(
                this, currentCurrency!!, info.rate, true
            ))
        }
    }

    override fun render(state: CurrencyRateState) {
        // States other than these two are ignored here. A bad rate shows a notice and returns
        // focus to the rate field. ImageUriState puts its URI string into the result intent's
        // action, sets RESULT_OK and closes the screen.
        when (state){
            is IncorrectCurrencyRateState -> {
                AlertDialogs.instance.showNoticeEight(this)
                binding.rateInput.requestFocus()
            }
            is ImageUriState -> {
                val returnIntent = Intent()
                returnIntent.action = state.uri.toString()
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
    }
}

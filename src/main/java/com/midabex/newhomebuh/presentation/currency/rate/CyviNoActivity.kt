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
import com.google.android.gms.internal.mlkit_vision_barcode.z4_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter
import app.textformat.CoroutineLauncher
import app.textformat.DateYesterdayAnimator
import common.findViewInLayout
import common.formatRelativeDate
import common.observeLiveData
import common.parseDate
import common.restrictDigitInput
import common.setDialogDate
import common.toTimestamp
import compat.AppUtils
import app.ui.widget.ToolbarFontScaler
import app.ui.binding.CyviNoBinding
import editor.DateTextWatcher
import app.budget.state.CurrencyRateState
import app.budget.state.ImageUriState
import app.budget.state.IncorrectCurrencyRateState
import app.budget.state.RateDto
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class CyviNoActivity : BaseMviActivity<CurrencyRateState, CyviNoViewModel>() {
    @Inject
    lateinit var factory: CyviNoViewModel.CyviNoViewModelFactory.Factory
    lateinit var binding : CyviNoBinding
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
         * The mode lives in the companion object, so it is shared by every instance. 0 means edit
         * and 1 means insert.
         */
        var state = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be injected before viewModel is first read, because the lazy delegate
        // reads it at that point.
        HBApp.appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setTheme()

        val view = layoutInflater.inflate(R.layout.activity_rate_editor, null, false)
        // Every required child view must be present, otherwise the id of the first missing one is reported
        var missingId = R.id.barrier
        // Success leaves onCreate through the return below. Falling out of this block means a
        // lookup came back null, and missingId still holds the id being looked up at that moment.
        // Barrier, main, appbar_layout and the input layouts are only checked for presence and are
        // not passed to the binding.
        run bind@{
            if (findViewInLayout(R.id.barrier, view) as Barrier? == null) return@bind
            missingId = R.id.btnCancel
            val btnCancel = findViewInLayout(R.id.btnCancel, view) as AppCompatButton? ?: return@bind
            missingId = R.id.main
            if (findViewInLayout(R.id.main, view) as ScrollView? == null) return@bind
            missingId = R.id.dropDownArrow
            val dropDownArrow = findViewInLayout(R.id.dropDownArrow, view) as ImageView? ?: return@bind
            missingId = R.id.btnOk
            val btnOk = findViewInLayout(R.id.btnOk, view) as AppCompatButton? ?: return@bind
            missingId = R.id.appbar_layout
            if (findViewInLayout(R.id.appbar_layout, view) as AppBarLayout? == null) return@bind
            missingId = R.id.currencyInput
            val currencyInput = findViewInLayout(R.id.currencyInput, view) as AppCompatAutoCompleteTextView?
                ?: return@bind
            missingId = R.id.currencyInputLayout
            if (findViewInLayout(R.id.currencyInputLayout, view) as TextInputLayout? == null) return@bind
            missingId = R.id.contentLayout
            if (findViewInLayout(R.id.contentLayout, view) as ConstraintLayout? == null) return@bind
            missingId = R.id.dateText
            val dateText = findViewInLayout(R.id.dateText, view) as TextInputEditText? ?: return@bind
            missingId = R.id.dateTextInputLayout
            if (findViewInLayout(R.id.dateTextInputLayout, view) as TextInputLayout? == null) return@bind
            missingId = R.id.yesterdayText
            val yesterdayText = findViewInLayout(R.id.yesterdayText, view) as TextInputEditText? ?: return@bind
            missingId = R.id.dateHint
            val dateHint = findViewInLayout(R.id.dateHint, view) as TextInputLayout? ?: return@bind
            missingId = R.id.rateInput
            val rateInput = findViewInLayout(R.id.rateInput, view) as TextInputEditText? ?: return@bind
            missingId = R.id.rateInputLayout
            if (findViewInLayout(R.id.rateInputLayout, view) as TextInputLayout? == null) return@bind
            missingId = R.id.toolbar
            val toolbar = findViewInLayout(R.id.toolbar, view) as Toolbar? ?: return@bind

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

            setContentView(binding.root)

            // Применяем insets
            applyWindowInsetsToViews(binding.root)
            // This must run before initView, because configureMenu, initRate and observe branch on
            // state. finish() does not return from onCreate, so initView still runs for an unknown
            // action.
            configureState()
            initView()
            // Only a failed lookup reaches the throw that follows.
            return
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * ViewModelLazy builds the view model on first access, using the injected factory and this
     * activity's store.
     */
    private val viewModelDelegate = ViewModelLazy(CyviNoViewModel::class,
        { viewModelStore }, { factory }, { this.defaultViewModelCreationExtras })
    override val viewModel: CyviNoViewModel by viewModelDelegate

    private fun configureMenu(){
        setToolbar(binding.toolbar)
        val itemDelete = binding.toolbar.menu.findItem(R.id.action_delete)
        // Delete is offered only when editing an existing record.
        itemDelete.isVisible = if (state == 0) true else false
        itemDelete.setOnMenuItemClickListener {
            // The result is set before deleteRecord runs, so the caller sees RESULT_OK.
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

    private fun getDate () : Long {
        val calendar = parseDate(this, binding.dateText.text.toString())
        val date = toTimestamp(this, calendar)
        return date
    }

    private fun initButton(){
        binding.btnOk.setOnClickListener {
            // A currency must have been selected. A null id throws here.
            val currencyId = viewModel.selectedCurrencyId!!
            val date = getDate()
            val rate = AppUtils.parseLocalizedNumber(binding.rateInput.text.toString())
            val rateEntity = RateDto(currencyId, date,
                rate)
            CoroutineLauncher.launch(z4_2.a(viewModel)){viewModel.saveRate(rateEntity)}
        }

        binding.btnCancel.setOnClickListener {
            finish()
        }
    }

    private fun initCurrency(){
        val adapter = StringContainsFilterArrayAdapter(this, null)
        // The argument is a currency id as text. A non-numeric value leaves the selection
        // unchanged, but the rate is still reformatted.
        adapter.setSelectionListener { arg: String? ->
            arg?.toLongOrNull()?.let { viewModel.setSelectedCurrencyId(it) }
            updateAfterSelectCurrency()
        }
        adapter.setKeepAllItems(true)
        binding.currencyInput.setAdapter(adapter)
        getCurrentCurrency()?.let { viewModel.setSelectedCurrencyId(it.toLong()) }
        initDropDownListeners(binding.dropDownArrow, binding.currencyInput)
    }

    private fun initDateView(){
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(this,{ _: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
            initDateViewChanged(year, month, dayOfMonth)},
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

            binding.dateText.setOnClickListener {
                // The dialog opens on the date currently in the text, not on the day it was
                // created.
                setDialogDate(datePickerDialog, parseDate(this, binding.dateText.text.toString()))
                datePickerDialog.show()
            }
            binding.yesterdayText.setOnClickListener {
                binding.dateHint.startAnimation(DateYesterdayAnimator.create(
                    this, binding.dateText))
                binding.dateHint.visibility = View.GONE
                // Once cleared, the hint stays hidden. A later date pick takes the plain branch.
                viewModel.isInitialized = false
            }
            // isInitialized is kept in the view model, so hint visibility is restored after a
            // configuration change.
            binding.dateHint.visibility = if (viewModel.isInitialized)  View.VISIBLE else View.GONE
    }

    private fun initDateViewChanged(year:Int, month:Int, dayOfMonth:Int) {
        val c = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
        // Adding 86,400,000 ms (one day) to the picked date and landing on today means yesterday
        // was picked. The hint is then dropped the same way as when the yesterday chip is tapped.
        if (DateUtils.isToday(c.time.time + 24 * 60 * 60 * 1000) && viewModel.isInitialized){
            binding.dateHint.startAnimation(DateYesterdayAnimator.create(
                this, binding.dateText))
            binding.dateHint.visibility = View.GONE
            viewModel.isInitialized = false
        } else if (!DateUtils.isToday(c.time.time) && viewModel.isInitialized) {
                binding.dateHint.startAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_out_right))
                binding.dateHint.visibility = View.GONE
                viewModel.isInitialized = false
                binding.dateText.setText(c.time.formatRelativeDate(this, false))
                return
        } else {
            // Reached for today, or once the hint is already hidden.
            binding.dateText.setText(c.time.formatRelativeDate(this, false))
        }

    }

    private fun initListenerDateChanged(){
        binding.dateText.addTextChangedListener(DateTextWatcher(this))
    }

    private fun initRate(){
        binding.rateInput.restrictDigitInput(false)
        // Insert mode looks up a rate for the chosen date. Edit mode loads the existing record
        // instead.
        if (state != 0 ) setRateByDate()
        else CoroutineLauncher.launch(z4_2.a(viewModel)) { viewModel.loadRateInfo() }
    }

    private fun initView(){
        // initCurrency must come before initRate, because setRateByDate reads selectedCurrencyId.
        // The date view must also be set up first, because getDate parses dateText.
        configureMenu()
        initDateView()
        initCurrency()
        initRate()
        initButton()
        initListenerDateChanged()
        observe()
    }

    fun setRateByDate() {
        // The lookup is skipped when the selected currency equals the default currency, including
        // when both are null.
        if (getDefaultCurrency()?.toLong() != viewModel.selectedCurrencyId){
            val curSymbol = viewModel.selectedCurrencyId.toString()
            val date = getDate()
            CoroutineLauncher.launch(z4_2.a(viewModel)) { viewModel.setRateForDate(date, curSymbol) }
        }
    }

    fun updateAfterSelectCurrency(){
        // Unparsable rate text is reformatted as 0.0.
        binding.rateInput.setText(
            AppUtils.formatAmountForCurrency(
                this, getCurrentCurrency(),
                ToolbarFontScaler.normalizeDecimalSeparator(binding.rateInput?.text.toString())
                    .toDoubleOrNull() ?: 0.0, false
            )
        )
    }

    override fun applyWindowInsetsToViews(rootView: View) {
        // 1. AppBar → PaddingTop
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appbar_layout)
        if (appBarLayout != null) {
            initialAppBarPaddingTop = appBarLayout.paddingTop
            // The initial padding is captured once, outside the listener, so repeated inset
            // dispatches add the status bar height to the same base instead of piling up.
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
            // Margins are rebuilt from the stored originals on each dispatch for the same reason
            // as the padding above.
            ViewCompat.setOnApplyWindowInsetsListener(btnOk) { v, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                // The larger of the system bar and keyboard insets is used so the button clears
                // whichever is taller. For example, a 48 px navigation bar with a 300 px keyboard
                // adds 300 px, not 348 px.
                val maxBottom = Math.max(bottom, ime)
                val lp = v.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = initialBtnOkMarginBottom + maxBottom // + отступ снизу
                lp.leftMargin = initialBtnOkMarginLeft + insets.getInsets(WindowInsetsCompat.Type.systemBars()).left      // безопасный отступ слева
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
                lp.bottomMargin = initialBtnCancelMarginBottom + maxBottom // + отступ снизу
                lp.rightMargin = initialBtnCancelMarginRight + insets.getInsets(WindowInsetsCompat.Type.systemBars()).right  // безопасный отступ справа
                v.layoutParams = lp
                insets
            }
        }
    }

    override fun observe() {
        super.observe()
        observeLiveData(this, viewModel.currencyData) {
            setCurrency(it)
        }

        viewModel.rateInfo.observe(this){
             { info:RateModel -> setInfo(info) }.invoke(it)
        }
        if (state == 0)
            observeLiveData(this, viewModel.rateInfo) { info -> setInfo(info) }
    }

    internal fun setCurrency(code: String?){
        binding.currencyInput.setText(code, false)
        (binding.currencyInput.adapter as StringContainsFilterArrayAdapter).updateFilterText(code)
    }

    internal fun setInfo(info: RateModel) {
        // Records without a currency id are ignored entirely.
        info.currencyId?.let {
            // info.date is in seconds, and Date takes milliseconds. For example, 1,700,000,000 s
            // becomes 1,700,000,000,000 ms.
            val date = Date(info.date * 1000)
            binding.dateText.setText(date.formatRelativeDate(this, true))
            // isInitialized marks that the date is today and the yesterday hint is on offer.
            if (binding.dateText.text.toString() == getToday()) {
                viewModel.isInitialized = true
                binding.yesterdayText.setText(getYesterday())
            } else {
                binding.dateHint.visibility = View.GONE
                viewModel.isInitialized = false
            }
            // The currency is set before formatting, so getCurrentCurrency below reflects this
            // record.
            viewModel.setSelectedCurrencyId(it.toLong())
            binding.rateInput.setText(AppUtils.formatAmountForCurrency(
                this, getCurrentCurrency(), info.rate, true
            ))
        }
    }

    override fun render(state: CurrencyRateState) {
        when (state){
            is IncorrectCurrencyRateState -> {
                // After the notice, focus goes back to the rate field for correction.
                AlertDialogs.instance.showNoticeEight(this)
                binding.rateInput.requestFocus()
            }
            is ImageUriState -> {
                val returnIntent = Intent()
                // The saved record's URI is returned to the caller in the action field.
                returnIntent.action = state.uri.toString()
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
    }
}

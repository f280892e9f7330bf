/*
 * Form for adding or editing one currency. onCreate sets the static state from the intent action,
 * fills the drop-downs and registers observers. The observers and the selection delegates call
 * back into the public setters, and those setters keep the view model fields and the visible text
 * in step. rateDirection indexes the two strings that rateDirections builds from the current short
 * names. save packs the form into CurrencyItemData for the view model. The view model answers
 * through liveState, and render then shows field errors or returns the saved uri as the result.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.budget.state.CurrencyIdAction
import app.budget.state.CurrencyItemData
import app.budget.state.ErrorOrFinishViewState
import app.budget.state.FinishState
import app.budget.state.FullNameEmptyErrorState
import app.budget.state.NameCurrencyEmptyErrorState
import app.budget.state.ShortNameEmptyErrorState
import app.budget.state.ShowUriState
import app.ui.binding.CurrencyEditorBinding
import app.ui.widget.ContainsFilterAdapter
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyListFullDataModel
import com.midabex.newhomebuh.presentation.common.BaseActivity
import currency.viewmodel.ActivityCreationExtrasProvider
import currency.viewmodel.ActivityViewModelStoreProvider
import currency.viewmodel.CurrencyCodeSelectionDelegate
import currency.viewmodel.CurrencyFormatSelectionDelegate
import currency.viewmodel.CurrencyNameSelectionDelegate
import currency.viewmodel.CurrencySymbolSelectionDelegate
import currency.viewmodel.ExampleTextSelectionDelegate
import currency.viewmodel.RateTextWatcher
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Adds (ACTION_INSERT, state 1) or edits (ACTION_EDIT on a currency row, state 0) a currency: a
 * directory entry, its names, its number, the default flag, decimals and the rate direction.
 */
class CurrencyEditorActivity : BaseActivity<ErrorOrFinishViewState, CurrencyEditorViewModel>() {

    /**
     * lateinit, injected as the first step of onCreate before anything else runs.
     */
    @Inject
    lateinit var factory: CurrencyEditorViewModel.CurrencyEditorViewModelFactory.Factory
    lateinit var binding: CurrencyEditorBinding

    override val viewModel: CurrencyEditorViewModel by ViewModelLazy(
        CurrencyEditorViewModel::class,
        ActivityViewModelStoreProvider(this),
        ViewModelFactoryInitializer(this),
        ActivityCreationExtrasProvider(this),
    )

    /** CurrencyList id of the chosen directory entry. */
    private var currencyListId = 0L
    /** 0: 1 this currency = n default, 1: 1 default = n this currency (mRate as stored: the reports multiply by the rate for 0, divide for 1). */
    private var rateDirection = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        HBApp.appComponent.injectCurrencyEditor(this)
        super.onCreate(savedInstanceState)
        // Any action other than ACTION_EDIT counts as adding, including a missing action.
        state = if (Intent.ACTION_EDIT == intent.action) 0 else 1
        binding = CurrencyEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // System bars and the IME are combined, so the form's padding also keeps it above the
        // keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> applyWindowInsets(this, v, insets) }

        // The name and number lists start empty; the currencyList and numbers observers below are
        // the ones registered for their data.
        binding.currencyNameInput.setAdapter(dropDown(emptyList(), CurrencyNameSelectionDelegate(this)))
        binding.numberInput.setAdapter(dropDown(emptyList(), CurrencyFormatSelectionDelegate(this)))
        // "0" to "14", fifteen entries, shared by both decimals fields.
        val decimals = (0..14).map { it.toString() }
        binding.currencyDecimalsInput.setAdapter(dropDown(decimals, CurrencyCodeSelectionDelegate(this)))
        binding.rateDecimalsInput.setAdapter(dropDown(decimals, CurrencySymbolSelectionDelegate(this)))
        val directions = ContainsFilterAdapter(this, rateDirections())
        directions.setSelectionListener(ExampleTextSelectionDelegate(this, directions))
        binding.exampleInput.setAdapter(directions)
        // rateDirection is still 0 here, so the first direction is shown, built from whatever
        // short name the field holds at this point.
        binding.exampleInput.setText(directions.getItems()[rateDirection], false)
        // The default currency's short name is read once, when the watcher is created.
        binding.shortNameInput.addTextChangedListener(RateTextWatcher(this, viewModel.defaultCurrencyShortName()))
        binding.defaultCheckBox.setOnCheckedChangeListener { _, _ -> updateRateDescription() }
        binding.okButton.setOnClickListener { onViewClick(this, it) }
        binding.cancelButton.setOnClickListener { onActionClick(this, it) }

        viewModel.currencyList.observe(this, CurrencyListUpdateLambda(this))
        viewModel.numbers.observe(this, CurrencyNumbersUpdateLambda(this))
        viewModel.decimals.observe(this, CurrencyDecimalsUpdateLambda(this))
        // Only an edited currency has a stored row to observe.
        if (state == 0) viewModel.info.observe(this, CurrencyInfoSelectedLambda(this))
        viewModel.liveState.observe(this) { render(it) }
    }

    private fun dropDown(items: List<String>, delegate: com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter.Delegate) =
        ContainsFilterAdapter(this, items).apply { setSelectionListener(delegate) }

    private fun rateDirections(): List<String> {
        // With short name "EUR" and default "USD" this gives "1 EUR = n USD" at index 0 and "1 USD
        // = n EUR" at index 1, matching rateDirection; a null default becomes "".
        val short = binding.shortNameInput.text.toString()
        val default = viewModel.defaultCurrencyShortName() ?: ""
        return listOf("1 $short = n $default", "1 $default = n $short")
    }

    override fun render(state: ErrorOrFinishViewState) {
        when (state) {
            is NameCurrencyEmptyErrorState -> binding.currencyNameInput.error = getString(R.string.field_empty)
            is FullNameEmptyErrorState -> binding.fullNameInput.error = getString(R.string.field_empty)
            is ShortNameEmptyErrorState -> binding.shortNameInput.error = getString(R.string.field_empty)
            is ShowUriState -> {
                // A checked default box makes the saved row's last uri segment the default
                // currency before the editor closes.
                if (binding.defaultCheckBox.isChecked) defaultCurrency = state.uri?.lastPathSegment
                setResult(RESULT_OK, Intent().setAction(state.uri.toString()))
                finish()
            }
            is CurrencyIdAction -> {
                // The result is set before the dialog, so it stands whichever answer is chosen;
                // the dialog can't be dismissed without choosing one.
                setResult(RESULT_OK, Intent().setAction(state.uriAndOldBelarusCurrencyId.first.toString()))
                AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.copy_cycles)
                    .setPositiveButton(R.string.yes) { _, _ -> CurrencyUriLoadLambda(this, state).invoke() }
                    .setNegativeButton(R.string.no) { _, _ -> CloseEditorAction(this).invoke() }
                    .show()
            }
            is FinishState -> finish()
            else -> {}
        }
    }

    fun setCurrencyName(name: String) {
        binding.currencyNameInput.setText(name, false)
    }

    /** Fills the form from a directory entry. */
    fun initInfo(currency: CurrencyListFullDataModel) {
        currencyListId = currency.id
        binding.fullNameInput.setText(currency.nameFull)
        binding.shortNameInput.setText(currency.nameShort)
        // The picked entry's own decimals apply (CurrencyDecimalsUpdateLambda keeps values already set).
        viewModel.currencyDecimals = null
        viewModel.rateDecimals = null
        // The name lookup runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch { viewModel.loadCurrencyName(currency.id.toString()) }
    }

    /** Fills the form from the stored currency row. */
    fun setInfo(item: CurrencyItemModel) {
        currencyListId = item.currencyListId
        binding.fullNameInput.setText(item.nameFull)
        binding.shortNameInput.setText(item.nameShort)
        binding.defaultCheckBox.isChecked = item.isDefault
        // Values already held by the view model win over the stored row, e.g. a number "100"
        // picked earlier stays even if item.number is 1.
        setNumber(viewModel.number ?: item.number.toString())
        setCurrencyDecimals(viewModel.currencyDecimals ?: item.currencyDecimals.toString())
        setRateDecimals(viewModel.rateDecimals ?: item.rateDecimals.toString())
        // A stored rate outside 0..1 is clamped, e.g. 5 becomes 1 and -1 becomes 0.
        updateExampleText(rateDirections()[item.rate.coerceIn(0, 1)], rateDirections())
    }

    fun setNumber(number: String) {
        viewModel.number = number
        // Passing false to setText fills the field without filtering or popping up the drop-down.
        binding.numberInput.setText(number, false)
    }

    fun setCurrencyDecimals(value: String) {
        viewModel.currencyDecimals = value
        binding.currencyDecimalsInput.setText(value, false)
    }

    fun setRateDecimals(value: String) {
        viewModel.rateDecimals = value
        binding.rateDecimalsInput.setText(value, false)
    }

    /** Takes the picked rate direction and shows it as an example. */
    fun updateExampleText(selected: String, items: List<String>) {
        // A string not in the list gives indexOf -1, which is raised to 0.
        rateDirection = items.indexOf(selected).coerceAtLeast(0)
        binding.exampleInput.setText(selected, false)
        updateRateDescription()
    }

    /** Called as the short name is typed: the rate example follows the new name. */
    fun updateRateToMain(currencyListId: Long, shortName: String, defaultShortName: String) {
        viewModel.nameText = shortName
        (binding.exampleInput.adapter as ContainsFilterAdapter).replaceItems(rateDirections())
        updateRateDescription()
    }

    private fun updateRateDescription() {
        binding.rateDescription.text =
            if (binding.defaultCheckBox.isChecked) "" else getString(R.string.rate_description) + rateDirections()[rateDirection]
    }

    private fun save() {
        val data = CurrencyItemData(
            binding.currencyNameInput.text.toString(),
            binding.fullNameInput.text.toString(),
            binding.shortNameInput.text.toString(),
            binding.defaultCheckBox.isChecked,
            currencyListId,
            rateDirection,
            (viewModel.number ?: "1").toIntOrNull() ?: 1,
            (viewModel.currencyDecimals ?: "2").toInt(),
            (viewModel.rateDecimals ?: "2").toInt(),
            intent.data ?: com.midabex.melvevel.CurrencyContract2.CONTENT_URI,
            intent.getIntExtra("smsId", -1),
        )
        // The suspending save reports back through liveState, which render handles.
        lifecycleScope.launch { viewModel.handleImportResult(data) }
    }

    companion object {
        /** 0 while a currency is edited, 1 while one is added (read by CurrencyRepositoryImpl). */
        @JvmField
        var state = 1

        @JvmStatic
        fun applyWindowInsets(activity: CurrencyEditorActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            return insets
        }

        @JvmStatic
        fun onViewClick(activity: CurrencyEditorActivity, view: View) = activity.save()

        @JvmStatic
        fun onActionClick(activity: CurrencyEditorActivity, view: View) = activity.finish()
    }
}

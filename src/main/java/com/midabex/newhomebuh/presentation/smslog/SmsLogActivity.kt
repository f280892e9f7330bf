/*
 * Shows the journal of parsed SMS messages in a paged list, which depends on the READ_SMS runtime
 * permission. onCreate builds the view binding by hand and connects LiveData observers to the view
 * model. Incoming SmsLogViewState values are handled by render, which switches between loading,
 * list, empty and permission panels and opens or closes dialogs. Item taps go through openAction,
 * which, by typeVariant and smsStatus, starts an editor for result, calls the view model, or shows
 * the unknown-SMS bottom sheet. Many dialogs are closed by posting a Close… state to
 * viewModel.liveState rather than by dismissing them directly, and editor results, permission
 * results and Settings returns lead back to reload, refresh or startLoading on the view model.
 */
package com.midabex.newhomebuh.presentation.smslog

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.BaseContextWrappingDelegate
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.budget.state.CloseAccountDialog
import app.budget.state.CloseCategoryDialog
import app.budget.state.CloseDeleteDialog
import app.budget.state.CloseSelectDialog
import app.budget.state.CloseUnknownDialog
import app.budget.state.ShowActionMode
import app.budget.state.ShowCategoryDialog
import app.budget.state.ShowDeleteDialog
import app.budget.state.ShowSmsList
import app.budget.state.SmsJournalDetailState
import app.budget.state.SmsJournalItemState
import app.budget.state.SmsJournalPositionState
import app.budget.state.SmsLogEmpty
import app.budget.state.SmsLogLoadingState
import app.budget.state.SmsLogViewState
import app.budget.state.ShowDataState
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.smslog.SmsAdapterListener
import app.smslog.SmsLogCategoryDelegate
import app.smslog.SmsLogDelegate
import app.smslog.SmsLogViewModel
import app.smslog.SmsLogViewModelInit
import app.smslog2.SmsLogAdapter
import app.textformat.ViewFinder
import app.textformat.LiveDataObserver
import app.ui.base.BaseMviActivity
import app.ui.base.CurrencyViewModel
import app.ui.binding.DetailBinding
import app.ui.binding.RadioGroupBinding
import app.ui.binding.SmsLogBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.midabex.melvevel.AccountTransferContract
import com.midabex.melvevel.CurrencyContract2
import com.midabex.melvevel.ExpensesContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.IncomesContract
import com.midabex.melvevel.LocaleContextWrapper
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.PremiumActivity
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity
import com.midabex.newhomebuh.presentation.banks.BankListActivity
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import com.midabex.newhomebuh.presentation.dialogs.AccountDialog
import com.midabex.newhomebuh.presentation.dialogs.CategoryBottomDialog
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity
import compat.AppUtils
import io.appmetrica.analytics.AppMetrica
import java.util.HashMap
import java.util.Locale
import loading.state.LoadState
import com.midabex.newhomebuh.presentation.smslog.paging.SmsDataSource

/**
 * MVI screen typed on SmsLogViewState and SmsLogViewModel; state reaches the screen through
 * observe and the overridden render, and user actions leave through viewModel calls or states
 * posted to viewModel.liveState.
 */
class SmsLogActivity : app.ui.base.BaseMviActivity<SmsLogViewState, SmsLogViewModel>() {

    private val TAG = SmsLogActivity::class.simpleName

    /**
     * Assigned in onCreate only after every required view has been found; any access before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: app.ui.binding.SmsLogBinding

    /**
     * Built once in initDeleteDialog and reused; showDeleteDialog only swaps its message before
     * each show.
     */
    private lateinit var deleteDialog: AlertDialog

    /**
     * Replaced by a new dialog on every showSelectDialog call, so CloseSelectDialog always
     * dismisses the most recently shown one.
     */
    private lateinit var selectDialog: AlertDialog

    /**
     * Inflated once in initUnknownDialog; the private showUnknownDialog re-binds this same view
     * for each item instead of inflating again.
     */
    private lateinit var unknownView: View

    /**
     * Bottom sheet whose content is unknownView; dismissed through the CloseUnknownDialog state.
     */
    private lateinit var unknownDialog: BottomSheetDialog

    /**
     * Built in initUnpinAllDialog; its positive button calls viewModel.clearAll.
     */
    private lateinit var unpinAllDialog: AlertDialog

    /**
     * Built in initUnpinSelectedDialog; its positive button calls viewModel.deleteSelected.
     */
    private lateinit var unpinSelectedDialog: AlertDialog

    /**
     * The initial… fields hold padding and margins as they were before any insets were applied.
     * Each inset listener adds insets to these saved values, not to the current ones, so repeated
     * dispatches do not add up: with an original top of 8 and a status bar of 24, every pass gives
     * 32, never 56.
     */
    private var initialAppBarPaddingTop = 0

    private var initialFabMarginBottom = 0

    private var initialFabMarginLeft = 0

    private var initialFabMarginRight = 0

    private var initialRecyclerPaddingBottom = 0

    private var initialRecyclerPaddingLeft = 0

    private var initialRecyclerPaddingRight = 0

    /**
     * Exposed as a plain JVM field; updateList sets its title from the selection size and finishes
     * it when the selection becomes empty.
     */
    @JvmField
    var actionMode: ActionMode? = null

    /**
     * Created with the activity and attached to the RecyclerView in initAdapter; updateList and
     * setStateAdapter feed it data and load state.
     */
    @JvmField
    var mAdapter: app.smslog2.SmsLogAdapter = app.smslog2.SmsLogAdapter()

    /**
     * This default instance is replaced in initDialogs by the fragment restored under the tag
     * "category", if there is one, so after recreation the activity refers to the dialog that is
     * actually attached.
     */
    @JvmField
    var categoryDialog: CategoryBottomDialog =
        CategoryBottomDialog()

    /**
     * Replaced in initDialogs the same way, using the tag "account_dialog".
     */
    private var accountDialog: AccountDialog =
        AccountDialog()

    /**
     * Every configuration context created from this activity passes through
     * LocaleContextWrapper.wrap.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        return LocaleContextWrapper.wrap(super.createConfigurationContext(overrideConfiguration))
    }

    /**
     * Lazily holds one BaseContextWrappingDelegate around the default AppCompat delegate.
     */
    private var baseContextWrappingDelegate: AppCompatDelegate? = null

    /**
     * Creates the wrapper on the first call and then returns the same instance, so every AppCompat
     * call goes through one delegate.
     */
    override fun getDelegate(): AppCompatDelegate {
        if (baseContextWrappingDelegate == null) {
            baseContextWrappingDelegate = BaseContextWrappingDelegate(super.getDelegate())
        }
        return baseContextWrappingDelegate!!
    }

    /**
     * Built on first access with SmsLogViewModelInit(this) as the lazy initializer; observe is the
     * first place onCreate reads it.
     */
    override val viewModel: SmsLogViewModel by lazy(app.smslog.SmsLogViewModelInit(this))

    /**
     * The order matters: theme, then layout, then insets, observers, UI wiring and dialogs, and
     * only then resetData, so the first data arrives at views and dialogs that already exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies are injected before the layout is built and before the view model is first
        // read.
        HBApp.appComponent.injectSmsLog(this)

        // The theme is set before inflation so that the inflated views pick up the black or the
        // default style.
        if ((applicationContext as HBApp).isBlackTheme()) {
            setTheme(R.style.BlackAppTheme)

        } else {

            setTheme(R.style.AppTheme)

        }


        // Inflated with no parent; the view is attached later by setContentView.
        val view: View = layoutInflater.inflate(R.layout.activity_sms_log, null, false)
        // missingId is moved to each id just before that id is looked up, so when a lookup returns
        // null the exception below names exactly that view. For example, if fab is missing,
        // control falls through with missingId equal to R.id.fab.
        var missingId = R.id.appBarLayout
        // The app bar only has to be present; it is not passed to SmsLogBinding, and
        // applyWindowInsetsToViews looks it up again by id.
        if ((ViewFinder.findChildViewById(R.id.appBarLayout, view) as AppBarLayout?) != null) {
            missingId = R.id.loadMoreButton
            val loadMoreButton = ViewFinder.findChildViewById(R.id.loadMoreButton, view) as Button?
            if (loadMoreButton != null) {
                missingId = R.id.emptyText
                val emptyText = ViewFinder.findChildViewById(R.id.emptyText, view) as TextView?
                if (emptyText != null) {
                    missingId = R.id.fab
                    val fab = ViewFinder.findChildViewById(R.id.fab, view) as FloatingActionButton?
                    if (fab != null) {
                        missingId = R.id.permissionText
                        val permissionText = ViewFinder.findChildViewById(R.id.permissionText, view) as TextView?
                        if (permissionText != null) {
                            missingId = R.id.progressBar
                            val progressBar = ViewFinder.findChildViewById(R.id.progressBar, view) as ProgressBar?
                            if (progressBar != null) {
                                missingId = R.id.permissionContainer
                                val permissionContainer =
                                    ViewFinder.findChildViewById(R.id.permissionContainer, view) as LinearLayout?
                                if (permissionContainer != null) {
                                    missingId = R.id.recyclerView
                                    val recyclerView =
                                        ViewFinder.findChildViewById(R.id.recyclerView, view) as RecyclerView?
                                    if (recyclerView != null) {
                                        missingId = R.id.toolbar
                                        val toolbar = ViewFinder.findChildViewById(R.id.toolbar, view) as Toolbar?
                                        if (toolbar != null) {
                                            // Reached only when all required views were found, so
                                            // each argument is non-null here.
                                            val binding: app.ui.binding.SmsLogBinding =
                                                app.ui.binding.SmsLogBinding(
                                                    view as CoordinatorLayout, loadMoreButton, emptyText, fab,
                                                    permissionText, progressBar, permissionContainer, recyclerView,
                                                    toolbar
                                                )
                                            this.binding = (binding)
                                            setContentView(binding.root)

                                            // Применяем WindowInsets
                                            applyWindowInsetsToViews(binding.root)

                                            // Observers are registered before the dialogs are
                                            // created in initDialogs.
                                            observe()

                                            initToolbar()
                                            initFab()
                                            initPermissionLayout()
                                            initLoadMore()
                                            initAdapter()
                                            initDialogs()
                                            handleEvent()

                                            // Data loading starts only after the adapter,
                                            // listeners and dialogs are in place.
                                            viewModel.resetData()
                                            // Returning here skips the exception, which is thrown
                                            // only when one of the lookups failed.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Carries the resource name of the first view that was not found.
        throw NullPointerException(
            "Missing required view with ID: ".plus(view.getResources().getResourceName(missingId))
        )
    }

    /**
     * Wires five view-model LiveData sources to handlers tied to this activity's lifecycle; the
     * view model is read once into vm before the base observe runs.
     */
    override fun observe() {
        val vm = viewModel
        super.observe()

        // Paged journal data goes to a handler built on this activity.
        app.textformat.LiveDataObserver.observe(
            this,
            vm.pagedList,
            SubmitPagingDataHandler(
                this
            )
        )

        // Changes in the selected items go to a handler built on this activity.
        app.textformat.LiveDataObserver.observe(
            this,
            vm.getSelectedItems(), UpdateListHandler(
                this
            )
        )

        // This handler receives the view model, not the activity.
        app.textformat.LiveDataObserver.observe(
            this,
            vm.smsCountState, SmsEventHandler(
                vm
            )
        )

        // clearSignal and reloadSignal each get their own handler built on this activity.
        app.textformat.LiveDataObserver.observe(
            this,
            vm.clearSignal, HideUnpinAllHandler(
                this
            )
        )
        app.textformat.LiveDataObserver.observe(
            this,
            vm.reloadSignal, HideUnpinSelectedHandler(
                this
            )
        )
    }

    /**
     * Reports one AppMetrica event named "Activity", with the screen name as its parameter, each
     * time onCreate completes.
     */
    private fun handleEvent() {
        val metricParams: MutableMap<String?, Any?> =
            HashMap<String?, Any?>()
        metricParams.put("name", "SmsLogActivity")
        AppMetrica.reportEvent("Activity", metricParams)
    }

    /**
     * Checks only the READ_SMS runtime grant. It is called again on every list or empty render, so
     * a permission revoked while the screen is alive is noticed on the next state.
     */
    fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    override fun onCreateOptionsMenu(menu: android.view.Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sms_log, menu)
        return true
    }

    // region UI Updates
    fun updateList(updatedList: kotlin.collections.ArrayList<JournalSMS>?) {
        // For a non-empty list the action mode title becomes the selected_count text plus the
        // size; three items give "<selected_count> 3". A null or empty list clears and finishes
        // the action mode and resets the shared isMultiSelect flag.
        if (updatedList != null && !updatedList.isEmpty()) {
            if (this.actionMode != null) this.actionMode!!.setTitle(
                getString(R.string.selected_count) + " " + updatedList.size
            )
        } else {
            if (this.actionMode != null) this.actionMode!!.setTitle("")
            if (this.actionMode != null) this.actionMode!!.finish()
            isMultiSelect = false
        }
        // The adapter receives a list in both branches; null is replaced by a new empty list.
        mAdapter.setSmsList(updatedList ?: ArrayList())
    }

    // endregion
    // region State Renderers
    private fun showLoading() {
        // Only the progress bar stays visible; the FAB is hidden with its animation.
        binding.permissionContainer.setVisibility(android.view.View.GONE)
        binding.emptyText.setVisibility(android.view.View.GONE)
        binding.progressBar.setVisibility(android.view.View.VISIBLE)
        binding.recyclerView.setVisibility(android.view.View.GONE)
        binding.fab.hide()
        binding.loadMoreButton.setVisibility(android.view.View.GONE)
    }

    private fun setStateAdapter(loadState: LoadState) {
        // Passes the load state to the adapter only; panel visibility is decided in render.
        mAdapter.setLoadState(loadState)
    }

    private fun presentSmsList() {
        // Shows the list and the FAB first; the permission check afterwards overrides this with
        // the permission panel when READ_SMS is not granted.
        binding.permissionContainer.setVisibility(android.view.View.GONE)
        binding.emptyText.setVisibility(android.view.View.GONE)
        binding.progressBar.setVisibility(android.view.View.GONE)
        binding.recyclerView.setVisibility(android.view.View.VISIBLE)
        binding.fab.show()
        binding.loadMoreButton.setVisibility(android.view.View.GONE)

        if (!checkPermission()) {
            notHavePermission()
        }
    }

    private fun notHavePermission() {
        // Leaves only the permission container visible. Its visibility is later read in
        // onRequestPermissionsResult and onActivityResult to choose between refresh and
        // startLoading.
        binding.permissionContainer.setVisibility(android.view.View.VISIBLE)
        binding.emptyText.setVisibility(android.view.View.GONE)
        binding.progressBar.setVisibility(android.view.View.GONE)
        binding.recyclerView.setVisibility(android.view.View.GONE)
        binding.loadMoreButton.setVisibility(android.view.View.GONE)
        binding.fab.hide()
    }

    private fun showEmptyJournal() {
        // Shows the empty text together with the load-more button, unless the permission check
        // below switches to the permission panel.
        binding.permissionContainer.setVisibility(android.view.View.GONE)
        binding.emptyText.setVisibility(android.view.View.VISIBLE)
        binding.progressBar.setVisibility(android.view.View.GONE)
        binding.recyclerView.setVisibility(android.view.View.GONE)
        binding.fab.hide()
        binding.loadMoreButton.setVisibility(android.view.View.VISIBLE)

        if (!checkPermission()) {
            notHavePermission()
        }
    }
    // endregion

    // region Dialog Handlers
    override fun render(state: SmsLogViewState) {
        // Maps each state to a panel or dialog action; states not listed fall into the empty else
        // branch and change nothing.
        when (state) {
            is SmsLogEmpty -> showEmptyJournal()
            is SmsLogLoadingState -> showLoading()
            is ShowSmsList -> presentSmsList()
            is ShowDataState -> {
                // Every load state reaches the adapter, but only LOADED or MORE also switches to
                // the list panel; other values leave the current panel as it is.
                setStateAdapter(state.value)
                if (state.value == LoadState.LOADED || state.value == LoadState.MORE) presentSmsList()
            }

            is ShowCategoryDialog -> showCategoryDialog()
            is CloseCategoryDialog -> categoryDialog.dismiss()

            // Premium
            is SmsJournalPositionState -> {
                // Goes through the premium limit check in openCurrencyEditor before any editor is
                // opened.
                openCurrencyEditor(state.journal, state.position)
            }

            // Account Dialog
            is SmsJournalDetailState -> showAccountDialog(state.journal)
            is CloseAccountDialog ->accountDialog.dismiss()

            // Unknown Dialog
            is CloseUnknownDialog -> unknownDialog.dismiss()

            // Custom Dialogs
            is CloseSelectDialog -> selectDialog.dismiss()
            is SmsJournalItemState -> showSelectDialog(state.journal)

            // Delete Dialog
            is ShowDeleteDialog -> showDeleteDialog()
            is CloseDeleteDialog -> deleteDialog.dismiss()

            is ShowActionMode -> showActionMode()

            else -> {}
        }
    }

    /**
     * Routes a tapped item by two tables keyed on smsStatus: typeVariant 2 uses the shorter first
     * table, and every other typeVariant uses the second. For example, status 5 with typeVariant 2
     * reaches openEditor and the transfer editor, while status 3 with typeVariant 2 does nothing.
     * Any status not listed is ignored.
     */
    fun openAction(journalSMS: JournalSMS) {
        if (journalSMS.typeVariant == 2) {
            when (journalSMS.smsStatus) {
                2, 4, 5, 7 -> {
                    // openEditor then picks the target editor by typeVariant.
                    openEditor(journalSMS)
                }

                6, 9 -> {
                    // Statuses 6 and 9 are handed to the view model in both tables.
                    viewModel.requestEdit(journalSMS)
                }

                else -> {}
            }
        } else {
            when (journalSMS.smsStatus) {
                0 -> {
                    // Status 0 opens the report bottom sheet directly, without a state round trip.
                    showUnknownDialog(journalSMS)
                }

                2, 7 -> {
                    // render maps this state to showAccountDialog; postValue delivers it on a
                    // later main-thread pass, not synchronously.
                    val messageValue = SmsJournalDetailState(journalSMS)
                    viewModel.liveState.postValue(messageValue)
                }

                // Statuses 3 and 4 are archived without opening any screen.
                3, 4 -> viewModel.archiveSms(journalSMS)

                5 -> openEditor(journalSMS)

                6, 9 -> {
                    viewModel.requestEdit(journalSMS)
                }

                // Status 10 marks the item as selected in the view model.
                10 -> viewModel.selectSms(journalSMS)

                else -> {}
            }
        }
    }

    /**
     * The journal item is always updated on the dialog. show is called only when the fragment is
     * not already added, because showing an added DialogFragment again throws
     * IllegalStateException.
     */
    private fun showAccountDialog(journal: JournalSMS) {
        run {
            accountDialog.setJournalItem(journal)
            if (!accountDialog.isAdded) accountDialog.show(
                this.supportFragmentManager, "account_dialog"
            )
        }
    }

    private fun showCategoryDialog() {
        // Same guard as the account dialog, under the tag "category".
        if (!categoryDialog.isAdded) {
            categoryDialog.show(this.supportFragmentManager, "category")
        }
    }

    /**
     * Chooses between PremiumActivity and the currency editor.
     */
    private fun openCurrencyEditor(journalSMS: JournalSMS, position: Int) {
        // overLimit is true only when the cached store code is 6, 7 or 8, the app is neither
        // premium nor premium forever, and position is at least 3. With store code 7 and no
        // premium, position 2 opens the editor and position 3 opens PremiumActivity.
        val overLimit =
            if ((AppUtils.getCachedStoreCode(this) == 6 || AppUtils.getCachedStoreCode(
                    this
                ) == 7 || AppUtils.getCachedStoreCode(this) == 8) && !(application as HBApp).isPremium() && !(application as HBApp).isPremiumForever() && position >= 3
            ) true else false
        var intent: Intent? = null
        var code = 0
        if (overLimit) {
            intent = Intent(this, PremiumActivity::class.java)
            code = REQUEST_PREMIUM
        } else {
            // The currency editor is opened as an insert on the currency content URI, with the
            // item's currency and journal id as extras.
            intent = Intent(this, CurrencyEditorActivity::class.java).setData(CurrencyContract2.CONTENT_URI)
                .putExtra("idCurrency", journalSMS.currency)
                .putExtra("idJournal", journalSMS.id).setAction(Intent.ACTION_INSERT)
            code = REQUEST_CURRENCY
        }

        // The request code decides the follow-up: onActivityResult reloads on REQUEST_CURRENCY but
        // has no branch for REQUEST_PREMIUM.
        startActivityForResult(intent, code)
    }

    /**
     * Opens the matching insert editor for the item's typeVariant. typeVariant -1 falls back to
     * the unknown-SMS sheet, and any other value does nothing.
     */
    private fun openEditor(item: JournalSMS) {
        val bundle = Bundle()
        // putSerializable needs a Serializable value, so JournalSMS must be one for this to
        // compile.
        bundle.putSerializable("JournalItem", item)
        var intent: Intent? = null
        when (item.typeVariant) {
            0 -> {
                // Expenses and incomes share ExpensesEditorActivity and differ only in the content
                // URI and request code.
                intent = Intent(this, ExpensesEditorActivity::class.java).setData(
                    ExpensesContract.CONTENT_URI
                ).putExtras(bundle).setAction(
                    Intent.ACTION_INSERT
                )
                startActivityForResult(intent, REQUEST_EXPENSES)
            }

            1 -> {
                intent = Intent(this, ExpensesEditorActivity::class.java).setData(
                    IncomesContract.CONTENT_URI
                ).putExtras(bundle).setAction(
                    Intent.ACTION_INSERT
                )
                startActivityForResult(intent, REQUEST_INCOMES)
            }

            2 -> {
                // Transfers use their own editor and URI.
                intent = Intent(this, TransferEditorActivity::class.java).setData(
                    AccountTransferContract.CONTENT_URI
                ).putExtras(bundle).setAction(
                    Intent.ACTION_INSERT
                )
                startActivityForResult(intent, REQUEST_TRANSFERS)
            }

            -1 -> {
                // typeVariant -1 is treated like an unrecognised message.
                showUnknownDialog(item)
            }

            else -> {}
        }
    }

    /**
     * Lets the user reclassify an item as income or expense. The inflated root must itself be a
     * RadioGroup that contains all three option buttons; otherwise the cast fails, or a
     * NullPointerException names the missing id.
     */
    @SuppressLint("InflateParams")
    private fun showSelectDialog(journalSMS: JournalSMS) {
        val view: android.view.View =
            getLayoutInflater().inflate(R.layout.app_v2_dialog_select_type, null, false)
        val group = view as RadioGroup
        var missingId = R.id.option_expense
        if ((ViewFinder.findChildViewById(R.id.option_expense, view) as RadioButton?) != null) {
            missingId = R.id.option_income
            if ((ViewFinder.findChildViewById(R.id.option_income, view) as RadioButton?) != null) {
                missingId = R.id.option_transfer
                if ((ViewFinder.findChildViewById(R.id.option_transfer, view) as RadioButton?) != null) {
                    // The same RadioGroup serves as both the binding root and optionGroup.
                    val radioBinding = RadioGroupBinding(group, group)

                    val builder: AlertDialog.Builder = AlertDialog.Builder(this).setView(
                        radioBinding.getRoot()
                    ).setTitle(R.string.select_type).setPositiveButton(
                        R.string.button_ok,
                        DialogInterface.OnClickListener { dialog: DialogInterface?, id: Int ->
                            when (radioBinding.optionGroup.getCheckedRadioButtonId()) {
                                // Income takes its account from getCard with position 1; expense,
                                // below, uses position 0.
                                R.id.option_income -> {
                                    val account_name: String = getCard(1, journalSMS)
                                    viewModel.updateCard(
                                        journalSMS, 1, account_name
                                    )
                                    // The in-memory item is changed as well, so the openAction
                                    // call below routes it by its new type.
                                    journalSMS.typeVariant = (1)
                                    journalSMS.accountName = (account_name)
                                }

                                R.id.option_expense -> {
                                    val account_name_2: String = getCard(0, journalSMS)
                                    viewModel.updateCard(
                                        journalSMS, 0, account_name_2
                                    )
                                    journalSMS.typeVariant = (0)
                                    journalSMS.accountName = (account_name_2)
                                }
                            }

                            // The transfer option, or no checked option, leaves the item
                            // unchanged, but the dialog is still closed and openAction still runs.
                            // With smsStatus unchanged, an item changed to income with status 5
                            // reaches openEditor and the incomes editor.
                            viewModel.liveState.postValue(app.budget.state.CloseSelectDialog.INSTANCE)
                            openAction(journalSMS)
                        }).setNegativeButton(
                        R.string.no,
                        DialogInterface.OnClickListener { dialog: DialogInterface?, id: Int ->
                            viewModel.liveState.postValue(app.budget.state.CloseSelectDialog.INSTANCE)
                        }).setOnCancelListener(
                        DialogInterface.OnCancelListener { dialog: DialogInterface? ->
                            viewModel.liveState.postValue(app.budget.state.CloseSelectDialog.INSTANCE)
                        })

                    // builder.show both creates and displays the dialog; the reference is kept so
                    // that CloseSelectDialog can dismiss it.
                    this.selectDialog = builder.show()
                    return
                }
            }
        }
        // Reached only when one of the three option buttons is missing.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view
                    .getResources().getResourceName(missingId)
            )
        )
    }

    /**
     * A non-empty selection shows the delete-selected message; a null or empty one shows the
     * delete-all message, on the same reused dialog.
     */
    private fun showDeleteDialog() {
        if (viewModel.getSelectedItems().getValue() != null && !viewModel.getSelectedItems().getValue()!!
                .isEmpty()
        ) {
            deleteDialog.setMessage(getString(R.string.dialog_sms_delete_selected_message))
        } else {
            deleteDialog.setMessage(getString(R.string.dialog_sms_delete_all_message))
        }
        deleteDialog.show()
    }

    private fun closeDeleteDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }
    // endregion

    // region Initialization
    private fun initAdapter() {
        // Item events from the adapter reach this activity through SmsAdapterListener.
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(mAdapter)
        mAdapter.setListener(SmsAdapterListener(this))
    }

    private fun initToolbar() {
        // getSupportActionBar is non-null right after setSupportActionBar with a toolbar, so the
        // !! relies on this call order.
        setSupportActionBar(binding.toolbar)
        getSupportActionBar()!!.setTitle(getString(R.string.label_sms))
        setToolbar(binding.toolbar)
    }

    private fun initFab() {
        // The FAB only scrolls the list back to the first item.
        binding.fab.setOnClickListener { view ->
            binding.recyclerView.scrollToPosition(0)
        }
    }

    private fun initPermissionLayout() {
        // Tapping the permission text starts the permission flow in requestPermission.
        binding.permissionText.setOnClickListener { v ->
            requestPermission()
        }
    }

    private fun initLoadMore() {
        // With the permission, the view model refreshes; without it, the permission flow starts
        // instead.
        binding.loadMoreButton.setOnClickListener { v ->
            if (checkPermission()) {
                viewModel.refresh()
            } else {
                requestPermission()
            }
        }
    }

    /**
     * Builds the three view-based dialog groups and then reattaches fragment dialogs that may have
     * survived recreation.
     */
    private fun initDialogs() {
        initUnknownDialog()
        initDeleteDialog()
        initUnpinDialogs()

        // findFragmentByTag returns the restored instance after a configuration change; the safe
        // cast falls back to a fresh dialog when none exists.
        categoryDialog = ((this.supportFragmentManager.findFragmentByTag("category") as? CategoryBottomDialog)
            ?: CategoryBottomDialog())
        accountDialog =
            ((this.supportFragmentManager.findFragmentByTag("account_dialog") as? AccountDialog)
                ?: AccountDialog())
    }

    /**
     * The sheet's content view is inflated once and reused for every unknown message. With the
     * black theme, the title and description are recoloured with cardview_background.
     */
    @SuppressLint("InflateParams")
    private fun initUnknownDialog() {
        val binding: app.ui.binding.DetailBinding =
            app.ui.binding.DetailBinding.bind(layoutInflater.inflate(R.layout.dialog_unknown_sms, null, false))
        unknownView = binding.root

        this.unknownDialog = BottomSheetDialog(this)
        unknownDialog.setContentView(unknownView)

        if ((applicationContext as HBApp).isBlackTheme()) {
            binding.titleText.setTextColor(getColor(R.color.cardview_background))
            binding.descriptionText.setTextColor(getColor(R.color.cardview_background))
        }
    }

    private fun initDeleteDialog() {
        // The positive button calls onListChanged and relies on AlertDialog closing itself after a
        // button press. Cancel and back both post CloseDeleteDialog, so render dismisses the
        // dialog.
        deleteDialog = AlertDialog.Builder(this)
            .setCancelable(true)
            .setMessage(R.string.dialog_sms_delete_all_message)
            .setPositiveButton(
                getString(R.string.yes),
                DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                    viewModel.onListChanged()
                })
            .setNegativeButton(
                getString(R.string.cancel),
                DialogInterface.OnClickListener { di: DialogInterface?, i: Int ->
                    viewModel.liveState.postValue(app.budget.state.CloseDeleteDialog.INSTANCE)
                })
            .setOnCancelListener(DialogInterface.OnCancelListener { dialog: DialogInterface? ->
                viewModel.liveState.postValue(app.budget.state.CloseDeleteDialog.INSTANCE)
            }).create()
    }

    private fun initUnpinDialogs() {
        initUnpinAllDialog()
        initUnpinSelectedDialog()
    }

    private fun initUnpinAllDialog() {
        // Cancel and back dismiss these dialogs directly through negativeButtonListener, without
        // posting any state.
        unpinAllDialog = createBaseUnpinDialog(
            onPositive = viewModel::clearAll,
            onNegative = ::negativeButtonListener,
            onCancel = ::negativeButtonListener
        ).setMessage(
            getString(R.string.unpin_all)
        ).create()
    }

    private fun initUnpinSelectedDialog() {
        // Same layout as the unpin-all dialog, but the positive button calls deleteSelected.
        unpinSelectedDialog = createBaseUnpinDialog(
            onPositive = viewModel::deleteSelected,
            onNegative = ::negativeButtonListener,
            onCancel = ::negativeButtonListener
        ).setMessage(
            getString(R.string.unpin_selected)
        ).create()
    }
    // endregion


    // region Action Handlers
    // Базовый шаблон для диалогов unpin
    private fun createBaseUnpinDialog(
        onPositive: () -> Unit,
        onNegative: (DialogInterface) -> Unit,
        onCancel: (DialogInterface) -> Unit
    ): AlertDialog.Builder {
        // Returns the builder rather than a dialog, so each caller adds its own message and then
        // calls create.
        return AlertDialog.Builder(this)
            .setCancelable(true)
            .setPositiveButton(getString(R.string.yes)) { _, _ -> onPositive() }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> onNegative(dialog) }
            .setOnCancelListener { onCancel(it) }
    }

    /**
     * Dismisses whichever dialog invoked it; used for both the negative button and cancel of the
     * unpin dialogs.
     */
    fun negativeButtonListener(dialog: DialogInterface) {
        dialog.dismiss()
    }
    // endregion

    // region Dialog Display Methods
    private fun showUnpinAllDialog() {
        // onOptionsItemSelected picks this dialog when nothing is selected.
        unpinAllDialog.show()
    }

    private fun showActionMode() {

    }

    private fun showUnpinSelectedDialog() {
        // Picked when the selection is non-empty.
        unpinSelectedDialog.show()
    }

    fun hideUnpinAllDialog() {
        // Dismisses the dialog; it is public, so callers outside this class can close it.
        unpinAllDialog.dismiss()
    }

    fun hideUnpinSelectedDialog() {
        unpinSelectedDialog.dismiss()
    }
    // endregion

    // region UnknownDialog
    fun showUnknownDialog(item: JournalSMS) {
        // Collects the app version name and the local template number for the report. If the
        // package lookup fails, versionName stays empty; if versionName is null, Kotlin's toString
        // on a null value gives "null".
        val localVersionTemplate =
            (application as HBApp).getLocalVersionTemplate()
        var versionName = ""

        try {
            val packageInfo = packageManager.getPackageInfo(this.packageName, 0)
            versionName = packageInfo.versionName.toString()

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }


        // The report body is built once here and captured by the button listener.
        val extraText = generateText(versionName, item)

        showUnknownDialog(versionName, localVersionTemplate, item, extraText)
    }


    /**
     * Re-binds the shared view for this item and shows the sheet.
     */
    private fun showUnknownDialog(
        versionName: String, localVersionTemplate: Int,
        item: JournalSMS,
        extraText: String
    ) {
        val binding: app.ui.binding.DetailBinding = app.ui.binding.DetailBinding.bind(unknownView)
        // Resets the scroll so that a long text from an earlier item does not leave the sheet
        // scrolled down.
        binding.scrollView.scrollTo(0, 0)
        binding.titleText.setText(item.bankName)
        binding.valueText.setText(R.string.report)
        binding.descriptionText.setText(item.smsText)

        // setOnClickListener below replaces the previous listener, so the button always reports
        // the item shown last.
        unknownDialog.show()

        binding.actionButton.setOnClickListener { dialog: android.view.View? ->
            sendSMSToEmail(
                versionName,
                localVersionTemplate,
                extraText
            )

            // The sheet is closed through state only after the chooser has been started.
            viewModel.liveState.postValue(app.budget.state.CloseUnknownDialog.INSTANCE)
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps; the subject is
     * formatted with the version name and the template number.
     */
    private fun sendSMSToEmail(versionName: String, localVersionTemplate: Int, extraText: String) {
        val emailIntent: Intent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"))
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            String.format(getText(R.string.feedback_subject).toString(), versionName, localVersionTemplate)
        )
        emailIntent.putExtra(Intent.EXTRA_TEXT, extraText)

        startActivity(
            Intent.createChooser(
                emailIntent,
                getText(R.string.mail_chooser)
            )
        )
    }

    /**
     * Builds the report text: the SMS label and bank name, the report subject, the formatted SMS
     * text, the display language of the current locale, the device name with the old locale's
     * display name, a separator line, then the version label with the version name, the device
     * name and SDK info. A null old locale appears as the text "null", and store code 6 selects
     * version_crystal instead of version_lite.
     */
    private fun generateText(versionName: String, item: JournalSMS): String {
        return (getText(R.string.sms).toString() + " " + item.bankName + "\n" + getText(R.string.report_subject) + "\n" + String.format(
            getText(R.string.send_sms).toString(),
            item.smsText
        ) + "\n\n" +
                getText(R.string.information) + ": " + getCurrentLocale().getDisplayLanguage() + "\n" +
                AppUtils.getDeviceName() + ": " + (this.application as HBApp).getOldLocale()?.getDisplayName() + "\n\n------------------------------------------------\n" +
                getText(if (AppUtils.getCachedStoreCode(this) == 6) R.string.version_crystal else R.string.version_lite) +
                ' ' + versionName + "\n" + AppUtils.getDeviceName() + "\n" + AppUtils.getAndroidSdkInfo())
    }

    /**
     * From API 24 on, the first entry of the configuration's locale list is used; older versions
     * read the single deprecated locale field.
     */
    private fun getCurrentLocale(): Locale {
        val locale: Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) locale =
            this.resources.configuration.locales.get(0)
        else locale = this.resources.configuration.locale
        return locale
    }
    // endregion

    private fun getCard(card_position: Int, journalSMS: JournalSMS): String {
        // Tries the preferred account name, then the other side, then accountName, treating the
        // text "EMPTY" as missing. Position 1 prefers accountNameIn, and any other value prefers
        // accountNameOut. For position 1 with accountNameIn "EMPTY" and accountNameOut "A1", the
        // result is "A1"; if both are "EMPTY", accountName is returned.
        var account_name = if (card_position == 1) journalSMS.accountNameIn else journalSMS.accountNameOut

        if (account_name == "EMPTY") {
            account_name = if (card_position == 1) journalSMS.accountNameOut else journalSMS.accountNameIn
            if (account_name == "EMPTY") {
                account_name = journalSMS.accountName
            }
        }

        return account_name
    }

    /**
     * Handles only REQUEST_PERMISSION_SMS. A cancelled request gives empty results and a denial
     * gives a non-granted value; both are ignored.
     */
    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION_SMS -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A visible permission panel means a list was already set up behind it, so
                    // only a refresh is needed; otherwise loading starts from scratch.
                    if (binding.permissionContainer.getVisibility() == View.VISIBLE) {
                        viewModel.refresh()
                    } else {
                        viewModel.startLoading()
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Settings screen gives no permission result, so on return the grant is checked again
        // directly.
        when (requestCode) {
            REQUEST_PERMISSION_SETTING -> {
                if (checkPermission()) {
                    if (binding.permissionContainer.getVisibility() == View.VISIBLE) {
                        viewModel.refresh()
                    } else {
                        viewModel.startLoading()
                    }
                }
            }

            // Editors cause a reload only on RESULT_OK; a cancelled editor leaves the list
            // unchanged.
            REQUEST_EXPENSES, REQUEST_INCOMES, REQUEST_TRANSFERS, REQUEST_CURRENCY -> {
                if (resultCode == RESULT_OK) {
                    viewModel.reload()
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onAttachFragment(fragment: androidx.fragment.app.Fragment) {
        super.onAttachFragment(fragment)

        if (fragment is CategoryBottomDialog) {
            fragment.setDelegate(app.smslog.SmsLogCategoryDelegate(this))
        } else if (fragment is AccountDialog) {
            fragment.setListener(app.smslog.SmsLogDelegate(this))
        }
    }

    /**
     * shouldShowRequestPermissionRationale is true only after an earlier denial that can still be
     * asked again; in that case the system prompt is shown. In every other case, including before
     * any request, the app's Settings page is opened.
     */
    fun requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.READ_SMS
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_SMS),
                REQUEST_PERMISSION_SMS
            )
        } else {
            openSettings()
        }
    }

    private fun openSettings() {
        // Opens this package's app-details page; the result comes back to onActivityResult as
        // REQUEST_PERMISSION_SETTING.
        val packageURI = Uri.fromParts("package", this.packageName, null)
        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
            packageURI
        )
        startActivityForResult(settingsIntent, REQUEST_PERMISSION_SETTING)
    }

    override fun onDestroy() {
        // SmsDataSource.clear runs on every destroy, including configuration changes, before the
        // base teardown.
        SmsDataSource.clear()
        super.onDestroy()
    }

    /**
     * Delete goes through the ShowDeleteDialog state, while unpin picks its dialog directly from
     * the selection. Banks opens BankListActivity and finishes this screen. The base result is
     * always returned.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.getItemId()

        if (id == R.id.action_delete) {
            viewModel.liveState.postValue(app.budget.state.ShowDeleteDialog.INSTANCE)
        } else if (id == R.id.action_unpin) {
            if (viewModel.getSelectedItems().getValue() != null &&
                !viewModel.getSelectedItems().getValue()!!.isEmpty()
            ) {
                showUnpinSelectedDialog()
            } else {
                showUnpinAllDialog()
            }
        } else if (id == R.id.action_banks) {
            startActivity(Intent(this, BankListActivity::class.java))
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    // Применяем WindowInsets к элементам
    fun applyWindowInsetsToViews(rootView: android.view.View) {
        // The three views are looked up by id and each one is skipped if it is absent. Each gets a
        // listener that reapplies insets on top of the values saved before the first inset pass.
        val appBarLayout = rootView.findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appBarLayout)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        val fab = rootView.findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.fab)

        // AppBarLayout
        appBarLayout?.let {
            // Сохраняем оригинальный padding
            initialAppBarPaddingTop = it.paddingTop

            // The insets are returned unconsumed so that child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())

                // Добавляем отступ сверху для статус бара + оригинальный padding
                view.updatePadding(
                    top = initialAppBarPaddingTop + statusBars.top
                )

                insets
            }
        }

        // RecyclerView
        recyclerView?.let {
            // Сохраняем оригинальные padding
            initialRecyclerPaddingLeft = it.paddingLeft
            // Left, right and bottom are saved before the listener is installed, so the listener
            // always starts from the layout's own values.
            initialRecyclerPaddingRight = it.paddingRight
            initialRecyclerPaddingBottom = it.paddingBottom

            // The bottom inset is the larger of the system bars and the keyboard: a navigation bar
            // of 48 with a keyboard of 300 adds 300, and with the keyboard hidden it adds 48.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Нижний отступ: наибольший из навигационной панели и клавиатуры
                val bottomInset = maxOf(systemBars.bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)

                view.updatePadding(
                    left = initialRecyclerPaddingLeft + systemBars.left,
                    right = initialRecyclerPaddingRight + systemBars.right,
                    bottom = initialRecyclerPaddingBottom + bottomInset
                )

                insets
            }
        }

        // FloatingActionButton
        fab?.let {
            // Сохраняем оригинальные margins
            val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
            // If the FAB's layout params are not MarginLayoutParams, no listener is installed and
            // its margins stay as laid out.
            layoutParams?.let { params ->
                initialFabMarginBottom = params.bottomMargin
                initialFabMarginRight = params.rightMargin
                initialFabMarginLeft = params.leftMargin

                // The same bottom rule as the list is applied to margins rather than padding.
                ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                    val bottomInset = maxOf(systemBars.bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)

                    (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Assigning layoutParams back requests a new layout, so the changed
                        // margins take effect.
                        this.bottomMargin = initialFabMarginBottom + bottomInset
                        this.leftMargin = initialFabMarginLeft + systemBars.left
                        this.rightMargin = initialFabMarginRight + systemBars.right
                        view.layoutParams = this
                    }

                    insets
                }
            }
        }
    }

    companion object {
        /**
         * Request codes 200 to 206 are distinct, so onActivityResult and
         * onRequestPermissionsResult can tell each flow apart.
         */
        const val REQUEST_PERMISSION_SETTING = 200

        const val REQUEST_PERMISSION_SMS = 201

        const val REQUEST_EXPENSES = 202

        const val REQUEST_INCOMES = 203

        const val REQUEST_TRANSFERS = 204

        const val REQUEST_CURRENCY = 205

        const val REQUEST_PREMIUM = 206

        /**
         * Stored on the companion, so it is shared by every instance and visible to Java as a
         * static field; in this class it is only reset, in updateList.
         */
        @JvmField
        var isMultiSelect = false
    }

}

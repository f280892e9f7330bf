/*
 * Shows a paged list of saved receipts with a progress bar, a multi-select action mode and a
 * delete confirmation dialog. onCreate injects dependencies, picks a theme, and inflates and
 * checks the layout. It then wires window insets, observers, the toolbar, the adapter and the
 * dialog. Paged data, load states and selections arrive from the view model through three
 * observers, and screen actions arrive in render, which maps each one to a UI step. A delete
 * request from either the toolbar menu or action mode is posted to the view model's liveState and
 * only comes back through render to show the dialog.
 */
package com.midabex.newhomebuh.presentation.receipts

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.qr.QRCodeModel
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity
import app.ui.binding.ProgressListBinding
import app.textformat.ViewFinder
import app.textformat.LiveDataObserver
import kotlin.math.max
import com.midabex.newhomebuh.presentation.receipts.adapter.ReceiptListAdapter
import app.ui.base.BaseMviActivity
import receipts.ui.ConfirmClickListener
import receipts.ui.DeleteDialogCancelListener
import receipts.ui.DeleteDialogNegativeListener
import receipts.ui.ReceiptDelegate
import receipts.ui.ReceiptListViewModel
import receipts.ui.ViewModelInitializer
import app.budget.state.BundleAction
import app.budget.state.CloseDeleteDialogAction
import app.budget.state.EntityAction
import app.budget.state.ScreenAction
import app.budget.state.ShowActionModeAction
import app.budget.state.ShowDeleteDialogAction
import app.budget.state.ShowEmptyListAction
import app.budget.state.ShowLoadedAction
import app.budget.state.ShowLoadingAction
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSource as ReceiptStore
import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging as AdapterState

class ReceiptListActivity : BaseMviActivity<ScreenAction, ReceiptListViewModel>(), ActionMode.Callback {

    /**
     * Shared by every instance and exposed to Java as a static field; this class only sets it to
     * false, when the selection empties or action mode is destroyed.
     */
    companion object {
        @JvmField
        var isMultiSelect = false
    }

    /**
     * Read by PagingDataObserver, which submits each paged list to it.
     */
    var adapter = ReceiptListAdapter()
    /**
     * Null whenever no action mode is running; set by showActionMode and cleared in
     * onDestroyActionMode.
     */
    var actionMode: ActionMode? = null
    /**
     * Built once in initDialog and reused, so its message is set again on every show.
     */
    private var deleteDialog: AlertDialog? = null

    private lateinit var binding: ProgressListBinding

    /**
     * The layout's own paddings are saved once so that each inset dispatch recomputes padding from
     * them instead of adding insets on top of earlier results.
     */
    private var initialRecyclerPaddingLeft = 0
    private var initialRecyclerPaddingRight = 0
    private var initialRecyclerPaddingBottom = 0
    private var initialAppBarPaddingTop = 0

    override val viewModel: ReceiptListViewModel by lazy(ViewModelInitializer(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs right after super.onCreate and before any view or observer is set up.
        HBApp.appComponent.injectReceiptList(this)
        setTheme(
            if ((applicationContext as HBApp).isBlackTheme())
                R.style.AppTheme_Base_Black
            else
                R.style.AppTheme_Base_Navy
        )
        // Bind the required views; the first missing one is reported by its resource name
        val view = layoutInflater.inflate(R.layout.progress_list, null, false)
        // Each step records the id it is about to look up, so a failed lookup leaves that id here;
        // if the toolbar is missing, missingId is still R.id.toolbar and the exception names it.
        var missingId = R.id.root_layout
        // The app bar is only checked for presence; it is not kept in the binding.
        if ((ViewFinder.findChildViewById(R.id.root_layout, view) as AppBarLayout?) != null) {
            missingId = R.id.toolbar
            val toolbar = ViewFinder.findChildViewById(R.id.toolbar, view) as Toolbar?
            if (toolbar != null) {
                missingId = R.id.progress_bar
                val progressBar = ViewFinder.findChildViewById(R.id.progress_bar, view) as ProgressBar?
                if (progressBar != null) {
                    missingId = R.id.item_list
                    val itemList = ViewFinder.findChildViewById(R.id.item_list, view) as RecyclerView?
                    if (itemList != null) {
                        // The root must be a CoordinatorLayout, or this cast throws
                        // ClassCastException.
                        val layout = view as CoordinatorLayout
                        binding = ProgressListBinding(layout, toolbar, progressBar, itemList)
                        setContentView(layout)
                        applyWindowInsetsToViews(binding.root)
                        init()
                        // Returning here skips the throw below, which is reached only when one of
                        // the four lookups returned null.
                        return
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        ReceiptStore.clear()
        // Dismisses the dialog if it is showing so it is not left attached to a destroyed window.
        deleteDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Each view is looked up by id from the root; if either lookup returns null, that view gets no
     * insets listener.
     */
    fun applyWindowInsetsToViews(rootView: View) {
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.root_layout)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.item_list)

        appBarLayout?.let { ab ->
            initialAppBarPaddingTop = ab.paddingTop
            // Keep the app bar below the status bar
            ViewCompat.setOnApplyWindowInsetsListener(ab) { v, windowInsets ->
                val statusBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
                // With layout padding 8 and a status bar inset of 24, the top padding becomes 32
                // on every dispatch.
                v.updatePadding(top = initialAppBarPaddingTop + statusBarsInsets.top)
                // The insets are returned unconsumed so they keep being dispatched to other views.
                windowInsets
            }
        }

        recyclerView?.let { rv ->
            initialRecyclerPaddingLeft = rv.paddingLeft
            initialRecyclerPaddingRight = rv.paddingRight
            initialRecyclerPaddingBottom = rv.paddingBottom
            // Keep the list clear of the system bars and the keyboard
            ViewCompat.setOnApplyWindowInsetsListener(rv) { v, windowInsets ->

                val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

                // The larger value is used, not the sum: with a 48 navigation bar inset and a 300
                // keyboard inset, bottom is 300, and initial padding 16 makes it 316.
                val bottom = max(systemBarsInsets.bottom, imeInsets.bottom)
                // Left and right add the system bar insets to the saved padding, and the top
                // padding is left unchanged.
                val left = initialRecyclerPaddingLeft + systemBarsInsets.left
                val right = initialRecyclerPaddingRight + systemBarsInsets.right
                val bottomFinal = initialRecyclerPaddingBottom + bottom

                v.updatePadding(
                    left = left,
                    right = right,
                    bottom = bottomFinal
                )

                windowInsets
            }
        }
    }

    private fun init() {
        observe()
        initToolbar()
        initAdapter()
        initDialog()
    }

    private fun initAdapter() {
        binding.itemList.adapter = adapter
        // A null animator turns off item change animations for the list.
        binding.itemList.itemAnimator = null
        // The delegate receives this activity so that item events can reach it.
        adapter.attachDelegate(getAdapterDelegate())
    }

    private fun initDialog() {
        // Delete confirms through the view model, while Cancel and a back-press cancel go to
        // separate listeners that both receive this activity.
        deleteDialog = AlertDialog.Builder(this)
            .setCancelable(true)
            .setPositiveButton(getString(R.string.action_delete), ConfirmClickListener(viewModel))
            .setNegativeButton(getString(R.string.action_cancel), DeleteDialogNegativeListener(this))
            .setOnCancelListener(DeleteDialogCancelListener(this))
            .create()
    }

    private fun initToolbar() {
        // The toolbar is passed both to the base class and to the support action bar, and the
        // title is set only if an action bar exists.
        setToolbar(binding.toolbar)
        setSupportActionBar(binding.toolbar)
        val supportActionBar = supportActionBar ?: return
        with(supportActionBar) {
            title = getString(R.string.save_button_label)
        }
    }

    private fun navigateToViewReceipt(bundle: Bundle) {
        val viewReceiptIntent = Intent(this, ViewReceiptActivity::class.java)
        viewReceiptIntent.putExtras(bundle)
        startActivity(viewReceiptIntent)
    }

    private fun showActionMode() {
        // startSupportActionMode calls onCreateActionMode with this activity as the callback and
        // may return null.
        actionMode = startSupportActionMode(this)
    }

    private fun showDeleteDialog() {
        // This holds the selected list, not a count; a null or empty selection picks the
        // delete-all message, and otherwise the delete-selected message is used.
        val selectedCount = viewModel.getSelectedItems().value
        if (!selectedCount.isNullOrEmpty()) {
            deleteDialog?.setMessage(getString(R.string.delete_selected_receipts))
        } else {
            deleteDialog?.setMessage(getString(R.string.delete_all_receipts))
        }
        deleteDialog?.show()
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showLoaded() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Currently does the same as showLoaded and only hides the progress bar.
     */
    private fun showEmpty() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Dismisses the interface it is given, which need not be the deleteDialog field.
     */
    fun closeDeleteDialog(di: DialogInterface) {
        di.dismiss()
    }

    private fun updateAdapterState(adapterState: AdapterState) {
        adapter.setState(adapterState)
    }

    /**
     * A null or empty list ends the selection, and a list of 3 sets the action mode title to the
     * selected label followed by 3.
     */
    fun updateList(list: ArrayList<QRCodeModel>?) {
        if (list.isNullOrEmpty()) {
            actionMode?.title = ""
            // finish triggers onDestroyActionMode, which posts a new empty selection that comes
            // back here through the observer; actionMode is null by then, so the calls on it do
            // nothing.
            actionMode?.finish()
            isMultiSelect = false
        } else {
            actionMode?.title = "${getString(R.string.selected_label)} ${list.size}"
        }
        adapter.setSelected(list!!)
    }

    /**
     * The same delete menu serves both the toolbar and the action mode.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.delete_menu, menu)
        return true
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.delete_menu, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false reports that the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The dialog is not shown here; the action goes through liveState so that render shows
            // it.
            R.id.action_delete -> viewModel.liveState.value = ShowDeleteDialogAction.INSTANCE
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Resetting to a new empty list notifies ReceiptListObserver, which routes it back to
        // updateList.
        viewModel.getSelectedItems().value = ArrayList()
        isMultiSelect = false
        actionMode = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> viewModel.liveState.value = ShowDeleteDialogAction.INSTANCE
        }
        // The toolbar path also passes the item to the base class and returns its result.
        return super.onOptionsItemSelected(item)
    }


    private fun getAdapterDelegate(): ReceiptDelegate {
        return ReceiptDelegate(this)
    }


    /**
     * Registers the base observers first, then three observers for paged receipts, load state and
     * the selected-items list.
     */
    override fun observe() {
        with(viewModel) {
            super.observe()
            LiveDataObserver.observe(this@ReceiptListActivity, receiptPages, PagingDataObserver(this@ReceiptListActivity))
            LiveDataObserver.observe(this@ReceiptListActivity, receiptStateLiveData(), AdapterStateObserver(this@ReceiptListActivity))
            LiveDataObserver.observe(this@ReceiptListActivity, getSelectedItems(), ReceiptListObserver(this@ReceiptListActivity))
        }
    }

    /**
     * Each screen action maps to one UI step, and both the loaded and empty states hide the
     * progress bar.
     */
    override fun render(state: ScreenAction) {
        when (state) {
            is ShowLoadingAction -> showLoading()
            is ShowLoadedAction -> showLoaded()
            is ShowEmptyListAction -> showEmpty()
            is EntityAction -> updateAdapterState(state.entity)
            is BundleAction -> navigateToViewReceipt(state.bundle)
            is ShowActionModeAction -> showActionMode()
            is ShowDeleteDialogAction -> showDeleteDialog()
            is CloseDeleteDialogAction -> deleteDialog?.dismiss()
        }
    }
}

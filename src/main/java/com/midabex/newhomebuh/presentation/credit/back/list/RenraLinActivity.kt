/*
 * Lists the repayments of one credit or debt and lets the user add, open or delete them. onCreate
 * reads the extras into the shared isCredit flag and viewModel.creditId, wires the list, the add
 * button and the window insets, and observes the view model. Each onResume reloads the items. A
 * non-empty selection makes the view model post DeleteSelectedItems, which render turns into a
 * confirmation dialog. DeleteSelectedItemsFinish then ends multi-select and reloads. creditKey is
 * read back from the static isCredit, so that flag must be set before any intent is built.
 */
package com.midabex.newhomebuh.presentation.credit.back.list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseDrawerActivity
import app.ui.binding.RenraLinBinding
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel
import com.midabex.newhomebuh.presentation.common.BaseActivity
import com.midabex.newhomebuh.presentation.common.mvi.RenraLinState
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity
import com.midabex.newhomebuh.presentation.credit.back.list.adapter.RenraLinAdapter
import renralin.RenraLinCreationExtrasAccessor
import renralin.RenraLinItemClickListener
import renralin.RenraLinScrollListener
import renralin.RenraLinViewModelStoreAccessor
import javax.inject.Inject

/**
 * The repayments of one credit (extra CiklCred) or debt (extra CiklDebt); the intent's data is the
 * creditors or debtors back table. A tap opens the repayment, a long press selects for deletion.
 */
class RenraLinActivity : BaseActivity<RenraLinState, RenraLinViewModel>() {

    /**
     * factory is lateinit, so injection has to come first in onCreate, before any code that could
     * read it.
     */
    @Inject
    lateinit var factory: RenraLinViewModel.RenraLinViewModelFactory.Factory
    lateinit var binding: RenraLinBinding
    private lateinit var adapter: RenraLinAdapter

    /**
     * Created lazily on first access from the store, factory and creation-extras providers built
     * around this activity.
     */
    override val viewModel: RenraLinViewModel by ViewModelLazy(
        RenraLinViewModel::class,
        RenraLinViewModelStoreAccessor(this),
        ViewModelFactoryLambda(this),
        RenraLinCreationExtrasAccessor(this),
    )

    /**
     * Read on every use from the static flag, e.g. isCredit false gives "CiklDebt"; the same key
     * both reads the id and passes it to the editor.
     */
    private val creditKey: String get() = if (isCredit) "CiklCred" else "CiklDebt"

    override fun onCreate(savedInstanceState: Bundle?) {
        HBApp.appComponent.injectRenraLin(this)
        super.onCreate(savedInstanceState)
        // Only the presence of "CiklCred" counts; an intent with neither extra is treated as a
        // debt.
        isCredit = intent.hasExtra("CiklCred")
        binding = RenraLinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The list takes side and bottom padding from the system bars but keeps its own top
        // padding; the button is lifted instead of padded.
        ViewCompat.setOnApplyWindowInsetsListener(binding.recyclerView) { v, insets -> onApplyRecyclerInsets(this, v, insets) }
        ViewCompat.setOnApplyWindowInsetsListener(binding.addButton) { v, insets -> onApplyFabInsets(this, v, insets) }

        adapter = RenraLinAdapter(RenraLinItemClickListener(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(RenraLinScrollListener(this))
        binding.addButton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_INSERT, intent.data, this, VelvoRoActivity::class.java)
                .putExtra(creditKey, viewModel.creditId))
        }

        // getStringExtra gives null when the key is missing, so creditId can be null.
        viewModel.creditId = intent.getStringExtra(creditKey)
        // A null list is shown as empty instead of clearing the adapter's data to null.
        viewModel.items.observe(this) { adapter.dataList = it ?: emptyList() }
        viewModel.selectedItems.observe(this, UpdateSelectedItemsLambda(this))
        viewModel.viewState.observe(this) { render(it) }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows repayments added or edited in VelvoRoActivity when the
        // user comes back.
        viewModel.loadItems()
    }

    override fun render(state: RenraLinState) {
        when (state) {
            // Only "yes" runs LoadIntentDataLambda; "no" closes the dialog and leaves the
            // selection as it was.
            RenraLinState.DeleteSelectedItems -> AlertDialog.Builder(this)
                .setMessage(R.string.delete_selected)
                .setPositiveButton(R.string.yes) { _, _ -> LoadIntentDataLambda(this).invoke() }
                .setNegativeButton(R.string.no, null)
                .show()
            RenraLinState.DeleteSelectedItemsFinish -> {
                // Multi-select mode is a static flag on BaseDrawerActivity, so it is switched off
                // there before the selection is cleared and the list reloaded.
                BaseDrawerActivity.isMultiSelect = false
                viewModel.clearSelectedItems()
                viewModel.loadItems()
            }
        }
    }

    /** Opens the tapped repayment in the repayment editor. */
    fun openInfoElement(uri: Uri, item: RenraLinChildModel) {
        // ACTION_EDIT on the tapped row's uri, with the credit id under the same key as for
        // adding.
        startActivity(Intent(Intent.ACTION_EDIT, uri, this, VelvoRoActivity::class.java)
            .putExtra(creditKey, viewModel.creditId))
    }

    fun updateSelectedItemsAndAdapter(list: ArrayList<ListChildModel>) {
        adapter.updateSelectedItems(list)
        // An empty list only refreshes the adapter; any selected row asks for the delete prompt
        // again.
        if (list.isNotEmpty()) viewModel.showAlertForDeleteSelectedItems()
    }

    companion object {
        /** True for the repayments of a credit, false for those of a debt (read by RenraLinStore). */
        @JvmField
        var isCredit = true

        @JvmStatic
        fun applyWindowInsets(activity: RenraLinActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads left, top and right by the system bars and clears the bottom; the insets are
            // returned unconsumed.
            view.setPadding(bars.left, bars.top, bars.right, 0)
            return insets
        }

        @JvmStatic
        fun onApplyRecyclerInsets(activity: RenraLinActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(bars.left, view.paddingTop, bars.right, bars.bottom)
            return insets
        }

        @JvmStatic
        fun onApplyFabInsets(activity: RenraLinActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // e.g. a 48 px bottom bar gives translationY -48, lifting the button above it.
            view.translationY = -insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom.toFloat()
            return insets
        }
    }
}

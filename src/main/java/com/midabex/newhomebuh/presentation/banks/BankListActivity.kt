/*
 * Shows a list of bank name strings, with a progress bar, an empty view and a toolbar refresh
 * action. onCreate injects dependencies, picks a theme, inflates the layout, then sets up insets,
 * toolbar, adapter and observation. After that, render switches the views for each BankState that
 * comes from the view model. Refresh taps call updateTemplates, and ShowLoading spins the refresh
 * action view until ShowBanks or ShowEmpty stops it. Back navigation closes this screen and opens
 * SmsLogActivity.
 */
package com.midabex.newhomebuh.presentation.banks

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMviActivity
import com.google.android.material.appbar.AppBarLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity
import app.ui.binding.ActivityBankListBinding
import com.midabex.newhomebuh.presentation.common.mvi.BankState
import app.ui.widget.ToolbarFontScaler

class BankListActivity : BaseMviActivity<BankState, BankListViewModel>() {

    private lateinit var binding: ActivityBankListBinding
    private val adapter = BankListAdapter()

    /**
     * Kept from onCreateOptionsMenu so showUpdate and endUpdate can reach the refresh item. While
     * it is null, those calls skip the animation.
     */
    private var bankMenu: Menu? = null

    /**
     * Base paddings taken from the layout before the listeners attach. Each inset pass adds insets
     * to these bases, so repeated passes do not pile up padding.
     */
    private var initialAppBarPaddingTop: Int = 0
    private var initialRecyclerPaddingLeft: Int = 0
    private var initialRecyclerPaddingRight: Int = 0
    private var initialRecyclerPaddingBottom: Int = 0

    override val viewModel: BankListViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[BankListViewModel::class.java]
    }

    /**
     * Also reached from the toolbar home button. Each call finishes this activity and starts
     * SmsLogActivity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        startActivity(Intent(this, SmsLogActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory is set before anything can
        // use it.
        HBApp.appComponent.injectBankList(this)
        super.onCreate(savedInstanceState)

        // The theme is set before the binding is inflated, so the inflated views take the chosen
        // theme.
        if ((applicationContext as HBApp).isBlackTheme())
            setTheme(R.style.AppTheme_Black)
        else
            setTheme(R.style.AppTheme)

        binding = ActivityBankListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyWindowInsetsToViews(binding.root)

        initToolbar()
        initAdapter()
        observe()
    }

    fun applyWindowInsetsToViews(rootView: View) {
        val appBar = rootView.findViewById<AppBarLayout>(R.id.bank_list_appbar)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.bank_list_rv)

        // Apply top insets to AppBarLayout
        appBar?.let {
            initialAppBarPaddingTop = it.paddingTop
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
                view.updatePadding(top = initialAppBarPaddingTop + systemBars.top)
                // The insets are returned unconsumed, so child views still receive them.
                windowInsets
            }
        }

        // Apply side and bottom insets to RecyclerView
        recyclerView?.let {
            initialRecyclerPaddingLeft = it.paddingLeft
            initialRecyclerPaddingRight = it.paddingRight
            initialRecyclerPaddingBottom = it.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                // Uses the larger of the system bar and keyboard bottoms. For example, 48 and 300
                // add 300 to the base bottom padding, which keeps the list's end above the
                // keyboard.
                val bottomInset = maxOf(systemBars.bottom, ime.bottom)

                view.updatePadding(
                    left = initialRecyclerPaddingLeft + systemBars.left,
                    right = initialRecyclerPaddingRight + systemBars.right,
                    bottom = initialRecyclerPaddingBottom + bottomInset
                )
                windowInsets
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.smslist_menu, menu)
        bankMenu = menu


        val refreshItem = menu.findItem(R.id.action_smslist_update)
        // A custom action view does not route clicks to onOptionsItemSelected, so it gets its own
        // listener that calls updateTemplates.
        refreshItem?.setActionView(R.layout.menu_action_smslog_refresh_animation)

        refreshItem?.actionView?.setOnClickListener {
            viewModel.updateTemplates()
        }
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> onBackPressed()

            R.id.action_smslist_update -> viewModel.updateTemplates()
        }
        // Every item is reported as handled, including ids not matched above.
        return true
    }

    /**
     * Undoes showUpdate: it stops the refresh animation and hides the progress bar.
     */
    private fun endUpdate() {
        bankMenu?.findItem(R.id.action_smslist_update)?.actionView?.clearAnimation()
        binding.bankListPb.visibility = View.GONE
    }

    private fun initAdapter() {
        binding.bankListRv.adapter = adapter
    }

    private fun initToolbar() {
        setSupportActionBar(binding.bankListToolbar)
        supportActionBar?.title = getString(R.string.dialog_title_banks_list)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ToolbarFontScaler.applyFontScale(
            binding.bankListToolbar,
            application
        )
    }

    /**
     * Hides the progress and empty views before handing the names to the adapter.
     */
    private fun presentBankList(banks: List<String>) {
        binding.bankListPb.visibility = View.GONE
        binding.bankListEmpty.visibility = View.GONE
        binding.bankListRv.visibility = View.VISIBLE
        adapter.updateItems(banks)
    }

    private fun showEmpty() {
        binding.bankListPb.visibility = View.GONE
        binding.bankListEmpty.visibility = View.VISIBLE
        binding.bankListRv.visibility = View.GONE
    }

    private fun showUpdate() {
        bankMenu?.findItem(R.id.action_smslist_update)?.actionView?.startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.app_anim)
        )
        binding.bankListPb.visibility = View.VISIBLE
    }

    /**
     * ShowBanks and ShowEmpty stop the refresh animation first. ShowLoading only starts it and
     * shows the progress bar, leaving the list and empty views as they were. Any other state is
     * ignored.
     */
    override fun render(state: BankState) {
        when (state) {
            is BankState.ShowBanks -> {
                endUpdate()
                presentBankList(state.data)
            }

            is BankState.ShowEmpty -> {
                endUpdate()
                showEmpty()
            }

            is BankState.ShowLoading -> showUpdate()

            else -> {}
        }
    }
}

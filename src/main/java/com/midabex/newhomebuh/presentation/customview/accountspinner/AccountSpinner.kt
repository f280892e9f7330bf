/*
 * A collapsible account picker: a header made of a text field and an icon sits above a
 * RecyclerView of accounts read from the repository when the view is constructed. Tapping any
 * header view calls toggle, which shows or hides the list by adding the RecyclerView to its
 * container or removing it, animated on the parent. The adapter reports a picked account through
 * onAccountClick, which fills the header and collapses the list. The expanded flag must stay in
 * step with whether the RecyclerView is currently in its container.
 */
package com.midabex.newhomebuh.presentation.customview.accountspinner

import com.midabex.melvevel.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import app.backup.MelveVelRepository
import app.textformat.AccountImageMapper
import app.textformat.rotateArrow
import app.textformat.ViewFinder
import app.ui.binding.SearchListBinding
import com.google.android.material.textfield.TextInputLayout
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.Account
import compat.AppUtils
import util.AccountFormatter
import javax.inject.Inject
import android.widget.EditText
import android.widget.ImageView

class AccountSpinner(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), AccountSpinnerAdapter.Delegate {
    private val binding: SearchListBinding
    private var expanded = false
    private var accounts: ArrayList<Account> = arrayListOf()
    @Inject
    lateinit var databaseRepository: MelveVelRepository
    init {
        val adapter = AccountSpinnerAdapter(this)
        // Injection must run before databaseRepository is read below; reading the lateinit field
        // earlier would throw.
        HBApp.appComponent.injectAccountSpinner(this)
        val view = LayoutInflater.from(context).inflate(R.layout.account_spinner, null, false)
        addView(view)
        binding = view.run {
            // Each required child lookup throws with the missing resource's name, so a layout that
            // lacks a view fails while the spinner is being constructed.
            val itemList = ViewFinder.findChildView<RecyclerView>(R.id.accountList, view) ?: throw NullPointerException("Missing required view with ID: "+resources.getResourceName(R.id.accountList))
            val emptyIcon = ViewFinder.findChildView<ImageView>(R.id.accountIcon, view) ?: throw NullPointerException("Missing required view with ID: "+resources.getResourceName(R.id.accountIcon))
            val searchLayout = ViewFinder.findChildView<TextInputLayout>(R.id.accountInputLayout, view) ?: throw NullPointerException("Missing required view with ID: "+resources.getResourceName(R.id.accountInputLayout))
            val searchField = ViewFinder.findChildView<EditText>(R.id.accountInput, view) ?: throw NullPointerException("Missing required view with ID: "+resources.getResourceName(R.id.accountInput))

            // The inflated root is cast to LinearLayout, so the account_spinner layout must have a
            // LinearLayout root.
            SearchListBinding(itemList,emptyIcon,searchLayout,searchField,view as LinearLayout,ViewFinder.findChildView<ImageView>(R.id.dropdownArrow, view) ?: throw NullPointerException("Missing required view with ID: "+resources.getResourceName(R.id.dropdownArrow)))
        }
        binding.itemList.layoutManager = LinearLayoutManager(context)
        binding.itemList.adapter = adapter

        // All five header views route to toggle, so a tap anywhere on the header opens or closes
        // the list.
        binding.clearIcon.setOnClickListener { toggle() }
        binding.searchField.setOnClickListener { toggle() }
        binding.emptyIcon.setOnClickListener { toggle() }
        binding.emptyContainer.setOnClickListener { toggle() }
        binding.searchLayout.setOnClickListener { toggle() }

        // Accounts are loaded only here, so accounts added to the repository later do not appear
        // in this spinner.
        accounts = databaseRepository.getAccounts()
        adapter.updateItems(accounts)

        // last() is only reached with at least one account, so an empty repository leaves the
        // field blank.
        if (accounts.size > 0) {
            setAccount(accounts.last())
        }

        // Posting defers the detach until the view has been attached and laid out, so the list
        // starts hidden, matching expanded = false.
        binding.emptyContainer.post { detachItemList(this) }

    }

    @MainThread
    fun collapse() {
        // The guard means a second call does nothing and starts no extra transition.
        if (expanded) {
            expanded = false
            binding.clearIcon.rotateArrow(false)
            // The transition must begin before removeView so the removal is animated; the spinner
            // needs a ViewGroup parent here.
            TransitionManager.beginDelayedTransition(parent as ViewGroup, AutoTransition())
            binding.emptyContainer.removeView(binding.itemList)
        }
    }
    override fun onNewAccountClick() {
    }

    override fun onDismiss() {
    }

    @MainThread
    fun toggle() {
        if (expanded) {
            collapse()
        } else {
            expanded = true
            binding.clearIcon.rotateArrow(true)

            val parent = parent
            // Removing first leaves the RecyclerView without a parent, because addView rejects a
            // child that already has one.
            binding.emptyContainer.removeView(binding.itemList)
            TransitionManager.beginDelayedTransition(parent as ViewGroup, AutoTransition())
            try {
                binding.emptyContainer.addView(binding.itemList)
            } catch (e: Throwable) {
                Result.failure<Unit>(e)
            }
        }
    }

    /**
     * Matches on the visible text, so it returns null once the field holds text that names no
     * loaded account, and the first match when names repeat.
     */
    fun getCurrentAccount(): Account? {
        return accounts.find {
            it.accountName == binding.searchField.text.toString()
        }
    }

    /**
     * A null account is ignored and the field keeps its text; the icon is hidden when the
     * account's image is 0.
     */
    fun setAccount(account: Account?) {
        account?.let {
            binding.searchField.setText(account.accountName)
            val view = binding.emptyIcon
            view.setImageDrawable(view.context.getDrawable(AccountFormatter.ACCOUNT_IMAGES_GET(AccountImageMapper.mapImage(account.image))))
            view.isVisible = it.image != 0
        }
    }

    /**
     * Called by AccountSpinnerAdapter when a row is tapped.
     */
    override fun onAccountClick(account: Account) {
        setAccount(account)
        collapse()
    }

    interface Delegate

    companion object {
        const val DEFAULT_POSITION = 0

        // Takes the account list out of its container
        @JvmStatic
        fun detachItemList(spinner: AccountSpinner) {
            spinner.binding.emptyContainer.removeView(spinner.binding.itemList)
        }
    }
}

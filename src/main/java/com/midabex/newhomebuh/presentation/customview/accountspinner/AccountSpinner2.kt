/*
 * A read-only account field that shows the selected account's name and icon and opens an
 * AccountBottomDialog on any touch release. setActivity must be called first: it creates the
 * dialog, or reattaches one that the fragment manager kept under the tag "account_dialog" after
 * recreation, and then loads the accounts that are not hidden. The dialog calls back with
 * onAccountClick, onNewAccountClick and onDismiss; each selection goes through setAccount, which
 * updates the field and passes the account to the delegate activity. The selected account is saved
 * in, and restored from, the view's instance state.
 */
package com.midabex.newhomebuh.presentation.customview.accountspinner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.backup.MelveVelRepository
import app.textformat.AccountImageMapper
import app.textformat.rotateArrow
import app.textformat.ViewFinder
import accountspinner.AccountNameComparator
import accountspinner.AccountOrderComparator
import app.ui.base.BaseMviActivity
import app.ui.binding.InputFormBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.midabex.melvevel.AccountsContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.ui.activity.PremiumActivity
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.domain.repositories.AccountRepository
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import compat.AppUtils
import javax.inject.Inject
import util.AccountFormatter

/**
 * Account field that opens AccountBottomDialog; nothing is listed or shown until setActivity has
 * been called.
 */
class AccountSpinner2(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs),
    AccountSpinnerAdapter.Delegate {

    /**
     * Both repositories are filled by the injectAccountSpinner2 call at the start of init.
     */
    @Inject
    lateinit var databaseRepository: MelveVelRepository

    @Inject
    lateinit var accountRepository: AccountRepository
    private var selectedAccount: Account? = null
    private var createAccountLauncher: ActivityResultLauncher<Intent>? = null


    private var dialog: AccountBottomDialog? = null
    private var delegate: BaseMviActivity<*, *>? = null
    private var activity: AppCompatActivity? = null
    private val accounts = ArrayList<Account>()

    private val binding: InputFormBinding

    init {
        HBApp.appComponent.injectAccountSpinner2(this)
        val isBlackTheme = (context.applicationContext as HBApp).isBlackTheme()
        // The layout is inflated through a theme wrapper chosen by the app's black-theme flag, so
        // its views take the theme that matches that flag.
        val contextThemeWrapper = if (!isBlackTheme) ContextThemeWrapper(context, 2131951634) else ContextThemeWrapper(context, 2131951632)
        val view = LayoutInflater.from(contextThemeWrapper).inflate(2131492899, null, false)
        binding = view.run {
            val leadingIcon = ViewFinder.findChildView<ImageView>(2131296361, view) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131296361))
            val inputLayout = ViewFinder.findChildView<TextInputLayout>(2131296362, view) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131296362))
            val inputField = ViewFinder.findChildView<TextInputEditText>(2131296363, view) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131296363))
            val rootLayout = view as ConstraintLayout
            InputFormBinding(rootLayout, leadingIcon, inputLayout, inputField, ViewFinder.findChildView<ImageView>(2131297109, view) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131297109)), ViewFinder.findChildView<View>(2131297700, view) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131297700)))
        }
        // The inflated root fills the width and wraps its content in height.
        addView(binding.rootLayout, FrameLayout.LayoutParams(-1, -2))
    }

    private fun setAccounts(updateCurrent: Boolean) {

        // A missing setting counts as "1".
        val orderAccs = SettingsCache.getInstance().getString("account_order", "1") == "1"

        val accountsWitsHidden = databaseRepository.getAccounts()
        val accountsWithoutHidden = arrayListOf<Account>()
        if(accountsWitsHidden.isNotEmpty()) {
            for(i in accountsWitsHidden) {
                // Only accounts whose hidden flag is false reach the list, so hidden accounts
                // never appear in the dialog or in getCurrentAccount.
                if(i.hidden == false) {
                    accountsWithoutHidden.add(i)
                }
            }
        }

        accounts.clear()
        accounts.addAll(accountsWithoutHidden)
        val listWithNames = accounts.sortedWith(AccountNameComparator())

        // With the setting at "1" the accounts end up in the name order from
        // AccountNameComparator; otherwise they are sorted in place with AccountOrderComparator,
        // which is skipped for zero or one account.
        if(orderAccs) {
            val mapGiveAccountForId = listWithNames.associateBy{it.id}
            val newSortAccLis = listWithNames.mapNotNull {mapGiveAccountForId[it.id]}
            accounts.clear()
            accounts.addAll(newSortAccLis)
        } else if(accounts.size > 1) { accounts.sortWith(AccountOrderComparator()) }

        if (accounts.size > 0) {
            // With updateCurrent (from setActivity) the last used account id is read from shared
            // preferences, default 1; if no visible account has that id, for example because it is
            // hidden, the first account is used. reloadAccounts always picks the first.
            val setThisAcc = if (updateCurrent) {
                accounts.find { a ->
                    a.id == (databaseRepository.context.getSharedPreferences("hbapp_shared_pref", Context.MODE_PRIVATE).getInt("last_used_qr_account_id", 1))
                } ?: accounts.first()
            } else {
                accounts.first()
            }
            // setAccount also notifies the delegate, so loading accounts counts as a selection.
            setAccount(setThisAcc)
        }
        // Before setActivity the dialog is null and is not updated.
        dialog?.setAccounts(accounts)
    }

    interface Delegate {
        fun accountSelected(account: Account)
    }

    fun setDelegate(delegate: Delegate) {
        // The delegate must be a BaseMviActivity, or the cast throws; setAccount casts it back to
        // Delegate when it notifies.
        this.delegate = delegate as BaseMviActivity<*, *>
    }

    @MainThread
    fun hideDialog() {
        try {
            binding.trailingIcon.rotateArrow(false)
            dialog?.dismiss()
        } catch (e: Throwable) {
            Result.failure<Unit>(e)
        }
    }

    fun findAccountByName(name: String): Account? {
        return accounts.firstOrNull { it.accountName == name }
    }

    fun hideDivider() {
        binding.dividerView.isGone = true
    }

    @MainThread
    fun showDialog() {
        try {
            binding.trailingIcon.rotateArrow(true)
            dialog?.let {
                // Showing only a dialog that is neither visible nor added keeps repeated touch
                // releases from adding the same fragment twice; with no activity the method
                // returns without showing.
                if (!it.isVisible && !it.isAdded) {
                    it.show(activity?.supportFragmentManager ?: return, "account_dialog")
                }
            }
        }catch (e: Throwable){
            Result.failure<Unit>(e)
        }
    }

    /** The field takes no focus (it opens the picker), so an editor that lacks an account opens the picker. */
    fun focusAccount() = showDialog()

    override fun onNewAccountClick() {
        activity?.let {
            // Without either premium flag, exactly three visible accounts send the user to
            // PremiumActivity instead of the editor.
            if (!(it.applicationContext as HBApp).isPremium() && !(it.applicationContext as HBApp).isPremiumForever() && (accounts.size == 3)) {
                it.startActivity(Intent(it, PremiumActivity::class.java))
            } else {
                // An explicit ACTION_INSERT intent on the accounts content URI opens
                // AccountEditorActivity through the launcher from setAccountRegister; with no
                // launcher set, nothing opens.
                val intent = Intent()
                intent.setAction(Intent.ACTION_INSERT)
                intent.data = AccountsContract.CONTENT_URI
                intent.setClass(it, AccountEditorActivity::class.java)
                createAccountLauncher?.launch(intent, null)
            }
        }
    }

    override fun onDismiss() {
        hideDialog()
    }

    fun reloadAccounts() {
        setAccounts(false)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Every touch release anywhere in the view opens the dialog, and the event is still passed
        // on to the children.
        if (event.action == MotionEvent.ACTION_UP) { showDialog() }
        return super.dispatchTouchEvent(event)
    }

    override fun onAccountClick(account: Account) {
        setAccount(account)

        hideDialog()
    }

    /**
     * Only visible accounts are searched, while getCurrentAccountWithHidden reads the repository
     * again and also finds hidden ones.
     */
    fun getCurrentAccount(): Account? {
        return accounts.find {
            it.accountName == binding.inputField.text.toString()
        }
    }

    fun getCurrentAccountWithHidden(): Account? {
        return databaseRepository.getAccounts().find {
            it.accountName == binding.inputField.text.toString()
        }
    }

    /**
     * A saved value that is not an Account becomes null; only the nested superclass state is
     * passed up, which matches how onSaveInstanceState wrapped it.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var stateParcel: Parcelable? = null
        if (state is Bundle) {
            setAccount((state.getSerializable("account")).takeIf {
                it is Account
            } as Account?)
            stateParcel = state.getParcelable("instanceState")
        }
        super.onRestoreInstanceState(stateParcel)
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            // The key names here must match the ones read in onRestoreInstanceState.
            putSerializable("account", selectedAccount)
            putParcelable("instanceState", super.onSaveInstanceState())
        }
    }

    /**
     * A null account leaves the field and icon unchanged but still clears selectedAccount, so a
     * later save stores null.
     */
    fun setAccount(account: Account?) {
        account?.let {
            binding.inputField.setText(account.accountName)
            val view = binding.leadingIcon
            view.setImageDrawable(view.context.getDrawable(AccountFormatter.ACCOUNT_IMAGES_GET(AccountImageMapper.mapImage(account.image))))
            view.isVisible = it.image != 0
            (delegate as Delegate?)?.accountSelected(account)
        }
        selectedAccount = account
    }

    fun setAccountRegister(createAccount: ActivityResultLauncher<Intent>) {
        this.createAccountLauncher = createAccount
    }

    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
        // After a configuration change the fragment manager may still hold the dialog under this
        // tag; it is reused instead of a second one being created.
        val dialog = activity.supportFragmentManager.findFragmentByTag("account_dialog")
        this.dialog = if (dialog == null) {
            // A new dialog resets the arrow through hideDialog, while a reused one is pointed at
            // this spinner and shown again.
            AccountBottomDialog(this).also { hideDialog() }
        } else {
            (dialog as AccountBottomDialog).also { it.attachDelegate(this); showDialog() }
        }
        // Accounts load only after the dialog exists, so they reach the dialog, and the last used
        // account is selected.
        setAccounts(true)
    }

    fun setHint(hint: String) {
        binding.inputLayout.hint = hint
    }
}

/*
 * Lets the user pick an account from a spinner for an SMS journal item, saves that item's card
 * names against the chosen account, and reports the outcome to an SmsLogDelegate. The caller sets
 * the journal item and the delegate before the dialog runs. onCreate injects the repository,
 * onCreateView builds the binding, and onViewCreated fills the spinner through loadAccounts and
 * wires the buttons. The accounts list and the spinner adapter are built from the same rows in the
 * same order, so a spinner position maps straight to an account id. An account added in the editor
 * comes back through onActivityResult, which reloads the list and selects the last entry.
 */
package com.midabex.newhomebuh.presentation.dialogs

import app.smslog.SmsLogDelegate
import app.backup.MelveVelRepository
import app.parcel.ParcelItem
import binding.AccountDialogBinding
import com.midabex.melvevel.AccountsContract
import com.midabex.melvevel.CardNumbersContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import base.BaseDialogFragment
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import java.util.ArrayList
import javax.inject.Inject

class AccountDialog : BaseDialogFragment() {
    private var binding: AccountDialogBinding? = null
    private var journalItem: JournalSMS? = null
    private var listener: SmsLogDelegate? = null
    /**
     * Filled by loadAccounts in cursor order, so index i matches spinner position i;
     * saveAccountName relies on this.
     */
    private var accounts: ArrayList<ParcelItem>? = null

    interface Delegate

    fun setListener(listener: SmsLogDelegate) {
        this.listener = listener
    }

    fun setJournalItem(journalItem: JournalSMS) {
        this.journalItem = journalItem
    }

    @Inject
    lateinit var databaseRepository: MelveVelRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so databaseRepository is set before the later
        // lifecycle steps that read it.
        HBApp.appComponent.injectAccountDialog(this)
        super.onCreate(savedInstanceState)
        if ((context?.applicationContext as HBApp).isBlackTheme()) {
            setStyle(STYLE_NORMAL, R.style.DialogStyleDark)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.account_dialog, container, false)
        // Every view the layout must contain; the first missing one is reported by its resource name
        fun <T : View> findRequiredView(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // These lookups discard their results but still run, so a layout lacking any of these
        // views fails here rather than later.
        findRequiredView<LinearLayout>(2131296265)
        findRequiredView<LinearLayout>(2131296273)
        val addButton = findRequiredView<Button>(2131296351)
        val emptyView = findRequiredView<TextView>(2131296357)
        val cancelButton = findRequiredView<Button>(2131296358)
        val accountSpinner = findRequiredView<Spinner>(2131296360)
        val titleView = findRequiredView<TextView>(2131296364)
        findRequiredView<TextView>(2131296365)
        val premiumButton = findRequiredView<ImageButton>(2131296416)
        findRequiredView<FrameLayout>(2131297143)
        // The inflated root must be a LinearLayout, or this cast throws.
        val root = view as LinearLayout
        binding = AccountDialogBinding(root, addButton, emptyView, cancelButton, accountSpinner, titleView, premiumButton)
        return root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the editor started with request 100 reloads the list; the
        // spinner then selects the last entry, e.g. with 4 accounts it selects index 3.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadAccounts()
            if (accounts != null && accounts!!.size > 0) {
                binding!!.accountSpinner.setSelection(accounts!!.size - 1)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadAccounts()
        // A new account comes back as request 100 (onActivityResult).
        binding!!.premiumButton.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_INSERT, AccountsContract.CONTENT_URI, requireContext(), AccountEditorActivity::class.java), 100)
        }
        binding!!.titleView.setText(R.string.enter_account_name)
        binding!!.addButton.setOnClickListener {
            // emptyView is visible only when loadAccounts found no accounts, so in that case the
            // click does nothing.
            if (binding!!.emptyView.visibility != View.VISIBLE) {
                if (journalItem != null) {
                    // Variants 0 and 1 save a single name; variant 2 saves the incoming and
                    // outgoing names, each only when hasCardNumber finds no stored row for it. Any
                    // other variant saves nothing but still notifies the listener.
                    when (journalItem!!.typeVariant) {
                        0, 1 -> saveAccountName(journalItem!!.accountName)
                        2 -> {
                            if (!hasCardNumber(journalItem!!.accountNameIn)) {
                                saveAccountName(journalItem!!.accountNameIn)
                            }
                            if (!hasCardNumber(journalItem!!.accountNameOut)) {
                                saveAccountName(journalItem!!.accountNameOut)
                            }
                        }
                    }
                    if (listener != null) {
                        listener!!.onJournalItemSelected(journalItem!!)
                    }
                }
            }
        }
        // Cancel sends the same delegate request as onDismiss.
        binding!!.cancelButton.setOnClickListener {
            if (listener != null) {
                listener!!.onDeleteAllRequested()
            }
        }
        if ((context?.applicationContext as HBApp).isBlackTheme()) {
            binding!!.accountSpinner.setPopupBackgroundResource(R.color.spinner_background_dark)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (listener != null) {
            listener!!.onDeleteAllRequested()
        }
    }

    /**
     * Queries card numbers for the current user and the given number. It returns true when the
     * first row's _id is not -1, and false when the cursor is null or has no rows. The repository
     * context must be an HBApp, or the cast throws.
     */
    private fun hasCardNumber(cardNumber: String): Boolean {
        var result = false
        val repositoryContext = databaseRepository.context
        val cursor = repositoryContext.contentResolver.query(CardNumbersContract.CONTENT_URI, CardNumbersContract.columns,
                "UserId = ? AND CardNumber = ? ", arrayOf((repositoryContext as HBApp).currentUser, cardNumber), null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToNext()
            val _id = cursor.getInt(cursor.getColumnIndex("_id"))
            result = _id != -1
            cursor.close()
        } else {
            cursor?.close()
        }
        return result
    }

    /**
     * Rereads every account, replaces the accounts list and rebuilds the spinner adapter from the
     * labels. An empty result hides the spinner and shows emptyView, which turns the add button's
     * click into a no-op.
     */
    private fun loadAccounts() {
        val list = ArrayList<ParcelItem>()
        val cursor = databaseRepository.context.contentResolver.query(AccountsContract.CONTENT_URI, AccountsContract.accountColumns,
                null, null, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            do {
                val id = cursor.getInt(cursor.getColumnIndex("_id"))
                val name = cursor.getString(cursor.getColumnIndex("Account"))
                list.add(ParcelItem(id, name))
            } while (cursor.moveToNext())
            cursor.close()
        } else {
            cursor?.close()
        }
        accounts = list
        val adapter = ArrayAdapter(requireContext(), R.layout.accounts_spinner_layout,
                getAccountNames())
        binding!!.accountSpinner.adapter = adapter
        if (getAccountNames().isEmpty()) {
            binding!!.accountSpinner.visibility = View.INVISIBLE
            binding!!.emptyView.visibility = View.VISIBLE
        } else {
            binding!!.accountSpinner.visibility = View.VISIBLE
            binding!!.emptyView.visibility = View.INVISIBLE
        }
        // premiumButton is hidden only when exactly three accounts exist and neither premium flag
        // is set; e.g. two or four accounts leave it visible.
        binding!!.premiumButton.visibility = if (accounts != null && accounts!!.size == 3 && !(requireActivity().application as HBApp).isPremium() && !(requireActivity().application as HBApp).isPremiumForever() ) View.GONE else View.VISIBLE
    }

    private fun getAccountNames(): ArrayList<String> {
        val result: ArrayList<String> = ArrayList()
        if (accounts != null) {
            for (item in accounts!!) {
                result.add(item.label)
            }
        }
        return result
    }

    private fun saveAccountName(cardName: String) {
        // The account id is read at the spinner's selected position in accounts; when accounts is
        // null, -1 is passed to saveCard.
        val accountId = if (accounts == null) -1 else accounts!![binding!!.accountSpinner.selectedItemPosition].number
        databaseRepository.saveCard(accountId, cardName)
    }
}

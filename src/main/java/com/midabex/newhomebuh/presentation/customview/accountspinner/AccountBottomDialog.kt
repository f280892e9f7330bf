/*
 * Bottom sheet that lists accounts and relays the row clicks to a caller. It passes itself to
 * AccountSpinnerAdapter as that adapter's delegate, then forwards each account or new-account
 * click to its own delegate. setAccounts can be called before the view exists, because the adapter
 * is created with the fragment and applies updates on the main thread. A cancel is also forwarded
 * to the caller as onDismiss.
 */
package com.midabex.newhomebuh.presentation.customview.accountspinner

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import databinding.AccountDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinnerAdapter.Delegate

class AccountBottomDialog(var delegate: Delegate? = null) : BottomSheetDialogFragment(), Delegate {

    private var _binding: AccountDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val accounts = ArrayList<Account>()

    private val mAdapter = AccountSpinnerAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The sheet style follows the app's dark-theme flag and must be set before the dialog is
        // created.
        when ((context?.applicationContext as HBApp).isBlackTheme()) {
            true -> setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
            false -> setStyle(STYLE_NORMAL, R.style.Theme_NewMelveVel)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.account_bottom_dialog, container, false)
        // Id of the view that is missing when binding fails
        var missingId = R.id.accountListFrame
        val frameLayout = ViewBindings.findChildViewById(view, R.id.accountListFrame) as FrameLayout?
        if (frameLayout != null) {
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView) as RecyclerView?
            if (recyclerView != null) {
                // The binding is built by hand from the root LinearLayout and the RecyclerView,
                // once both required children are found.
                _binding = AccountDialogBinding(view as LinearLayout, recyclerView)
                return binding.root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = mAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so the fragment holds no views after they are destroyed.
        _binding = null
    }

    fun attachDelegate(delegate: Delegate) {
        // Only the first delegate is kept. The adapter already got this dialog at construction and
        // fills only an empty slot, so the next call leaves it as it is.
        if (this.delegate == null) {
            this.delegate = delegate
        }
        mAdapter.attachDelegate(this)
    }

    fun setAccounts(list: List<Account>) {
        accounts.clear()
        accounts.addAll(list)
        // Passes the dialog's own list; the adapter copies it, so clearing it on the next call
        // does not change rows already posted.
        mAdapter.updateItems(accounts)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // onCancel runs on back press or an outside tap, so only those closings reach the caller's
        // onDismiss.
        delegate?.onDismiss()
    }

    /**
     * The adapter never calls this; dismissal is reported from onCancel instead.
     */
    override fun onDismiss() { }

    override fun onAccountClick(account: Account) {
        delegate?.onAccountClick(account)
    }

    override fun onNewAccountClick() {
        delegate?.onNewAccountClick()
    }

    companion object {
        const val TAG = "account_dialog"

        fun newInstance(delegate: Delegate? = null): AccountBottomDialog { return AccountBottomDialog(delegate) }
    }
}

/*
 * Hosts the account list in a themed dialog fragment and relays its events outward. The dialog is
 * the list adapter's delegate and forwards add, select and cancel events to its own delegate,
 * which comes from the constructor or is set later by attachSpinner. Accounts can be supplied
 * before the view exists, because they go straight to the adapter, and the adapter is attached to
 * the RecyclerView only in onViewCreated.
 */
package app.ui.accountspinner

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.utils.m_2
import app.support.ThemeUtils
import app.textformat.ViewBindingUtils
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinnerAdapter
import base.BaseDialogFragment

class AccountSpinnerDialog(
  delegate: AccountSpinner2? = null,
) : BaseDialogFragment(),
  AccountSpinnerAdapter.Delegate {

  private var delegate: AccountSpinnerAdapter.Delegate? = delegate
  private val pendingAccounts = ArrayList<Account>()

  private var _binding: m_2? = null
  private val adapter = AccountListAdapter(this)

  fun attachSpinner(spinner: AccountSpinner2) {
    // An existing delegate is kept; the spinner is used only when none was set.
    delegate = previousOrThis(delegate, spinner)
    (adapter).attachDelegate(this)
  }

  private fun <T> previousOrThis(delegate: T, current: T) = delegate ?: current

  fun setAccounts(data: ArrayList<Account>) {
    // The incoming list is copied, so later changes by the caller do not reach the dialog; the
    // adapter copies it again.
    pendingAccounts.clear()
    pendingAccounts.addAll(data)
    adapter.setAccounts(pendingAccounts)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Picks one of two dialog styles from the app's theme setting; setStyle takes effect only
    // before the dialog is created, hence onCreate.
    if (ThemeUtils.isBlackTheme(context?.applicationContext as HBApp, "isBlackTheme(...)")) setStyle(
      DialogFragment.STYLE_NORMAL,
      2131951922
    )
    else setStyle(DialogFragment.STYLE_NORMAL, 2131951923)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(2131492895, container, false)
    // Records which lookup is running so the exception below names the missing view.
    var missingId = 2131297143
    val frame = ViewBindingUtils.findChildViewById(2131297143, view)
    if (frame != null) {
      frame as FrameLayout
      missingId = 2131297659
      val accountList = ViewBindingUtils.findChildViewById(2131297659, view) as RecyclerView?
      if (accountList != null) {
        val root = view as LinearLayout
        // Keeps the root and list so onViewCreated can read the list back through the binding.
        _binding = m_2(root, accountList)
        return root
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Relies on onCreateView having stored the binding, which the fragment lifecycle guarantees
    // runs first.
    super.onViewCreated(view, savedInstanceState)
    (_binding!!.a as RecyclerView).adapter = adapter
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    // Cancelling the dialog, as by back press or a touch outside, is reported to the delegate as a
    // dismiss.
    delegate?.onDismiss()
  }

  // Dismiss reports from the list need no handling here
  override fun onDismiss() {}

  override fun onAddAccount() {
    // Forwarded unchanged to the outer delegate; nothing happens if none is set.
    delegate?.onAddAccount()
  }

  override fun onAccountSelected(account: Account) {
    delegate?.onAccountSelected(account)
  }
}

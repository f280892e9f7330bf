/*
 * Shows a list whose first row is an add-account entry and whose later rows are accounts, and
 * routes taps on either kind to a delegate. setAccounts copies the given list into the adapter's
 * own store and posts a task to the main looper. Binding and click handling both read that store,
 * so each account row's position is one more than its list index. Each of the two view types is
 * the layout resource ID that onCreateViewHolder inflates. The owning dialog passes itself in as
 * delegate, and attachDelegate replaces the delegate only when none is set.
 */
package app.ui.accountspinner

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.j_2
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.melvevel.ui.DispatchClickListener
import app.textformat.AccountImageMapper
import app.textformat.ViewBindingUtils
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinnerAdapter
import compat.AppUtils

class AccountListAdapter(
    private var delegate: AccountSpinnerAdapter.Delegate?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val accounts = ArrayList<Account>()

  fun attachDelegate(dialog: AccountSpinnerDialog) {
    // Keeps the current delegate; the dialog is used only when the delegate is null.
    delegate = previousOrThis(delegate, dialog)
  }

  private fun <T> previousOrThis(delegate: T?, current: T): T {
    return delegate ?: current!!
  }

  fun setAccounts(data: List<Account>) {
    accounts.clear()
    accounts.addAll(data)
    Handler(Looper.getMainLooper()).post(j_2(2, this))
  }

  override fun getItemCount(): Int {
    // One extra row for the add-account entry at position 0, so an empty account list still shows
    // that row.
    return accounts.size + 1
  }

  override fun getItemViewType(position: Int): Int {
    // The returned type is also the layout ID inflated in onCreateViewHolder, so position 0 gets
    // the add-account layout.
    return if (position == 0) 2131492900 else 2131492897
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is AddAccountViewHolder -> {
        holder.itemView.setOnClickListener(DispatchClickListener(4, this))
      }
      is AccountViewHolder -> {
        // Shifts past the add-account row, e.g. position 3 binds accounts[2].
        val accountPosition = position - 1
        val account = accounts[accountPosition]
        val itemView = holder.itemView
        // Tracks which child lookup is in progress so the exception below can name the view that
        // was missing.
        var missingId = 2131296354
        val accountIcon = ViewBindingUtils.findChildViewById(2131296354, itemView) as ImageView?
        if (accountIcon != null) {
          missingId = 2131296355
          val accountBriefInfo = ViewBindingUtils.findChildViewById(2131296355, itemView) as AppCompatTextView?
          if (accountBriefInfo != null) {
            itemView as LinearLayout
            val context = itemView.context
            val iconRes = AppUtils.getIconResId(AccountImageMapper.map(account.image))

            accountIcon.setImageDrawable(context.getDrawable(iconRes.toInt()))
            // An image value of 0 hides the icon entirely.
            accountIcon.visibility = if (account.image == 0) View.GONE else View.VISIBLE

            accountBriefInfo.text = account.accountName
            // The raw adapter position is passed; handleAccountClick below expects it and
            // subtracts one itself.
            holder.itemView.setOnClickListener(
              AccountClickListener(
                this,
                position,
              )
            )
            return
          }
        }
        // Reached only when a lookup returned null; the resource name makes the failing ID
        // readable in the crash message.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val itemAccount = 2131492897

    // Any type other than the account layout ID is treated as the add-account row.
    return if (viewType == itemAccount) {
      val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
      AccountViewHolder(view)
    } else {
      val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
      AddAccountViewHolder(view)
    }
  }

  companion object {
    fun handleAddClick(adapter: AccountListAdapter) {
      adapter.delegate?.onAddAccount()
    }

    fun handleAccountClick(adapter: AccountListAdapter, position: Int) {
      // Same one-row shift as binding, because the position counts the add-account row.
      adapter.delegate?.onAccountSelected(adapter.accounts[position - 1])
    }
  }
}

/*
 * RecyclerView adapter for an account picker whose first row is always an "add account" entry,
 * followed by one row per account. Row types are layout ids, so onCreateViewHolder inflates the
 * view type directly and picks the holder from it. Account rows map a position to the list at
 * position − 1. Clicks go to the Delegate. updateItems swaps the data and refreshes on the main
 * thread.
 */
package com.midabex.newhomebuh.presentation.customview.accountspinner

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.textformat.AccountImageMapper
import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.Account
import util.AccountFormatter

class AccountSpinnerAdapter(private var delegate: Delegate? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mDataList: ArrayList<Account> = ArrayList()

    fun attachDelegate(delegate: Delegate) {
        // Only fills an empty delegate slot, so a delegate passed to the constructor is never
        // replaced.
        if (this.delegate == null) {
            this.delegate = delegate
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the fixed "new account" entry: three accounts give a count of 4, and
        // an empty list shows only that entry.
        return mDataList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> R.layout.item_new_account_layout
            else -> R.layout.account_spinner_dropdown_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any unknown type falls back to the new-account holder.
            R.layout.account_spinner_dropdown_item -> AccountViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent,
                    false)
            )
            R.layout.item_new_account_layout -> NewAccountViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent,
                    false)
            )
            else -> NewAccountViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent,
                    false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewAccountViewHolder) {
            holder.itemView.setOnClickListener {
                delegate?.onNewAccountClick()
            }
        } else if (holder is AccountViewHolder) {
            // Shifted by one for the leading entry: position 2 binds mDataList[1].
            holder.bind(mDataList[position - 1 ])
            holder.itemView.setOnClickListener {
                // The position is captured at bind time, so the click uses the index from the last
                // bind.
                delegate?.let { it.onAccountClick(mDataList[position - 1 ]) }
            }
        }
    }

    fun updateItems(data: List<Account>) {
        // Copied before posting, so later changes to the caller's list cannot alter the pending
        // update.
        val snapshot = ArrayList(data)
        // The list is replaced and refreshed together on the main thread. This lets
        // callers on other threads still have the change and notify run on the main thread.
        Handler(Looper.getMainLooper())
            .post {
                mDataList.clear()
                mDataList.addAll(snapshot)
                notifyDataSetChanged()
            }
    }

    class NewAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: Account) {
            // Id of the view that is missing when binding fails
            var missingId = R.id.accountImage
            // The views are looked up on every bind, and a missing one throws with its resource
            // name.
            val imageView = ViewBindings.findChildViewById(itemView, R.id.accountImage) as ImageView?
            if (imageView != null) {
                missingId = R.id.accountName
                val tvName = ViewBindings.findChildViewById(itemView, R.id.accountName) as AppCompatTextView?
                if (tvName != null) {
                    itemView as LinearLayout

                    val context = itemView.context
                    // The drawable id is resolved in two steps, first AccountImageMapper.mapImage
                    // and then AccountFormatter.ACCOUNT_IMAGES_GET.
                    val image = AccountFormatter.ACCOUNT_IMAGES_GET(AccountImageMapper.mapImage(model.image))

                    imageView.setImageDrawable(context.getDrawable(image))
                    // The drawable is set first, but the icon is hidden when the account's image
                    // value is 0.
                    imageView.isGone = model.image == 0
                    tvName.text = model.accountName
                    return
                }
            }
            throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
        }
    }

    /**
     * The adapter calls only onAccountClick and onNewAccountClick; AccountBottomDialog calls its
     * own delegate's onDismiss when the sheet is cancelled.
     */
    interface Delegate {
        fun onAccountClick(account: Account)
        fun onNewAccountClick()
        fun onDismiss()
    }
}

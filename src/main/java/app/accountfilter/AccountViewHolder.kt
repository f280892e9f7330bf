package app.accountfilter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * One account row of the filter list; keeps the adapter that binds it.
 */
class AccountViewHolder(val adapter: AccountAdapter, view: View) : RecyclerView.ViewHolder(view)

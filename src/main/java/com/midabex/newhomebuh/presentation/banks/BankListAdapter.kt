/*
 * Shows a list of strings in a RecyclerView, inflating one bank_list_item row per string and
 * writing the string into its display_name view. Callers pass each new list to updateItems.
 * AsyncListDiffer works out the changes off the main thread, and both the item count and the
 * binding read its currentList, so they always agree.
 */
package com.midabex.newhomebuh.presentation.banks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.R

class BankListAdapter : RecyclerView.Adapter<BankListAdapter.ViewHolder>() {
    private val diffCallback = BankListAdapterDiffCallback()
    private val differ = AsyncListDiffer(this, diffCallback)

    override fun getItemCount(): Int = differ.currentList.size

    fun updateItems(dataList: List<String>) {
        // Passing null means no callback runs once the new list is committed. Until that commit,
        // currentList still holds the previous list.
        differ.submitList(dataList, null)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bank_list_item, parent, false))

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: String) {
            itemView.findViewById<TextView>(R.id.display_name).text = model
        }
    }
}

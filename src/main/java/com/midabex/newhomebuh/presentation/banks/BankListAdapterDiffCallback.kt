/*
 * Treats two strings as the same item with the same contents only when they are equal, so an
 * edited name shows up as a removal plus an insertion.
 */
package com.midabex.newhomebuh.presentation.banks

import androidx.recyclerview.widget.DiffUtil

class BankListAdapterDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}

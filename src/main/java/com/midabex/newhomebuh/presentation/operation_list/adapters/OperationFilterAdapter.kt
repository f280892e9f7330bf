/*
 * Shows a list of filter strings as removable rows in a RecyclerView and reports removals through
 * Delegate. Assigning dataList diffs the old and new lists with FilterDiffCallback and dispatches
 * only the changed positions. Each bound row sizes its remove icon to one and a half times the
 * text size, and a tap on the icon passes the row's displayed text to Delegate.onRemove.
 */
package com.midabex.newhomebuh.presentation.operation_list.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.midabex.newhomebuh.R

import databinding.FilterItemBinding

class OperationFilterAdapter(
    private val delegate: Delegate,
) : RecyclerView.Adapter<OperationFilterAdapter.OperationFilterViewHolder>() {

    var dataList = listOf<String>()
        set(value) {
            // The diff must be computed before field is replaced, since the callback needs the
            // previous list; dispatching after the assignment means getItemCount already returns
            // the new size while the notifications run.
            val result = DiffUtil.calculateDiff(FilterDiffCallback(field, value))
            field = value
            result.dispatchUpdatesTo(AdapterListUpdateCallback(this))
        }

    private fun onRemoveClicked(holder: OperationFilterViewHolder) {
        // The removed filter is read from the text currently shown in the holder, so no adapter
        // position lookup is needed.
        val filterText = holder.filterName.text.toString()
        delegate.onRemove(filterText)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OperationFilterViewHolder {
        return OperationFilterViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.filter_item,
                    parent,
                    false
                )
        )
    }

    override fun onBindViewHolder(
        holder: OperationFilterViewHolder,
        position: Int
    ) {
        holder.filterName.text = dataList[position]
        holder.removeItem.setOnClickListener {
            onRemoveClicked(holder)
        }

        val textView = holder.binding.filterTextView
        val imageView = holder.binding.removeItemImageView

        // Wait until the TextView is laid out
        if (textView.width == 0 || textView.height == 0) {
            textView.post {
                val calculatedSize = (textView.textSize * 1.5f).toInt()
                val layoutParams = imageView.layoutParams
                layoutParams.width = calculatedSize
                layoutParams.height = calculatedSize
                imageView.layoutParams = layoutParams
            }
        } else {
            // Get the text size in pixels
            val textSizePx = textView.textSize

            // Set the ImageView's width and height based on the text size
            val calculatedSize = (textSizePx * 1.5f).toInt()

            val layoutParams = imageView.layoutParams
            // Layout params are reassigned only when the size differs, which avoids an extra
            // layout request when a row is rebound.
            if (layoutParams.width != calculatedSize || layoutParams.height != calculatedSize) {
                layoutParams.width = calculatedSize
                layoutParams.height = calculatedSize
                imageView.layoutParams = layoutParams
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class OperationFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val binding: FilterItemBinding
        val filterName: TextView
        val removeItem: ImageView

        init {
            // id is reassigned before the second lookup so the exception message names whichever
            // view was not found.
            var id = R.id.filterTextView
            val textView = ViewBindings.findChildViewById<TextView>(view, id)
            val imageView = if (textView != null) {
                id = R.id.removeItemImageView
                ViewBindings.findChildViewById<ImageView>(view, id)
            } else {
                null
            }
            if (textView == null || imageView == null) {
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )
            }
            // The root of the item layout is expected to be a LinearLayout
            view as LinearLayout
            binding = FilterItemBinding(textView, imageView)
            filterName = textView
            removeItem = imageView
        }

    }

    interface Delegate {

        /**
         * Receives the exact filter string that was shown in the tapped row.
         */
        fun onRemove(filter: String)

    }

}

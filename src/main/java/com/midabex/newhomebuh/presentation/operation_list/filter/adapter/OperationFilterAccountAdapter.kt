/*
 * Shows a searchable, checkable list of accounts in a RecyclerView. The full list is kept in
 * dataList. The Filter narrows it by name and passes the result through updateFilterableDataList,
 * which diffs it against filterableList so that getItemCount and onBindViewHolder read the new
 * rows. Binding sets each row's icon and name, colors the matched part of the name, and ties the
 * checkbox to isChecked in dataList. Clicks go to the listener, and in single-choice mode a check
 * clears all the others.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter.adapter

import android.support.v4.media.session.a_2
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.camera.core.e_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity
import com.midabex.newhomebuh.presentation.operation_list.filter.TypeFilterAdapter

import databinding.ItemAccountBinding

import util.AccountFormatter

class OperationFilterAccountAdapter(
    override val typeFilter: TypeFilterAdapter
) : RecyclerView.Adapter<OperationFilterAccountAdapter.OperationFilterAccountViewHolder>(),
    Filterable, CategoryAdapter<AccountFilterModel> {

    /**
     * Set through setListenerChangeCheckedChild; it receives this adapter when a row's checkbox is
     * clicked.
     */
    private var listener: OperationFilterActivity.OnChildCheckedStateListener? = null
    /**
     * When true, checking one box clears isChecked on every model in dataList and unchecks every
     * tracked checkbox except that one.
     */
    var isSingleChoice: Boolean = false

    override var dataList: MutableList<AccountFilterModel> = mutableListOf()
    override var filterableList: List<AccountFilterModel> = emptyList()
    override val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
        get() = this

    /**
     * Every distinct CheckBox view bound so far, kept so that single-choice mode can uncheck the
     * rows on screen; it grows with the view holders, not with the items.
     */
    private val checkBoxes = mutableListOf<CheckBox>()

    /**
     * The last published query, which bind reads to color matches; an empty value means no
     * highlighting.
     */
    private var filterText: String = ""
    private val filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            // A null query shows the whole dataList.
            if (charSequence == null) {
                return FilterResults().apply {
                    values = dataList
                    count = dataList.size
                }
            }

            // Trimmed and stored in publishResults for bind, which highlights it in names. A null
            // query leaves the previous text in place.
            val filterText = charSequence.toString().trim()
            val filteredList: MutableList<AccountFilterModel> =
                if (filterText.isEmpty()) {
                    // An empty query returns dataList itself, so filterableList then shares that
                    // list object. Example: the query " visa " trims to "visa", which keeps "Visa
                    // Gold" and drops "Cash".
                    dataList
                } else {
                    dataList.filterTo(ArrayList()) { it.name.contains(filterText, ignoreCase = true) }
                }

            return FilterResults().apply {
                values = filteredList
                count = filteredList.size
            }
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            if (charSequence != null) filterText = charSequence.toString().trim()
            val value = filterResults?.values
            updateFilterableDataList(value as MutableList<AccountFilterModel>)
        }
    }

    override fun getFilter(): Filter = filter

    override fun getItemCount(): Int = filterableList.size

    override fun setListenerChangeCheckedChild(listener: OperationFilterActivity.OnChildCheckedStateListener) {
        this.listener = listener
    }

    override fun updateFilterableDataList(newList: MutableList<AccountFilterModel>) {
        // The diff must be computed while filterableList still holds the old rows. It is replaced
        // before the dispatch so that the bindings the notifications trigger read the new list.
        val diffUtilCallback = BaseFilterDiffCallback(filterableList, newList)
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        filterableList = newList
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    override fun onBindViewHolder(holder: OperationFilterAccountViewHolder, position: Int) {
        val modelFilter = filterableList[position]
        holder.bind(modelFilter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperationFilterAccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false)
        return OperationFilterAccountViewHolder(view)
    }

    inner class OperationFilterAccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: AccountFilterModel) {
            // Id of the view reported when a required child view is missing
            var missingId = R.id.item_account_check
            // Each lookup first records its id in missingId, so the exception below names the
            // first required view that is absent.
            val checkBox = a_2.d(R.id.item_account_check, itemView) as CheckBox?
            if (checkBox != null) {
                missingId = R.id.item_account_preview
                val preview = a_2.d(R.id.item_account_preview, itemView) as ImageView?
                if (preview != null) {
                    missingId = R.id.item_account_name
                    val nameView = a_2.d(R.id.item_account_name, itemView) as TextView?
                    if (nameView != null) {
                        itemView as ConstraintLayout
                        val binding = ItemAccountBinding(checkBox, preview, nameView)

                        val res = itemView.context
                        // The value from AccountFormatter.ACCOUNT_IMAGES_GET is used as a drawable
                        // resource id.
                        val index = AccountFormatter.ACCOUNT_IMAGES_GET(e_2.z(item.image))
                        binding.preview.setImageDrawable(res.getDrawable(index))

                        val name: CharSequence = if (filterText.isNotEmpty()) {
                            SpannableString(item.name).apply {
                                // Example: filterText "ca" in "Bank Card" starts at index 5 when
                                // case is ignored, so the span covers 5 up to 7 (end exclusive)
                                // and turns "Ca" brown. A name without the text gets no span.
                                var startIndex = item.name.indexOf(filterText, ignoreCase = true)
                                if (item.name.contains(filterText, ignoreCase = true)) {
                                    if (startIndex == -1) startIndex = 0
                                    setSpan(
                                        ForegroundColorSpan(res.getColor(R.color.brown)),
                                        startIndex,
                                        startIndex + filterText.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                        } else item.name
                        binding.name.text = name

                        // Removes the listener left from the previous item on this recycled row,
                        // so that setting isChecked does not write into that item's model.
                        binding.checkBox.setOnCheckedChangeListener(null)
                        binding.checkBox.isChecked = item.isChecked
                        // Fires only on user clicks, not on programmatic isChecked changes.
                        binding.checkBox.setOnClickListener{
                            listener?.onChangeChecked(adapter)
                        }
                        // Runs on taps and on programmatic changes alike. In single-choice mode,
                        // unchecking the other boxes fires their own listeners, which set their
                        // items to false.
                        binding.checkBox.setOnCheckedChangeListener{_, isChecked ->
                            if (isSingleChoice && isChecked) {
                                dataList.forEach { it.isChecked = false }
                                checkBoxes.forEach{ it.isChecked = (it == binding.checkBox) }
                            }
                            // The bound item's id must exist in dataList, or the !! throws.
                            dataList.firstOrNull { it.id == item.id }!!.isChecked = isChecked
                        }

                        // A recycled row reuses its CheckBox, so this check keeps one entry per
                        // view.
                        if (!checkBoxes.contains(binding.checkBox)) {
                            checkBoxes.add(binding.checkBox)
                        }
                        return
                    }
                }
            }
            // Reached only when one of the three views is absent.
            throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
            )
        }
    }
}

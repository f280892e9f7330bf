/*
 * Shows one category's subcategories with checkboxes and highlights the filter text in matching
 * names. The parent adapter sets filterText and dataList on each bind. Each checkbox change
 * updates the item here and is then reported through Delegate so the parent can update its full
 * lists.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter.adapter.expenses

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import databinding.CatogorySecondLevelItemBinding

import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel

class ExpensesFilterSubcategoryAdapter(private val delegate: Delegate) :RecyclerView.Adapter<ExpensesFilterSubcategoryAdapter.ExpensesFilterSubCategoryVIewHolder>() {

    /**
     * Receives the subcategory id converted to Int, along with the new checked state.
     */
    interface Delegate{
        fun updateSubcategoryIsChecked(id:Int, checked :Boolean)
    }
    var dataList: List<CategoryFilterModel> = mutableListOf()
    /**
     * Empty text turns highlighting off.
     */
    var filterText = ""

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExpensesFilterSubCategoryVIewHolder {
        return ExpensesFilterSubCategoryVIewHolder(
            view = LayoutInflater.from(parent.context).inflate(R.layout.catogory_second_level_item, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: ExpensesFilterSubCategoryVIewHolder,
        position: Int
    ) {
        holder.bind(dataList[position])
    }

    inner class ExpensesFilterSubCategoryVIewHolder(view: View) :RecyclerView.ViewHolder(view){
        fun bind(item: CategoryFilterModel) {
            val binding = CatogorySecondLevelItemBinding.bind(itemView)
            // Names that don't contain the text are shown plain. For "Milk" and "il" the span
            // covers characters 1 to 3.
            binding.subcategoryName.text = if (filterText.isEmpty() || !(item.name.contains(
                    filterText, true))) item.name else {
                // Highlights the part of the name that matches the filter text
                val text = item.name
                val spannable = SpannableString(text)
                val start = text.indexOf(filterText, ignoreCase = true)
                if (text.contains(filterText, true)) {
                    spannable.setSpan(
                        ForegroundColorSpan(itemView.context.getColor(R.color.green2)),
                        if (start != -1) start else 0,
                        filterText.length + start,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                spannable
            }
            binding.subcategoryCheckbox.run {
                // The old listener is removed first so that setting the state on a reused row does
                // not report a change for the item it showed before.
                setOnCheckedChangeListener(null)
                isChecked = item.isChecked
                // A user change updates the local item first and then the parent's copy through
                // the delegate.
                setOnCheckedChangeListener { _, isChecked ->
                    dataList.find { it.id == item.id }?.isChecked = isChecked
                    delegate.updateSubcategoryIsChecked(item.id.toInt(), isChecked)
                }
            }
        }
    }
}

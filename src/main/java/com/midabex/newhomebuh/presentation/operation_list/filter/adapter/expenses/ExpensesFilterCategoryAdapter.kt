/*
 * Shows expense categories in a filterable list in which each row holds a nested list of its
 * subcategories. Text matches either a category's own name or the names of its subcategories. The
 * full categories live in dataList and their subcategory lists, one per category, in
 * subcategories. The filter builds a shown category list and a list of sublists aligned with it.
 * publishResults stores the sublists first and then diffs the shown categories into
 * filterableList. Each bind gives the row's sublist to a new ExpensesFilterSubcategoryAdapter, and
 * its check changes are written back into subcategories.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter.adapter.expenses

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import databinding.CategoryItemBinding

import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity
import com.midabex.newhomebuh.presentation.operation_list.filter.TypeFilterAdapter
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.BaseFilterDiffCallback
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.CategoryAdapter

class ExpensesFilterCategoryAdapter :
    RecyclerView.Adapter<ExpensesFilterCategoryAdapter.ExpensesFilterCategoryViewHolder>(),
    Filterable, CategoryAdapter{

    /**
     * Called from onBindViewHolder with the id of one category, and called again on each bind
     * until subcategories holds one list per category.
     */
    interface Delegate {
        fun getSubCategories(categoryId: Long)
    }

    override var dataList = mutableListOf<CategoryFilterModel>()
    /**
     * Categories currently shown, which getItemCount and binding read; it is replaced only through
     * updateFilterableDataList.
     */
    override var filterableList: List<CategoryFilterModel> = emptyList()
    override val typeFilter: TypeFilterAdapter = TypeFilterAdapter.CATEGORIES
    /**
     * Expanded state kept by index in dataList, not by adapter position; filtering, bind and the
     * drop-down all index into it, so it needs one entry for every dataList item.
     */
    val isOpenList = mutableListOf<Boolean>()

    /**
     * Trimmed text of the last published filter, used for highlighting here and handed to each
     * subcategory adapter; empty means no highlight.
     */
    private var filterText: String = ""

    private var delegate: Delegate? = null
    private var listener: OperationFilterActivity.OnChildCheckedStateListener? = null

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    /**
     * One list per category in dataList order; checkbox changes from subcategory rows are written
     * into these items.
     */
    var subcategories: MutableList<List<CategoryFilterModel>> = mutableListOf()

    /**
     * Sublists aligned with filterableList, so shown position N reads its subcategories from index
     * N here.
     */
    private val filterableSubcategories: MutableList<List<CategoryFilterModel>> = mutableListOf()

    /**
     * Appends to both lists, so calls must arrive in dataList order for the indexes to line up.
     */
    fun addSubcategories(subcategories: List<CategoryFilterModel>) {
        this.subcategories.add(subcategories)
        filterableSubcategories.add(subcategories)
    }

    override fun setListenerChangeCheckedChild(listener: OperationFilterActivity.OnChildCheckedStateListener) {
        this.listener = listener
    }

    /**
     * The diff is taken against the old list, and updates are dispatched after the swap so
     * getItemCount already returns the new size when the RecyclerView reacts.
     */
    override fun updateFilterableDataList(newList: MutableList<CategoryFilterModel>) {
        val result = DiffUtil.calculateDiff(BaseFilterDiffCallback(filterableList, newList))
        filterableList = newList
        result.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    /**
     * Becomes true once subcategories has as many lists as dataList has categories.
     */
    private var isInitData = false

    /**
     * Resets the shown sublists to the full set, which matches an unfiltered list.
     */
    fun initSubcategories(subcategories: MutableList<List<CategoryFilterModel>>) {
        this.subcategories = subcategories
        filterableSubcategories.clear()
        filterableSubcategories.addAll(subcategories)
    }

    private val filter: Filter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                var result = mutableListOf<CategoryFilterModel>()
                // Built from empty so that each category added to result lines up with the
                // subcategory list added alongside it; publishResults puts it into
                // filterableSubcategories.
                val subLists = ArrayList<List<CategoryFilterModel>>()
                // A null constraint returns every category with all of its sublists.
                if (constraint == null) {
                    subLists.addAll(subcategories)
                    return FilterResults().apply {
                        values = Pair(dataList, subLists)
                        count = dataList.size
                    }
                } else {
                    // Kept local on this thread; publishResults stores it in filterText.
                    val filterText = constraint.toString().trim()
                    // Whitespace-only text counts as no filter.
                    if (filterText.isEmpty()) {
                        result = dataList
                        subLists.addAll(subcategories)
                    } else {
                        // For each category, every subcategory list is searched for children whose
                        // parent is this category and whose name contains the text. The first list
                        // with such children adds the category with only those children and opens
                        // its row. For example, with "milk", Food with Milk and Bread is added
                        // with only Milk.
                        categories@ for (category in dataList) {
                            for (sub in subcategories) {
                                val filSub = sub.filter {
                                    it.parent == category.id && it.name.contains(
                                        filterText, true
                                    )
                                }
                                if (filSub.isNotEmpty()) {
                                    result.add(category)
                                    subLists.add(filSub)
                                    isOpenList[dataList.indexOf(category)] = true
                                    // A category matched through its subcategories is not checked by its own name
                                    continue@categories
                                } else {
                                    // A list with no match closes the row, so the row stays open
                                    // only if a list matches.
                                    isOpenList[dataList.indexOf(category)] = false
                                }
                            }
                            // Reached only when no subcategory matched; a category matched by its
                            // own name gets an empty sublist and stays closed.
                            if (category.name.contains(filterText, true)) {

                                result.add(category)
                                subLists.add(listOf())
                                isOpenList[dataList.indexOf(category)] = false
                            }
                        }
                    }
                }
                return FilterResults().apply {
                    values = Pair(result, subLists)
                    count = result.size
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Stored here, before the update below, so the rebinds it triggers highlight with
                // the new text.
                if (constraint != null) filterText = constraint.toString().trim()
                val filtered = results?.values as Pair<MutableList<CategoryFilterModel>, List<List<CategoryFilterModel>>>
                // Sublists are replaced before dispatching, because the triggered rebinds read
                // filterableSubcategories by position.
                filterableSubcategories.apply {
                    clear()
                    addAll(filtered.second)
                }
                updateFilterableDataList(filtered.first)
            }
        }

    override fun getFilter(): Filter = filter

    override val adapter: RecyclerView.Adapter<ExpensesFilterCategoryViewHolder>
        get() = this

    override fun getItemCount(): Int {
        return filterableList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ExpensesFilterCategoryViewHolder = ExpensesFilterCategoryViewHolder(
        view = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false),
    ).also {
        // Each row's nested list gets its own pool of recycled views.
        it.insideRV.setRecycledViewPool(RecyclerView.RecycledViewPool())
    }

    override fun onBindViewHolder(
        holder: ExpensesFilterCategoryViewHolder,
        position: Int,
    ) {
        // Asks for one more category's subcategories on each bind until there is a list for every
        // category.
        if (!isInitData) {
            delegate?.getSubCategories(dataList[position].id)
            isInitData = subcategories.size == dataList.size
        }
        // The callback marks the first item with that id across all full lists, so the state
        // survives filtering while rows show filtered copies.
        val adapterSubCats = ExpensesFilterSubcategoryAdapter(object : ExpensesFilterSubcategoryAdapter.Delegate {
            override fun updateSubcategoryIsChecked(id: Int, checked: Boolean) {
                for (subcategoryList in subcategories) {
                    val subcategory = subcategoryList.firstOrNull { it.id == id.toLong() } ?: continue
                    subcategory.isChecked = checked
                    break
                }
            }
        })
        holder.insideRV.adapter = adapterSubCats
        adapterSubCats.filterText = filterText
        // If no sublist exists yet for this position, the exception is caught and the nested list
        // stays empty.
        try{
            adapterSubCats.dataList = filterableSubcategories[position].toMutableList()
        }catch (e:IndexOutOfBoundsException){
            e.printStackTrace()
        }
        // The row is forced open when any shown subcategory is checked.
        holder.bind(
            filterableList[position],
            adapterSubCats.dataList.firstOrNull { it.isChecked } != null
        )
    }


    inner class ExpensesFilterCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var insideRV: RecyclerView = view.findViewById(R.id.rvSubcategories)

        fun bind(item: CategoryFilterModel, isToDrop: Boolean) {
            val binding = CategoryItemBinding.bind(itemView)
            val context = itemView.context
            // Highlights from the first case-insensitive match: for "Groceries" and "ro" the span
            // covers characters 1 to 3. A category matched only through its subcategories gets no
            // span.
            binding.categoryName.text = if (filterText.isEmpty()) {
                item.name
            } else {
                // Highlights the part of the name that matches the filter text
                val text = item.name
                val spannable = SpannableString(text)
                val start = text.indexOf(filterText, ignoreCase = true)
                if (text.contains(filterText, true)) {
                    spannable.setSpan(
                        ForegroundColorSpan(context.getColor(R.color.green2)),
                        if (start != -1) start else 0,
                        filterText.length + start,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                spannable
            }
            // Tapping the name toggles the subcategory list the same way as the arrow.
            binding.categoryName.setOnClickListener {
                binding.categoryDropDown.performClick()
            }
            binding.categoryCheckbox.run {
                // Only a user click notifies the listener.
                setOnClickListener {
                    listener?.onChangeChecked(this@ExpensesFilterCategoryAdapter)
                }
                // Writes the state into the dataList item with the same id, which must be present.
                // This listener also fires when setChecked below changes a reused checkbox.
                setOnCheckedChangeListener { _, isChecked ->
                    dataList.find { it.id == item.id }!!.isChecked = isChecked
                }
                setChecked(item.isChecked)
            }
            // Looked up by the item's index in dataList, so the open state follows the category
            // across filtering.
            if (isToDrop || isOpenList[dataList.indexOf(item)]) {
                isShowSubcategories(
                    binding.categoryDropDown, View.VISIBLE,
                    R.drawable.ic_drop_up, true, item
                )
            } else {
                isShowSubcategories(
                    binding.categoryDropDown, View.GONE,
                    R.drawable.ic_down, false, item
                )
            }
            binding.categoryDropDown.setOnClickListener {
                // Toggles from the stored state, not from the view's current visibility.
                val isOpen = isOpenList[dataList.indexOf(item)]
                if (!isOpen) {
                    isShowSubcategories(binding.categoryDropDown, View.VISIBLE, R.drawable.ic_drop_up, true, item)
                } else {
                    isShowSubcategories(binding.categoryDropDown, View.GONE, R.drawable.ic_down, false, item)
                }
            }
        }

        /**
         * Sets visibility and the arrow icon together and records the open state at the item's
         * dataList index.
         */
        private fun isShowSubcategories(
            it: ImageView,
            visible: Int,
            dropUpIcon: Int,
            show: Boolean,
            item: CategoryFilterModel
        ) {
            insideRV.visibility = visible
            it.setImageResource(dropUpIcon)
            isOpenList[dataList.indexOf(item)] = show
        }
    }
}

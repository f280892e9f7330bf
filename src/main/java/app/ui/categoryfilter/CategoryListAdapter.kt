/*
 * Shows category filter rows, each with a nested subcategory list. It keeps two parent lists.
 * visibleItems is exposed as items; CategoryFilter searches it and checkedStates is indexed by it.
 * allItems sets the row count, is bound to rows and is replaced by submitList with the filter's
 * result. childItems and filteredChildItems hold one child list per parent, and each row reads
 * filteredChildItems at its own position.
 */
package app.ui.categoryfilter

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.accountfilter.AccountDiffCallback
import app.filter.CategorySelectionDelegate
import app.filter.FilterTarget
import androidx.recyclerview.widget.AdapterListUpdateCallback
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.expenses.ExpensesFilterSubcategoryAdapter
import app.textformat.ItemViewInflater
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel
import com.midabex.newhomebuh.presentation.operation_list.filter.ChildCheckedStateRouter
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.CategoryAdapter

class CategoryListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, CategoryAdapter<CategoryFilterModel> {

    private val type = FilterTarget.CATEGORIES
    /**
     * Per-parent expanded flag indexed by position in items; it is never added to here, so it must
     * hold an entry for every item before filtering or binding.
     */
    val checkedStates = ArrayList<Boolean>()
    var filterText: String = ""
    var childItems = ArrayList<List<CategoryFilterModel>>()
        set(value) {
            field = value
            filteredChildItems.apply {
                clear()
                addAll(value)
            }
        }
    val filteredChildItems = ArrayList<List<CategoryFilterModel>>()
    private var visibleItems = ArrayList<CategoryFilterModel>()
    private var allItems = listOf<CategoryFilterModel>()
    private var selectionListener: CategorySelectionDelegate? = null
    var childCheckedListener: ChildCheckedStateRouter? = null
        private set
    /**
     * Stays false until childItems and visibleItems have the same size at bind time; after that no
     * more category clicks are reported.
     */
    private var allSelected = false
    private val categoryFilter = CategoryFilter(this)

    override fun getItemCount() = allItems.size

    override val items: List<CategoryFilterModel> get() = visibleItems
    override val selectedItems: List<CategoryFilterModel> get() = allItems
    override val model: FilterTarget get() = type
    override val layoutManager: RecyclerView.Adapter<*> get() = this
    override fun getFilter(): Filter = categoryFilter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemViewInflater.inflate(parent, R.layout.item_category_filter)
        return CategoryViewHolder(this, binding).also {
            // Each row's nested list gets its own view pool, so nested views are not shared
            // between rows.
            it.recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as CategoryViewHolder) {
            if (!allSelected) {
                // Reports the id at this position in visibleItems, while the row itself is bound
                // from allItems below.
                selectionListener?.onCategoryClick(visibleItems[position].id)
                allSelected = childItems.size == visibleItems.size
            }
            // A new subcategory adapter is built on every bind, with the current filterText for
            // its display.
            val adapter = ExpensesFilterSubcategoryAdapter(SubcategoryDelegate(this@CategoryListAdapter))
            recyclerView.adapter = adapter
            adapter.filterText = filterText
            try {
                adapter.dataList = filteredChildItems[position].toList()
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
            // takeIf here runs on the holder, so each checked child maps to a non-null value; the
            // flag is true when at least one child is checked.
            bind(allItems[position], adapter.dataList.mapNotNull { item -> takeIf { item.isChecked } }.isNotEmpty())
        }
    }

    fun addChildItems(list: ArrayList<CategoryFilterModel>) {
        childItems.add(list)
        // The same list goes into both collections, so their indices stay aligned.
        filteredChildItems.add(list)
    }

    fun setVisibleItems(items: ArrayList<CategoryFilterModel>) {
        this.visibleItems = items
    }

    fun setSelectionListener(listener: CategorySelectionDelegate) {
        this.selectionListener = listener
    }

    fun setAllItems(items: List<CategoryFilterModel>) {
        this.allItems = items
    }

    fun submitList(init: List<CategoryFilterModel>) {
        // The diff compares the old allItems with init, and allItems is replaced before the
        // updates are dispatched, so getItemCount already returns the new size during the
        // callbacks.
        val callback = AccountDiffCallback(allItems, init)
        val diff = DiffUtil.calculateDiff(callback)
        allItems = init
        with(AdapterListUpdateCallback(this)) { diff.dispatchUpdatesTo(this) }
    }

    fun setChildCheckedListener(g1: ChildCheckedStateRouter) {
        this.childCheckedListener = g1
    }

}

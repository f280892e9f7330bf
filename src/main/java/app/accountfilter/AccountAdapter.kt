/*
 * Shows a filterable list of account filter models, each row with a checkbox, an icon and the
 * account name. allItems holds the full list and displayedItems holds the rows on screen.
 * AccountFilter2 reads items (the full list), keeps the rows that match a text query and hands
 * them to submitList, which diffs them against the shown rows with AccountDiffCallback. Binding
 * highlights the query in each name and attaches an AccountCheckListener that writes check changes
 * back to the matching model in allItems. Each checkbox that gets bound is kept in checkBoxes so
 * select-all mode can reach the other rows.
 */
package app.accountfilter

import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import util.AccountFormatter
import app.textformat.AccountImageMapper
import app.textformat.ItemViewInflater
import app.textformat.ViewFinder
import app.filter.FilterTarget
import databinding.ItemAccountBinding
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.CategoryAdapter
import com.midabex.newhomebuh.presentation.operation_list.filter.ChildCheckedStateRouter

class AccountAdapter(accountFilter: FilterTarget) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable,
    CategoryAdapter<AccountFilterModel> {

    /**
     * Only enableSelectAll sets this and nothing here clears it; while it is true,
     * AccountCheckListener makes a new check uncheck every other item.
     */
    var selectAll = false
        private set
    var allItems = arrayListOf<AccountFilterModel>()

    /**
     * Starts empty, so no rows show until the first submitList, and only submitList replaces it.
     */
    private var displayedItems: List<AccountFilterModel> = emptyList()
    /**
     * Written by AccountFilter2.publishResults; while it is empty, names are bound without
     * highlighting.
     */
    var filterText = ""
    /**
     * Grows by each distinct checkbox instance bound, and recycled rows reuse instances, so its
     * size is limited by the row views created.
     */
    val checkBoxes = arrayListOf<CheckBox>()
    var listener: ChildCheckedStateRouter? = null
    private val textFilter = AccountFilter2(this)
    override val model: FilterTarget = accountFilter
    override val layoutManager: RecyclerView.Adapter<*>
        get() = this
    override val items: List<AccountFilterModel>
        get() = allItems
    /**
     * Returns the filtered rows currently displayed, not the checked ones.
     */
    override val selectedItems: List<AccountFilterModel>
        get() = displayedItems

    fun enableSelectAll() {
        selectAll = true
    }

    fun submitList(newList: List<AccountFilterModel>) {
        // The diff is computed against the rows still shown before they are replaced. Its result
        // is then dispatched to this adapter through AdapterListUpdateCallback.
        val updateCalc = DiffUtil.calculateDiff(AccountDiffCallback(displayedItems, newList))
        // Assigned before dispatch so getItemCount already reports the new size when the update
        // callbacks run.
        displayedItems = newList
        updateCalc.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    override fun getFilter(): Filter = textFilter

    override fun getItemCount(): Int = displayedItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AccountViewHolder
        val item = displayedItems[position]
        val itemView = viewHolder.itemView
        val adapter = viewHolder.adapter
        // Id of the child view that could not be found, reported if binding fails
        var missingId = R.id.chk
        // missingId is moved on before each lookup, so the exception below names the first view
        // that was not found.
        val checkBox = ViewFinder.findChildViewById(R.id.chk, itemView) as CheckBox?
        if (checkBox != null) {
            missingId = R.id.iconImage
            val imageView = ViewFinder.findChildViewById(R.id.iconImage, itemView) as ImageView?
            if (imageView != null) {
                missingId = R.id.itemText
                val textView = ViewFinder.findChildViewById(R.id.itemText, itemView) as TextView?
                if (textView != null) {
                    val viewHandler = ItemAccountBinding(checkBox, imageView, textView)
                    val context = itemView.context
                    imageView.setImageDrawable(
                        context.getDrawable(
                            AccountFormatter.ACCOUNT_IMAGES_GET(
                                AccountImageMapper.map(
                                    item.image
                                )
                            )
                        )
                    )
                    // Example: name "Cash wallet" with filterText "WAL" gives startPos 5, so
                    // characters 5 to 8 ("wal") are colored; both indexOf and contains ignore
                    // case.
                    val text =
                        if (adapter.filterText.isEmpty()) {
                            item.name
                        } else {
                            val context = itemView.context
                            val searchText = adapter.filterText
                            val t = item.name
                            val spannableStringBuilder = SpannableString(t)
                            val startPos = t.indexOf(searchText, 0, true)
                            if (t.contains(searchText, ignoreCase = true)) {
                                val colorSpan =
                                    ForegroundColorSpan(context.getColor(R.color.orange_semi_light))
                                spannableStringBuilder.setSpan(
                                    colorSpan,
                                    if (startPos != -1) startPos else 0,
                                    searchText.length + startPos,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            spannableStringBuilder
                        }
                    textView.text = text
                    // The old listener is removed first so that setting isChecked on a recycled
                    // row does not write to the item the row showed before.
                    checkBox.setOnCheckedChangeListener(null)
                    checkBox.isChecked = item.isChecked
                    // A tap toggles the box and runs the checked-change listener before this click
                    // listener asks the router to update the parent box.
                    checkBox.setOnClickListener { adapter.listener?.updateParentCheckBox(adapter) }
                    checkBox.setOnCheckedChangeListener(
                        AccountCheckListener(
                            adapter,
                            viewHandler,
                            item
                        )
                    )

                    if (!adapter.checkBoxes.contains(checkBox)) adapter.checkBoxes.add(checkBox)
                    return
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: ".plus(itemView.resources.getResourceName(missingId))
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AccountViewHolder(this, ItemViewInflater.inflate(parent, R.layout.category_item))
}

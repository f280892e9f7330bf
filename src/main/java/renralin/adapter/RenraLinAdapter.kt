/*
 * Shows a list of RenraLinChildModel rows. setItems and setFilterText store state and redraw
 * everything. onBindViewHolder looks up each row view by id, builds a CreditBackItemBinding from
 * them, and fills in amount, icon, account, note and date. Selection comes from
 * OperationGroupAdapter's shared children and the BaseDrawerActivity multi-select flag. Taps and
 * long presses go to ItemClickListener and ItemLongClickListener, which report to the delegate. A
 * missing row view stops binding with an exception that names that view's resource.
 */
package renralin.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClickDispatcher
import app.textformat.AccountImageMapper
import app.textformat.DateFormatter
import app.textformat.ItemViewInflater
import app.textformat.ViewFinder
import app.ui.base.BaseDrawerActivity
import app.ui.binding.CreditBackItemBinding
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel
import compat.AppUtils
import renralin.RenraLinItemClickListener
import java.util.Date
import operationlist.adapter.ChildViewHolder
import operationlist.adapter.OperationGroupAdapter

/**
 * The delegate is handed to each row's click and long-click listeners.
 */
class RenraLinAdapter(
    private val delegate: RenraLinItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // ── State ─────────────────────────────────────────────────────────────────

    private var items = ArrayList<ListChildModel>()
    /**
     * Passed to AppUtils.formatAmountWithCurrency for every bound row; it starts empty.
     */
    private var filterText: String = ""

    // ─────────────────────────────────────────────────────────────────────────
    // Public API
    // ─────────────────────────────────────────────────────────────────────────

    /** Sets the local filter text and triggers a full re-bind. */
    fun setFilterText(filterText: String) {
        // Every row is rebound because the text feeds into each row's amount formatting.
        this.filterText = filterText
        notifyDataSetChanged()
    }

    /** Replaces the adapter's backing list and notifies [RecyclerView] of changes. */
    fun setItems(items: ArrayList<ListChildModel>) {
        // The caller's list is kept by reference, not copied, so later changes to it show only
        // after another notify.
        this.items = items
        notifyDataSetChanged()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // RecyclerView.Adapter overrides
    // ─────────────────────────────────────────────────────────────────────────

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout; viewType is ignored.
        val view = ItemViewInflater.inflateView(parent, R.layout.credit_back_item)
        return BudgetItemBinder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders come only from onCreateViewHolder, so this cast holds for each holder bound
        // here.
        val budgetHolder = holder as BudgetItemBinder
        val item         = items[position]
        val delegate     = delegate
        val itemView     = budgetHolder.itemView
        // filterText is later read through this holder's adapter reference.
        val adapter      = budgetHolder.adapter

        // Every item must be a RenraLinChildModel; any other ListChildModel throws
        // ClassCastException here.
        val listItem     = item as RenraLinChildModel

        // Looks up each required view in turn; the first missing one is reported below.
        var missingId = 2131296339
        // missingId is set to each id just before its lookup. When a lookup returns null, the
        // nesting stops and missingId still holds the id of the view that was missing.
        val iconImage = ViewFinder.findChildViewById(2131296339, itemView) as ImageView?
        if (iconImage != null) {
            missingId = 2131296340
            // This view is only checked for presence; it is not kept or used afterwards.
            if ((ViewFinder.findChildViewById(2131296340, itemView) as LinearLayout?) != null) {
                missingId = 2131296341
                val accountTitle = ViewFinder.findChildViewById(2131296341, itemView) as TextView?
                if (accountTitle != null) {
                    // The row root itself serves as the item container; a root of another type
                    // throws ClassCastException.
                    val itemContainer = itemView as ConstraintLayout
                    missingId = 2131296789
                    val dateView = ViewFinder.findChildViewById(2131296789, itemView) as TextView?
                    if (dateView != null) {
                        missingId = 2131297156
                        if ((ViewFinder.findChildViewById(2131297156, itemView) as ConstraintLayout?) != null) {
                            missingId = 2131297331
                            val itemSelector = ViewFinder.findChildViewById(2131297331, itemView) as AppCompatCheckBox?
                            if (itemSelector != null) {
                                missingId = 2131297368
                                val noteView = ViewFinder.findChildViewById(2131297368, itemView) as TextView?
                                if (noteView != null) {
                                    missingId = 2131297818
                                    val extraText = ViewFinder.findChildViewById(2131297818, itemView) as TextView?
                                    if (extraText != null) {
                                        // Reached only when every lookup succeeded. The binding's
                                        // childMoney, iconImage, accountTitleTv and dateTv are
                                        // filled below.
                                        val binding = CreditBackItemBinding(
                                            iconImage, accountTitle, itemContainer, dateView,
                                            itemSelector, noteView, extraText,
                                        )
                                        val isMultiSelect = BaseDrawerActivity.isMultiSelect

                                        // The checkbox shows only in multi-select mode; GONE also
                                        // frees its space in the layout.
                                        itemSelector.visibility = if (isMultiSelect) View.VISIBLE else View.GONE

                                        // Matching is by id, so a different model object with the
                                        // same id in the shared children also counts as selected.
                                        val selected = OperationGroupAdapter.getSharedChildren()
                                            .firstOrNull { (it as ListChildModel).id == item.id }

                                        // The flag is overwritten on every bind, so a selection
                                        // absent from the shared children is cleared here.
                                        item.isSelected = selected != null

                                        // Redraws the container and checkbox from the flag just
                                        // set.
                                        ChildViewHolder.applySelection(
                                            itemView.context,
                                            itemContainer,
                                            itemSelector,
                                            item,
                                        )

                                        itemSelector.setOnClickListener(
                                            ClickDispatcher(4, binding)
                                        )
                                        // Listeners are replaced on each bind, so a recycled
                                        // view's listeners hold this position's model rather than
                                        // one from an earlier bind.
                                        itemContainer.setOnClickListener(
                                            ItemClickListener(item, budgetHolder, itemView, binding, delegate)
                                        )
                                        itemContainer.setOnLongClickListener(
                                            ItemLongClickListener(item, budgetHolder, itemView, binding, delegate)
                                        )

                                        // The money is formatted with the row's currency id and
                                        // the adapter's filterText.
                                        val formattedAmount = AppUtils.formatAmountWithCurrency(
                                            listItem.money,
                                            adapter.filterText,
                                            itemView.context,
                                            listItem.currencyId,
                                        )
                                        binding.childMoney.text = formattedAmount

                                        // accountImagePosition is mapped to an image id, which is
                                        // then turned into the drawable resource shown in the
                                        // icon.
                                        binding.iconImage.setImageResource(
                                            AppUtils.getIconResId(
                                                AccountImageMapper.getImageId(listItem.accountImagePosition)
                                            )
                                        )
                                        binding.accountTitleTv.text = listItem.account

                                        val noteText = listItem.note
                                        // A note that is null, empty or only whitespace hides the
                                        // view; any other note is shown trimmed. The text is
                                        // cleared when hidden, so a recycled row keeps no old
                                        // note.
                                        if (!noteText.isNullOrBlank()) {
                                            noteView.visibility = View.VISIBLE
                                            noteView.text       = noteText.trim()
                                        } else {
                                            noteView.text       = ""
                                            noteView.visibility = View.GONE
                                        }

                                        val epochSeconds = listItem.date
                                        // date holds seconds, and Date expects milliseconds, so a
                                        // value of 90 becomes 90000. A null date throws
                                        // NullPointerException here.
                                        val parsedDate: Date = Date(epochSeconds!! * 1000L)
                                        val dateString   = DateFormatter.formatRelativeDate(parsedDate, itemView.context, true)
                                        binding.dateTv.text = dateString
                                        // Returning here skips the throw below, which is reached
                                        // only when a lookup failed.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The id is turned into its resource name so the message names the missing view.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}

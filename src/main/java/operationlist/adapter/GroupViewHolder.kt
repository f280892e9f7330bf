/*
 * Binds one date group row: it fills the header date and total, shows or hides the nested child
 * list, and records the row's position. That position is the key into the adapter's
 * SparseBooleanArray of expand flags, where true means collapsed, so the state lives in the
 * adapter rather than in the recycled holder. Bind must run before any toggle because it sets the
 * position; header clicks then flip the flag and redraw the arrow and list visibility.
 */
package operationlist.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import compat.AppUtils
import finder.GroupItemBinding
import app.textformat.DateFormatter
import app.textformat.ViewFinder
import app.melvevel.ui.FragmentClickDispatcher
import java.util.Date

open class GroupViewHolder(private val adapter: OperationGroupAdapter, view: View) : RecyclerView.ViewHolder(view) {

    val recyclerView: RecyclerView = view.findViewById(R.id.recyclerview)
    val container: ConstraintLayout = view.findViewById(R.id.container)
    val summaryView: View = view.findViewById(R.id.summary_layout)

    /**
     * Stays -1 until bind runs; selectedState reads the adapter's flag for this key, and
     * SparseBooleanArray reports an absent key as false, which means expanded.
     */
    var groupPosition: Int = -1
        private set

    // True while the group at this position is collapsed
    private val selectedState = { adapter.expandedStates[groupPosition] }

    companion object {
        /**
         * Flips the stored flag for the holder's current position and redraws at once, so a
         * collapsed group (true) becomes expanded (false) and the reverse.
         */
        fun toggleExpanded(holder: GroupViewHolder, adapter : OperationGroupAdapter, binding: GroupItemBinding){
            with(holder) {
                if (selectedState()) {
                    // Expanding children
                    adapter.expandedStates.put(groupPosition, false)
                } else {
                    // Collapsing children
                    adapter.expandedStates.put(groupPosition, true)
                }
                updateExpandState(binding.expandIcon)
            }
        }
    }
    private fun updateExpandState(button: ImageView){
        if (selectedState()) {
            recyclerView.visibility = View.GONE
            button.setImageResource(R.drawable.keyboard_arrow_right_24dp)
        } else {
            recyclerView.visibility = View.VISIBLE
            button.setImageResource(R.drawable.baseline_keyboard_arrow_down_24)
        }
    }

    @SuppressLint("SetTextI18n")
    open fun bind(item: ListGroupModel, pos: Int) {
        // Looks up each required view in a fixed order, moving missingId ahead before each lookup
        // so the exception names the first absent view; e.g. if tvDate is missing, the message
        // names R.id.tvDate.
        val root = itemView
        var missingId = R.id.recyclerview
        var foundBinding: GroupItemBinding? = null
        if (ViewFinder.findChildViewById(R.id.recyclerview, root) as RecyclerView? != null) {
            missingId = R.id.tvDate
            val tvDate = ViewFinder.findChildViewById(R.id.tvDate, root) as TextView?
            if (tvDate != null) {
                missingId = R.id.expandIcon
                val expandIcon = ViewFinder.findChildViewById(R.id.expandIcon, root) as ImageView?
                if (expandIcon != null) {
                    missingId = R.id.headerLayout
                    val headerLayout = ViewFinder.findChildViewById(R.id.headerLayout, root) as FrameLayout?
                    if (headerLayout != null) {
                        missingId = R.id.container
                        if (ViewFinder.findChildViewById(R.id.container, root) as ConstraintLayout? != null) {
                            missingId = R.id.summary_layout
                            val summaryLayout = ViewFinder.findChildViewById<View>(R.id.summary_layout, root)
                            if (summaryLayout != null) {
                                missingId = R.id.sum
                                val summaryText = ViewFinder.findChildViewById(R.id.sum, root) as TextView?
                                if (summaryText != null) {
                                    foundBinding = GroupItemBinding(
                                        tvDate = tvDate,
                                        expandIcon = expandIcon,
                                        headerLayout = headerLayout,
                                        summaryLayout = summaryLayout,
                                        summaryText = summaryText
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val binding = foundBinding
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))

        container.visibility = View.VISIBLE
        binding.summaryLayout.visibility = View.VISIBLE

        // The group date is treated as seconds and scaled to milliseconds for Date, so 1700
        // becomes 1700000 ms.
        val calendar = Date(item.date * 1000)
        binding.tvDate.text = DateFormatter.formatWeekdayDate(calendar, itemView.context)
        groupPosition = pos

        // With a filter active, the total is the sum of money over the adapter's boundChildren,
        // the list last stored by onBindViewHolder; if that is null, bind returns here and leaves
        // the arrow state and click listeners unset. Unfiltered rows show the group's own sum.
        if(!adapter.isUnfiltered()){
            val childSum = adapter.boundChildren?.sumOf { it.money } ?: return
            binding.summaryText.text = AppUtils.formatAmountWithCurrency(childSum.toDouble(), adapter.currency, itemView.context, adapter.currencyFormat.orEmpty())
        }else{
            binding.summaryText.text =  AppUtils.formatAmountWithCurrency(item.sum, adapter.currency, itemView.context, adapter.currencyFormat.orEmpty())
        }
        val matchingChild = OperationGroupAdapter.sharedChildren.firstOrNull { child -> child.date == item.date }
        // Groups past position 10 that have no shared child on their date and no stored flag start
        // collapsed; e.g. position 11 is collapsed, position 10 stays expanded, and a flag set
        // earlier by a toggle is kept.
        if (matchingChild == null && pos > 10 && adapter.expandedStates.indexOfKey(groupPosition) < 0) {
            adapter.expandedStates.put(groupPosition, true)
        }
        updateExpandState(binding.expandIcon)
        binding.headerLayout.setOnClickListener { toggleExpanded(this, adapter, binding) }
        container.setOnClickListener(FragmentClickDispatcher(7, binding))
    }
}

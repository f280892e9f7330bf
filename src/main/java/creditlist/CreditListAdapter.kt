/*
 * Binds the credit rows that sit inside one group of a nested list. onCreateViewHolder inflates
 * the item layout into a BudgetItemBinder. onBindViewHolder then looks up the row's views, wraps
 * them in a ButtonBinding and fills them from a CreditListChildModel. Text fields pass through
 * ChildViewHolder.highlightFilter with the holder adapter's filterText so that search matches are
 * marked. Selection is rebuilt on each bind from OperationGroupAdapter.sharedChildren, and taps
 * and long presses go to listeners that forward the model to the delegate.
 */
package creditlist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.AppUtils
import app.textformat.AccountImageMapper
import app.textformat.ItemViewInflater
import app.textformat.ViewFinder
import app.ui.base.BaseDrawerActivity
import app.ui.binding.ButtonBinding
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import java.math.RoundingMode
import java.text.DecimalFormat
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildListAdapter
import operationlist.adapter.ChildViewHolder
import operationlist.adapter.OperationGroupAdapter

class CreditListAdapter(
    private val delegate: ChildDelegateBridge,
    childList: List<ListChildModel>,
    currencyShort: String
) : ChildListAdapter<BudgetItemBinder>(childList, currencyShort) {

    /**
     * The count comes from children, the list given to the superclass, and onBindViewHolder
     * indexes that same list by position.
     */
    override fun getItemCount(): Int = children.size

    override fun onBindViewHolder(holder: BudgetItemBinder, position: Int) {
        val binder = holder
        // The cast expects every child here to be a CreditListChildModel; any other ListChildModel
        // type throws ClassCastException.
        val model = children[position] as CreditListChildModel
        val rootView = binder.itemView
        val adapter = binder.adapter

        // Builds the error for a missing view and names the view by its resource name, so the
        // failing ID can be read.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Every view of the item layout must be present, even those not used below.
        val accountImageView = ViewFinder.findChildView<View>(2131296339, rootView) as ImageView?
            ?: throw missingView(2131296339)
        ViewFinder.findChildView<View>(2131296340, rootView) as LinearLayout?
            ?: throw missingView(2131296340)
        val accountView = ViewFinder.findChildView<View>(2131296341, rootView) as TextView?
            ?: throw missingView(2131296341)
        val statusView = ViewFinder.findChildView<View>(2131296623, rootView) as TextView?
            ?: throw missingView(2131296623)
        // The root view is itself the row's ConstraintLayout, and it receives the click handlers
        // and the selection styling.
        val creditItemLayout = rootView as ConstraintLayout
        ViewFinder.findChildView<View>(2131297156, rootView) as ConstraintLayout?
            ?: throw missingView(2131297156)
        val checkBox = ViewFinder.findChildView<View>(2131297331, rootView) as AppCompatCheckBox?
            ?: throw missingView(2131297331)
        val creditorView = ViewFinder.findChildView<View>(2131297339, rootView) as TextView?
            ?: throw missingView(2131297339)
        val noteView = ViewFinder.findChildView<View>(2131297368, rootView) as TextView?
            ?: throw missingView(2131297368)
        val percentView = ViewFinder.findChildView<View>(2131297429, rootView) as TextView?
            ?: throw missingView(2131297429)
        ViewFinder.findChildView<View>(2131297624, rootView) as TextView?
            ?: throw missingView(2131297624)
        ViewFinder.findChildView<View>(2131297634, rootView) as TextView?
            ?: throw missingView(2131297634)
        val refundView = ViewFinder.findChildView<View>(2131297816, rootView) as TextView?
            ?: throw missingView(2131297816)
        val restView = ViewFinder.findChildView<View>(2131297817, rootView) as TextView?
            ?: throw missingView(2131297817)
        val moneyView = ViewFinder.findChildView<View>(2131297818, rootView) as TextView?
            ?: throw missingView(2131297818)

        val binding = ButtonBinding(
            accountImageView,
            accountView,
            statusView,
            creditItemLayout,
            checkBox,
            creditorView,
            noteView,
            percentView,
            refundView,
            restView,
            moneyView
        )

        // The checkbox shows only while the activity-wide multi-select flag is on.
        binding.checkBox.visibility =
            if (BaseDrawerActivity.isMultiSelect) View.VISIBLE else View.GONE

        val selectedChildren = OperationGroupAdapter.sharedChildren
        // Selection is looked up by id in the shared selected list on every bind, so isSelected
        // reflects that list and not an earlier toggle on this model.
        val isSelectedChild = selectedChildren.any { it.id == model.id }
        model.isSelected = isSelectedChild

        ChildViewHolder.applySelection(
            rootView.context,
            binding.creditItemLayout,
            binding.checkBox,
            model
        )

        // The stored position maps through AccountImageMapper to an icon; the !! throws if
        // getIconResId returns null.
        binding.accountImage.setImageResource(
            compat.AppUtils.getIconResId(AccountImageMapper.mapPosition(model.accountImagePosition))!!
        )

        binding.accountText.text = ChildViewHolder.highlightFilter(
            rootView.context,
            model.account,
            adapter.filterText
        )

        // Amounts are formatted with the adapter's currency and the model's currencyId before
        // highlighting; refund and rest below follow the same steps.
        binding.moneyText.text = ChildViewHolder.highlightFilter(
            rootView.context,
            compat.AppUtils.formatAmountWithCurrency(
                model.money,
                adapter.currency,
                rootView.context,
                model.currencyId
            ),
            adapter.filterText
        )

        binding.creditItemLayout.setOnClickListener(
            ItemClickListener(
                model,
                binder,
                rootView,
                binding,
                delegate
            )
        )

        binding.creditItemLayout.setOnLongClickListener(
            ItemLongClickListener(
                model,
                binder,
                rootView,
                binding,
                delegate
            )
        )

        // Tapping the checkbox replays a click on the row, so both paths run ItemClickListener.
        binding.checkBox.setOnClickListener(
            { binding.creditItemLayout.performClick() }
        )

        binding.creditorText.text = ChildViewHolder.highlightFilter(
            rootView.context,
            model.nameCreditor,
            adapter.filterText
        )

        val note = model.note
        // A null, empty or whitespace-only note hides the view; otherwise the trimmed note is
        // shown and highlighted.
        if (!note.isNullOrBlank()) {
            noteView.visibility = View.VISIBLE
            noteView.text = ChildViewHolder.highlightFilter(
                rootView.context,
                note.trim(),
                adapter.filterText
            )
        } else {
            noteView.visibility = View.GONE
        }

        // A percent of exactly 0.0 hides the line.
        if (model.percent == 0.0) {
            percentView.visibility = View.GONE
        } else {
            percentView.visibility = View.VISIBLE
            // The text is the percent, then "% ", then an extra string only when typePercentId is
            // 1, then ", " and the period count with its noun. With "0.##" and HALF_UP, a percent
            // of 7.125 shows as "7.13" and 5.0 shows as "5". The period is truncated to Int, and a
            // typePeriodId of 1 passes true as the third argument.
            percentView.text = AppUtils.newBuilderTwo(
                DecimalFormat("0.##").apply {
                    roundingMode = RoundingMode.HALF_UP
                }.format(model.percent),
                "% "
            )
                .append(
                    if (model.typePercentId == 1)
                        rootView.context.getString(2131886393)
                    else
                        ""
                )
                .append(", ")
                .append(
                    compat.AppUtils.formatCountWithNoun(
                        rootView.context,
                        model.period.toInt(),
                        model.typePeriodId == 1
                    )
                )
                .toString()
        }

        // creditStatusId is a Boolean here, and true shows the status view.
        binding.statusView.visibility =
            if (model.creditStatusId) View.VISIBLE else View.GONE

        refundView.text = ChildViewHolder.highlightFilter(
            rootView.context,
            compat.AppUtils.formatAmountWithCurrency(
                model.refund,
                adapter.currency,
                rootView.context,
                model.currencyId
            ),
            adapter.filterText
        )

        // Refund and rest get fixed colors from resources on every bind, with no theme passed, so
        // a reused view does not keep an earlier color.
        refundView.setTextColor(
            rootView.context.resources.getColor(
                2131099793,
                null
            )
        )

        restView.text = ChildViewHolder.highlightFilter(
            rootView.context,
            compat.AppUtils.formatAmountWithCurrency(
                model.rest,
                adapter.currency,
                rootView.context,
                model.currencyId
            ),
            adapter.filterText
        )

        restView.setTextColor(
            rootView.context.resources.getColor(
                2131100672,
                null
            )
        )
    }

    /**
     * Every view type inflates the same layout, and viewType is not read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BudgetItemBinder {
        return BudgetItemBinder(
            this,
            ItemViewInflater.inflate(
                parent,
                2131493044
            )
        )
    }
}

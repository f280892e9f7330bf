/*
 * Shows the credit entries of one date group as rows in a nested list. The adapter inflates a row
 * for each holder and passes each entry of dataList, with the delegate, to the holder's bind. bind
 * finds the row's views, then fills in the creditor, account, note, amounts and rate terms, and
 * highlights matches of filterText in them. Selection state is shared with other code: bind reads
 * BaseListActivity.isMultiSelect and BaseListGroupAdapter.selectedItems. Clicks flip
 * item.isSelected, repaint the row through changeBackgroundForItem and then report to the
 * delegate.
 */
package com.midabex.newhomebuh.presentation.operation_list.adapters.credit

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.camera.core.toAccountImageIndex
import androidx.constraintlayout.widget.ConstraintLayout
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.presentation.common.BaseListActivity
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListGroupAdapter
import databinding.CreditListItemBinding
import java.math.RoundingMode
import java.text.DecimalFormat
import utils.formatMoney
import utils.formatPeriod
import utils.getAccountImageRes

/**
 * childList and currencyShort go straight to the base adapter; only the delegate is kept here, and
 * each holder receives it on bind.
 */
class CreditListChildAdapter(
    private val delegate: BaseListChildAdapter.Delegate,
    childList: List<CreditListChildModel>,
    currencyShort: String,
) : BaseListChildAdapter<CreditListChildAdapter.CreditListChildHolder>(
    childList,
    currencyShort
) {
    /**
     * The row layout is taken from a fixed resource id and inflated with attachToRoot false, so
     * the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditListChildHolder {
        return CreditListChildHolder(
            LayoutInflater.from(parent.context).inflate(2131493044, parent, false)
        )
    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: CreditListChildHolder, position: Int) {
        // Every entry in dataList must be a CreditListChildModel, or this cast throws
        // ClassCastException.
        holder.bind(dataList[position] as CreditListChildModel, delegate)
    }

    /**
     * Declared inner so that bind can reach the members of the enclosing adapter instance.
     */
    inner class CreditListChildHolder(view: View) : BaseListChildAdapter.BaseListChildHolder(view) {
        @SuppressLint("SetTextI18n")
        override fun bind(item: ListChildModel, delegate: Delegate) {
            val updatedItem = item as CreditListChildModel

            // Each required view is looked up in turn; the id of the first missing one is reported
            var viewId = 2131296339
            // A lookup that fails leaves the labelled run with null while viewId still holds the
            // id it failed on. The elvis after the block then turns that id into the exception
            // message.
            val binding = run find@{
                val accountImage = itemView.findViewById<ImageView>(viewId) ?: return@find null
                viewId = 2131296340
                // This result and those at the other unassigned lookups are only checked for
                // presence and are not passed into the binding.
                itemView.findViewById<LinearLayout>(viewId) ?: return@find null
                viewId = 2131296341
                val accountText = itemView.findViewById<TextView>(viewId) ?: return@find null
                viewId = 2131296623
                val creditStatusText = itemView.findViewById<TextView>(viewId) ?: return@find null
                // The binding uses the row's root view as the clickable layout, so a root that is
                // not a ConstraintLayout throws ClassCastException here rather than the
                // missing-view exception.
                val creditItemLayout = itemView as ConstraintLayout
                viewId = 2131297156
                itemView.findViewById<ConstraintLayout>(viewId) ?: return@find null
                viewId = 2131297331
                val multipleCheckBox = itemView.findViewById<AppCompatCheckBox>(viewId) ?: return@find null
                viewId = 2131297339
                val creditorText = itemView.findViewById<TextView>(viewId) ?: return@find null
                viewId = 2131297368
                val noteText = itemView.findViewById<TextView>(viewId) ?: return@find null
                viewId = 2131297429
                val percentText = itemView.findViewById<TextView>(viewId) ?: return@find null
                viewId = 2131297624
                itemView.findViewById<TextView>(viewId) ?: return@find null
                viewId = 2131297634
                itemView.findViewById<TextView>(viewId) ?: return@find null
                viewId = 2131297816
                val refundText = itemView.findViewById<TextView>(viewId) ?: return@find null
                viewId = 2131297817
                val restText = itemView.findViewById<TextView>(viewId) ?: return@find null
                viewId = 2131297818
                val moneyText = itemView.findViewById<TextView>(viewId) ?: return@find null
                // The binding is built from the eleven views kept above, and all later code reads
                // the row's views through it.
                CreditListItemBinding(
                    accountImage,
                    accountText,
                    creditStatusText,
                    creditItemLayout,
                    multipleCheckBox,
                    creditorText,
                    noteText,
                    percentText,
                    refundText,
                    restText,
                    moneyText
                )
            } ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(viewId)
            )

            // The flag is read only when the row is bound, so a change of mode shows up only after
            // rows are bound again.
            binding.multipleCheckBox.visibility =
                if (BaseListActivity.isMultiSelect)
                    View.VISIBLE
                else View.GONE

            // Selection is worked out again from the shared selectedItems list, matched by id
            // only, so a recycled holder never keeps the isSelected state of the entry it showed
            // before.
            val isExist = BaseListGroupAdapter.selectedItems.firstOrNull { it.id == item.id }
            item.isSelected = isExist != null
            // The row is repainted at once so that the background and checkbox match the selection
            // state that was just recomputed.
            changeBackgroundForItem(itemView.context, binding.creditItemLayout, binding.multipleCheckBox, item)

            binding.accountImage.setImageResource(
                getAccountImageRes(updatedItem.accountImagePosition.toAccountImageIndex())
            )


            binding.accountText.text = itemView.context.highlightText(updatedItem.account, filterText)

            binding.moneyText.text =
                itemView.context.highlightText(
                    item.money.formatMoney(
                        currentCurrencyShort,
                        itemView.context,
                        updatedItem.currencyId
                    )!!,
                    filterText
                )

            // In multi-select mode a tap first flips the selection and repaints the row; in either
            // mode the delegate receives the click afterwards.
            binding.creditItemLayout.setOnClickListener {
                if (BaseListActivity.isMultiSelect) {
                    item.isSelected = !item.isSelected
                    changeBackgroundForItem(
                        itemView.context,
                        binding.creditItemLayout,
                        binding.multipleCheckBox,
                        item
                    )
                }
                delegate.onClickItem(item)
            }
            // A long press flips the selection whatever the mode is. Returning true consumes the
            // event, so no ordinary click follows it.
            binding.creditItemLayout.setOnLongClickListener {
                item.isSelected = !item.isSelected
                changeBackgroundForItem(
                    itemView.context,
                    binding.creditItemLayout,
                    binding.multipleCheckBox,
                    item
                )
                delegate.onMultiSelect(item)
                true
            }

            // A tap on the checkbox is sent on as a click on the row, so both take the same
            // toggle-and-report path.
            binding.multipleCheckBox.setOnClickListener {
                binding.creditItemLayout.performClick()
            }

            binding.creditorText.text =
                itemView.context.highlightText(
                    updatedItem.nameCreditor,
                    filterText
                )

            // A note that is null or only whitespace hides the view. Otherwise the note is shown
            // trimmed, with filter matches highlighted.
            if (!updatedItem.note.isNullOrBlank()) {
                binding.noteText.visibility = View.VISIBLE
                binding.noteText.text =
                    itemView.context.highlightText(
                        updatedItem.note.trim(),
                        filterText
                    )
            } else binding.noteText.visibility = View.GONE

            // A rate of exactly 0.0 hides the rate line completely, including the period.
            if (updatedItem.percent == 0.0) binding.percentText.visibility = View.GONE
            else {
                binding.percentText.visibility = View.VISIBLE

                // The pattern keeps at most two decimals, rounds half up and drops trailing zeros:
                // 7.125 becomes "7.13", 12.5 stays "12.5" and 5.0 becomes "5".
                val df = DecimalFormat("0.##")
                df.roundingMode = RoundingMode.HALF_UP
                val percentValue =
                    df.format(updatedItem.percent)
                // The text is built as rate, "% ", the per-month suffix only when typePercentId is
                // 1, then ", " and the period. For example: "7.13% " + suffix + ", " + period. The
                // period is truncated to an Int, and it is formatted as months only when
                // typePeriodId is 1.
                binding.percentText.text =
                    StringBuilder().append(percentValue).append("% ")
                        .append(if (updatedItem.typePercentId == 1) itemView.context.getString(R.string.in_one_month) else "")
                        .append(", ")
                        .append(
                            itemView.context.formatPeriod(
                                updatedItem.period.toInt(),
                                isMonth = updatedItem.typePeriodId == 1
                            )
                        ).toString()
            }

            // A true creditStatusId shows the status label; the group adapter's status filter
            // treats true as closed.
            binding.creditStatusText.visibility = if (updatedItem.creditStatusId) View.VISIBLE else View.GONE

            binding.refundText.text =
                itemView.context.highlightText(
                    updatedItem.refund.formatMoney(
                        currentCurrencyShort,
                        itemView.context,
                        updatedItem.currencyId
                    )!!,
                    filterText
                )

            // The refund is always green and the remaining balance always red. Both colours are
            // set again on every bind, with no theme passed in.
            binding.refundText.setTextColor(itemView.context.resources.getColor(R.color.green, null))

            binding.restText.text =
                itemView.context.highlightText(
                    updatedItem.rest.formatMoney(
                        currentCurrencyShort,
                        itemView.context,
                        updatedItem.currencyId
                    )!!,
                    filterText
                )

            binding.restText.setTextColor(itemView.context.resources.getColor(R.color.red, null))
        }
    }
}

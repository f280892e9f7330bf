/*
 * Shows a list of RenraLinChildModel rows in the credit_back_item layout, with amount, account
 * icon and name, note, date and a checkbox used in multi-select mode. Assigning dataList or
 * currentCurrencyShort rebinds every row. Selection is not stored in the adapter: each bind reads
 * the shared BaseListGroupAdapter.selectedItems and the global BaseDrawerActivity.isMultiSelect
 * flag. Taps and long presses are passed on to the delegate given to the constructor.
 */
package com.midabex.newhomebuh.presentation.credit.back.list.adapter

import app.textformat.AccountImageMapper
import app.textformat.DateFormatter
import app.textformat.ItemViewInflater
import app.textformat.ViewFinder
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CreditBackItemBinding
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel
import app.ui.base.BaseDrawerActivity
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListGroupAdapter
import util.AccountFormatter
import java.util.Date

class RenraLinAdapter(
  private val delegate: BaseListChildAdapter.Delegate,
) : RecyclerView.Adapter<RenraLinAdapter.RenraLinHolder>() {


    /**
     * Used by every row's amount text, so each change redraws the whole list.
     */
    var currentCurrencyShort: String = ""
      set(value) {
        field = value
        notifyDataSetChanged()
      }

    /**
     * Only assigning a new list triggers a refresh; changing the contents of the list already
     * assigned does not notify the RecyclerView.
     */
    var dataList: List<RenraLinChildModel> = mutableListOf()
      set(value) {
        field = value
        notifyDataSetChanged()
      }

    /**
     * Clears the shared selection before copying, so items from an earlier selection do not remain
     * or appear twice. The full rebind then makes every row recompute its selected state from the
     * new contents.
     */
    fun updateSelectedItems(list: ArrayList<ListChildModel>) {
      BaseListGroupAdapter.selectedItems.clear()
      BaseListGroupAdapter.selectedItems.addAll(list)
      notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: RenraLinHolder, position: Int) {
      val item = dataList[position]
      holder.bind(item, delegate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RenraLinHolder {
      val itemView = ItemViewInflater.inflate(parent, R.layout.credit_back_item)
      return RenraLinHolder(itemView)
    }

    inner class RenraLinHolder(view: View) : BaseListChildAdapter.BaseListChildHolder(view) {
      /**
       * Binds one row. Each call sets all text, visibility and listeners again, so a recycled view
       * keeps nothing from the item it showed before.
       */
      @SuppressLint("SetTextI18n")
      override fun bind(item: ListChildModel, delegate: BaseListChildAdapter.Delegate) {
        // Any other ListChildModel subtype throws ClassCastException here; after this line item is
        // smart-cast for the rest of the method.
        item as RenraLinChildModel

        // Looks up every required view of the item layout; a missing one fails with its resource name
        var viewId = 2131296339
        // viewId is set before each lookup, so when the block returns null the exception names the
        // view that failed. The lookups at 72 and 79 only check that those views exist. A root
        // view that is not a ConstraintLayout fails at 75 with a ClassCastException instead.
        val binding = run {
          val accountIcon = ViewFinder.findChildViewById<View>(viewId, itemView) as ImageView? ?: return@run null
          viewId = 2131296340
          ViewFinder.findChildViewById<View>(viewId, itemView) as LinearLayout? ?: return@run null
          viewId = 2131296341
          val accountName = ViewFinder.findChildViewById<View>(viewId, itemView) as TextView? ?: return@run null
          val creditBackItemLayout = itemView as ConstraintLayout
          viewId = 2131296789
          val date = ViewFinder.findChildViewById<View>(viewId, itemView) as TextView? ?: return@run null
          viewId = 2131297156
          ViewFinder.findChildViewById<View>(viewId, itemView) as ConstraintLayout? ?: return@run null
          viewId = 2131297331
          val multipleCheckBox = ViewFinder.findChildViewById<View>(viewId, itemView) as AppCompatCheckBox? ?: return@run null
          viewId = 2131297368
          val note = ViewFinder.findChildViewById<View>(viewId, itemView) as TextView? ?: return@run null
          viewId = 2131297818
          val amount = ViewFinder.findChildViewById<View>(viewId, itemView) as TextView? ?: return@run null
          CreditBackItemBinding(accountIcon, accountName, creditBackItemLayout, date, multipleCheckBox, note, amount)
        } ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(viewId))

        binding.multipleCheckBox.visibility =
          if (BaseDrawerActivity.isMultiSelect) View.VISIBLE else View.GONE


        // Matches by id, not by equality. This replaces any selection flag left from an earlier
        // toggle with what the shared list holds now.
        item.isSelected = BaseListGroupAdapter.selectedItems.find { item.id == it.id } != null

        changeBackgroundForItem(
          itemView.context,
          binding.creditBackItemLayout,
          binding.multipleCheckBox,
          item
        )

        // A checkbox tap goes through the row's long-click handler, so it toggles selection and
        // reports onMultiSelect just like a long press.
        binding.multipleCheckBox.setOnClickListener {
          binding.creditBackItemLayout.performLongClick()
        }

        // The row is toggled locally only in multi-select mode, but onClickItem is sent in both
        // modes.
        binding.creditBackItemLayout.setOnClickListener {
          if (BaseDrawerActivity.isMultiSelect) {
            item.isSelected = !item.isSelected
            changeBackgroundForItem(
              itemView.context,
              binding.creditBackItemLayout,
              binding.multipleCheckBox,
              item
            )
          }
          delegate.onClickItem(item)
        }

        // Toggles whether or not multi-select is on. Only the model's flag changes here, and the
        // next bind overwrites it from selectedItems. Returning true consumes the press, so no
        // click follows.
        binding.creditBackItemLayout.setOnLongClickListener {
          item.isSelected = !item.isSelected
          changeBackgroundForItem(
            itemView.context,
            binding.creditBackItemLayout,
            binding.multipleCheckBox,
            item
          )
          delegate.onMultiSelect(item)
          true
        }

        val amount = AccountFormatter.formatToAmountString(item.money, currentCurrencyShort, itemView.context, item.currencyId)
        binding.amount.text = amount

        val accountIcon = AccountFormatter.ACCOUNT_IMAGES_GET(AccountImageMapper.mapImage(item.accountImagePosition))

        binding.accountIcon.setImageResource(accountIcon)
        binding.accountName.text = item.account

        val note = item.note

        // A blank or whitespace-only note hides the view. A shown note is trimmed, so "  rent "
        // shows as "rent".
        with(binding.note) {
          if (!note.isNullOrBlank()) {
            visibility = View.VISIBLE
            text = note.trim()
          } else {
            text = ""
            visibility = View.GONE
          }
        }

        // item.date is treated as seconds and is widened to Long before multiplying. For example,
        // 1000 becomes 1,000,000 ms, the unit Date expects.
        val date = Date(item.date.toLong() * 1000)
        val dateStr = DateFormatter.formatDate(date, itemView.context, true)
        binding.date.text = dateStr
      }
    }

}

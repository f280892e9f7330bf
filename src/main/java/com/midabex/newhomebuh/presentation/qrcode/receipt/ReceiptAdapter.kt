/*
 * Shows receipt items in a RecyclerView, diffing each submitted list on a background thread
 * through AsyncListDiffer, with rows matched by id. onBindViewHolder hands each item, its
 * position, the shared highlight list and the delegate to ViewHolder.bind, which sets the row's
 * text, colours, padding and category label. highlightElements stores items to flash and rebinds
 * every row; a highlighted item blinks when bound and is then dropped from that list. Clicks reach
 * the delegate only for items with a positive price.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.AppLocaleUtils
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI
import java.text.NumberFormat

class ReceiptAdapter(
    private val delegate: Delegate? = null
) : RecyclerView.Adapter<ReceiptAdapter.ViewHolder>() {

    interface Delegate {
        fun onItemClick(item: ReceiptItemUI)
    }

    /**
     * Shared by reference with every ViewHolder, which removes a matching item once its animation
     * starts, so a later rebind does not blink it again.
     */
    private val mHighLight = mutableListOf<ReceiptItemUI>()

    /**
     * Ids decide whether two entries are the same row and full equality decides whether it must be
     * rebound, so a changed sum under the same id updates the row instead of removing and
     * inserting it.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<ReceiptItemUI>() {
        override fun areContentsTheSame(oldItem: ReceiptItemUI, newItem: ReceiptItemUI): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ReceiptItemUI, newItem: ReceiptItemUI): Boolean {
            return oldItem.id == newItem.id
        }
    }

    private val differ = AsyncListDiffer(this, diffCallback)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Captured when the holder is created, before bind can grey the title, so recycled rows
        // can restore the layout's own colours.
        private val defaultTitleColors =
            ViewBindings.findChildViewById<TextView>(itemView, R.id.item_title)?.textColors

        fun bind(
            model: ReceiptItemUI,
            position: Int,
            mHighLight: MutableList<ReceiptItemUI>,
            delegate: Delegate?
        ) {
            val root = itemView as LinearLayout
            // Every child view is required; the first missing one is reported by its resource name
            val nameCategoryTextView = ViewBindings.findChildViewById<TextView>(root, R.id.item_name_category)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.item_name_category))
            val infoTextView = ViewBindings.findChildViewById<TextView>(root, R.id.item_info)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.item_info))
            val nameTextView = ViewBindings.findChildViewById<TextView>(root, R.id.item_title)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.item_title))
            val positionTextView = ViewBindings.findChildViewById<TextView>(root, R.id.receipt_item_position)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.receipt_item_position))
            val costTextView = ViewBindings.findChildViewById<TextView>(root, R.id.item_cost)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.item_cost))
            val context = itemView.context

            // Shown numbering is one-based: adapter position 0 displays 1.
            positionTextView.text = (position + 1).toString()
            nameTextView.text = model.name
            costTextView.text = NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale())
                .format(model.sum)
            // The quantity line is hidden only for exactly 1.0; quantity 2.0 at price 50 shows
            // "2.0×" followed by 50 in the current locale's currency.
            infoTextView.visibility =
                if (model.quantity != 1.0) View.VISIBLE else View.GONE
            infoTextView.text = "${model.quantity}×${NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale()).format(model.price)}"
            // A zero or negative sum greys the title, hides the category and adds 16 px bottom
            // padding; the else branch undoes each change because recycled views keep the previous
            // item's settings.
            if (model.sum <= 0) {
                nameCategoryTextView.visibility = View.GONE
                nameTextView.setTextColor(context.getColor(R.color.gray))
                nameTextView.setPadding(
                    nameTextView.paddingStart,
                    nameTextView.paddingTop,
                    nameTextView.paddingEnd,
                    16
                )
            } else {
                nameCategoryTextView.visibility = View.VISIBLE
                defaultTitleColors?.let { nameTextView.setTextColor(it) }
                nameTextView.setPadding(
                    nameTextView.paddingStart,
                    nameTextView.paddingTop,
                    nameTextView.paddingEnd,
                    0
                )
            }

            // Both ids -1 give the no-category string, a subcategory of -1 alone gives just the
            // category, anything else gives "category/subCategory".
            val textName = if (model.categoryId == -1 && model.subCategoryId == -1) {
                context.getString(R.string.no_category)
            } else {
                if (model.subCategoryId == -1) {
                    model.category
                } else {
                    model.category + "/" + model.subCategory
                }
            }

            nameCategoryTextView.text = textName
            // The colour is picked by comparing the final text with the no-category string, so any
            // label equal to that string also gets the hint colour.
            nameCategoryTextView.setTextColor(
                context.getColor(
                    if (textName != context.getString(R.string.no_category)) {
                        R.color.selected_category
                    } else {
                        R.color.hint_gray
                    }
                )
            )

            if (mHighLight.contains(model)) {
                // Fades between full and 0.2 alpha in 250 ms steps; repeatCount 8 gives nine
                // passes, about 2.25 s, and REVERSE makes it pulse back and forth.
                val anim: Animation = AlphaAnimation(1.0f, 0.2f)
                anim.duration = 250
                anim.interpolator = LinearInterpolator()
                anim.repeatCount = 8
                anim.repeatMode = Animation.REVERSE
                nameCategoryTextView.startAnimation(anim)
                mHighLight.remove(model)
            }
            // The listener is set on each bind so a recycled row reports the item it currently
            // shows.
            itemView.setOnClickListener { handleItemClick(model, delegate) }
        }

        private fun handleItemClick(
            model: ReceiptItemUI,
            delegate: Delegate?
        ) {
            // Items priced zero or below are ignored, and with no delegate every click is ignored.
            if (model.price > 0) {
                delegate?.onItemClick(model)
            }
        }
    }

    override fun getItemCount() = differ.currentList.size

    fun getList() = differ.currentList

    /**
     * Replaces any pending highlights and rebinds every row, since the highlighted items may be
     * anywhere in the list.
     */
    fun highlightElements(dataList: List<ReceiptItemUI>) {
        mHighLight.clear()
        mHighLight.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the differ's current list, whose changes have already been dispatched, so
        // positions agree with the RecyclerView.
        val item = differ.currentList[position]
        holder.bind(item, position, mHighLight, delegate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_receipt, parent, false))

    /**
     * The diff is applied later, so getList may still return the previous list right after this
     * call.
     */
    fun updateItems(dataList: List<ReceiptItemUI>) {
        differ.submitList(dataList)
    }
}

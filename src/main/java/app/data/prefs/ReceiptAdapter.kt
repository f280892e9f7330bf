/*
 * Shows the receipt's recognized items as item_receipt rows and can make chosen rows pulse. New
 * lists go through submitItems to an AsyncListDiffer, and the count and every bind read its
 * current list. setHighlightedItems fills a shared set and rebinds all rows. A bound row found in
 * that set pulses its category once and leaves the set. Taps go to ReceiptItemClickListener with
 * the activity.
 */
package app.data.prefs

import com.midabex.melvevel.R
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.common.AppLocaleUtils
import app.textformat.ItemViewInflater
import app.textformat.ViewFinder as ViewLookup
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity
import java.text.NumberFormat

/**
 * Адаптер списка распознанных позиций в чеке.
 *
 * Позволяет подсветить отдельные items alpha-анимацией.
 */
class ReceiptAdapter(
    private val activity: ReceiptActivity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Текущие highlighted-items — при отрисовке покажем alpha-pulse. */
    private val highlighted = mutableListOf<ReceiptItemUI>()

    /** Исходные цвета названия из разметки, запоминаются при первой привязке. */
    private var defaultNameColors: ColorStateList? = null

    private val diffCallback = ReceiptItemDiffCallback()
    /**
     * The differ compares submitted lists with ReceiptItemDiffCallback and reports the changes to
     * this adapter; its list stays empty until the first submit.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    /** Текущий набор items. */
    val items: List<ReceiptItemUI>
        get() = differ.currentList

    /**
     * Помечает указанные позиции как "highlighted" — рисует alpha-pulse.
     */
    fun setHighlightedItems(dataList: List<ReceiptItemUI>) {
        highlighted.clear()
        highlighted.addAll(dataList)
        // A full rebind lets rows already on screen be bound again and start their pulse; rows not
        // yet bound keep their entry until they are.
        notifyDataSetChanged()
    }

    /** Заменяет текущий набор items. */
    fun submitItems(dataList: List<ReceiptItemUI>) {
        differ.submitList(dataList)
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as ItemViewHolder
        val model = differ.currentList[position]
        val selected = highlighted

        val cell = h.itemView
        // Each lookup throws a NullPointerException naming the resource if the row lacks that
        // view.
        val tvCategory = ViewLookup.findChildViewById(R.id.item_name_category, cell) as TextView?
            ?: throw missingView(cell, R.id.item_name_category)
        val tvQuantity = ViewLookup.findChildViewById(R.id.item_info, cell) as TextView?
            ?: throw missingView(cell, R.id.item_info)
        val tvName = ViewLookup.findChildViewById(R.id.item_title, cell) as TextView?
            ?: throw missingView(cell, R.id.item_title)
        val tvIndex = ViewLookup.findChildViewById(R.id.receipt_item_position, cell) as TextView?
            ?: throw missingView(cell, R.id.receipt_item_position)
        val tvSum = ViewLookup.findChildViewById(R.id.item_cost, cell) as TextView?
            ?: throw missingView(cell, R.id.item_cost)

        // The first bound row's colors are kept because gray rows overwrite the name color, and
        // recycled views must get it back.
        val nameColors = defaultNameColors ?: tvName.textColors.also { defaultNameColors = it }

        // Positions are 0-based, so the first row shows 1.
        tvIndex.text = (position + 1).toString()
        tvName.text = model.name
        tvSum.text = NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale())
            .format(model.sum)

        // qtyPrice "2×99.50" — при qty=1 строка скрыта.
        tvQuantity.visibility = if (model.quantity == 1.0) View.GONE else View.VISIBLE
        tvQuantity.text = "${model.quantity}×${NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale()).format(model.price)}"

        // A sum of zero or less dims the row and hides its category. Both branches set visibility,
        // color and padding because a recycled view keeps the previous row's state.
        if (model.sum <= 0.0) {
            tvCategory.visibility = View.GONE
            tvName.setTextColor(cell.context.getColor(R.color.gray))
            tvName.setPadding(tvName.paddingStart, tvName.paddingTop, tvName.paddingEnd, 16)
        } else {
            tvCategory.visibility = View.VISIBLE
            tvName.setTextColor(nameColors)
            tvName.setPadding(tvName.paddingStart, tvName.paddingTop, tvName.paddingEnd, 0)
        }

        // Текст и цвет категории позиции.
        val category = when {
            // For example, category Food with subcategory Milk shows Food/Milk, and both ids at -1
            // show the no-category text.
            model.categoryId == -1 && model.subCategoryId == -1 -> cell.context.getString(R.string.no_category)
            model.subCategoryId == -1 -> model.category
            else -> model.category + "/" + model.subCategory
        }
        tvCategory.text = category

        // The color follows the shown text, so a category whose name equals the no-category text
        // is colored the same way.
        val categoryColor = if (category != cell.context.getString(R.string.no_category)) {
            R.color.selected_category
        } else {
            R.color.budget_over
        }
        tvCategory.setTextColor(cell.context.getColor(categoryColor))

        if (selected.contains(model)) {
            val anim: Animation = AlphaAnimation(1f, 0.2f).apply {
                duration = 250L
                interpolator = LinearInterpolator()
                // Eight repeats in reverse mode give nine 250 ms passes between full and 0.2
                // alpha, about 2.25 s in all.
                repeatCount = 8
                repeatMode = Animation.REVERSE
            }
            tvCategory.startAnimation(anim)
            // Removal, matched by equals, keeps the pulse from replaying when the row is bound
            // again.
            selected.remove(model)
        }

        // Each bind sets a new listener, so a recycled view reports the item it now shows.
        cell.setOnClickListener(ReceiptItemClickListener(model, activity))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            ItemViewInflater.inflate(parent, R.layout.item_receipt)
        )
    }

    private fun missingView(root: View, id: Int): NullPointerException {
        val resourceName = root.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resourceName")
    }
}

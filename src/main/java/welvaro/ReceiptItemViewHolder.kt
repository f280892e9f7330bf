/*
 * Binds one ReceiptItem to a row: a 1-based number, a cleaned-up name, a currency-formatted sum
 * and an optional quantity×price line. The last row is drawn in the theme's primary color. Because
 * holders are recycled, the original text colors are captured at construction and restored for
 * every other row, so the highlight does not carry over to a reused view.
 */
package welvaro

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItem
import app.common.AppLocaleUtils
import v7.ReceiptItemViews
import java.text.NumberFormat

class ReceiptItemViewHolder(
    private val binding: ReceiptItemViews
) : RecyclerView.ViewHolder(binding.layout as LinearLayout) {

    private val defaultNumberColors = (binding.numberText as TextView).textColors
    private val defaultNameColors = (binding.nameText as TextView).textColors
    private val defaultSumColors = (binding.sumText as TextView).textColors
    private val defaultQuantityColors = (binding.quantityText as TextView).textColors

    fun bind(item: ReceiptItem, position: Int, isLast: Boolean) {
        val numberText = binding.numberText as TextView
        val sumText = binding.sumText as TextView
        val quantityText = binding.quantityText as TextView
        numberText.text = (position + 1).toString()
        val nameText = binding.nameText as TextView
        val name = item.name
        // Names like "12*:Milk" are shown without their numbered prefix.
        nameText.text = if (Regex("^\\d+\\**:[^:].+$").matches(name)) {
            item.name.substringAfter(":").trim()
        } else {
            item.name
        }
        // Any whitespace matched by \s is stripped from the formatted sum.
        sumText.text = NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale())
            .format(item.sum)
            .replace(Regex("\\s+"), "")
        // The quantity line is hidden only for a quantity of exactly 1.0, but its text is still
        // set.
        quantityText.isVisible = item.quantity != 1.0
        // The quantity uses Double's default text, such as 2.0, and only the price is
        // currency-formatted.
        quantityText.text = "${item.quantity}\u00d7${NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale()).format(item.price)}"
        if (isLast) {
            val color = itemView.resources.getColor(R.color.md_theme_primary, null)
            (binding.numberText as TextView).setTextColor(color)
            nameText.setTextColor(color)
            sumText.setTextColor(color)
            // A hidden quantity view keeps its previous color here; the branch for other rows
            // restores it anyway.
            if (quantityText.isVisible) {
                quantityText.setTextColor(color)
            }
        } else {
            numberText.setTextColor(defaultNumberColors)
            nameText.setTextColor(defaultNameColors)
            sumText.setTextColor(defaultSumColors)
            quantityText.setTextColor(defaultQuantityColors)
        }
    }

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}

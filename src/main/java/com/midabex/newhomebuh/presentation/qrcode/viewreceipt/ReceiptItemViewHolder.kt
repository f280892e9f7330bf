/*
 * Shows one receipt line in a RecyclerView row: a 1-based row number, the item name with any
 * numeric prefix cut off, the sum as a currency string without whitespace, and a quantity×price
 * line that is hidden when the quantity is exactly 1. The colours each text view has at inflation
 * are captured once in the constructor. This lets bind tint the selected row and restore plain
 * colours when a recycled holder is bound again as an unselected row.
 */
package com.midabex.newhomebuh.presentation.qrcode.viewreceipt

import app.common.AppLocaleUtils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import databinding.ReceiptItemBinding

import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItem

import java.text.NumberFormat
import java.util.regex.Pattern

class ReceiptItemViewHolder(
    private val binding: ReceiptItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read before any bind, so these hold the layout's own colours rather than a tint left by an
     * earlier selected bind.
     */
    private val defaultNumberColors = binding.number.textColors
    private val defaultNameColors = binding.name.textColors
    private val defaultSumColors = binding.sum.textColors
    private val defaultQuantityColors = binding.quantity.textColors

    fun bind(model: ReceiptItem, position: Int, selected: Boolean) = with(itemView) {

        // The adapter position is 0-based, so position 0 is shown as "1".
        binding.number.text = (position + 1).toString()
        // Names like "12*:Milk" carry a numbering prefix that is cut off before display
        binding.name.text =
            if (Pattern.compile("^\\d+\\**:[^:].+\$").matcher(model.name).matches()) {
                // "12*:Milk" matches (digits, optional stars, a colon, then a non-colon and at
                // least one more character) and yields "Milk". "Milk: 1l" does not match because
                // it does not start with a digit.
                model.name.substringAfter(":").trim()
            } else {
                model.name
            }
        // Every run of characters matched by \s is stripped from the formatted amount, so the sum
        // is shown without spaces.
        binding.sum.text = NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale()).format(
            model.sum
        ).replace(Regex("\\s+"), "")
        // Only exactly 1.0 hides the line; 0.5 or 2.0 keep it visible.
        binding.quantity.visibility =
            if (model.quantity == 1.0) View.GONE else View.VISIBLE
        // The quantity goes through Double's toString, so 2 is printed as "2.0", and unlike the
        // sum the price keeps its whitespace.
        binding.quantity.text = "${model.quantity}×${NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale()).format(model.price)}"

        // Only the selected row is tinted here; other rows get back the colours the views were
        // inflated with.
        if(selected) {
            val newColor = resources.getColor(R.color.indigo_500, null)
            binding.number.setTextColor(newColor)
            binding.name.setTextColor(newColor)
            binding.sum.setTextColor(newColor)
            // A hidden quantity view is left untinted; the else branch resets it regardless of
            // visibility.
            if(binding.quantity.visibility == View.VISIBLE) {
                binding.quantity.setTextColor(newColor)
            }
        } else {
            binding.number.setTextColor(defaultNumberColors)
            binding.name.setTextColor(defaultNameColors)
            binding.sum.setTextColor(defaultSumColors)
            binding.quantity.setTextColor(defaultQuantityColors)
        }

    }

    companion object {
        /**
         * Inflates with attachToRoot false, so the parent only supplies layout params and the
         * RecyclerView attaches the row itself.
         */
        fun from(parent: ViewGroup): ReceiptItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding =
                ReceiptItemBinding.bind(
                    layoutInflater.inflate(
                        R.layout.receipt_item, parent, false
                    )
                )
            return ReceiptItemViewHolder(binding)
        }
    }
}

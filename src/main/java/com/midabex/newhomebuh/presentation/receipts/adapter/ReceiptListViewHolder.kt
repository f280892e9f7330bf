/*
 * Fills one receipt row from a QRCodeModel. Checkbox visibility follows
 * ReceiptListActivity.isMultiSelect. The row colour and the checked state follow membership in
 * ReceiptListAdapter.selectedItems. The title, date and total come from the receipt's qrJson. Taps
 * on the row and on the checkbox both go to the delegate's onItemClick, and a long press goes to
 * onLongClick. Child views are looked up again on every bind through findRequired.
 */
package com.midabex.newhomebuh.presentation.receipts.adapter

import app.common.AppLocaleUtils

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.qr.QRCodeModel
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.regex.Pattern

class ReceiptListViewHolder(view: View, private val delegate: ReceiptListAdapter.Delegate?) :
    RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup, delegate: ReceiptListAdapter.Delegate?): ReceiptListViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.holder_receipt, parent, false)
            return ReceiptListViewHolder(view, delegate)
        }
    }

    // Looks up a child view and fails with its resource name when it is missing
    private fun <T : View> findRequired(id: Int): T =
        itemView.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))

    fun bind(receipt: QRCodeModel) {
                val qr = receipt.qrJson
        var checkBox = findRequired<CheckBox>(R.id.holderReceiptCheck)
        var date = findRequired<TextView>(R.id.holderReceiptDate)
        // Only required to be present in the layout
        findRequired<LinearLayout>(R.id.holderReceiptBackground)
        var holderReceiptRowBg = findRequired<LinearLayout>(R.id.holderReceiptRowBg)
        var price = findRequired<TextView>(R.id.holderReceiptTotalSum)
        var title = findRequired<TextView>(R.id.holderReceiptTitle)
        if(ReceiptListActivity.isMultiSelect)
        {
            checkBox.visibility = View.VISIBLE
        }
        else {
            checkBox.visibility = View.GONE
        }
        val typedValueOld = TypedValue()
        val typedValueNew = TypedValue()
        // The theme's window background is the unselected row colour and customDarkerColor is the
        // selected one; the colour value is read from TypedValue.data.
        itemView.context.theme.resolveAttribute(android.R.attr.windowBackground, typedValueOld, true)


        itemView.context.theme.resolveAttribute(R.attr.customDarkerColor, typedValueNew, true)

        // contains compares by equals, so a receipt counts as selected even if the list holds a
        // different instance with equal fields.
        if (ReceiptListAdapter.selectedItems.contains(receipt))
        {

            holderReceiptRowBg.setBackgroundColor(typedValueNew.data)
            checkBox.isChecked = true
        } else {

            holderReceiptRowBg.setBackgroundColor(typedValueOld.data)
            checkBox.isChecked = false
        }


        title.text = qr.user
        val localContext = itemView.context.applicationContext as HBApp
        val localeToUse = localContext.getCurrentLocale()
        // The month name follows the locale from HBApp; UTC formatting keeps the shown day from
        // moving with the device's time zone.
        val dateFormatTemp = SimpleDateFormat("dd MMMM yyyy", localeToUse)
        dateFormatTemp.timeZone = TimeZone.getTimeZone("UTC")
        // Timestamps shorter than 13 digits are in seconds
        date.text =  dateFormatTemp.format(if(qr.dateTime.toString().length>=13)qr.dateTime else qr.dateTime*1000)
        // The currency format uses AppLocaleUtils.currentLocale(), which may differ from the
        // locale used for the date.
        val p = NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale()).format(qr.totalSum)
// Remove all whitespace from the formatted amount
        val pattern = Pattern.compile("\\s+")
        val matcher = pattern.matcher(p)
        // Removing whitespace also removes any regular space used as a grouping separator or
        // placed between the amount and the currency symbol.
        price.text = matcher.replaceAll("")
        holderReceiptRowBg.setOnClickListener { delegate?.onItemClick(receipt) }
        holderReceiptRowBg.setOnLongClickListener {
            delegate?.onLongClick(receipt)
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            true
        }
        // The checkbox changes its own tick at once, but a rebind resets it from selectedItems, so
        // the delegate must update the selection for the change to last.
        checkBox.setOnClickListener { delegate?.onItemClick(receipt) }
    }

}

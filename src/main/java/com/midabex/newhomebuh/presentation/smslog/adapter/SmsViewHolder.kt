/*
 * Fills one SMS journal row from a JournalSMS entry. bind first finds every child view and throws
 * NullPointerException with the resource name if one is missing. It then sets the checkbox
 * visibility from the activity's multi-select flag, and the highlight and check mark from
 * membership in the adapter's shared selection list. After that it fills the message text, the
 * bank name, the date and a status label. Row taps, long presses and checkbox taps are all sent to
 * the adapter's Delegate, which may be null.
 */
package com.midabex.newhomebuh.presentation.smslog.adapter

import org.joda.time.DateTime
import org.joda.time.chrono.ISOChronology

import app.textformat.ViewFinder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity
import com.midabex.newhomebuh.presentation.smslog.adapter.SmsLogAdapter.Delegate

import java.text.SimpleDateFormat

class SmsViewHolder(
    view: View,
    private val mCallback: Delegate?
) : RecyclerView.ViewHolder(view)
{

    fun bind(item: JournalSMS) {

        // Every lookup fails fast, so a layout without one of these IDs throws on the first bind.
        val row = ViewFinder.findChildViewById(R.id.table_row_head, itemView) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(R.id.table_row_head)
            )
        val bankName = ViewFinder.findChildViewById(R.id.head_string_bank_name, itemView) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(R.id.head_string_bank_name)
            )
        val checkBox = ViewFinder.findChildViewById(R.id.head_checkbox, itemView) as CheckBox?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(R.id.head_checkbox)
            )
        val dateTime = ViewFinder.findChildViewById(R.id.head_string_date_time, itemView) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(R.id.head_string_date_time)
            )
        val smsStatus = ViewFinder.findChildViewById(R.id.sms_status, itemView) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(R.id.sms_status)
            )
        val smsString = ViewFinder.findChildViewById(R.id.sms_string, itemView) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(R.id.sms_string)
            )
        // The root view must be a LinearLayout; any other root type throws ClassCastException.
        val cardView = itemView as LinearLayout

        //чекбокс
        if (SmsLogActivity.isMultiSelect) checkBox.visibility = View.VISIBLE
        else checkBox.visibility = View.GONE
        // A checkbox tap calls onItemClick just as a row tap does, so the delegate decides how
        // selection toggles.
        checkBox.setOnClickListener { mCallback?.onItemClick(item) }

        //закрашиваем/раскрашиваем строку при выделении
        val windowBackground = TypedValue()
        val colorSelected = TypedValue()
        // Both theme attributes are resolved with references followed, and each one's data is then
        // used as a color.
        itemView.context.theme.resolveAttribute(
            android.R.attr.windowBackground,
            windowBackground,
            true
        )
        itemView.context.theme.resolveAttribute(
            R.attr.colorSecondaryVariant,
            colorSelected,
            true
        )
        // contains compares with equals, so a row shows as selected when an equal entry is in the
        // shared list, even if it is a different instance.
        if (SmsLogAdapter.selectedItems.contains(item)) {
            row.setBackgroundColor(colorSelected.data)
            checkBox.isChecked = true
        } else {
            row.setBackgroundColor(windowBackground.data)
            checkBox.isChecked = false
        }

        // The grey colour is reset on every bind because statuses 1 and 10 change the colour, and
        // a recycled holder would otherwise keep it.
        smsStatus.setTextColor(itemView.context.getColor(R.color.font_grey_label))
        // Leading and trailing whitespace is trimmed from the message before it is shown.
        val contentSms = item.smsText.trim()
        smsString.text = contentSms

        //заглушка если не распознано имя банка
        if(item.bankName == "") bankName.setText(R.string.journal_string_not_recognized)
        else bankName.text = item.bankName

        //дата без года для текущего года
        val dateUnix = DateTime(item.date, ISOChronology.getInstance())
        // The current time is used only to compare calendar years with the entry's date.
        val dateUnixToAdapter = DateTime()
        // An entry from the current year is shown as day and month name only; an entry from any
        // other year also gets the year. SimpleDateFormat uses the default locale and time zone.
        if(dateUnix.chronology.year().get(dateUnix.millis) ==
            dateUnixToAdapter.chronology.year().get(dateUnixToAdapter.millis))
            dateTime.text =
                SimpleDateFormat("d MMMM").format(dateUnix.millis)
        else dateTime.text =
            SimpleDateFormat("d MMMM yyyy").format(dateUnix.millis)

        // Status 8 and unlisted values set no text, so the status text is cleared on every
        // bind.
        smsStatus.text = ""
        // Each status code picks a string resource. Status 10 adds a newline and the entry's
        // category, and it and status 1 also change the text colour.
        when (item.smsStatus) {
            0 -> {
                smsStatus.setText(R.string.smslog_state_tranced)
            }
            1 -> {
                smsStatus.setText(R.string.journal_string_status_refill_transaction)
                smsStatus.setTextColor(itemView.context.getColor(R.color.move_info))
            }
            2 -> {
                smsStatus.setText(R.string.smslog_state_skiperror)
            }
            3 -> {
                smsStatus.setText(R.string.smslog_state_error)
            }
            4 -> {
                smsStatus.setText(R.string.smslog_state_nonreaded)
            }
            5 -> {
                smsStatus.setText(R.string.smslog_state_without)
            }
            6 -> {
                smsStatus.setText(R.string.smslog_state_notknow)
            }
            7 -> {
                smsStatus.setText(R.string.smslog_state_saved)
            }
            9 -> {
                smsStatus.setText(R.string.no_category)
            }
            10 -> {
                smsStatus.text =
                    itemView.context.getString(R.string.journal_string_status_this_category_without_pattern) + "\n" + item.category
                smsStatus.setTextColor(itemView.context.getColor(R.color.move_errors))
            }
        }

        itemView.setOnClickListener { mCallback?.onItemClick(item) }
        // The delegate's Boolean result is ignored. Returning true consumes the long press, so no
        // click follows it.
        itemView.setOnLongClickListener {
            mCallback?.onLongClick(item)

            true
        }
    }

    companion object {
        /**
         * The row layout is inflated with attachToRoot false, and the adapter's delegate is passed
         * in for the click handlers.
         */
        fun create(parent: ViewGroup, delegate: Delegate?): SmsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_sms_log_item_row_view, parent, false)
            return SmsViewHolder(view, delegate)
        }
    }

}

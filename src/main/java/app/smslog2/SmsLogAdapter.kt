/*
 * Shows paged SMS journal entries in a RecyclerView with an extra footer row after them. The
 * footer exists only while the paged list is not empty and the load state is LOADING or MORE. It
 * then sits at position super.getItemCount() and shows a progress bar or a load-more button.
 * setLoadState compares footer visibility before and after a change and reports an insert, remove
 * or change at that position. Rows whose message is held in the companion smsList are drawn as
 * marked, and each row's date, bank name and status text are formatted on bind.
 */
package app.smslog2

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.joda.time.chrono.ISOChronology
import app.melvevel.ui.FragmentClickDispatcher
import app.smslog.SmsAdapterListener
import com.midabex.melvevel.R
import com.midabex.melvevel.databinding.ListItemSmslogBinding
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity
import java.text.SimpleDateFormat
import loading.state.LoadState

class SmsLogAdapter : PagedListAdapter<JournalSMS, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Read when a view holder is created, so a listener set later reaches only holders created
     * after that call.
     */
    private var listener: SmsAdapterListener? = null
    /**
     * Starts as LOADING, so the footer appears with a progress bar as soon as the first page has
     * items.
     */
    private var loadState: LoadState = LoadState.LOADING
    fun setListener(listener: app.smslog.SmsAdapterListener) {
        this.listener = listener
    }
    companion object {
        /**
         * Lives in the companion object, so every SmsLogAdapter instance shares one set of marked
         * messages.
         */
        private val smsList: ArrayList<JournalSMS> = ArrayList<JournalSMS>()
        val diffCallback = SmsDiffCallback()
    }

    /**
     * Copies the given messages into the shared list and rebinds every row, since any row's marked
     * state may have changed.
     */
    fun setSmsList(smsList: ArrayList<JournalSMS>) {
        SmsLogAdapter.smsList.clear()
        SmsLogAdapter.smsList.addAll(smsList)
        this.notifyDataSetChanged()
    }

    /**
     * Example: with 20 messages, LOADING to MORE keeps the footer, so row 20 is redrawn; LOADING
     * to a state other than MORE removes row 20; going from such a state back to MORE inserts row
     * 20. A state change with an empty list notifies nothing.
     */
    fun setLoadState(state: LoadState) {
        val isWasShow = shouldShowFooter()
        val oldState: LoadState = this.loadState
        this.loadState = state;
        val isShow = shouldShowFooter()
        if (isWasShow != isShow) {
            if (isWasShow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (isShow && oldState !== state) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (shouldShowFooter()) 1 else 0
    }

    private fun shouldShowFooter(): Boolean {
        return super.getItemCount() != 0 && (loadState == LoadState.LOADING || loadState == LoadState.MORE)
    }

    /**
     * Type 1 is a message row and type 2 the footer, which is the only position at or after the
     * paged item count.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < super.getItemCount()) {
            1;
        } else {
            2;
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val holder = viewHolder as SmsLogViewHolder
                val sms = getItem(position) as JournalSMS
                with(ListItemSmslogBinding.bind(holder.itemView)) {
                    // isMultiSelect is read at bind time, so toggling it affects rows only when
                    // they are rebound.
                    if (SmsLogActivity.isMultiSelect) {
                        checkBox.visibility = View.VISIBLE
                    } else {
                        checkBox.visibility = View.GONE
                    }
                    checkBox.setOnClickListener(SmsOpenClickListener(holder, sms))
                    // Both theme attributes are resolved on every bind; their data fields are used
                    // as the normal and the marked background colors.
                    val typedValue = TypedValue()
                    val colorMarkedTypedValue = TypedValue()
                    root.context.theme.resolveAttribute(
                        android.R.attr.windowBackground,
                        typedValue,
                        true
                    )
                    root.context.theme.resolveAttribute(
                        R.attr.bankStatusBackground,
                        colorMarkedTypedValue,
                        true
                    )
                    if (smsList.contains(sms)) {
                        holderLayout.setBackgroundColor(colorMarkedTypedValue.data)
                        checkBox.isChecked = true
                    } else {
                        checkBox.isChecked = false
                        holderLayout.setBackgroundColor(typedValue.data)
                    }
                    // Resets the status color first, because a recycled view may still carry the
                    // textLabel or textActive color from status 1 or 10.
                    balanceTextView.setTextColor(root.context.getColor(R.color.text))
                    smsTextView.setText(sms.smsText.trim())
                    // An empty bank name shows the smslog_unknown string instead.
                    if (sms.bankName.isEmpty()) {
                        bankNameTextView.setText(R.string.smslog_unknown)
                    } else {
                        bankNameTextView.text = sms.bankName
                    }
                    // The date must not be null, since !! throws otherwise. Only the extreme
                    // values Long.MIN_VALUE and Long.MAX_VALUE fall back to UTC; every other
                    // timestamp uses the default time zone.
                    val smsDate = sms.date!!
                    val msgDate =
                        if (smsDate != Long.MIN_VALUE && smsDate != Long.MAX_VALUE) ISOChronology.getInstance() else ISOChronology.getInstanceUTC()
                    val currentTimeMillis = System.currentTimeMillis()
                    val currentDate =
                        if (currentTimeMillis != Long.MIN_VALUE && currentTimeMillis != Long.MAX_VALUE) ISOChronology.getInstance() else ISOChronology.getInstanceUTC()
                    val currentYear = currentDate.year().get(currentTimeMillis)
                    val msgYear = msgDate.year().get(smsDate);
                    // The year is shown only for messages from another year
                    var formattedDate = if (currentYear == msgYear) {
                        SimpleDateFormat("d MMMM");
                    } else SimpleDateFormat("d MMMM yyyy")
                    // SimpleDateFormat accepts a Long here and formats it as epoch milliseconds in
                    // the default locale and time zone.
                    timeTextView.text = formattedDate.format(smsDate)
                    // Status 10 adds the category on a second line. Statuses 1 and 10 also change
                    // the text color. Status 8 and unlisted values show no status text.
                    balanceTextView.text = ""
                    when (sms.smsStatus) {
                        0 -> {
                            balanceTextView.setText(R.string.smslog_state_tranced)
                        }
                        1 -> {
                            balanceTextView.setText(R.string.smslog_state_work)
                            balanceTextView.setTextColor(root.context.getColor(R.color.textLabel))
                        }
                        2 -> {
                            balanceTextView.setText(R.string.smslog_state_skiperror)
                        }
                        3 -> {
                            balanceTextView.setText(R.string.smslog_state_error)
                        }
                        4 -> {
                            balanceTextView.setText(R.string.smslog_state_nonreaded)
                        }
                        5 -> {
                            balanceTextView.setText(R.string.smslog_state_without)
                        }
                        6 -> {
                            balanceTextView.setText(R.string.smslog_state_notknow)
                        }
                        7 -> {
                            balanceTextView.setText(R.string.smslog_state_saved)
                        }
                        9 -> {
                            balanceTextView.setText(R.string.smslog_state_archived)
                        }
                        10 -> {
                            val categorizeText =
                                root.context.getString(R.string.smslog_state_categorized)
                                    .toString() + "\n" + sms.category
                            balanceTextView.setText(categorizeText)
                            balanceTextView.setTextColor(root.context.getColor(R.color.textActive))
                        }
                    }
                    // Click and long-click listeners are rebuilt on each bind so they refer to the
                    // message now shown in this recycled holder.
                    root.setOnClickListener(SmsMarkClickListener(holder, sms))
                    root.setOnLongClickListener(SmsLongClickListener(holder, sms))
                }
            }
            else -> {
                val holder = viewHolder as SmsLogSimpleViewHolder
                // The footer is bound from the current loadState, which setLoadState updates
                // before it notifies the change.
                val loadingState = loadState
                val pbLoadSymsLog = holder.itemView.findViewById<ProgressBar>(R.id.footer_progress)
                val btnNext = holder.itemView.findViewById<Button>(R.id.footer_load_more)
                when (loadingState) {
                    LoadState.LOADING -> {
                        pbLoadSymsLog.visibility = View.VISIBLE
                        btnNext.visibility = View.GONE
                    }
                    LoadState.MORE -> {
                        pbLoadSymsLog.visibility = View.GONE
                        btnNext.visibility = View.VISIBLE
                    }
                    else -> {
                        pbLoadSymsLog.visibility = View.GONE
                        btnNext.visibility = View.GONE
                    }
                }
                btnNext.setOnClickListener(FragmentClickDispatcher(3, holder))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // The view type from getItemViewType picks the layout: 1 inflates the message row, 2 the
        // footer with its progress bar and button, and any other value throws.
        when (viewType) {
            1 -> {
                val smsAdapterListener = listener
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_smslog, parent, false)
                return SmsLogViewHolder(view, smsAdapterListener)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_smslog_button, parent, false)
                return SmsLogSimpleViewHolder(view, listener)
            }
            else -> {
                throw IllegalArgumentException("unknown view type")
            }
        }

    }
}

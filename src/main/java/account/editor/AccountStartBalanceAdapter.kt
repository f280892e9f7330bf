/*
 * Shows one editable row per AccountStartBalance in a RecyclerView: onCreateViewHolder inflates
 * row_account_editor into an AccountEditorViewHolder carrying the shared delegate, and
 * onBindViewHolder fills it. Binding looks up every required view, groups the amount, date button,
 * currency and date fields in a DateRowBinding, and shows the item's stored text or, when that is
 * empty, a freshly formatted amount or date. Each text field keeps its current watcher in a view
 * tag, so a recycled row drops the old watcher before new text is set. The date field and the date
 * button both open the same date picker.
 */
package account.editor

import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.accounteditor.BalanceEditorDelegate
import app.binding.DateRowBinding
import app.textformat.ItemViewInflater
import app.textformat.TextUiUtils
import app.textformat.ViewFinder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.account.AccountStartBalance
import compat.AppUtils

class AccountStartBalanceAdapter(
    private val delegate: BalanceEditorDelegate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<AccountStartBalance> = arrayListOf()

    override fun getItemCount(): Int = items.size

    /**
     * Returns the adapter's own list object, not a copy.
     */
    fun getItems(): List<AccountStartBalance> = items

    fun setItems(newItems: ArrayList<AccountStartBalance>) {
        // ArrayList == compares elements, so a new list with equal contents leaves the old
        // reference in place; only the reference is swapped, and notifying the RecyclerView is
        // left to the caller.
        if (newItems == items) return
        items = newItems
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AccountEditorViewHolder.
        val accountHolder = holder as AccountEditorViewHolder
        val item = items[position]
        val itemView = holder.itemView

        // Every view of the row layout is required
        val inputView = ViewFinder.find(R.id.money, itemView) as TextInputEditText?
        if (inputView == null) {
            // getResourceName turns the id into its resource name for the exception message.
            val resourceName = itemView.resources.getResourceName(R.id.money)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val inputLayoutView = ViewFinder.find(R.id.money_layout, itemView) as TextInputLayout?
        if (inputLayoutView == null) {
            val resourceName = itemView.resources.getResourceName(R.id.money_layout)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val dateButton = ViewFinder.find(R.id.date_button, itemView) as ImageView?
        if (dateButton == null) {
            val resourceName = itemView.resources.getResourceName(R.id.date_button)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val currencyView = ViewFinder.find(R.id.currency, itemView) as TextView?
        if (currencyView == null) {
            val resourceName = itemView.resources.getResourceName(R.id.currency)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val dateInputView = ViewFinder.find(R.id.date, itemView) as TextInputEditText?
        if (dateInputView == null) {
            val resourceName = itemView.resources.getResourceName(R.id.date)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val dateLayoutView = ViewFinder.find(R.id.date_layout, itemView) as TextInputLayout?
        if (dateLayoutView == null) {
            val resourceName = itemView.resources.getResourceName(R.id.date_layout)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val mainRowLayout = ViewFinder.find<View>(R.id.main_row_layout, itemView)
        if (mainRowLayout == null) {
            val resourceName = itemView.resources.getResourceName(R.id.main_row_layout)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // Throws ClassCastException if the row's root view is not a ConstraintLayout.
        itemView as ConstraintLayout

        val binding = DateRowBinding(
            inputView,
            dateButton,
            currencyView,
            dateInputView
        )

        currencyView.text = item.currency

        TextUiUtils.restrictDigitInput(inputView, true)

        val moneyText = item.moneyString
        // An empty moneyString means no stored text, so item.money is formatted for
        // item.currencyId; any other string is shown exactly as stored.
        val displayText = if (moneyText == "") {
            AppUtils.formatAmountForCurrency(
                itemView.getContext(),
                item.currencyId,
                item.money,
                false
            )
        } else {
            moneyText
        }

        (inputView.getTag(R.id.money) as? TextWatcher)?.let { inputView.removeTextChangedListener(it) }
        // Set after the old watcher is removed and before the new one is added, so filling the
        // field fires neither watcher.
        inputView.setText(displayText)
        // The watcher captures this bind's position, which is why a stale one from an earlier bind
        // must not stay attached.
        val moneyWatcher = EditorAfterTextWatcher(accountHolder, binding, position)
        // Stored under R.id.money so the next bind of this view can find and remove it.
        inputView.setTag(R.id.money, moneyWatcher)
        inputView.addTextChangedListener(moneyWatcher)

        (dateInputView.getTag(R.id.date) as? TextWatcher)?.let { dateInputView.removeTextChangedListener(it) }
        val dateInputText = item.dateString
        // Same fallback as the amount: an empty dateString shows item.date formatted for the
        // context.
        if (dateInputText == "") {
            val context = itemView.getContext()
            dateInputView.setText(AppUtils.formatDate(context, item.date))
        } else {
            dateInputView.setText(dateInputText)
        }

        // Kind 0 makes ClickActionListener treat itemView as a View and binding as a
        // DateRowBinding, opening the picker on the date field.
        dateInputView.setOnClickListener(
            ClickActionListener(0, itemView, binding)
        )
        // Added only after setText, so setting the date text does not trigger it.
        val dateWatcher = EditorChangeWatcher(accountHolder, binding, position)
        dateInputView.setTag(R.id.date, dateWatcher)
        dateInputView.addTextChangedListener(dateWatcher)
        dateButton.setOnClickListener(
            DatePickerClickListener(itemView, binding)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ItemViewInflater.inflate(parent, R.layout.row_account_editor)
        return AccountEditorViewHolder(delegate, view)
    }
}

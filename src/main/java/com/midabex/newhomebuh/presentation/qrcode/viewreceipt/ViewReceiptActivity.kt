/*
 * Shows one scanned receipt. onCreate picks a theme, inflates the layout, gathers its views into a
 * ReceiptBinding, pads the scroll root against the system bars and keyboard, starts observing, and
 * passes the intent's item number and receipt string to the view model. The view model answers
 * through render, which acts only on QrApiState: it fills a fresh ReceiptAdapter with the mapped
 * items and writes the total, seller, fiscal and date fields into the binding. The binding must
 * exist before observe() runs, because render writes to it, and receiptId on the view model must
 * be set before a QrApiState arrives.
 */
package com.midabex.newhomebuh.presentation.qrcode.viewreceipt

import app.support.ThemeUtils

import app.textformat.QrReceiptMapper
import app.textformat.ViewFinder

import welvaro.ReceiptAdapter
import welvaro.ReceiptScrollListener
import welvaro.ReceiptViewModel
import welvaro.ViewModelFactoryLambda

import app.ui.base.BaseMviActivity

import app.common.AppLocaleUtils

import app.budget.state.QrApiState
import app.budget.state.QrViewState

import bindings.ReceiptBinding

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItem

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Callers start it with KEY_ITEM_NUM holding an int and KEY_RECEIPT holding the receipt string;
 * without the item number onCreate throws.
 */
class ViewReceiptActivity : BaseMviActivity<QrViewState, ReceiptViewModel>() {

    /**
     * Built on first access through ViewModelFactoryLambda with this activity, and touched no
     * later than the handleScannedPayload call in onCreate.
     */
    override val viewModel: ReceiptViewModel by lazy(ViewModelFactoryLambda(this))
    /**
     * Null until the first QrApiState is rendered, then replaced with a new instance on every such
     * render.
     */
    private var adapter: ReceiptAdapter? = null

    /**
     * Assigned in onCreate before observe(), so render always finds it set.
     */
    lateinit var binding: ReceiptBinding

    /**
     * Scroll padding as inflated, captured once so that each insets pass adds to the same base
     * instead of stacking on its own previous result.
     */
    private var initialNestedScrollPaddingLeft: Int = 0
    private var initialNestedScrollPaddingRight: Int = 0
    private var initialNestedScrollPaddingTop: Int = 0
    private var initialNestedScrollPaddingBottom: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HBApp.appComponent.injectViewReceipt(this)

        // The theme is set before inflating, because views inflated earlier would not pick up the
        // chosen style.
        if (ThemeUtils.isBlackTheme(applicationContext as HBApp, "isBlackTheme(...)")) {
            setTheme(com.midabex.newhomebuh.R.style.AppTheme_Black)
        } else {
            setTheme(com.midabex.newhomebuh.R.style.AppTheme_Light)
        }

        // Inflated with no parent, so this root becomes the content view itself; the casts below
        // require it to be a NestedScrollView.
        val viewRoot = layoutInflater.inflate(com.midabex.newhomebuh.R.layout.group_edittext_single, null, false)

        // Each required child is looked up by id and cast, and a missing one throws with that id's
        // resource name; the root scroll view fills two of the constructor's slots.
        binding = ReceiptBinding(
            viewRoot as NestedScrollView,
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.key_header_layout, viewRoot) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.key_header_layout)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.group, viewRoot) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.group)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.secret, viewRoot) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.secret)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.category, viewRoot) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.category)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.account_name_layout, viewRoot) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.account_name_layout)}"),
            viewRoot as NestedScrollView,
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.account_name_label_text_view, viewRoot) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.account_name_label_text_view)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.text_view, viewRoot) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.text_view)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.text_date, viewRoot) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.text_date)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.edit_label_text_view, viewRoot) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.edit_label_text_view)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.fiscal_sign, viewRoot) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.fiscal_sign)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.user_inn, viewRoot) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.user_inn)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.items_list, viewRoot) as RecyclerView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.items_list)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.tags, viewRoot) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.tags)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.action_save, viewRoot) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.action_save)}"),
            ViewFinder.findChildView(com.midabex.newhomebuh.R.id.action_delete, viewRoot) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${viewRoot.resources.getResourceName(com.midabex.newhomebuh.R.id.action_delete)}")
        )

        setContentView(viewRoot as NestedScrollView)
        // Runs after setContentView, so the listener sits on the attached root.
        applyWindowInsetsToViews(binding.root)
        observe()

        // The receipt string may be null, but the item number is forced non-null.
        viewModel.handleScannedPayload(
            intent.extras?.getInt(KEY_ITEM_NUM)!!,
            intent.extras?.getString(KEY_RECEIPT)
        )
    }

    /**
     * Does nothing if the root is not a NestedScrollView.
     */
    fun applyWindowInsetsToViews(rootView: View) {
        val scrollView = rootView as? NestedScrollView ?: run {
            return
        }
        initialNestedScrollPaddingLeft = scrollView.paddingLeft
        initialNestedScrollPaddingRight = scrollView.paddingRight
        initialNestedScrollPaddingTop = scrollView.paddingTop
        initialNestedScrollPaddingBottom = scrollView.paddingBottom

        // Keeps the content clear of the system bars and of the keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

            // The larger value keeps content above the keyboard while it is open and above the
            // navigation bar otherwise; with a 48px bar and a 300px keyboard, the bottom gets 300
            // plus the stored base.
            val bottomPadding = Math.max(systemBars.bottom, ime.bottom)

            v.setPadding(
                initialNestedScrollPaddingLeft + systemBars.left,
                initialNestedScrollPaddingTop + systemBars.top,
                initialNestedScrollPaddingRight + systemBars.right,
                initialNestedScrollPaddingBottom + bottomPadding
            )
            // Returned unconsumed, so the scroll view's children still receive the insets.
            windowInsets
        }
    }

    companion object {
        /**
         * Intent extra keys read by onCreate: KEY_RECEIPT for the receipt string and KEY_ITEM_NUM
         * for the int item number.
         */
        public const val KEY_RECEIPT: String = "code"
        public const val KEY_ITEM_NUM: String = "itemNum"
    }

    private fun adapterObserve() {
        // Must run after adapter is assigned, so each new adapter gets its own observer.
        adapter!!.registerAdapterDataObserver(ReceiptScrollListener(this))
    }

    private fun setList(list: List<ReceiptItem>) {
        // Every call replaces the adapter, so the list shows the latest items for the current
        // receiptId.
        adapter = ReceiptAdapter(viewModel.receiptId!!)
        adapterObserve()
        binding.itemsList.adapter = adapter
        adapter!!.submitList(list)
    }

    override fun render(state: QrViewState) {
        // Any other QrViewState leaves the screen unchanged.
        if (state is QrApiState) {
            setList(QrReceiptMapper.toReceipt(state.qrApi).items)

            // Each optional field fills and reveals its view only when present; a null value
            // leaves that view's visibility as it already was.
            if (state.qrApi.user != null) {
                binding.userName.text = state.qrApi.user
                binding.userName.visibility = View.VISIBLE
            }

            // The currency symbol and separators come from the app's current locale.
            val formatter = NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale())
            val formattedsum = formatter.format(state.qrApi.totalSum)

            // Every run of characters matched by \s is removed from the formatted sum, so spacing
            // that the locale's currency format puts between digit groups or before the symbol is
            // dropped where it consists of such characters.
            val spaces = Pattern.compile("\\s+")
            val matcher = spaces.matcher(formattedsum)
            val result = matcher.replaceAll("")

            binding.totalSum.text = result

            if (state.qrApi.userInn != null) {
                binding.userInn.text = state.qrApi.userInn
                binding.userInn.visibility = View.VISIBLE
            }
            if (state.qrApi.retailPlaceAddress != null) {
                binding.retailPlaceAddress.text = state.qrApi.retailPlaceAddress
                binding.retailPlaceAddress.visibility = View.VISIBLE
            }

            if (state.qrApi.fiscalSign != null) {
                binding.fiscalSignLayout.visibility = View.VISIBLE
                binding.fiscalSign.text = state.qrApi.fiscalSign.toString()
            }
            if (state.qrApi.fiscalDocumentNumber != null) {
                binding.fiscalDocumentNumberLayout.visibility = View.VISIBLE
                binding.fiscalDocumentNumber.text = state.qrApi.fiscalDocumentNumber.toString()
            }
            if (state.qrApi.fiscalDriveNumber != null) {
                binding.fiscalDriveNumberLayout.visibility = View.VISIBLE
                binding.fiscalDriveNumber.text = state.qrApi.fiscalDriveNumber
            }

            // The operation type and date rows are always revealed, unlike the optional rows
            // above.
            binding.operationTypeLayout.visibility = View.VISIBLE
            // Codes 1, 2 and 3 map to their own labels; any other value, including 0 or 4, falls
            // back to operation_buy.
            binding.operationType.text = when (state.qrApi.operationType) {
                1 -> getString(com.midabex.newhomebuh.R.string.operation_sell)
                2 -> getString(com.midabex.newhomebuh.R.string.operation_sell_refund)
                3 -> getString(com.midabex.newhomebuh.R.string.operation_buy_refund)
                else -> getString(com.midabex.newhomebuh.R.string.operation_buy)
            }

            binding.dateLayout.visibility = View.VISIBLE
            val currentLocale = (applicationContext as HBApp).getCurrentLocale()
            // Formatted in UTC so the shown time does not shift with the device's time zone; a
            // 10-digit dateTime is multiplied by 1000 before building the Date, while a 13-digit
            // one is used as is.
            val dateFormat = SimpleDateFormat("yyyy.MM.dd HH.mm", currentLocale)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // Values shorter than 13 digits are seconds, longer ones milliseconds.
            binding.dateTime.text = dateFormat.format(
                Date(
                    if (state.qrApi.dateTime.toString().length >= 13)
                        state.qrApi.dateTime
                    else
                        state.qrApi.dateTime * 1000
                )
            )
        }
    }
}

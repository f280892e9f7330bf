/*
 * Shows one list record in a bottom sheet, with its details and the actions allowed for it. Which
 * views stay visible, how the texts are filled and which editor a click opens all depend on the
 * ordinal of OperationListActivity.operationType. The arguments Bundle supplies the record URI,
 * the short currency name, the serialized list item, and optional receipt and currency-list data.
 * onCreateView binds the views by ID, and onViewCreated then hides options and fills the texts for
 * the current ordinal group. Most click listeners build an Intent, hand it to the Delegate and
 * dismiss the sheet. If no Delegate was set, they skip the hand-off but still dismiss.
 */
package com.midabex.newhomebuh.presentation.operation_list.control

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import binding.OperationControlBottomSheetBinding
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.melvevel.ui.activity.PairedClickListener
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.domain.models.credit.back.list.RenraLinChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity
import compat.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import util.AccountFormatter
import app.textformat.AccountImageMapper
import app.textformat.DateFormatter
import app.textformat.ViewFinder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The sheet has to be created with arguments already in place, because every getter below reads
 * from the arguments Bundle and several of them throw when a key is absent.
 */
class OperationControlBottomSheet : BottomSheetDialogFragment() {

    /**
     * This is assigned only in onCreateView, so reading binding before that throws a
     * NullPointerException through the !! below.
     */
    private var _binding: OperationControlBottomSheetBinding? = null
    private val binding get() = _binding!!
    /**
     * This is a plain in-memory field that stays null until setDelegate runs on this instance, so
     * a recreated fragment needs it set again.
     */
    private var delegate: Delegate? = null

    /**
     * The host implements this to start the Intents built here and to do the actual deletion,
     * since the sheet itself only builds requests and dismisses.
     */
    interface Delegate {
        fun launchEditor(intent: Intent)
        fun launchDuplicate(intent: Intent)
        fun deleteRecord(uri: Uri, listItem: ListChildModel)
        fun launchCreditOrDebitBack(intent: Intent)
        fun launchPlanEditor(intent: Intent)
    }

    /**
     * This is read at click time, not cached. A missing Bundle or a missing "URI" key turns into
     * an IllegalArgumentException.
     */
    private fun getUri(): Uri {
        return arguments?.getParcelable<Uri>("URI")
            ?: throw IllegalArgumentException("Use newInstance() fun!")
    }

    /**
     * This is used to format the sum for ordinal groups 0–7 and 10–11. Groups 8 and 9 look their
     * currency up in CURRENCY_LIST instead.
     */
    private fun getCurrencyShort(): String {
        return arguments?.getString("CURRENCY_SHORT")
            ?: throw IllegalArgumentException("Use newInstance() fun!")
    }

    /**
     * The item is re-read from the "ID" argument on every access. If the key is absent, casting
     * null to the non-null ListChildModel type throws.
     */
    private val listItem: ListChildModel
        get() = arguments?.getSerializable("ID") as ListChildModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context must be an HBApp, otherwise the cast throws. The style is chosen
        // here because setStyle only affects a dialog created after it is called.
        if ((context?.applicationContext as HBApp).isBlackTheme()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.UI_2_BOTTOM_SHEET_STYLE_BLACK)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.UI_2_BOTTOM_SHEET_STYLE_WHITE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme returns the style chosen in onCreate.
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet opens fully expanded, and skipCollapsed makes a downward drag hide it directly
        // instead of stopping at a collapsed height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with attachToRoot false leaves attaching the view to the fragment machinery,
        // and the inflated root is returned below.
        val view = inflater.inflate(R.layout.operation_control_bottom_sheet, container, false)

        // This looks up a view that must exist and fails early with the resource name when it is
        // missing. A view of the wrong type surfaces as a ClassCastException when the result is
        // assigned.
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findRequired(id: Int): T =
            ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        // Optional container, may be absent in the layout
        val llOptions = ViewFinder.findChildViewById(R.id.llOptions, view) as LinearLayout?
        val divider2 = findRequired<View>(R.id.divider2)
        // Required by the layout but not kept in the binding
        findRequired<View>(R.id.divider3)
        findRequired<View>(R.id.divider4)
        val llViewReceipt = findRequired<View>(R.id.llViewReceipt)
        // Optional container, may be absent in the layout
        val llAdditionalOptions = ViewFinder.findChildViewById(R.id.llAdditionalOptions, view) as LinearLayout?
        val ivAccountIcon = findRequired<ImageView>(R.id.ivAccountIcon)
        val llAccount = findRequired<LinearLayout>(R.id.llAccount)
        val llActivate = findRequired<View>(R.id.llActivate)
        val llDebtorOrCreditBack = findRequired<View>(R.id.llDebtorOrCreditBack)
        val llDelete = findRequired<View>(R.id.llDelete)
        val llDuplicate = findRequired<View>(R.id.llDuplicate)
        val llEdit = findRequired<View>(R.id.llEdit)
        val llPlan = findRequired<View>(R.id.llPlan)
        val tvOptionViewReceipt = findRequired<AppCompatButton>(R.id.tvOptionViewReceipt)
        val tvAccount = findRequired<TextView>(R.id.tvAccount)
        val tvCategory = findRequired<TextView>(R.id.tvCategory)
        val tvReportValue = findRequired<TextView>(R.id.tvReportValue)
        val tvCommentValue = findRequired<TextView>(R.id.tvCommentValue)
        val tvSum = findRequired<TextView>(R.id.tvSum)
        val tvCategoryType = findRequired<TextView>(R.id.tvCategoryType)
        val tvCommentLayout = findRequired<TextView>(R.id.tvCommentLayout)

        // The layout root has to be a LinearLayoutCompat, otherwise this cast throws.
        val root = view as LinearLayoutCompat
        // The arguments are positional, so their order must match the binding constructor's
        // parameter order. llOptions and llAdditionalOptions may be null here.
        _binding = OperationControlBottomSheetBinding(
            root,
            llOptions,
            divider2,
            llViewReceipt,
            llAdditionalOptions,
            ivAccountIcon,
            llAccount,
            llActivate,
            llDebtorOrCreditBack,
            llDelete,
            llDuplicate,
            llEdit,
            llPlan,
            tvOptionViewReceipt,
            tvAccount,
            tvCategory,
            tvReportValue,
            tvCommentValue,
            tvSum,
            tvCategoryType,
            tvCommentLayout
        )

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Button listeners
        binding.llEdit.setOnClickListener(onEditOptionClicked())
        // Edit and delete get listeners for every ordinal. The switch below only adds or hides the
        // other options.
        binding.llDelete.setOnClickListener(onDeleteOptionClicked())

        // The receipt option is considered only for the Expenses type. The row and button keep
        // their layout's default visibility whenever this block does not show them.
        if (OperationListActivity.operationType == OperationType.Expenses) {
            // A missing receipt Bundle is replaced by an empty one, so the isEmpty check below
            // skips the receipt option.
            val infoOfReceipt = arguments?.getBundle("INFO_OF_RECEIPT") ?: Bundle(0)

            if (!infoOfReceipt.isEmpty) {
                binding.tvOptionViewReceipt.visibility = View.VISIBLE
                binding.llViewReceipt.visibility = View.VISIBLE

                // The receipt Bundle is copied into the Intent's extras when the listener is
                // built, not when it is clicked.
                binding.tvOptionViewReceipt.setOnClickListener(onViewReceiptClicked(infoOfReceipt))
            }
        }

        // Branches are keyed by the ordinal of OperationType
        when (OperationListActivity.operationType.ordinal) {

            // Ordinals 0 and 1 keep duplicate and plan, and hide activate and the debtor or
            // credit-back option.
            0, 1 -> {

                hideActivateLayout()

                hideDebtorOrCreditBackLayout()

                // option listeners
                binding.llDuplicate.setOnClickListener(onDuplicateOptionClicked())

                binding.llPlan.setOnClickListener(onPlanEditOptionClicked())
            }

            // Ordinals 2 and 3 keep duplicate and activate. Activate's listener copies the record
            // into a new expense through the expenses editor.
            2, 3 -> {

                hidePlanLayout()

                hideDebtorOrCreditBackLayout()

                // option listeners
                binding.llDuplicate.setOnClickListener(onDuplicateOptionClicked())

                binding.llActivate.setOnClickListener(onCopyExpenseButtonClicked())
            }

            // Ordinals 4, 5, 10 and 11 keep duplicate and the debtor or credit-back option. For
            // CreditBack and DebtorBack, the back option is hidden as well.
            4, 5, 10, 11 -> {

                val operationType = OperationListActivity.operationType
                if (operationType == OperationType.CreditBack || operationType == OperationType.DebtorBack) {
                    hideDebtorOrCreditBackLayout()

                    // Move the duplicate option next to the delete option
                    if (binding.llAdditionalOptions != null && binding.llOptions != null) {
                        binding.llOptions!!.removeView(binding.llDuplicate)
                        binding.llAdditionalOptions!!.removeView(binding.llDelete)
                        binding.llAdditionalOptions!!.addView(binding.llDuplicate)
                        binding.llAdditionalOptions!!.addView(binding.llDelete)
                    }
                }

                hidePlanLayout()

                hideActivateLayout()

                // option listeners
                binding.llDuplicate.setOnClickListener(onDuplicateOptionClicked())

                binding.llDebtorOrCreditBack.setOnClickListener(onCreditOrDebitBackOptionClicked())
            }

            // Ordinals 6 to 9 hide duplicate, plan, activate and the back option. Only the edit
            // and delete listeners set above remain.
            6, 7, 8, 9 -> {

                hidePlanLayout()

                hideActivateLayout()

                hideDebtorOrCreditBackLayout()

                binding.llDuplicate.visibility = View.GONE

            }

            else -> Unit
        }

        // Each group casts listItem to its own model type. If the serialized item does not match
        // the current ordinal, the cast throws a ClassCastException.
        when (OperationListActivity.operationType.ordinal) {

            0, 1, 2, 3 -> {

                val expensesListChildModel = listItem as ExpensesListChildModel

                // The amount is formatted with the short currency name passed in the arguments,
                // together with the record's currency id.
                binding.tvSum.text = AppUtils.formatAmountWithCurrency(
                    expensesListChildModel.money,
                    getCurrencyShort(),
                    requireContext(),
                    expensesListChildModel.currencyId
                )

                binding.tvAccount.text = expensesListChildModel.account

                // The stored image position is first mapped by AccountImageMapper. The result then
                // indexes AccountFormatter's image table to get the drawable resource.
                val accountIcon = AccountFormatter.ACCOUNT_IMAGES_GET(
                    AccountImageMapper.getAccountImagePosition(
                        expensesListChildModel.accountImagePosition
                    )
                )

                binding.ivAccountIcon.setImageResource(accountIcon)

                // Without a parent, the category is shown alone under the parent-category label.
                // With a parent, both the value and the label are built from the category_format
                // resource, pairing parent with child.
                if (expensesListChildModel.categoryParent == null) {
                    // Категория без родительской категории
                    binding.tvCategory.text = expensesListChildModel.category
                    binding.tvCategoryType.text = getString(R.string.expenses_editor_category_parent)
                } else {
                    // Категория с родительской категорией
                    binding.tvCategory.text = getString(
                        R.string.category_format,
                        expensesListChildModel.categoryParent,
                        expensesListChildModel.category
                    )
                    binding.tvCategoryType.text = getString(
                        R.string.category_format,
                        getString(R.string.expenses_editor_category_parent),
                        getString(R.string.expenses_editor_subcategory_name)
                    )
                }

                binding.tvReportValue.text = getString(R.string.report_header)
                // The stored date is in seconds. Converting it to Long before multiplying keeps
                // the millisecond value in range: for example, 1,700,000,000 seconds becomes
                // 1,700,000,000,000 ms, which is far above Int's maximum of 2,147,483,647.
                binding.tvReportValue.text = DateFormatter.formatDateWithWeekday(
                    Date(expensesListChildModel.date.toLong() * 1000)
                )

                // A null or blank note hides both the comment value and its label, instead of
                // leaving an empty row.
                if (!expensesListChildModel.note.isNullOrBlank()) binding.tvCommentValue.text =
                    expensesListChildModel.note
                else hideComment()
            }

            4, 5 -> {

                // Credit rows show the creditor name in place of a category.
                val creditListChildModel = listItem as CreditListChildModel

                binding.tvSum.text = AppUtils.formatAmountWithCurrency(
                    creditListChildModel.money,
                    getCurrencyShort(),
                    requireContext(),
                    creditListChildModel.currencyId
                )

                binding.tvAccount.text = creditListChildModel.account

                val accountIcon = AccountFormatter.ACCOUNT_IMAGES_GET(
                    AccountImageMapper.getAccountImagePosition(creditListChildModel.accountImagePosition)
                )

                binding.ivAccountIcon.setImageResource(accountIcon)

                binding.tvCategory.text = creditListChildModel.nameCreditor

                // The label reads as creditor only for the Credits type. Every other type in this
                // group gets the debtor label.
                binding.tvCategoryType.text =
                    if (OperationListActivity.operationType == OperationType.Credits) getString(R.string.edit_credit_payment_creditor_hint)
                    else getString(R.string.edit_credit_payment_debtor_hint)

                binding.tvReportValue.text = DateFormatter.formatDateWithWeekday(
                    Date(creditListChildModel.date.toLong() * 1000)
                )

                if (!creditListChildModel.note.isNullOrBlank()) binding.tvCommentValue.text =
                    creditListChildModel.note
                else hideComment()
            }

            6, 7 -> {

                // Budget rows have no account, so the account row and its divider are hidden
                // below.
                val budgetListModel = listItem as BudgetListModel

                binding.tvSum.text = AppUtils.formatAmountWithCurrency(
                    budgetListModel.money,
                    getCurrencyShort(),
                    requireContext(),
                    budgetListModel.currencyId
                )

                binding.llAccount.visibility = View.GONE

                binding.divider2.visibility = View.GONE

                if (budgetListModel.categoryParent == null) {
                    // Категория без родительской категории
                    binding.tvCategory.text = budgetListModel.category
                    binding.tvCategoryType.text = getString(R.string.expenses_editor_category_parent)
                } else {
                    // Категория с родительской категорией
                    binding.tvCategory.text = getString(
                        R.string.category_format,
                        budgetListModel.categoryParent,
                        budgetListModel.category
                    )
                    binding.tvCategoryType.text = getString(
                        R.string.category_format,
                        getString(R.string.expenses_editor_category_parent),
                        getString(R.string.expenses_editor_subcategory_name)
                    )
                }

                // The pattern "LLLL yyyy" gives the full standalone month name and the year in the
                // default locale. The formatter is set to UTC so that it matches the calendar
                // below.
                val sdf = SimpleDateFormat("LLLL yyyy", Locale.getDefault()).apply {
                    timeZone = AppUtils.utcTimeZone
                }
                // The day is set to 1 first so that a current day such as 31 cannot roll a shorter
                // target month into the next one. Calendar months are zero-based, so a stored
                // month of 3 becomes MONTH 2, which is March.
                val calendar = Calendar.getInstance(AppUtils.utcTimeZone).apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.MONTH, budgetListModel.month - 1)
                    set(Calendar.YEAR, budgetListModel.year)
                }
                // The formatted month text goes through BaseActivity.capitalize before it is
                // shown.
                binding.tvReportValue.text = BaseActivity.capitalize(sdf.format(calendar.time))

                if (!budgetListModel.note.isNullOrBlank()) binding.tvCommentValue.text =
                    budgetListModel.note
                else hideComment()
            }

            8, 9 -> {

                // Planned-event rows have no currency short name in the arguments, so it is looked
                // up in CURRENCY_LIST below.
                val expensesListChildModel = listItem as PlanExpensesEventListChildModel

                // A missing list falls back to an empty list. Then find returns null, and orEmpty
                // passes an empty short name to the formatter.
                val currencyShortName =
                    arguments?.getParcelableArrayList<CurrencyListModel>("CURRENCY_LIST") ?: emptyList()

                binding.tvSum.text = AppUtils.formatAmountWithCurrency(
                    expensesListChildModel.money,
                    currencyShortName.find { it.id == expensesListChildModel.currencyId }?.currencyShortName.orEmpty(),
                    requireContext(),
                    expensesListChildModel.currencyId
                )

                binding.tvAccount.text = expensesListChildModel.account

                val accountIcon = AccountFormatter.ACCOUNT_IMAGES_GET(
                    AccountImageMapper.getAccountImagePosition(
                        expensesListChildModel.accountImagePosition
                    )
                )
                binding.ivAccountIcon.setImageResource(accountIcon)

                if (expensesListChildModel.categoryParent == null) {
                    binding.tvCategory.text = expensesListChildModel.category
                    binding.tvCategoryType.text = getString(R.string.expenses_editor_category_parent)
                } else {
                    binding.tvCategory.text = getString(
                        R.string.category_format,
                        expensesListChildModel.categoryParent,
                        expensesListChildModel.category
                    )
                    binding.tvCategoryType.text = getString(
                        R.string.category_format,
                        getString(R.string.expenses_editor_category_parent),
                        getString(R.string.expenses_editor_subcategory_name)
                    )
                }

                binding.tvReportValue.text = DateFormatter.formatDateWithWeekday(
                    Date(expensesListChildModel.date.toLong() * 1000)
                )

                if (!expensesListChildModel.note.isNullOrBlank()) binding.tvCommentValue.text =
                    expensesListChildModel.note
                else hideComment()
            }

            10, 11 -> {

                // These rows have no category, so both category views are hidden and only the sum,
                // account, date and note remain.
                val renraLinChildModel = listItem as RenraLinChildModel

                binding.tvSum.text = AppUtils.formatAmountWithCurrency(
                    renraLinChildModel.money,
                    getCurrencyShort(),
                    requireContext(),
                    renraLinChildModel.currencyId
                )

                binding.tvAccount.text = renraLinChildModel.account

                val accountIcon = AccountFormatter.ACCOUNT_IMAGES_GET(
                    AccountImageMapper.getAccountImagePosition(renraLinChildModel.accountImagePosition)
                )

                binding.ivAccountIcon.setImageResource(accountIcon)

                binding.tvCategory.visibility = View.GONE
                binding.tvCategoryType.visibility = View.GONE

                binding.tvReportValue.text = DateFormatter.formatDateWithWeekday(
                    Date(renraLinChildModel.date.toLong() * 1000)
                )

                if (!renraLinChildModel.note.isNullOrBlank()) binding.tvCommentValue.text =
                    renraLinChildModel.note
                else hideComment()
            }

            else -> Unit
        }
    }

    /**
     * The value and its label are hidden together so that no orphan heading is left behind.
     */
    private fun hideComment() {
        binding.tvCommentValue.visibility = View.GONE
        binding.tvCommentLayout.visibility = View.GONE
    }

    private fun hidePlanLayout() {
        binding.llPlan.visibility = View.GONE
    }

    private fun hideDebtorOrCreditBackLayout() {
        binding.llDebtorOrCreditBack.visibility = View.GONE
    }

    private fun hideActivateLayout() {
        binding.llActivate.visibility = View.GONE
    }

    /**
     * The sheet does not delete anything itself. It hands the URI and the item to the host and
     * dismisses, even when no delegate is set.
     */
    private fun onDeleteOptionClicked() = View.OnClickListener {
        delegate?.deleteRecord(getUri(), listItem)

        dismiss()
    }

    /**
     * The Intent opens the record's own URI with ACTION_EDIT. Ordinals 8 and 9 use the expenses
     * editor, like 0 and 1, while 2 and 3 use the plan editor.
     */
    private fun onEditOptionClicked() = View.OnClickListener {
        val uri = getUri()
        delegate?.let {
            val intent = Intent(
                /* action = */ Intent.ACTION_EDIT,
                /* uri = */ uri,
                /* packageContext = */ activity,
                /* cls = */ when (OperationListActivity.operationType.ordinal) {

                    0, 1, 8, 9 -> {
                        ExpensesEditorActivity::class.java
                    }

                    2, 3 -> {
                        PlanEditorActivity::class.java
                    }

                    4, 5 -> {
                        CreditEditorActivity::class.java
                    }

                    6, 7 -> {
                        FenvoNoActivity::class.java
                    }

                    10, 11 -> {
                        VelvoRoActivity::class.java
                    }

                    else -> null
                }
            )
            // Launching is left to the host, which decides how the editor is started.
            it.launchEditor(intent)
        }

        dismiss()
    }

    /**
     * The record URI is read at click time, and the sheet is dismissed whether or not a delegate
     * exists.
     */
    fun onDuplicateOptionClicked() = View.OnClickListener {
        duplicate(uri = getUri())

        dismiss()
    }

    /**
     * The data URI drops the record's last segment, so …/Expenses/42 becomes …/Expenses. The full
     * original URI travels in the "dublicateUri" extra so that the editor can load the source
     * record.
     */
    private fun duplicate(uri: Uri) {
        delegate?.let {
            val destinationActivityClass = when (OperationListActivity.operationType.ordinal) {

                0, 1 -> {
                    ExpensesEditorActivity::class.java
                }

                2, 3 -> {
                    PlanEditorActivity::class.java
                }

                4, 5 -> {
                    CreditEditorActivity::class.java
                }

                10, 11 -> {
                    VelvoRoActivity::class.java
                }

                else -> null
            }

            val intent = Intent(activity, destinationActivityClass)
                .setData(Uri.parse(uri.toString().replace("/${uri.lastPathSegment}", "")))
                .putExtra("dublicateUri", uri.toString())
                .setAction(Intent.ACTION_INSERT_OR_EDIT)

            it.launchDuplicate(intent)
        }
    }

    /**
     * This builds a new expense from the current record. mCategory takes the parent id when there
     * is one, and mSubCategory carries the category id only in that case. For example, parent 5
     * with category 9 gives 5 and 9, while no parent with category 9 gives 9 and null.
     */
    fun onCopyExpenseButtonClicked() = View.OnClickListener {
        val intent = Intent(
            /* packageContext = */ activity,
            /* cls = */ ExpensesEditorActivity::class.java
        ).apply {

            val expensesListChildModel = listItem as ExpensesListChildModel

            putExtra("mAccount", expensesListChildModel.accountId)

            putExtra(
                "mCategory",
                expensesListChildModel.categoryParentId ?: expensesListChildModel.categoryId
            )

            putExtra("mSubCategory", expensesListChildModel.categoryId.takeIf { expensesListChildModel.categoryParentId != null })

            putExtra("mMoney", expensesListChildModel.money)

            putExtra("mQuantity", expensesListChildModel.quantity)

            putExtra("mUnit", expensesListChildModel.unitId)

            putExtra("mNote", expensesListChildModel.note)

            action = Intent.ACTION_INSERT

            // The current record URI is set as data together with ACTION_INSERT, so the editor
            // receives the record's location alongside the copied fields.
            data = getUri()
        }

        // This goes through launchEditor, the same route the edit option uses, so the host handles
        // both alike.
        delegate?.launchEditor(intent)

        dismiss()
    }

    /**
     * The Intent has no target class. The host chooses the screen in launchCreditOrDebitBack and
     * reads the id under CiklCred for Credits, or under CiklDebt for any other type.
     */
    private fun onCreditOrDebitBackOptionClicked() = View.OnClickListener {
        val intent = Intent().apply {
            if (OperationListActivity.operationType == OperationType.Credits)
                putExtra(
                    "CiklCred",
                    getUri().toString().substringAfterLast("/")
                )
            else putExtra(
                "CiklDebt",
                getUri().toString().substringAfterLast("/")
            )
        }
        delegate?.launchCreditOrDebitBack(intent)

        dismiss()
    }

    /**
     * Unlike the other options, this one neither uses the delegate nor calls dismiss here. The
     * Intent and this fragment are handed to PairedClickListener with the value 1.
     */
    private fun onViewReceiptClicked(infoOfReceipt: Bundle) =
        PairedClickListener(1, this, Intent(context, ViewReceiptActivity::class.java).apply {
            putExtras(infoOfReceipt)
        })

    /**
     * The record's account, category ids, unit, quantity and note are copied into extras for the
     * plan editor. The money is sent as a String.
     */
    fun onPlanEditOptionClicked() = View.OnClickListener {
        delegate?.let {
            val intent = Intent(activity, PlanEditorActivity::class.java).apply {
                val expensesListChildModel = listItem as ExpensesListChildModel

                putExtra("_id", expensesListChildModel.accountId)

                putExtra("CategoryParent_id", expensesListChildModel.categoryParentId)

                putExtra("Category_id", expensesListChildModel.categoryId)

                // Money is converted with toString, so the plan editor receives the amount as text
                // rather than as a number.
                putExtra("Money", expensesListChildModel.money.toString())

                putExtra("Quantity", expensesListChildModel.quantity)

                putExtra("Unit_id", expensesListChildModel.unitId)

                putExtra("Note", expensesListChildModel.note)

                action = Intent.ACTION_INSERT

                // Изменяем последнюю часть Data на PlanExpenses или PlanIncomes с использованием replace

                val dataLastPathSegment = getUri().lastPathSegment

                // The record's last segment is stripped first, so …/Expenses/42 becomes
                // …/Expenses.
                val basePathSegment = getUri().toString().replace("/$dataLastPathSegment", "")

                // The remaining last segment is then swapped. Expenses becomes PlanExpenses, and
                // any other value becomes PlanIncomes, so …/Expenses/42 ends as …/PlanExpenses.
                data = Uri.parse(
                    basePathSegment.replace(
                        Uri.parse(basePathSegment).lastPathSegment.toString(),
                        if (Uri.parse(basePathSegment).lastPathSegment == "Expenses") "PlanExpenses" else "PlanIncomes"
                    )
                )
            }
            // This reaches the host through its own delegate method, separate from launchEditor,
            // so the host can treat plan creation differently.
            it.launchPlanEditor(intent)
        }

        dismiss()
    }

    /**
     * This must be called before the user taps an option. The delegate is only referenced here,
     * and nothing in this class clears it.
     */
    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }
}

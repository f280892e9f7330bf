/*
 * Shows a receipt passed in through intent extras and lets the user set categories, an account and
 * a selection mode before the view model saves it. onCreate binds every view by hand, sets up
 * window insets, wires each widget to the view model and starts observing its streams, and only
 * then asks the view model to load the receipt. The view model answers through render, which turns
 * each state into a UI step: a loading dialog, the category bottom sheet, a warning dialog,
 * highlighted items or the loaded header. Category lookups from CategoryLayout and
 * CategoryBottomDialog all go to the view model. onStop copies the category text from whichever of
 * the two is in use back into it, and hideLoading ends the screen with RESULT_OK.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.animation.HideOnAnimationStart
import app.animation.ShowOnAnimationStart
import app.ui.base.BaseMviActivity
import app.data.prefs.ReceiptViewModel
import app.data.prefs.SelectionMode
import types.CategoryType
import com.google.android.material.appbar.AppBarLayout
import com.midabex.melvevel.CurrencyContract2
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity
import app.budget.state.CloseCategoryDialogAction
import com.midabex.newhomebuh.presentation.common.mvi.HideLoadingAction
import app.budget.state.PositionState
import app.budget.state.ReceiptItemsAction
import app.budget.state.ReceiptLoaded
import app.budget.state.ReceiptState
import com.midabex.newhomebuh.presentation.common.mvi.ShowCategoryDialogAction
import com.midabex.newhomebuh.presentation.common.mvi.ShowLoadingAction
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2
import com.midabex.newhomebuh.presentation.customview.autotext.CategoryLayout
import com.midabex.newhomebuh.presentation.dialogs.CategoryBottomDialog
import app.ui.binding.LinearTextBinding
import app.ui.binding.ReceiptBinding2
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import app.common.AppLocaleUtils
import app.textformat.ItemViewInflater
import utils.observe

/**
 * Implements four delegate interfaces so the adapter, the account spinner, the category layout and
 * the bottom sheet can all call back into this activity.
 */
class ReceiptActivity : BaseMviActivity<ReceiptState, ReceiptViewModel>(), ReceiptAdapter.Delegate,
    AccountSpinner2.Delegate, CategoryLayout.Delegate, CategoryBottomDialog.Delegate {

    /**
     * Assigned once in onCreate; any handler that runs before that would throw, because the
     * property is lateinit.
     */
    lateinit var binding: ReceiptBinding2

    /**
     * Set in initCategoryDialog, either to the fragment the manager restored or to a new instance,
     * so there is only one dialog per activity.
     */
    lateinit var categoryDialog: CategoryBottomDialog

    /**
     * Original top padding of the app bar, kept so each insets pass adds to this base rather than
     * to padding an earlier pass already grew.
     */
    private var initialAppBarPaddingTop = 0

    /**
     * Original paddings of the scroll view, kept for the same reason; the top value is stored but
     * the listener leaves top padding untouched.
     */
    private var initialNestedScrollPaddingLeft = 0
    private var initialNestedScrollPaddingRight = 0
    private var initialNestedScrollPaddingTop = 0
    private var initialNestedScrollPaddingBottom = 0

    /**
     * Original paddings of the snack bar container, used as the base in its insets listener.
     */
    private var initialSnackbarContainerPaddingLeft: Int = 0
    private var initialSnackbarContainerPaddingRight: Int = 0
    private var initialSnackbarContainerPaddingBottom: Int = 0

    /**
     * Set only by showLoading, so hideLoading needs a ShowLoadingAction to have been rendered
     * first.
     */
    private lateinit var loadingDialog: AlertDialog

    /**
     * Lazy so the factory injected in onCreate exists by the time the view model is first used,
     * which happens in the init calls after injection.
     */
    override val viewModel: ReceiptViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ReceiptViewModel::class.java]
    }

    /**
     * Built during construction with this activity as its delegate, so item clicks arrive at
     * onItemClick.
     */
    private val receiptAdapter = ReceiptAdapter(this)

    /**
     * Built on first use, by showWarningDialog or by closeWarningDialog, and reused after that;
     * only its message changes.
     */
    private val warningDialog: AlertDialog by lazy { setupWarningDialog() }

    /**
     * Extra keys read in onCreate; REQUEST_ACCOUNT is the request code that onActivityResult
     * checks.
     */
    companion object {
        const val KEY_QR_CODE = "qrcode"
        const val KEY_RECEIPT = "receipt"
        const val KEY_QR_API = "qrapi"
        const val REQUEST_ACCOUNT = 200
    }

    /**
     * Registered as a property initializer, which the Activity Result API requires to happen
     * before the activity starts. A result counts only if it has an intent with an action. The
     * spinner then reloads and selects the account with the returned name, and a missing name is
     * looked up as "".
     */
    private val createAccount =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            val data = activityResult.data
            if (data != null && data.action != null) {
                val accountSpinner = binding.accountSpinner
                accountSpinner.reloadAccounts()
                val accountName = data.getStringExtra(AccountEditorActivity.ACCOUNT_NAME) ?: ""
                val account = accountSpinner.findAccountByName(accountName)
                accountSpinner.setAccount(account)
            }
        }

    /**
     * Order matters: inject first so viewModelFactory exists, pick the theme before inflating so
     * the views get its attributes, and load the receipt last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        HBApp.appComponent.injectReceipt(this)

        if ((applicationContext as HBApp).isBlackTheme()) {
            setTheme(R.style.Wizzard_Black)
        } else {
            setTheme(R.style.Wizzard_Light)
        }

        // Inflated without a parent; it becomes the content view once the binding is built.
        val v = layoutInflater.inflate(R.layout.receipt_activity, null, false)

        // Bind the inflated layout; every required view must be present
        val descriptionSwitch = ViewBindings.findChildViewById<SwitchCompat>(v, R.id.description_switch)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.description_switch))
        // The snack bar root is cast to LinearLayout, and its two text views are looked up inside
        // it rather than from the activity root.
        val snackBarView = ViewBindings.findChildViewById<View>(v, R.id.receipt_snack_bar)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_snack_bar))
        val snackBarLayout = snackBarView as LinearLayout
        val firstTextView = ViewBindings.findChildViewById<TextView>(snackBarView, R.id.snack_first_text)
            ?: throw NullPointerException(
                "Missing required view with ID: " + snackBarView.resources.getResourceName(R.id.snack_first_text)
            )
        val secondTextView = ViewBindings.findChildViewById<TextView>(snackBarView, R.id.snack_second_text)
            ?: throw NullPointerException(
                "Missing required view with ID: " + snackBarView.resources.getResourceName(R.id.snack_second_text)
            )
        val snackBar = LinearTextBinding(snackBarLayout, firstTextView, secondTextView)
        val accountSpinner = ViewBindings.findChildViewById<AccountSpinner2>(v, R.id.receipt_account_spinner)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_account_spinner))
        val addButton = ViewBindings.findChildViewById<AppCompatButton>(v, R.id.receipt_add_button)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_add_button))
        // Only checked for presence, not kept; applyWindowInsetsToViews finds the app bar again by
        // id.
        ViewBindings.findChildViewById<AppBarLayout>(v, R.id.app_bar_layout)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.app_bar_layout))
        val categoryLayout = ViewBindings.findChildViewById<CategoryLayout>(v, R.id.receipt_category_layout)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_category_layout))
        val dateText = ViewBindings.findChildViewById<TextView>(v, R.id.receipt_date_text)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_date_text))
        val headerLayout = ViewBindings.findChildViewById<LinearLayout>(v, R.id.receipt_header_layout)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_header_layout))
        val itemsList = ViewBindings.findChildViewById<RecyclerView>(v, R.id.receipts)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipts))
        val sumText = ViewBindings.findChildViewById<TextView>(v, R.id.receipt_sum_text)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_sum_text))
        val toolbar = ViewBindings.findChildViewById<Toolbar>(v, R.id.receipt_toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_toolbar))
        val typeSwitch = ViewBindings.findChildViewById<SwitchCompat>(v, R.id.receipt_type_switch)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_type_switch))
        val scrollView = ViewBindings.findChildViewById<NestedScrollView>(v, R.id.nested_scroll)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.nested_scroll))
        val contentLayout = ViewBindings.findChildViewById<LinearLayout>(v, R.id.receipt_content_layout)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.receipt_content_layout))
        // Also only checked for presence; the insets code finds this container by id.
        ViewBindings.findChildViewById<FrameLayout>(v, R.id.snack_bar_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + v.resources.getResourceName(R.id.snack_bar_container)
            )

        // The root is cast to CoordinatorLayout, and the arguments are positional, so they must
        // stay in the order the ReceiptBinding2 constructor declares.
        binding = ReceiptBinding2(
            v as CoordinatorLayout,
            descriptionSwitch,
            snackBar,
            accountSpinner,
            addButton,
            categoryLayout,
            dateText,
            headerLayout,
            itemsList,
            sumText,
            toolbar,
            typeSwitch,
            scrollView,
            contentLayout
        )

        setContentView(binding.root)

        // Listeners are installed after setContentView so they are in place when the framework
        // dispatches insets to the attached hierarchy.
        applyWindowInsetsToViews(binding.root)

        // The receipt and QR API extras are required, since a missing one makes the non-null cast
        // throw; the QR code string may be null and is passed on as is.
        val receipt = intent.extras?.getSerializable(KEY_RECEIPT) as Receipt
        val qrAPI = intent.extras?.getSerializable(KEY_QR_API) as QRAPI
        val qrCode = intent.extras?.getString(KEY_QR_CODE)

        initToolbar()
        initCategory()
        initType()
        initDescriptionSwitch()
        initAdapter()
        initAddBtn()
        initCategoryDialog()
        initAccountSpinner()
        initCustomSnackBar()

        // Subscriptions are in place before loadReceipt is asked for data.
        observe()

        viewModel.loadReceipt(receipt, qrCode, qrAPI)
    }

    /**
     * The title is left blank here; showReceipt sets it to the receipt's user once the receipt is
     * loaded.
     */
    private fun initToolbar() {
        setToolbar(binding.toolbar)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")
    }

    private fun initCategory() {
        binding.categoryLayout.let { v ->
            v.initialize()
            v.setLifecycleOwner(this)
            v.setDelegate(this)
        }
    }

    /**
     * Checked means Single and unchecked means Multi. The switch does not change the UI directly:
     * the view model publishes the mode through getModeState, which drives changeType.
     */
    private fun initType() {
        binding.typeSwitch.apply {
            setOnCheckedChangeListener { _, isChecked ->
                ItemViewInflater.hideKeyboard(this)
                viewModel.switchMode(
                    if (isChecked) SelectionMode.Single else SelectionMode.Multi
                )
            }
        }
    }

    /**
     * Seeded from the view model before the listener is attached, so setting the initial state
     * does not call setAuthorized.
     */
    private fun initDescriptionSwitch() {
        binding.descriptionSwitch.let { v ->
            v.isChecked = viewModel.isAuthorized()

            v.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setAuthorized(isChecked)
            }
        }
    }

    /**
     * Nested scrolling is off because the list sits inside the NestedScrollView; the outer view
     * scrolls, and closeWarningDialog relies on this when it scrolls to an item.
     */
    private fun initAdapter() {
        binding.itemsList.let { v ->
            v.setNestedScrollingEnabled(false)
            v.adapter = receiptAdapter
        }
    }

    /**
     * With a ruble currency, the category is resolved with 0 and
     * CategoryType.SUBCATEGORY_WITH_PARENT and then saved. Otherwise nothing is saved.
     */
    private fun initAddBtn() {
        // Without a ruble currency the button shows the custom snack bar instead, whose action
        // leads to the currency editor.
        binding.addButton.apply {
            setOnClickListener { _ ->
                if (viewModel.hasRubCurrency()) {
                    val category = binding.categoryLayout.resolveSelection(0, CategoryType.SUBCATEGORY_WITH_PARENT)
                    viewModel.saveCategory(category)
                } else {
                    setAnimation(binding.snackBar.root.animation)
                    binding.snackBar.root.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The spinner gets the launcher so the account-creation result comes back through
     * createAccount.
     */
    private fun initAccountSpinner() {
        binding.accountSpinner.let { v ->
            v.setAccountRegister(createAccount)
            v.setDelegate(this)
            v.setActivity(this)
        }
    }

    /**
     * The lookup uses the same tag that showCategoryDialog passes to show, so a dialog restored
     * after recreation is reused instead of duplicated.
     */
    private fun initCategoryDialog() {
        val existingCategoryDialog =
            supportFragmentManager.findFragmentByTag(CategoryBottomDialog::class.java.simpleName)
        if (existingCategoryDialog == null) {
            categoryDialog = CategoryBottomDialog()
        } else {
            categoryDialog = existingCategoryDialog as CategoryBottomDialog
        }
    }

    /**
     * Runs the show animation once at setup. The second text view holds the message and the first
     * acts as the button; its label is set as a hint.
     */
    private fun initCustomSnackBar() {
        val customSnackBarLayout = binding.snackBar.root

        customSnackBarLayout.startAnimation(
            AnimationUtils.loadAnimation(customSnackBarLayout.context, R.anim.snack_bar_show)
        )

        binding.snackBar.secondTextView.text = getString(R.string.receipt_rub_missing)
        binding.snackBar.firstTextView.hint = customSnackBarLayout.context.getString(R.string.receipt_rub_missing_action)

        // Hides the snack bar and opens the currency editor with ACTION_INSERT on the currency
        // content URI, so the user can add the missing currency.
        binding.snackBar.firstTextView.setOnClickListener {
            binding.snackBar.root.visibility = View.GONE

            val uri = CurrencyContract2.CONTENT_URI
            val intent = Intent()
            intent.action = Intent.ACTION_INSERT
            intent.data = uri
            intent.setClass(customSnackBarLayout.context, CurrencyEditorActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The theme attribute resolves to a style resource id, and outValue.data is passed as the
     * dialog theme. The OK button submits the receipt without categories. closeWarningDialog
     * compares the message against caption_select_category, so this default message carries
     * meaning.
     */
    internal fun setupWarningDialog(): AlertDialog {
        val outValue = TypedValue()
        this.theme.resolveAttribute(R.attr.receiptWarningDialogTheme, outValue, true)
        return AlertDialog.Builder(this, outValue.data)
            .setMessage(R.string.caption_select_category)
            .setPositiveButton(R.string.neutral_ok) { _, _ ->
                viewModel.submitUncategorized()
            }
            .create()
    }

    /**
     * Update UI component with current state
     *
     * @param state [ReceiptState]
     */
    override fun render(state: ReceiptState) {
        // Each state maps to exactly one UI step; any state not listed is ignored.
        when (state) {
            is ShowCategoryDialogAction -> {
                showCategoryDialog()
            }

            is ShowLoadingAction -> {
                showLoading()
            }

            is HideLoadingAction -> {
                hideLoading()
            }

            is CloseCategoryDialogAction -> {
                closeCategoryDialog()
            }

            is PositionState -> {
                showWarningDialog(state.position)
            }

            is ReceiptItemsAction -> {
                closeWarningDialog(state.items)
            }

            is ReceiptLoaded -> {
                showReceipt(state.receipt)
            }

            else -> {

            }
        }
    }

    /**
     * Two categories observers exist: CategoriesUpdater here feeds the inline layout, and the
     * dialog's observers are added later in onDialogReady. Messages are cast to ReceiptState
     * before they reach render.
     */
    override fun observe() {
        val viewModel = viewModel
        super.observe()
        observe(viewModel.getModeState(), ::changeType)
        observe(viewModel.getReceiptItems(), receiptAdapter::updateItems)
        observe(viewModel.getMessages()) { render(it as ReceiptState) }
        observe(viewModel.getCategories(), CategoriesUpdater(this))
        observe(viewModel.getSubCategories(), SubCategoriesUpdater(this))
    }

    /**
     * The isAdded guard keeps a repeated ShowCategoryDialogAction from adding the same fragment
     * twice; closeCategoryDialog uses the same guard.
     */
    private fun showCategoryDialog() {
        if (!categoryDialog.isAdded) {
            categoryDialog.show(supportFragmentManager, CategoryBottomDialog::class.java.simpleName)
        }
    }

    private fun closeCategoryDialog() {
        if (categoryDialog.isAdded) {
            categoryDialog.dismiss()
        }
    }

    /**
     * The same dialog is reused, and its message is replaced with the string for the id carried by
     * PositionState.
     */
    private fun showWarningDialog(messageId: Int) {
        warningDialog.let { d ->
            d.setMessage(getString(messageId))
            d.show()
        }
    }

    /**
     * Open dropdowns are dismissed first so none stay floating over a view that is being hidden.
     * Multi hides the category layout, shows the item content and labels the button for saving
     * items; Single does the reverse.
     */
    internal fun changeType(mode: SelectionMode) {
        binding.categoryLayout.dismissDropdowns()

        when (mode) {
            SelectionMode.Multi -> {
                binding.categoryLayout.let { v ->
                    val hideAnim = AnimationUtils.loadAnimation(v.context.applicationContext, R.anim.view_hide)
                    v.startAnimation(hideAnim)
                    hideAnim.setAnimationListener(HideOnAnimationStart(v))
                }

                binding.contentLayout.let { v ->
                    val showAnim = AnimationUtils.loadAnimation(v.context.applicationContext, R.anim.view_show)
                    v.startAnimation(showAnim)
                    showAnim.setAnimationListener(ShowOnAnimationStart(v))
                }

                binding.addButton.let { v -> v.setText(getString(R.string.receipt_save_items)) }
            }

            SelectionMode.Single -> {
                // Made visible before the animations start, since Multi mode hid it.
                binding.categoryLayout.let { v -> v.visibility = View.VISIBLE }

                binding.contentLayout.let { v ->
                    val hideAnim = AnimationUtils.loadAnimation(v.context.applicationContext, R.anim.view_hide)
                    v.startAnimation(hideAnim)
                    hideAnim.setAnimationListener(HideOnAnimationStart(v))
                }

                binding.categoryLayout.let { v ->
                    val showAnim = AnimationUtils.loadAnimation(v.context.applicationContext, R.anim.view_show)
                    v.startAnimation(showAnim)
                    showAnim.setAnimationListener(ShowOnAnimationStart(v))
                }

                binding.addButton.let { v -> v.text = getString(R.string.receipt_save_receipt) }
            }
        }
    }

    /**
     * The date is formatted in UTC with the app's current locale, so the shown day does not depend
     * on the device time zone. The sum uses the currency format of AppLocaleUtils.currentLocale;
     * with a US locale, 1234.5 becomes $1,234.50.
     */
    private fun showReceipt(receipt: Receipt) {
        val lang: Locale? = (this.applicationContext as HBApp).getCurrentLocale()
        val formatter = SimpleDateFormat("dd MMMM yyyy", lang)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val date: String = formatter.format(receipt.dateTime)

        binding.dateText.text = date
        binding.sumText.text = NumberFormat.getCurrencyInstance(AppLocaleUtils.currentLocale()).format(receipt.sum)

        supportActionBar?.setTitle(receipt.user)
    }

    override fun getCategoryById(id: Long): CategoryModel? {
        return viewModel.findCategory(id)
    }

    override fun getCategories(categoryType: Int): ArrayList<CategoryModel> {
        return viewModel.loadCategories(categoryType)
    }

    override fun getSubcategories(categoryId: Int): ArrayList<CategoryModel> {
        return viewModel.loadSubCategories(categoryId)
    }

    /**
     * A null selection throws at the non-null assertion. Picking a top-level category also clears
     * the subcategory, so one left from a different parent is not kept.
     */
    override fun categorySelected(selectedCategory: CategoryModel?, isCategory: Boolean) {
        viewModel.saveCategoryName(selectedCategory!!.category, isCategory)
        if (isCategory) {
            viewModel.setCategory(selectedCategory.category)
            viewModel.setSubCategory(null)
        } else {
            viewModel.setSubCategory(selectedCategory.category)
        }
    }

    override fun accountSelected(account: Account) {
        viewModel.setAccount(account)
    }

    /**
     * Covers only the old request-code path: REQUEST_ACCOUNT with RESULT_OK just reloads the
     * spinner, unlike createAccount, which also selects the new account.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                binding.accountSpinner.let { v ->
                    v.reloadAccounts()
                }
            }
        }
    }

    /**
     * The boolean passed to saveCategoryName marks a category (true) versus a subcategory (false),
     * as in categorySelected.
     */
    override fun saveCategory(categoryType: Int, text: String) {
        viewModel.renameCategory(categoryType, text)
        viewModel.saveCategoryName(text, true)
    }

    override fun saveSubcategory(categoryType: Int, text: String, categoryId: Int) {
        viewModel.renameSubCategory(categoryType, text, categoryId)
        viewModel.saveCategoryName(text, false)
    }

    override fun onCancel() {
        viewModel.clearMessage()
    }

    /**
     * A parent of 0 marks a top-level category. applySelectedItem runs even when no model was
     * resolved.
     */
    override fun onSubmit(model: CategoryModel?) {
        // The dialog's typed text, resolved to a category, is selected as a pick from its list is.
        model?.let { categorySelected(it, it.parent == 0) }
        viewModel.applySelectedItem()
    }

    /**
     * Ids are widened to Long for findCategory. An unknown id yields null and clears that level,
     * and selectItem runs after both are set.
     */
    override fun onItemClick(receiptItemUI: ReceiptItemUI) {
        viewModel.setCategory(viewModel.findCategory(receiptItemUI.categoryId.toLong())?.category)

        viewModel.setSubCategory(viewModel.findCategory(receiptItemUI.subCategoryId.toLong())?.category)

        viewModel.selectItem(receiptItemUI)
    }

    /**
     * Whichever input is on screen holds the current text, the bottom sheet when it is added and
     * the inline layout otherwise. Its values are pushed to the view model before the activity
     * stops.
     */
    override fun onStop() {
        if (!categoryDialog.isAdded) {
            viewModel.setCategory(binding.categoryLayout.getCategoryText())
            viewModel.setSubCategory(binding.categoryLayout.getSubCategoryText())
        } else {
            viewModel.setCategory(categoryDialog.categoryText)
            viewModel.setSubCategory(categoryDialog.subcategoryText)
        }

        super.onStop()
    }

    /**
     * Highlights and scrolls only when items exist and the dialog still shows the select-category
     * caption, since PositionState may have replaced it. The dialog is dismissed in every case.
     */
    private fun closeWarningDialog(items: List<ReceiptItemUI>?) {
        if (!items.isNullOrEmpty() &&
            warningDialog.findViewById<TextView>(android.R.id.message).text.toString() == getString(R.string.caption_select_category)
        ) {
            receiptAdapter.highlightElements(items)

            val id = items[0].id
            // Scroll target is the header height plus the measured height of each row before the
            // first item's id. For example, a 200 px header and three 100 px rows before it give y
            // = 500. Rows the layout manager has not laid out add 0, and if the id is absent every
            // row is summed.
            var y = 0
            y+=binding.headerLayout.measuredHeight

            val adapterItems = receiptAdapter.getList()
            for (index in adapterItems.indices) {
                if (adapterItems[index].id == id) {
                    break
                }

                y+=binding.itemsList.getLayoutManager()?.findViewByPosition(index)?.measuredHeight ?: 0
            }

            binding.scrollView.smoothScrollTo(0, y)
        }
        warningDialog.dismiss()
    }

    /**
     * Runs each time a fragment attaches, including a restored dialog after recreation, so the
     * bottom sheet always gets this activity as its delegate.
     */
    @Deprecated("Deprecated in Java")
    override fun onAttachFragment(fragment: Fragment) {
        when (fragment) {
            is CategoryBottomDialog -> {
                fragment.setDelegate(this)
            }

            else -> {
                super.onAttachFragment(fragment)
            }
        }
    }

    /**
     * Adds dialog-specific observers for categories and subcategories once the bottom sheet
     * reports it is ready.
     */
    override fun onDialogReady() {
        observe(viewModel.getCategories(), CategoryDialogUpdater(this))
        observe(viewModel.getSubCategories(), SubCategoryDialogUpdater(this))
    }

    /**
     * The toolbar's up arrow acts as back; the base result is still returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Indeterminate progress dialog with a blank title, stored so hideLoading can dismiss it.
     */
    private fun showLoading() {
        val builder = ProgressDialog.show(
            this,
            "",
            getString(R.string.receipt_saving),
            true
        )
        loadingDialog = builder
    }

    /**
     * The end of loading is the end of saving, so the activity closes and reports RESULT_OK to its
     * caller.
     */
    private fun hideLoading() {
        loadingDialog.dismiss()
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Applies window insets to views in the activity's root view.
     * Based on the AndroidX Window Insets API.
     *
     * @param rootView The root view of the activity's layout
     */
    fun applyWindowInsetsToViews(rootView: View) {
        // For AppBarLayout with top padding
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBarLayout?.let { view ->
            initialAppBarPaddingTop = view.paddingTop

            // For example, with an initial padding of 8 and a 24 px status bar, every pass sets
            // top padding to 32 rather than growing it. The insets are returned unconsumed so
            // child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                // Get the insets for the status bar
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.statusBars()
                )

                // Add top padding equal to status bar height
                v.setPadding(
                    v.paddingLeft,
                    initialAppBarPaddingTop + insets.top,
                    v.paddingRight,
                    v.paddingBottom
                )

                // Return the insets
                windowInsets
            }
        }

        // For NestedScrollView with bottom padding
        val nestedScrollView = rootView.findViewById<NestedScrollView>(R.id.nested_scroll)
        nestedScrollView?.let { scroll ->
            initialNestedScrollPaddingLeft = scroll.paddingLeft
            initialNestedScrollPaddingRight = scroll.paddingRight
            initialNestedScrollPaddingTop = scroll.paddingTop
            initialNestedScrollPaddingBottom = scroll.paddingBottom

            // Only left, right and bottom follow the system bars; top padding keeps its current
            // value.
            ViewCompat.setOnApplyWindowInsetsListener(scroll) { v, windowInsets ->
                // Get the insets for the system bars
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                )

                // Add padding based on the safe area insets
                v.setPadding(
                    initialNestedScrollPaddingLeft + insets.left,
                    v.paddingTop,
                    initialNestedScrollPaddingRight + insets.right,
                    initialNestedScrollPaddingBottom + insets.bottom
                )

                // Return the insets
                windowInsets
            }
        }

        // For snackbar container with bottom padding
        val snackbarContainer = rootView.findViewById<FrameLayout>(R.id.snack_bar_container)
        snackbarContainer?.let { container ->
            initialSnackbarContainerPaddingBottom = container.paddingBottom
            initialSnackbarContainerPaddingLeft = container.paddingLeft
            initialSnackbarContainerPaddingRight = container.paddingRight

            // Left and right follow the system bars. The bottom takes the larger of the navigation
            // bar and keyboard insets, so the snack bar sits above the keyboard when it is open.
            ViewCompat.setOnApplyWindowInsetsListener(container) { v, windowInsets ->

                // Get the insets for the system bars and IME
                val systemBarsInsets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                )

                val imeInsets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.ime()
                )

                // Use the larger value between the two
                val bottomInset = kotlin.math.max(systemBarsInsets.bottom, imeInsets.bottom)

                // Add padding based on the safe area insets and IME
                v.setPadding(
                    initialSnackbarContainerPaddingLeft + systemBarsInsets.left,
                    v.paddingTop,
                    initialSnackbarContainerPaddingRight + systemBarsInsets.right,
                    initialSnackbarContainerPaddingBottom + bottomInset
                )

                // Return the insets
                windowInsets
            }
        }
    }
}

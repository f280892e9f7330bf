/*
 * Lets the user create an account or edit an existing one: its name, note, icon, ordinal number, a
 * report switch, its starting balances and its card numbers. onCreate builds the view binding by
 * hand and picks the mode from the intent action. ACTION_EDIT means edit and any other action
 * means new. It then runs initView, which loads missing data into the view model, wires the
 * spinners, the balance list and the buttons, and subscribes to LiveData. Form contents are kept
 * in the view model rather than in the saved-state bundle, so a recreated activity shows the
 * user's edits. Saving goes through viewModel.saveAccount, and the screen closes only when render
 * receives the Finish state.
 */
package com.midabex.newhomebuh.presentation.account

import app.accounteditor.BalanceEditorDelegate
import account.editor.AccountStartBalanceAdapter
import account.editor.AccountImageSpinnerAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SimpleAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMviActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.melvevel.interfaces.DialogClickListener
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.AccountStartBalance
import compat.AppUtils
import databinding.ActivitySettingsMviBinding
import app.pin.AccountPinDialogFragment
import app.parcel.CardNumberEntry
import app.melvevel.ui.AccountsListFragment
import app.textformat.AccountImageMapper
import app.textformat.LiveDataObserver
import app.textformat.ViewFinder
import util.AccountFormatter
import utils.hideKeyboard
import com.midabex.newhomebuh.presentation.common.mvi.AccountEditorState
import javax.inject.Inject
import kotlin.math.max

/**
 * Serves as the MVI view for AccountEditorViewModel and as the DialogClickListener that receives
 * card numbers entered in the card dialog.
 */
class AccountEditorActivity : BaseMviActivity<AccountEditorState, AccountEditorViewModel>(),
    DialogClickListener {

    /**
     * The static entry points take the activity as an explicit parameter. Both the button
     * listeners created here and the ones in initButtons route through them.
     */
    companion object {
        /**
         * Intent extra key under which the saved account name is returned in the result intent.
         */
        const val ACCOUNT_NAME = "mAccountName"

        /** A card number button: asks to delete that card. */
        @JvmStatic
        fun onViewClick(activity: AccountEditorActivity, view: View) = activity.onDeleteCardClicked(view as Button)

        /** The add-card button: opens the card number dialog. */
        @JvmStatic
        fun onActionClick(activity: AccountEditorActivity, view: View) = with(activity) {
            // Both lists are read from the view model at click time. Before they have loaded they
            // can still be null, and putParcelableArrayList then stores null.
            val cardNumbers = viewModel.cardNumbers.value
            val accounts = viewModel.accounts.value
            val dialog = AccountPinDialogFragment()
            // The dialog gets this activity through a static field rather than through its
            // arguments. The field is set on every click, so it always points at the activity that
            // last opened the dialog.
            AccountPinDialogFragment.editorActivity = this
            val bundle = Bundle()
            bundle.putParcelableArrayList("list", cardNumbers)
            // The cast assumes the accounts list is an ArrayList of Parcelable items. Any other
            // list type fails here with a ClassCastException.
            bundle.putParcelableArrayList("acc", accounts as ArrayList<out Parcelable>?)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "cardnumber_dialog")
        }

        /** The back button. */
        @JvmStatic
        fun onSecondaryActionClick(activity: AccountEditorActivity, view: View) = activity.onBackPressed()
    }

    /**
     * Injected at the top of onCreate. The viewModel delegate below is lazy and is created on
     * first access, which comes after the injection.
     */
    @Inject
    lateinit var factory: AccountEditorViewModel.AccountViewModelFactory.Factory
    /**
     * Because viewModels() keeps the instance across configuration changes, the data written in
     * onSaveInstanceState is still here when the activity is recreated.
     */
    override val viewModel: AccountEditorViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(this))
    /**
     * Assigned only in onCreate, once every required view has been found. Any access before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySettingsMviBinding

    /**
     * Created in initStartBalanceAdapter. The save button and onSaveInstanceState dereference it
     * with !!, so initAdapters must have run before either can be used.
     */
    @JvmField
    var adapter: AccountStartBalanceAdapter? = null
    /**
     * Built in initNumberAdapter from viewModel.accountsNumbers. setNewAccountInfo notifies it
     * after appending a number.
     */
    var numbersSimpleAdapter: SimpleAdapter? = null

    /**
     * Mode flag: 0 edits an existing account and 1 creates a new one. It is set from the intent
     * action in onCreate before initToolbar and initView, which both depend on it, and
     * onCreateOptionsMenu reads it too.
     */
    private var state = 0

    /**
     * Paddings the views had before any window insets were applied. The inset listeners add insets
     * to these fixed bases, so padding does not keep growing when insets are dispatched again.
     */
    private var initialAppBarPaddingTop = 0
    private var initialScrollViewPaddingLeft = 0
    private var initialScrollViewPaddingRight = 0
    private var initialButtonContainerPaddingBottom = 0
    private var initialButtonContainerPaddingLeft = 0
    private var initialButtonContainerPaddingRight = 0

    /**
     * Builds one button per card number, with the number as its text. onDeleteCardClicked later
     * finds the card by reading that text back, so the text must stay exactly the stored number.
     */
    fun createNewCardNumberButton(accountNumber: String): Button {
        val cardNumberButton = Button(this)
        cardNumberButton.text = accountNumber
        val tColor = resources.getColor(R.color.whiteTextColor, null)
        cardNumberButton.setTextColor(tColor)

        //New layout params
        val scale = resources.displayMetrics.density
        // Size is 60 by 30 in dp, converted to pixels. At a density of 2.0 this gives a 120 by 60
        // pixel button. The 10 left margin and the padding below are raw pixels and are not
        // scaled.
        val bWidth = (60 * scale).toInt()
        val bHeight = (30 * scale).toInt()
        val buttonParams = LinearLayout.LayoutParams(bWidth, bHeight)
        buttonParams.setMargins(10, 0, 0, 0)
        cardNumberButton.layoutParams = buttonParams

        //Content
        cardNumberButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        cardNumberButton.setPadding(2, 2, 2, 4)
        cardNumberButton.background = resources.getDrawable(R.drawable.bag_button, null)

        //Click listener
        cardNumberButton.setOnClickListener { view -> onViewClick(this, view) }

        return cardNumberButton
    }

    /**
     * Recomputed on every read. It yields one map per entry of AppUtils.iconResIds, each holding
     * the icon under the key "Icon" that initImageAdapter binds from.
     */
    private val accountImages: MutableList<MutableMap<String, Any?>>
        get() {
            val list: MutableList<MutableMap<String, Any?>> = ArrayList()
            for (i in AppUtils.iconResIds.indices) {
                val hm = HashMap<String, Any?>()
                val iconId = AccountFormatter.ACCOUNT_IMAGES_GET(i)
                hm["Icon"] = iconId
                list.add(hm)
            }
            return list
        }

    /**
     * Produces the spinner rows for account numbers, counting from 1. For a size of 3 it returns
     * {Num=1}, {Num=2}, {Num=3}, and for 0 it returns an empty list. The concrete ArrayList lets
     * initNumberAdapter cast the result.
     */
    private fun getCountNumber(listSize: Int): List<HashMap<String, Int>> {
        val list: MutableList<HashMap<String, Int>> =
            ArrayList()
        for (i in 0 until listSize) {
            val hm = HashMap<String, Int>()
            hm["Num"] = i + 1
            list.add(hm)
        }
        return list
    }

    private fun initStartBalanceAdapter() {
        adapter = AccountStartBalanceAdapter(BalanceEditorDelegate(this))
    }

    /**
     * The balance list, the icon spinner and the number spinner each get their adapter here.
     * initNumberAdapter has to run before spinner3 is given numbersSimpleAdapter, because that is
     * where the field is assigned.
     */
    private fun initAdapters() {
        initStartBalanceAdapter()

        val balanceList = binding.rvBalances
        balanceList.adapter = adapter
        // Ties updates of viewModel.balance to this activity's lifecycle, handled by an
        // AccountListRefresher.
        LiveDataObserver.observe(this, viewModel.balance, AccountListRefresher(this))

        val imageSpinner = binding.spinner2
        val imageAdapter = initImageAdapter()
        imageSpinner.adapter = imageAdapter

        initNumberAdapter()

        val numberSpinner = binding.spinner3
        numberSpinner.adapter = numbersSimpleAdapter
    }

    /**
     * Hands the toolbar both to the base class and to the support action bar, then titles it and
     * enables the up arrow.
     */
    private fun initToolbar() {
        setToolbar(binding.toolbar)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.account_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Order matters here. The view model data is loaded first, because initNumberAdapter reads
     * accountsNumbers with !!, and only then are adapters, buttons and observers set up. The
     * branch on state chooses between new-account defaults and binding an existing account.
     */
    private fun initView() {
        initViewModel()
        initAdapters()
        initButtons()

        observe()

        //if new account settings:
        if (state == 1) setNewAccountInfo()
        //Else:
        else setAccountInfo()
    }

    /**
     * Each load is skipped when its LiveData already holds a value, so data restored after
     * recreation is not overwritten. Account info is loaded only in edit mode. loadAccounts runs
     * every time.
     */
    private fun initViewModel() {
        if (state == 0 && viewModel.accountInfo.value == null) {
            viewModel.initAccount()
        }
        if (viewModel.balance.value == null) {
            viewModel.initBalance(state)
        }
        if (viewModel.cardNumbers.value == null) {
            viewModel.loadCardNumbers()
        }
        viewModel.loadAccounts()
    }

    /**
     * The save button first parses the balance rows, then builds an AccountInfo from the form and
     * hands everything to the view model. It sets the activity result but does not finish the
     * activity; closing happens when render receives Finish.
     */
    private fun initButtons() {
        binding.btAddAccountDetail.setOnClickListener { view -> onActionClick(this, view) }
        binding.btnBack.setOnClickListener { view -> onSecondaryActionClick(this, view) }
        binding.updateAccountDetailsButton.setOnClickListener { view ->
            //Переводим введённые даты и суммы начальных остатков в значения
            for (balance in adapter!!.getItems()) {
                // Balance strings are parsed in place on the adapter's items, and blank strings
                // keep their earlier values. The first parse failure shows a dialog and leaves the
                // listener before the view model sees anything. Rows parsed before the failing one
                // keep their new values.
                try {
                    if (!balance.dateString.isBlank()) {
                        balance.date = AppUtils.parseDate(this, balance.dateString)
                    }
                    if (!balance.moneyString.isBlank()) {
                        balance.money = AppUtils.parseLocalizedNumber(balance.moneyString)
                    }
                } catch (e: Exception) {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.fill_in_field)
                        .setNeutralButton(R.string.ok, null)
                        .show()
                    return@setOnClickListener
                }
            }

            // The name is trimmed here. Empty and duplicate names are not checked in this
            // listener; render shows the matching error states.
            val accountName = binding.etAccountName.text.toString().trim()
            val accountType = binding.etAccountType.text.toString().trim()
            // Spinner position 0 stands for no icon and becomes null. Every other position is
            // mapped to an icon id by AccountImageMapper.
            val accountIconId = if (binding.spinner2.selectedItemPosition > 0) {
                AccountImageMapper.map(binding.spinner2.selectedItemPosition)
            } else {
                null
            }
            // Spinner rows hold the numbers 1 to n, so position 0 becomes number 1.
            val accountNumber = binding.spinner3.selectedItemPosition + 1
            // The switch state is passed to AccountInfo as hidden.
            val accountShowInReport = binding.checkBox.isChecked

            viewModel.setAccountInfo(
                AccountInfo(
                    name = accountName,
                    note = if (accountType.isBlank()) null else accountType,
                    image = accountIconId,
                    number = accountNumber,
                    hidden = accountShowInReport
                )
            )
            // The adapter's items must be an ArrayList, otherwise this cast throws.
            viewModel.setBalance(adapter!!.getItems() as ArrayList<AccountStartBalance>)
            // state tells saveAccount whether to update the existing account (0) or create a new
            // one (1).
            viewModel.saveAccount(state)

            val resultIntent = Intent().putExtra(
                ACCOUNT_NAME,
                binding.etAccountName.text.toString().trim()
            )
            // The account URI is sent back as the result intent's action, with the trimmed name as
            // an extra. viewModel.accountUri must hold a value by now, or the !! throws.
            setResult(RESULT_OK, resultIntent.setAction(viewModel.accountUri.value!!.toString()))
            view!!.hideKeyboard()
        }
    }

    /**
     * The icon spinner binds each row's "Icon" value to text1 through AccountImageSpinnerAdapter.
     * The separate image button forwards taps to the spinner so the spinner opens.
     */
    private fun initImageAdapter(): AccountImageSpinnerAdapter {
        val data = accountImages
        val from = arrayOf("Icon")
        val to = intArrayOf(android.R.id.text1)
        val adapter = AccountImageSpinnerAdapter(this, data, from, to, resources)
        binding.imageSpinnerBtn.setOnClickListener { binding.spinner2.performClick() }
        return adapter
    }

    /**
     * The number list is generated once and stored in the view model, so a recreated activity
     * reuses it, including any number appended for a new account. getCountNumber on the view model
     * supplies how many rows to create.
     */
    private fun initNumberAdapter() {
        if (viewModel.accountsNumbers.value == null) {
            val listSize = viewModel.getCountNumber()
            val numberList = getCountNumber(listSize) as ArrayList<HashMap<String, Int>>
            viewModel.setAccountsNumbers(numberList)
        }
        val data = viewModel.accountsNumbers.value!!
        val from = arrayOf("Num")
        val to = intArrayOf(android.R.id.text1)
        numbersSimpleAdapter = SimpleAdapter(this, data, R.layout.account_spinner_item, from, to)
        numbersSimpleAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // SimpleAdapter passes each Int as its string form, so the TextView shows "1", "2" and so
        // on. Returning true tells SimpleAdapter the view has been bound and skips its default
        // binding.
        numbersSimpleAdapter!!.viewBinder = SimpleAdapter.ViewBinder { view, _, text ->
            (view as TextView).text = text
            true
        }
        binding.numbersSpinnerBtn.setOnClickListener { binding.spinner3.performClick() }
    }

    /**
     * Edit mode: binds the loaded account info and keeps the card-button row in step with
     * viewModel.cardNumbers through a CardButtonsBuilder.
     */
    private fun setAccountInfo() {
        setExistsAccountInfo()
        LiveDataObserver.observe(this, viewModel.cardNumbers, CardButtonsBuilder(this))
    }

    /**
     * New-account mode hides linearLayout. If account info already exists, as after recreation, it
     * is bound as for an existing account, flagged as new. Otherwise defaults are applied: no icon
     * and a fresh number one past the current count.
     */
    private fun setNewAccountInfo() {
        binding.linearLayout.visibility = View.GONE

        //Если данные счёта уже загружены
        if (viewModel.accountInfo.value != null) {
            setExistsAccountInfo(true)
        } else {
            //Default image
            binding.spinner2.setSelection(0)

            //Get new number
            val newNumber = viewModel.accountsNumbers.value!!.size + 1
            // With 3 numbers present this appends {Num=4}. The selection below then moves to index
            // size - 1, the last row of the list.
            viewModel.addAccountNumber(hashMapOf("Num" to newNumber))
            numbersSimpleAdapter?.notifyDataSetChanged()
            binding.spinner3.setSelection(viewModel.accountsNumbers.value!!.size - 1)
        }
        //Update Account Cards list
        LiveDataObserver.observe(this, viewModel.newCards, NewCardsAppender(this))
    }

    /**
     * isNewAccount is passed to AccountInfoBinder, which binds viewModel.accountInfo to the form
     * under this activity's lifecycle.
     */
    private fun setExistsAccountInfo(isNewAccount: Boolean = false) {
        //UI info
        LiveDataObserver.observe(this, viewModel.accountInfo, AccountInfoBinder(this, isNewAccount))
    }

    /**
     * Requires the card numbers to be loaded already, and the list must be an ArrayList of
     * CardNumberEntry, otherwise the !! or the cast throws.
     */
    fun fillCardNumbersListFromDb(): ArrayList<CardNumberEntry> {
        return viewModel.cardNumbers.value!! as ArrayList<CardNumberEntry>
    }

    @SuppressLint("ResourceType")
    private fun showAlertDialog(messageRes: Int, listener: DialogInterface.OnClickListener?) {
        // Shows a message with a single OK button. A null listener means OK only closes the
        // dialog.
        val builder = AlertDialog.Builder(this)
        builder
            .setMessage(messageRes)
            .setNeutralButton(R.string.ok, listener)
            .show()
    }

    /**
     * Asks for confirmation, then removes every stored entry whose number equals the button text,
     * removes the button from cardLayout and records the number with setDeletedCard. Cancel, or a
     * tap outside the dialog, changes nothing.
     */
    private fun onDeleteCardClicked(bCard: Button) {
        val card = bCard.text.toString()

        //Builder
        val ad = AlertDialog.Builder(this)
        ad.setTitle(R.string.account_warning)
        ad.setMessage(R.string.delete_card_message)
        ad.setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
            //Удаляем карты с выбранным номером, после каждого удаления обходим список заново
            var iterator = viewModel.cardNumbers.value!!.listIterator()
            while (iterator.hasNext()) {
                val cardNumber = iterator.next()
                if (cardNumber.cardNumber == card) {
                    viewModel.removeCardNumber(cardNumber)
                    iterator = viewModel.cardNumbers.value!!.listIterator()
                }
            }

            //Удаляем выбранную кнопку.
            binding.cardLayout.removeView(bCard)

            //Добавляем удаленную карту в список удалённых карт
            viewModel.setDeletedCard(card)
        }
        ad.setCancelable(true)
        ad.setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }

        //Show dialog.
        ad.show()
    }

    /**
     * Injection runs before super.onCreate so the factory is set before anything can create the
     * view model. The layout is inflated without a parent, and the binding is then assembled by
     * hand from the views it finds.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        HBApp.appComponent.injectAccountEditor(this)
        super.onCreate(savedInstanceState)
        setTheme()
        val view: View = layoutInflater.inflate(R.layout.activity_settings_mvi, null, false)
        // i always holds the id of the view being looked up. When a lookup returns null, the
        // nested checks fall through to the throw at the end, and i names the first view that is
        // missing.
        var i = R.id.appbar
        // Several views are only checked for presence and are not passed to the binding. The
        // layout must still contain them, or onCreate throws.
        if (ViewFinder.find<AppBarLayout>(R.id.appbar, view) != null) {
            i = R.id.checkBox
            val checkBox = ViewFinder.find<SwitchCompat>(R.id.checkBox, view)
            if (checkBox != null) {
                i = R.id.et_account_name
                val etAccountName = ViewFinder.find<TextInputEditText>(
                    R.id.et_account_name, view
                )
                if (etAccountName != null) {
                    i = R.id.et_account_type
                    val etAccountType = ViewFinder.find<TextInputEditText>(
                        R.id.et_account_type, view
                    )
                    if (etAccountType != null) {
                        i = R.id.spinner3
                        val spinner3 = ViewFinder.find<Spinner>(R.id.spinner3, view)
                        if (spinner3 != null) {
                            i = R.id.spinner2
                            val spinner2 = ViewFinder.find<Spinner>(R.id.spinner2, view)
                            if (spinner2 != null) {
                                i = R.id.toolbar
                                val toolbar = ViewFinder.find<Toolbar>(R.id.toolbar, view)
                                if (toolbar != null) {
                                    i = R.id.barrier1
                                    if (ViewFinder.find<Barrier>(R.id.barrier1, view) != null) {
                                        i = R.id.btnBack
                                        val btnBack = ViewFinder.find<AppCompatButton>(
                                            R.id.btnBack, view
                                        )
                                        if (btnBack != null) {
                                            i = R.id.cardLayout
                                            val cardLayout = ViewFinder.find<LinearLayout>(
                                                R.id.cardLayout, view
                                            )
                                            if (cardLayout != null) {
                                                i = R.id.horizontalScrollView
                                                if (ViewFinder.find<LinearLayout>(
                                                        R.id.horizontalScrollView, view
                                                    ) != null
                                                ) {
                                                    i = R.id.textView5
                                                    if (ViewFinder.find<TextView>(
                                                            R.id.textView5, view
                                                        ) != null
                                                    ) {
                                                        i = R.id.scrollView
                                                        if (ViewFinder.find<ScrollView>(
                                                                R.id.scrollView, view
                                                            ) != null
                                                        ) {
                                                            i = R.id.linearLayout
                                                            val linearLayout = ViewFinder.find<LinearLayout>(
                                                                R.id.linearLayout, view
                                                            )
                                                            if (linearLayout != null) {
                                                                i = R.id.imageSpinnerBtn
                                                                val imageSpinnerBtn = ViewFinder.find<ImageView>(
                                                                    R.id.imageSpinnerBtn, view
                                                                )
                                                                if (imageSpinnerBtn != null) {
                                                                    i = R.id.numbersSpinnerBtn
                                                                    val numbersSpinnerBtn =
                                                                        ViewFinder.find<ImageView>(
                                                                            R.id.numbersSpinnerBtn, view
                                                                        )
                                                                    if (numbersSpinnerBtn != null) {
                                                                        i = R.id.btAddAccountDetail
                                                                        val btAddAccountDetail =
                                                                            ViewFinder.find<ImageView>(
                                                                                R.id.btAddAccountDetail, view
                                                                            )
                                                                        if (btAddAccountDetail != null) {
                                                                            i = R.id.textView8
                                                                            if (ViewFinder.find<TextView>(
                                                                                    R.id.textView8, view
                                                                                ) != null
                                                                            ) {
                                                                                i = R.id.textView9
                                                                                if (ViewFinder.find<TextView>(
                                                                                        R.id.textView9, view
                                                                                    ) != null
                                                                                ) {
                                                                                    i = R.id.textinputlayout4
                                                                                    if (ViewFinder.find<TextInputLayout>(
                                                                                            R.id.textinputlayout4, view
                                                                                        ) != null
                                                                                    ) {
                                                                                        i = R.id.top_textview3
                                                                                        if (ViewFinder.find<TextView>(
                                                                                                R.id.top_textview3, view
                                                                                            ) != null
                                                                                        ) {
                                                                                            i = R.id.updateAccountDetailsButton
                                                                                            val updateAccountDetailsButton =
                                                                                                ViewFinder.find<AppCompatButton>(
                                                                                                    R.id.updateAccountDetailsButton,
                                                                                                    view
                                                                                                )
                                                                                            if (updateAccountDetailsButton != null) {
                                                                                                i = R.id.rv_balances
                                                                                                val rvBalances =
                                                                                                    ViewFinder.find<RecyclerView>(
                                                                                                        R.id.rv_balances, view
                                                                                                    )
                                                                                                if (rvBalances != null) {
                                                                                                    i = R.id.rootLayout
                                                                                                    if (ViewFinder.find<ConstraintLayout>(
                                                                                                            R.id.rootLayout, view
                                                                                                        ) != null
                                                                                                    ) {
                                                                                                        // The inflated root must be a LinearLayout, or this
                                                                                                        // cast throws ClassCastException.
                                                                                                        binding =
                                                                                                            ActivitySettingsMviBinding(
                                                                                                                view as LinearLayout,
                                                                                                                checkBox,
                                                                                                                etAccountName,
                                                                                                                etAccountType,
                                                                                                                spinner3,
                                                                                                                spinner2,
                                                                                                                toolbar,
                                                                                                                btnBack,
                                                                                                                cardLayout,
                                                                                                                linearLayout,
                                                                                                                imageSpinnerBtn,
                                                                                                                numbersSpinnerBtn,
                                                                                                                btAddAccountDetail,
                                                                                                                updateAccountDetailsButton,
                                                                                                                rvBalances
                                                                                                            )
                                                                                                        setContentView(
                                                                                                            binding.root
                                                                                                        )
                                                                                                        // Padding is adjusted for the status bar, system
                                                                                                        // bars and keyboard, based on each view's original
                                                                                                        // padding.
                                                                                                        applyWindowInsetsToViews(
                                                                                                            binding.root
                                                                                                        )

                                                                                                        // ACTION_EDIT selects edit mode. Any other action,
                                                                                                        // including null, selects new-account mode.
                                                                                                        val intent =
                                                                                                            intent
                                                                                                        val action =
                                                                                                            intent.action

                                                                                                        //Если при входе в настройки счёт уже был выбран
                                                                                                        state =
                                                                                                            if (Intent.ACTION_EDIT == action) {
                                                                                                                0

                                                                                                                //Если при входе в настройки был создан новый счёт
                                                                                                            } else {
                                                                                                                1
                                                                                                            }

                                                                                                        // Runs after state is set, because initView branches
                                                                                                        // on it.
                                                                                                        initToolbar()

                                                                                                        initView()

                                                                                                        // Returns on success so the throw below is reached
                                                                                                        // only when some required view is missing.
                                                                                                        return
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the missing view by its resource name, looked up from i.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i)))
    }

    /**
     * The help item is added only in edit mode. Its id, 17, is the one onOptionsItemSelected
     * checks.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        //If edit account info activity:
        if (state == 0) {
            val item = menu.add(0, 17, 0, R.string.action_help)
            item.setIcon(AppUtils.helpResId)
        }
        return true
    }

    override fun onDialogPositiveClick(enteredCardNumber: String) {
        // The next card id comes from the highest existing index, with a null index counted as 0.
        // An empty list gives 0. For indices {2, 5} the maximum is 5, and the step below turns it
        // into 6.
        var id = if (viewModel.cardNumbers.value!!.isEmpty()) 0
        else
            viewModel.cardNumbers.value!!.stream().max { car1, car2 ->
                Integer.compare(
                    car1!!.id, car2!!.id
                )
            }.get().id

        // The check passes for an empty list (id 0) and for any non-negative highest id. The new
        // entry gets the highest id plus one, the current account id and a status of 0. Its button
        // is added to cardLayout, and the number is also recorded with setNewCardNumber.
        if (id > -1) {
            //Добавляем созданную карту в список новых карт
            viewModel.setNewCardNumber(enteredCardNumber)

            //Получаем номер следующей карты
            id = id + 1

            //Получаем id счёта
            val accountId = viewModel.accountId.value

            //Получаем id юзера
            val currentUserId: String = try {
                (application as HBApp).currentUser!!
            } catch (e: NullPointerException) {
                // When there is no current user, the !! throws and the entry is stored with the
                // user id "0".
                Log.e("NullPointerException", e.stackTrace.toString())
                "0"
            }

            //Добавляем карту в общий список
            viewModel.setCardNumber(CardNumberEntry(id, accountId, currentUserId, enteredCardNumber, 0))

            //Добавляем кнопку в UI-список
            binding.cardLayout.addView(createNewCardNumberButton(enteredCardNumber))
        }
    }

    /**
     * Each of the three views has its padding recorded once and gets a listener that adds insets
     * to that recorded base. With a base top padding of 8 and a 24 pixel status bar, the app bar
     * gets 32, and it still gets 32 on every later dispatch. A view missing from the layout is
     * skipped.
     */
    fun applyWindowInsetsToViews(rootView: View) {
        // 1. Находим все нужные View
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appbar)
        val scrollView = rootView.findViewById<ScrollView>(R.id.scrollView)
        val buttonContainer = rootView.findViewById<ConstraintLayout>(R.id.rootLayout)

        // 2. Устанавливаем слушатель на AppBarLayout для управления padding сверху (статус-бар)
        appBarLayout?.let {
            initialAppBarPaddingTop = it.paddingTop // Сохраняем исходный верхний padding
            ViewCompat.setOnApplyWindowInsetsListener(it) { v: View, insets: WindowInsetsCompat ->
                val statusBarInsets =
                    insets.getInsets(WindowInsetsCompat.Type.statusBars())
                // Добавляем высоту статус-бара к исходному вертикальному отступу
                v.setPadding(
                    v.paddingLeft,
                    initialAppBarPaddingTop + statusBarInsets.top,
                    v.paddingRight,
                    v.paddingBottom
                )
                // Insets are returned unconsumed, so child views still receive them.
                insets // Возвращаем исходные инсеты
            }
        }

        // 3. Устанавливаем слушатель на ScrollView для управления боковыми отступами
        scrollView?.let {
            initialScrollViewPaddingLeft = it.paddingLeft // Сохраняем исходный левый padding
            initialScrollViewPaddingRight = it.paddingRight // Сохраняем исходный правый padding
            // The scroll view takes only the side insets of the system bars. Its top and bottom
            // padding stay as they are.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v: View, insets: WindowInsetsCompat ->
                val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                v.setPadding(
                    initialScrollViewPaddingLeft + systemBarInsets.left,
                    v.paddingTop,
                    initialScrollViewPaddingRight + systemBarInsets.right,
                    v.paddingBottom
                )
                insets
            }
        }
        // 4. Устанавливаем слушатель на нижний контейнер для управления боковыми и нижним отступами
        buttonContainer?.let {
            initialButtonContainerPaddingBottom = it.paddingBottom // Сохраняем исходный нижний padding
            initialButtonContainerPaddingLeft = it.paddingLeft // Сохраняем исходный левый padding
            initialButtonContainerPaddingRight = it.paddingRight // Сохраняем исходный правый padding

            ViewCompat.setOnApplyWindowInsetsListener(it) { v: View, insets: WindowInsetsCompat ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The bottom padding uses whichever is taller, the system bars or the keyboard.
                // With a 48 pixel navigation bar and a 300 pixel keyboard, 300 is added, which
                // keeps the buttons above the keyboard.
                val ime = insets.getInsets(WindowInsetsCompat.Type.ime())

                // Нижний отступ: наибольший из системных панелей и клавиатуры
                val bottomInset = max(systemBars.bottom, ime.bottom)

                v.setPadding(
                    initialButtonContainerPaddingLeft + systemBars.left,
                    v.paddingTop, // Верхний padding не трогаем
                    initialButtonContainerPaddingRight + systemBars.right,
                    initialButtonContainerPaddingBottom + bottomInset
                )
                insets // Возвращаем инсеты дальше
            }
        }
    }

    /**
     * Adds a lifecycle-bound observer of viewModel.accounts, with NoOpListConsumer, on top of the
     * base class observation.
     */
    override fun observe() {
        super.observe()
        LiveDataObserver.observe(this, viewModel.accounts, NoOpListConsumer)
    }

    /**
     * Maps each view-model state to the UI. An empty name shows a warning whose OK button puts
     * focus back on the name field. A duplicate name shows an error. Finish closes the activity.
     */
    override fun render(state: AccountEditorState) {
        when (state) {
            is AccountEditorState.ShowAccountNameEmptyError ->
                showAlertDialog(R.string.account_warning_message) { _: DialogInterface?, _: Int -> binding.etAccountName.requestFocus() }

            is AccountEditorState.ShowAccountNameExistError ->
                showAlertDialog(R.string.account_error_message, null)

            is AccountEditorState.Finish -> finish()
        }
    }

    /**
     * Item 17 shows the delete dialog of AccountsListFragment for the current account URI, using
     * the window's root view as parent. Every item, 17 included, then reaches the superclass
     * handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 17) {
            val dialog = AccountsListFragment()
            val parent = binding.etAccountName.rootView as ViewGroup
            dialog.showDeleteDialog(this, parent, viewModel.accountUri.value, true)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The form is copied into the view model rather than into outState. The retained view model
     * carries it across recreation, and initViewModel then skips reloading. Balance strings are
     * kept unparsed on the adapter items.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val accountName = binding.etAccountName.text.toString()
        var accountType = binding.etAccountType.text.toString()
        // A blank note is stored as an empty string here, whereas the save button stores null for
        // it.
        if (accountType.isBlank()) accountType = ""

        val accountIconId = if (binding.spinner2.selectedItemPosition > 0) {
            AccountImageMapper.map(binding.spinner2.selectedItemPosition)
        } else {
            // Position 0 is stored as 0 here, whereas the save button passes null.
            0
        }
        val accountNumber = binding.spinner3.selectedItemPosition + 1
        val accountShowInReport = binding.checkBox.isChecked

        val info = AccountInfo(
            name = accountName,
            note = accountType,
            image = accountIconId,
            number = accountNumber,
            hidden = accountShowInReport
        )

        viewModel.setAccountInfo(info)

        // Requires adapter to exist and its items to be an ArrayList, or the !! or the cast
        // throws.
        val balances = adapter!!.getItems()
        viewModel.setBalance(balances as ArrayList<AccountStartBalance>)
    }

}

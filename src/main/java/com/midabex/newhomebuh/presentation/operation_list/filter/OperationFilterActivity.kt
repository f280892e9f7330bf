/*
 * Lets the user narrow an operation list by accounts, categories and subcategories, creditors,
 * statuses, note text and a date range, then hands the choice back to the caller as result extras.
 * Every branch reads the shared OperationListActivity.operationType, which configureOperationType
 * may overwrite from the intent URI. For that reason onCreate sets the type first, then
 * initAdapter builds only the adapters and panels that type needs, initCheckBoxes wires them, and
 * observe starts loading their data. A debounced text flow passes the search field to every
 * adapter that exists. Parent checkboxes follow their rows through ChildCheckedStateRouter and
 * setParentCheckBoxState, and onSavePressed either writes dates and account ids or builds a
 * SavedFilterData that the view model also saves.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import app.accountfilter.AccountAdapter
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseMviActivity
import app.ui.categoryfilter.CategoryListAdapter
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.checkbox.MaterialCheckBox
import com.midabex.melvevel.AccountTransferContract
import com.midabex.melvevel.AccountsDetailsByDateContract
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.operation_list.filter.BaseFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedAccount
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.SavedCreditor
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.SavedStatus
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.SavedCategory
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.CategoryAdapter
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.credit.CreditFilterCreditorAdapter as CreditorAdapter
import app.ui.binding.ProfileFormBinding
import app.filter.FilterTarget
import app.filter.OperationFilterViewModel
import app.filter.OperationFilterViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import app.budget.state.LoadingState
import app.budget.state.ShowLoaded
import app.budget.state.ShowLoading
import app.textformat.DateFormatter
import utils.hideKeyboard
import utils.observe
import utils.showKeyboard
import java.util.Date
import javax.inject.Inject
import kotlin.math.max

/**
 * Screen state is split between the adapters, which hold the check marks, the view model, which
 * keeps lists across recreation, and the shared operation type that picks which panels exist.
 */
class OperationFilterActivity : BaseMviActivity<LoadingState, OperationFilterViewModel>(){

 /**
  * Bound to the inflated view_filter layout in onCreate, before any other method touches it.
  */
 lateinit var binding: ProfileFormBinding

 /**
  * Runs only the search flow. onDestroy cancels it, which closes the text flow and removes its
  * watcher.
  */
 private val searchScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

 @Inject
 lateinit var factory: OperationFilterViewModelFactory.Factory

 /**
  * Built through the injected factory, so HBApp injection in onCreate has to happen before this is
  * first read.
  */
 override val viewModel: OperationFilterViewModel by viewModels(factoryProducer = OperationFilterFactoryLambda(this))


 /**
  * Created for every type in initAdapter. The other adapters stay null unless their branch builds
  * them, and all uses reach them through safe calls.
  */
 var accountAdapter:AccountAdapter? = null
 var creditorAdapter:CreditorAdapter? = null
 var categoryAdapter:CategoryListAdapter? = null

 /**
  * Created only in ordinal branch 12, as the second, "to" account list, with select-all enabled.
  */
 var accountToAdapter:AccountAdapter? = null

 // Branches are keyed by the OperationType ordinal
 override fun observe()
  {
   super.observe()

   // Accounts are fetched here for every type except AccountTransfer and AccountDetails; the
   // ordinal branches below add their own fetches.
   if (OperationListActivity.operationType!=OperationType.AccountTransfer&& OperationListActivity.operationType!=OperationType.AccountDetails) {
    observe(viewModel.fetchAccounts(), AccountsLoadedObserver(this))
   }
   when(OperationListActivity.operationType.ordinal){
    4, 5 ->{
     observe(viewModel.fetchCreditors(), CreditorsLoadedObserver(this))
    }
    12 ->{
     observe(viewModel.fetchAccounts(), AccountFromToObserver(this))
    }
    13 ->{
     observe(viewModel.fetchAccounts(), AccountInitialSelectionObserver(this))
    }
    0, 1, 2, 3, 8, 9 ->{
     observe(viewModel.fetchCategories(), CategoriesLoadedObserver(this))

     // Subcategory data refreshes the category adapter that the branch above fills.
     observe(viewModel.getSubcategoriesData(), CategoriesAdapterRefresher(this))
    }
    else ->{

    }
   }
  }

 /**
  * Must run before initAdapter and observe, because both branch on the type that this may
  * reassign.
  */
 private fun configureOperationType(){
  val uri = intent.data

  if(uri== AccountTransferContract.contentUri)OperationListActivity.operationType= OperationType.AccountTransfer
  else if(uri== AccountsDetailsByDateContract.contentUri)OperationListActivity.operationType= OperationType.AccountDetails
 }

 private fun initToolbar(){
  setToolbar(binding.toolbar)
  setSupportActionBar(binding.toolbar)
  supportActionBar?.title = getString(R.string.filter)
  // The bar is hidden; the title is set only so the action bar still holds it.
  supportActionBar?.hide()
 }

 // Branches are keyed by the OperationType ordinal
 private fun initAdapter() {
  // Built before the branch so that every type has an account list in the second panel.
  accountAdapter = AccountAdapter(FilterTarget.ACCOUNTS)
  binding.secondList.adapter = accountAdapter


  when(OperationListActivity.operationType.ordinal){
   4, 5 -> {
    // Inside this branch the second label changes only for Debtors; the other type keeps the
    // layout's text.
    if(OperationListActivity.operationType==OperationType.Debtors)binding.secondLabel.text = getString(
     com.midabex.melvevel.R.string.debtor_caption)
    binding.secondPanel.visibility = View.VISIBLE
    binding.fourthPanel.visibility = View.VISIBLE
    binding.overlayLayout.visibility = View.VISIBLE
    creditorAdapter = CreditorAdapter()
    binding.fourthList.adapter = creditorAdapter
   }
   12 -> {
    binding.footerPanel.visibility = View.VISIBLE
    initDatePickers()

    binding.secondPanel.visibility = View.VISIBLE
    binding.firstLabel.text = getString(R.string.to_caption)
    binding.firstPanel.visibility = View.VISIBLE
    accountToAdapter = AccountAdapter(FilterTarget.ACCOUNTS_TO).apply { enableSelectAll() }
    binding.firstList.adapter = accountToAdapter
    // Both account lists here allow select-all, and onSavePressed later takes the first checked
    // item from each.
    accountAdapter?.enableSelectAll()


   }

   13 ->{
    binding.footerPanel.visibility = View.VISIBLE
    initDatePickers()
    binding.secondPanel.visibility = View.VISIBLE
    accountAdapter?.enableSelectAll()
   }
   0, 1, 2, 3, 8, 9 -> {
    categoryAdapter = CategoryListAdapter()
    binding.secondPanel.visibility = View.VISIBLE
    binding.thirdPanel.visibility = View.VISIBLE
    binding.thirdList.adapter = categoryAdapter
   }
   else -> {
   }
  }
 }

 /**
  * The search icons swap roles: closeIcon opens the search and badgeIcon closes it.
  */
 private fun initButtons(){
  binding.firstButton.setOnClickListener { onBackPressed() }
  binding.secondButton.setOnClickListener { onResetFilterPressed() }
  binding.closeIcon.setOnClickListener { onOpenSearchPressed() }
  binding.badgeIcon.setOnClickListener { onCloseSearchPressed() }
  binding.thirdButton.setOnClickListener { onSavePressed() }
 }

 /**
  * Needs initAdapter to have run already; a null adapter makes setOnClickListenerForParentCheckbox
  * return without attaching anything.
  */
 private fun initCheckBoxes(){
  if (OperationListActivity.operationType!=OperationType.AccountTransfer&&
    OperationListActivity.operationType!=OperationType.AccountDetails) {
   setOnClickListenerForParentCheckbox(binding.firstCheckBox, accountAdapter)
   setOnClickListenerForParentCheckbox(binding.thirdCheckBox, categoryAdapter)
   setOnClickListenerForParentCheckbox(binding.fourthCheckBox, creditorAdapter)
   setListenerForAdapters()
  }else{
   binding.secondCheckBox.visibility = View.GONE
   binding.firstCheckBox.visibility = View.GONE
  }
 }

 /**
  * Each date field shows the incoming extra or today's date. Its checkbox is checked only when the
  * extra was passed, and that checkbox enables the field. The listener is attached before
  * isChecked is set, so a passed date also enables its field.
  */
 private fun initDatePickers(){
  binding.firstInput.setOnClickListener { DateFormatter.showDatePicker(this, binding.firstInput) }
  binding.firstInput.setText(intent.extras?.getString("mydatefrom")?:DateFormatter.formatDate(Date(),this,false))
  binding.fifthCheckBox.setOnCheckedChangeListener { _, isChecked -> binding.firstInput.isEnabled = isChecked }
  binding.fifthCheckBox.isChecked = intent.extras?.getString("mydatefrom")!=null

  binding.secondInput.setOnClickListener { DateFormatter.showDatePicker(this, binding.secondInput) }
  binding.secondInput.setText(intent.extras?.getString("mydateto")?:DateFormatter.formatDate(Date(),this,false))
  binding.sixthCheckBox.setOnCheckedChangeListener { _, isChecked -> binding.secondInput.isEnabled = isChecked }
  binding.sixthCheckBox.isChecked = intent.extras?.getString("mydateto")!=null
 }

 /**
  * Hides the open icon and reset button, shows the search bar, focuses the note field and opens
  * the keyboard.
  */
 private fun onOpenSearchPressed(){
  binding.closeIcon.visibility = View.INVISIBLE
  binding.secondButton.visibility = View.INVISIBLE
  binding.bottomContainer.visibility = View.VISIBLE
  binding.noteField.requestFocus()
  binding.noteField.showKeyboard()

  // Size the close icon to the search text once the field has been laid out
  val searchEnter = binding.noteField
  val searchClose = binding.badgeIcon
  // A width or height of zero means the field has not been laid out yet, so the sizing is posted
  // to run after layout.
  if (searchEnter.width != 0 && searchEnter.height != 0) {
   // The icon is 1.5 times the text size; for example, text 32 px gives a 48 px square.
   val size = (searchEnter.textSize * 1.5f).toInt()
   val params = searchClose.layoutParams
   // Layout params are reassigned only when the size differs, which avoids an extra layout
   // request.
   if (params.width != size || params.height != size) {
    params.width = size
    params.height = size
    searchClose.layoutParams = params
   }
  } else {
   searchEnter.post {
    val size = (searchEnter.textSize * 1.5f).toInt()
    val params = searchClose.layoutParams
    params.width = size
    params.height = size
    searchClose.layoutParams = params
   }
  }
 }

 private fun onCloseSearchPressed(){

  binding.bottomContainer.visibility = View.INVISIBLE
  binding.closeIcon.visibility = View.VISIBLE
  binding.secondButton.visibility = View.VISIBLE
  // Clearing the text fires the text watcher, so after the debounce every adapter is filtered with
  // an empty string again.
  binding.noteField.text.clear()


  binding.noteField.hideKeyboard()

  binding.noteField.clearFocus()
 }

 /**
  * The progress bar frames the reset. Only checked rows are flipped, lists are resubmitted so the
  * adapters redraw, and switches, parent checkboxes, date checkboxes and search text are all
  * cleared.
  */
 private fun onResetFilterPressed(){
  viewModel.liveState.value = ShowLoading.INSTANCE
  binding.fifthCheckBox.isChecked = false
  binding.sixthCheckBox.isChecked = false

  accountAdapter?.items?.forEach { if (it.isChecked) it.isChecked = false }
  // The "to" list is refilled from its own items before unchecking, so it never shares entries
  // with the "from" list.
  accountToAdapter?.submitList(accountToAdapter?.items ?: ArrayList())
  accountToAdapter?.items?.forEach { if (it.isChecked) it.isChecked = false }
  accountToAdapter?.let {
   it.submitList(it.items ?: ArrayList())
  }

  categoryAdapter?.childItems
    ?.forEach { value -> value.forEach { if (it.isChecked) it.isChecked = false } }
  categoryAdapter?.items?.forEach { if (it.isChecked) it.isChecked = false }
  categoryAdapter?.let {
   it.setAllItems(it.items ?: ArrayList())
  }

  creditorAdapter?.items?.forEach { if (it.isChecked) it.isChecked = false }
  creditorAdapter?.let {
   it.updateFilterableDataList(it.items ?: ArrayList())
  }

  binding.secondSwitch.isChecked = false
  binding.firstSwitch.isChecked = false


  binding.firstCheckBox.isChecked = false
  binding.secondCheckBox.isChecked = false
  binding.thirdCheckBox.isChecked = false
  binding.fourthCheckBox.isChecked = false
  // Emptying the note text also re-runs the adapter filters through the debounced search flow.
  binding.noteField.setText("")
  viewModel.liveState.value = ShowLoaded.INSTANCE
 }

 // Branches are keyed by the OperationType ordinal
 private fun onSavePressed(){
  val bundle = Bundle()
  when (OperationListActivity.operationType.ordinal) {
   12 -> {
    // A date is put in only when its checkbox is checked, so an unchecked date leaves its key
    // absent rather than empty.
    if(binding.fifthCheckBox.isChecked)bundle.putString("mydatefrom",binding.firstInput.text.toString())
    if(binding.sixthCheckBox.isChecked)bundle.putString("mydateto",binding.secondInput.text.toString())
    var accountOutId:Number? = null
    var accountInId:Number? = null
    // Only the first checked account counts. The id is a Number and is stored as a Long; if
    // nothing is checked, the key is left out.
    accountAdapter?.items?.firstOrNull{ it.isChecked }?.let{ accountOutId = it.id}
    accountOutId?.let { bundle.putLong(ACCOUNTOUT_CONTENT,it.toLong()) }
    accountToAdapter?.items?.firstOrNull{ it.isChecked }?.let{ accountInId = it.id}
    accountInId?.let { bundle.putLong(ACCOUNTIN_CONTENT,it.toLong()) }
   }
   13 -> {
    if(binding.fifthCheckBox.isChecked)bundle.putString("mydatefrom",binding.firstInput.text.toString())
    if(binding.sixthCheckBox.isChecked)bundle.putString("mydateto",binding.secondInput.text.toString())
    var accountId:Number? = null
    accountAdapter?.items?.firstOrNull{ it.isChecked }?.let{ accountId = it.id}
    accountId?.let { bundle.putLong("account",it.toLong()) }
   }
   else -> {
    // An existing filter object is cleared and reused, so it never keeps entries from an earlier
    // save.
    if (viewModel.savedFilter == null) viewModel.savedFilter = SavedFilterData()
    else viewModel.savedFilter!!.clear()

    accountAdapter?.items?.forEach { if (it.isChecked) viewModel.savedFilter?.accounts?.add(SavedAccount(it.id, it.name)) }
    categoryAdapter?.items?.forEach {
     if (it.isChecked) viewModel.savedFilter?.categories?.add(SavedCategory(it.id, it.name))
    }

    categoryAdapter?.childItems?.forEach { value ->
     value.forEach {
      if (it.isChecked) viewModel.savedFilter?.subcategories?.add(SavedCategory(it.id, it.name))
     }
    }
    creditorAdapter?.items?.forEach {
     if (it.isChecked) viewModel.savedFilter?.creditors?.add(SavedCreditor(it.id, it.name))
    }
    // The two switches become statuses that carry their label text, with false for the first and
    // true for the second.
    if (binding.firstSwitch.isChecked) viewModel.savedFilter?.statuses?.add(
      SavedStatus(binding.firstSwitch.text.toString(), false)
    )
    if (binding.secondSwitch.isChecked) viewModel.savedFilter?.statuses?.add(
      SavedStatus(binding.secondSwitch.text.toString(), true)
    )

    // The filter goes into the result under the view model's own key, so the caller reads it with
    // that same key.
    bundle.putSerializable(viewModel.savedFilterKey, viewModel.savedFilter)
    val filterViewModel = viewModel
    // Saving runs on its own scope, not on this activity or its view model, and the activity
    // finishes at once without waiting for it.
    CoroutineScope(Dispatchers.IO).launch { filterViewModel.saveFilter() }
   }
  }
  setResult(RESULT_OK, Intent().putExtras(bundle))
  finish()
 }

 /**
  * One router instance serves all three adapters, so a child check change in any list goes through
  * the same callback.
  */
 private fun setListenerForAdapters(){
  val listener = ChildCheckedStateRouter(this)
  accountAdapter?.listener = listener
  categoryAdapter?.setChildCheckedListener(listener)
  creditorAdapter?.setListenerChangeCheckedChild(listener)
 }

 /**
  * If selectedItems are all checked but are fewer than items, the click unchecks everything and
  * forces the parent to unchecked. An empty selectedItems also counts as all checked. Otherwise,
  * items whose id matches a selectedItems entry take the parent's new state. For example, with 10
  * items, 10 selected and the parent clicked on, all 10 get checked and 10 of 10 shows as checked.
  */
 private fun <T:BaseFilterModel>setOnClickListenerForParentCheckbox(parentView:MaterialCheckBox, adapter: CategoryAdapter<T>?){
  if(adapter==null) return
  parentView.setOnClickListener {

   val isAllSelected = adapter.selectedItems.all { it.isChecked }


   val isAllVisible = adapter.items.size == adapter.selectedItems.size
   if(isAllSelected&&!isAllVisible) {
    adapter.items.forEach{ it.isChecked = false }
    adapter.selectedItems.forEach { it.isChecked = false }
    // Passing 0 of 1 forces the unchecked branch of setParentCheckBoxState whatever the real
    // counts are.
    setParentCheckBoxState(parentView,0,1)
   }else{
    val selectArray = adapter.items.filter { item ->
     adapter.selectedItems.any { selected -> selected.id == item.id }
    }
    selectArray.forEach{ it.isChecked = parentView.isChecked }
    adapter.selectedItems.forEach { it.isChecked = parentView.isChecked }
    val list = adapter.selectedItems.filter { it.isChecked }

    setParentCheckBoxState(parentView,list.size,adapter.items.size)
   }

   adapter.layoutManager.notifyDataSetChanged()
  }
 }

 /**
  * The parent checkbox is hidden when its list is empty and shown otherwise.
  */
 fun hideParentCheckBoxIfNeeded(parentView:MaterialCheckBox, adapter: List<*>){
  parentView.visibility = if(adapter.isEmpty())View.GONE else View.VISIBLE
 }

 /**
  * Equal counts are tested first, so 0 of 0 shows as checked. For example, 3 of 7 is indeterminate
  * and gets the check-mark icon, while the checked and unchecked states drop back to the default
  * icon.
  */
 fun setParentCheckBoxState(parentView:MaterialCheckBox,selectedCount:Int,totalCount:Int) {
  if (selectedCount == totalCount) {
   parentView.setCheckedState(MaterialCheckBox.STATE_CHECKED)
   parentView.buttonIconDrawable = null
  } else if (selectedCount == 0) {
   parentView.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
   parentView.buttonIconDrawable = null
  } else {
   parentView.setCheckedState(MaterialCheckBox.STATE_INDETERMINATE)
   parentView.buttonIconDrawable =
     AppCompatResources.getDrawable(applicationContext, R.drawable.abc_check_mark_mtrl_alpha)
  }
 }

 /**
  * Only the progress bar reacts to state; the lists are filled through the observers that observe
  * registers.
  */
 override fun render(state: LoadingState) {
  when(state){
   is ShowLoading -> showLoading()
   is ShowLoaded -> showLoaded()
  }
 }

 private fun showLoading(){
  binding.progressBar.visibility = View.VISIBLE
 }

 private fun showLoaded(){
  binding.progressBar.visibility = View.GONE
 }

 private fun initSearch(){
  // Text reaches the filters only after it has stayed unchanged for 300 ms, so fast typing runs
  // one filter pass instead of one per key.
  textChanges(binding.noteField)
    .debounce(SEARCH_DEBOUNCE_MS)
    .onEach { text -> listOf(accountAdapter, accountToAdapter, categoryAdapter, creditorAdapter).forEach { it?.filter?.filter(text) } }
    .launchIn(searchScope)
 }

 /**
  * trySend does not suspend the watcher. awaitClose keeps the flow open until its scope is
  * cancelled and then removes the watcher.
  */
 private fun textChanges(view: EditText): Flow<String> = callbackFlow<String> {
  val watcher = view.doAfterTextChanged { trySend(it.toString()) }
  awaitClose { view.removeTextChangedListener(watcher) }
 }

 override fun onCreate(savedInstanceState: Bundle?) {
  // Injection runs before super.onCreate so that the factory field is set by the time viewModel is
  // first read.
  HBApp.appComponent.injectOperationFilter(this)

  super.onCreate(savedInstanceState)
  setTheme()
  val layout = layoutInflater.inflate(R.layout.view_filter, null, false)
  binding = ProfileFormBinding.bind(layout)
  setContentView(binding.root)
  applyWindowInsetsToViews(binding.root)

  // Loading shows until the observers deliver data or a reset finishes.
  viewModel.liveState.value = ShowLoading.INSTANCE

  // The order matters: the type is set first, adapters are created next, listeners that need those
  // adapters follow, and data observation starts last.
  configureOperationType()
  initToolbar()
  initAdapter()
  initButtons()
  initSearch()
  initCheckBoxes()
  observe()
 }

 override fun onDestroy() {
  searchScope.cancel()
  super.onDestroy()
 }



 /**
  * Sizes the close icon again after a configuration change, but only while the search bar is open.
  */
 override fun onConfigurationChanged(newConfig: Configuration) {
  super.onConfigurationChanged(newConfig)
  if (binding.bottomContainer.visibility == View.VISIBLE) {
   val searchEnter = binding.noteField
   val searchClose = binding.badgeIcon
   if (searchEnter.width != 0 && searchEnter.height != 0) {
    val size = (searchEnter.textSize * 1.5f).toInt()
    val params = searchClose.layoutParams
    if (params.width != size || params.height != size) {
     params.width = size
     params.height = size
     searchClose.layoutParams = params
    }
   } else {
    searchEnter.post {
     val size = (searchEnter.textSize * 1.5f).toInt()
     val params = searchClose.layoutParams
     params.width = size
     params.height = size
     searchClose.layoutParams = params
    }
   }
  }


 }

 /**
  * The adapters' lists and check marks are pushed into the view model so they outlast recreation;
  * the search text goes into the bundle. The saved filter is dropped, and onSavePressed builds a
  * new one.
  */
 override fun onSaveInstanceState(outState: Bundle) {
  super.onSaveInstanceState(outState)
  outState.putString(SEARCH_TEXT, binding.noteField.text.toString())
  accountAdapter?.let {
   viewModel.setAccounts(it.items)
  }
  categoryAdapter?.let {
   viewModel.setCategories(it.items)
   viewModel.setSubcategories(it.childItems)
  }
  creditorAdapter?.let {
   viewModel.setCreditors(it.items)
  }
  viewModel.savedFilter = null
 }

 override fun onRestoreInstanceState(savedInstanceState: Bundle) {
  super.onRestoreInstanceState(savedInstanceState)
  // Setting the text fires the watcher, so the restored query is applied to the lists again.
  binding.noteField.setText(savedInstanceState.getString(SEARCH_TEXT))

  if(binding.noteField.text.isNotBlank()){
   // A non-blank query reopens the search bar and puts the cursor at the end of the text.
   onOpenSearchPressed()
   binding.noteField.setSelection(binding.noteField.text.length)
  }
 }

 /**
  * The padding and margin values from the layout are kept once, so each insets pass adds to the
  * layout value instead of piling onto its own earlier result.
  */
 private var initialAppBarPaddingTop = 0
 private var initialScrollViewPaddingLeft = 0
 private var initialScrollViewPaddingRight = 0
 private var initialScrollViewPaddingBottom = 0

 private var initialBtnSaveMarginBottom = 0
 private var initialBtnSaveMarginRight = 0
 private var initialBtnSaveMarginLeft = 0

 private var initialBtnCancelMarginBottom = 0
 private var initialBtnCancelMarginRight = 0
 private var initialBtnCancelMarginLeft = 0

 /**
  * Each listener returns the insets it received, so other views still get them. For example, a 16
  * px bottom padding under a 900 px keyboard becomes 916 and goes back to 16 when the keyboard
  * hides.
  */
 fun applyWindowInsetsToViews(rootView: View) {
  val appBar = rootView.findViewById<AppBarLayout>(R.id.app_bar)
  val scrollView = rootView.findViewById<NestedScrollView>(R.id.scroll_view)
  val btnSave = rootView.findViewById<View>(R.id.third_button)
  val btnCancel = rootView.findViewById<View>(R.id.first_button)

  // AppBarLayout
  if (appBar != null) {
   initialAppBarPaddingTop = appBar.paddingTop
   ViewCompat.setOnApplyWindowInsetsListener(appBar) { v, insets ->
    val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
    // Only the top padding changes, and it grows by the status bar height.
    v.setPadding(v.paddingLeft, initialAppBarPaddingTop + statusBarInsets.top, v.paddingRight, v.paddingBottom)
    insets
   }
  }

  // ScrollView
  if (scrollView != null) {
   // Запоминаем начальные значения паддингов
   initialScrollViewPaddingLeft = scrollView.paddingLeft
   initialScrollViewPaddingRight = scrollView.paddingRight
   initialScrollViewPaddingBottom = scrollView.paddingBottom
   ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, insets ->
    val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
     // The sides follow the system bars while the bottom follows only the keyboard.
     v.setPadding(initialScrollViewPaddingLeft + systemBarInsets.left,
                   v.paddingTop,
                   initialScrollViewPaddingRight + systemBarInsets.right,
                   initialScrollViewPaddingBottom + imeInsets.bottom)
     insets
   }
  }

  // Button (Сохранить)
  if (btnSave != null) {
   val layoutParams = btnSave.layoutParams as ViewGroup.MarginLayoutParams
   // Запоминаем начальные значения margin
   initialBtnSaveMarginBottom = layoutParams.bottomMargin
   initialBtnSaveMarginRight = layoutParams.rightMargin
   initialBtnSaveMarginLeft = layoutParams.leftMargin
   ViewCompat.setOnApplyWindowInsetsListener(btnSave) { v, insets ->
      val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
    // The larger of the navigation bar and the keyboard wins; for example, a 48 px bar and a 900
    // px keyboard give 900.
    val bottomInset = max(systemBarInsets.bottom, imeInsets.bottom)
    val lp = v.layoutParams as ViewGroup.MarginLayoutParams
     lp.bottomMargin = initialBtnSaveMarginBottom + bottomInset
     // Only the left margin follows the system bars for this button.
     lp.leftMargin = initialBtnSaveMarginLeft + systemBarInsets.left
    v.layoutParams = lp
    insets
   }
  }

  // Button (Отмена)
  if (btnCancel != null) {
   val layoutParams = btnCancel.layoutParams as ViewGroup.MarginLayoutParams
   // Запоминаем начальные значения margin
   initialBtnCancelMarginBottom = layoutParams.bottomMargin
   initialBtnCancelMarginRight = layoutParams.rightMargin
   initialBtnCancelMarginLeft = layoutParams.leftMargin
   ViewCompat.setOnApplyWindowInsetsListener(btnCancel) { v, insets ->
      val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
    val bottomInset = max(systemBarInsets.bottom, imeInsets.bottom)
    val lp = v.layoutParams as ViewGroup.MarginLayoutParams
     lp.bottomMargin = initialBtnCancelMarginBottom + bottomInset
    // Only the right margin follows the system bars for this button.
    lp.rightMargin = initialBtnCancelMarginRight + systemBarInsets.right
    v.layoutParams = lp
    insets
   }
  }
 }

 companion object{
  /**
   * These keys name the account ids in the result bundle and the search text in the saved state.
   */
  private const val ACCOUNTOUT_CONTENT = "accountout"
  private const val ACCOUNTIN_CONTENT = "accountin"
  private const val SEARCH_TEXT = "search_text"
  /**
   * Delay in milliseconds between the last keystroke and the filter pass.
   */
  private const val SEARCH_DEBOUNCE_MS = 300L
}


 /**
  * Called with a child list's adapter so that the matching parent checkbox state can be worked out
  * again.
  */
 interface OnChildCheckedStateListener {
  fun <T : BaseFilterModel> updateParentCheckBox(childrenAdapter: CategoryAdapter<T>)
 }

}

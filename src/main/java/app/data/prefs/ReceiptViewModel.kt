/*
 * Holds the state for sorting the items of a scanned receipt into spending categories, either one
 * category for the whole receipt (Single mode) or one per item (Multi mode). loadReceipt cleans
 * item names, publishes ReceiptLoaded and builds the item list from stored name-to-category
 * matches; it also uses the receipt's user field to preselect a category. The screen observes
 * receiptItems and messages, and messages carries one-shot actions such as showing or closing the
 * category dialog, loading and error texts. selectItem opens the dialog for one item, and
 * applySelectedItem stores the chosen category as a match for that name and rebuilds the list.
 * saveCategory checks the rules of the current mode before it starts a refresh and a background
 * save.
 */
package app.data.prefs

import app.backup.DatabaseRepository
import app.budget.state.CloseCategoryDialogAction
import com.midabex.newhomebuh.presentation.common.mvi.ShowCategoryDialogAction
import com.midabex.newhomebuh.presentation.common.mvi.ShowLoadingAction
import app.budget.state.PositionState
import app.budget.state.ReceiptItemsAction
import app.budget.state.ReceiptLoaded
import app.budget.state.ReceiptState
import app.textformat.CoroutineLauncher
import app.ui.base.CategoryStore
import app.ui.base.CurrencyViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.midabex.melvevel.CurrencyContract
import com.midabex.melvevel.CurrencyListContract
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.match.QRMatchModel
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI
import com.midabex.newhomebuh.presentation.common.mvi.ReceiptContract
import kotlinx.coroutines.Job
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * The repository supplies QR matches, categories and a Context for provider queries, holder keeps
 * the add-name-to-note flag, and categoryHelper caches category lists and the current dialog
 * selection.
 */
class ReceiptViewModel @Inject constructor(
    val databaseRepository: DatabaseRepository,
    val holder: ExpenseNoteSettings,
    val categoryHelper: CategoryStore
) : CurrencyViewModel<ReceiptState>(), ReceiptContract {

    /**
     * Starts in Multi mode, so saveCategory checks every item until switchMode changes the mode.
     */
    private val modeState = MutableLiveData<SelectionMode>(SelectionMode.Multi)
    private val receiptItems = MutableLiveData<List<ReceiptItemUI>>()
    internal val messages = MutableLiveData<Any?>()

    internal var account: Account? = null
    internal var receipt: Receipt? = null
    var note: String? = null
    private var selectedItem: ReceiptItemUI? = null
    var qrApi: QRAPI? = null
    /**
     * The match found for the receipt's user field; switchMode reads it again to preset category
     * names in Single mode.
     */
    private var matchModel : QRMatchModel? = null
    /**
     * category and subCategory hold display names, not ids; switchMode clears both whenever the
     * mode is not Single or there is no match.
     */
    private var category: String? = null
    private var subCategory: String? = null

    /**
     * Each item name is looked up in the stored matches, and the whole list is replaced at once
     * with setValue, so this must run on the main thread.
     */
    private fun buildItems(receipt: Receipt) {
        val ciList = arrayListOf<ReceiptItemUI>()
        for (ri in receipt.items) {
            val qrMatch = databaseRepository.findQrMatch(ri.name)
            if (qrMatch == null) {
                // An item without a match gets empty names and id -1, which saveCategory and
                // submitUncategorized treat as uncategorized.
                ciList.add(
                    ReceiptItemUI(
                        id = ri.id,
                        name = ri.name,
                        price = ri.price,
                        quantity = ri.quantity,
                        sum = ri.sum,
                        category = "",
                        subCategory = "",
                        categoryId = -1,
                        subCategoryId = -1
                    )
                )
                continue
            }
            var subCategory: CategoryModel? = null
            var category:  CategoryModel?
            val subId = qrMatch.subCategoryId
            // A match stores a single id that may point to a top category or a subcategory, and
            // parent 0 marks a top category. For example, match id 12 with parent 3 gives
            // subCategory 12 under category 3. If the lookup returns null, both names stay empty
            // and both ids stay -1.
            category = categoryHelper.findCategory(subId.toLong())
            if (category != null && category.parent != 0) {
                // Это подкатегория
                subCategory = category
                category = categoryHelper.findCategory(category.parent.toLong())
            }
            ciList.add(
                ReceiptItemUI(
                    id = ri.id,
                    name = ri.name,
                    price = ri.price,
                    quantity = ri.quantity,
                    sum = ri.sum,
                    category = category?.category ?: "",
                    subCategory = subCategory?.category ?: "",
                    categoryId = category?.id ?: -1,
                    subCategoryId = subCategory?.id ?: -1
                )
            )
        }
        receiptItems.value = ciList
    }

    fun clearMessage() {
        // The close-dialog action also serves as the way to clear the current message.
        messages.value = CloseCategoryDialogAction.INSTANCE
    }

    /**
     * Multi mode sends copies of the items that still have no category; any other mode, including
     * null, sends an action with a null list.
     */
    fun submitUncategorized() {
        when (modeState.value) {
            SelectionMode.Multi -> {
                messages.value =
                    ReceiptItemsAction(
                        ArrayList(receiptItems.value!!.filter { it.categoryId == -1 && it.sum > 0.0f })
                    )
            }

            else -> {
                messages.value = ReceiptItemsAction(null)
            }
        }
        // Resetting to null means an observer that subscribes later does not receive the action
        // again.
        messages.value = null
    }

    fun loadCategories(categoryId: Int): ArrayList<CategoryModel> {
        return databaseRepository.getCategories(categoryId)
    }

    fun findCategory(id: Long) = categoryHelper.findCategory(id)

    fun getCategories() = categoryHelper.getCategories()

    fun findCategoryByName(category: String): CategoryModel? {
        // Searches only the list already loaded into the LiveData and returns null if it is not
        // loaded yet.
        return categoryHelper.getCategories().value?.find { it.category == category }
    }

    fun getCategory() = category

    fun getMessages() = messages

    fun getReceiptItems() = receiptItems

    /**
     * Reads the holder's add-name-to-note flag.
     */
    fun isAuthorized() = holder.isAddNameExpenseToNote()

    fun getSubCategories() = categoryHelper.getSubcategories()

    fun findSubCategoryByName(subCategory: String): CategoryModel? {
        return categoryHelper.getSubcategories().value?.find { it.category == subCategory }
    }

    fun loadSubCategories(categoryId: Int): ArrayList<CategoryModel> {
        return databaseRepository.getSubCategories(categoryId)
    }

    fun getSubCategory() = subCategory

    fun getModeState() = modeState

    /**
     * Goes through the currencies not marked deleted, looks up each one's ticker by id in the
     * currency list provider, and stops at the first RUB or RUR ticker. It returns false if the
     * first query gives null or no row matches.
     */
    fun hasRubCurrency(): Boolean {
        val context = databaseRepository.context
        var hasRubCurrency = false
        context.run {
            val currencyIds = contentResolver.query(
                CurrencyContract.CONTENT_URI, arrayOf("CurrencyList"),
                "Deleted <> 1", null, null
            )
            if (currencyIds != null) {
                if (currencyIds.count > 0) {
                    while (currencyIds.moveToNext()) {
                        val currencyCur =
                            contentResolver.query(
                                CurrencyListContract.CONTENT_URI, arrayOf(
                                    "NameTicker"
                                ),
                                "_id = ? AND Deleted <> 1",
                                arrayOf(currencyIds.getString(0)),
                                null
                            )
                        // The cursor for each row is closed on every path before the next row or
                        // the break, and the outer cursor is closed after the loop.
                        if (currencyCur != null && currencyCur.count > 0) {
                            currencyCur.moveToFirst()
                            val ticker = currencyCur.getString(0)
                            if (ticker == "RUB" || ticker == "RUR") {
                                hasRubCurrency = true
                                currencyCur.close()
                                break
                            }
                            currencyCur.close()
                        } else {
                            currencyCur?.close()
                        }
                    }
                }
                currencyIds.close()
            }
        }
        return hasRubCurrency
    }

    fun renameCategory(categoryId: Int, name: String) {
        databaseRepository.findOrCreateCategory(categoryId, name)
        // Reloads the list after the write so observers see the new name.
        categoryHelper.loadCategoriesByType(categoryId)
    }

    /**
     * Any mode needs an account first. Single mode needs a non-null category, while Multi mode
     * needs a category on every item with a positive sum. After that it shows loading, starts the
     * refresh and runs the write on the IO dispatcher.
     */
    fun saveCategory(category: CategoryModel?) {
        if (account == null) {
            messages.postValue(PositionState(R.string.error))
            return
        }
        when (modeState.value) {
            SelectionMode.Single -> {
                if (category == null) {
                    // Ошибка
                    messages.postValue(PositionState(R.string.select_category))
                    return
                }
                messages.value = ShowLoadingAction
                CoroutineLauncher.launch(viewModelScope, null, RefreshCoroutine(this, null) as suspend CoroutineScope.() -> Unit, 3)
                CoroutineLauncher.launch(
                    viewModelScope,
                    Dispatchers.IO,
                    { CategoryUpdateAction(this@ReceiptViewModel, category).update() },
                    2
                )
            }
            SelectionMode.Multi -> {
                val items = receiptItems.value
                if (items == null) {
                    return
                }
                // Items with a sum of 0 or less may stay without a category.
                if (items.find { it.categoryId == -1 && it.sum > 0.0f } != null) {
                    // Если осталась категория, которой быть не может, ошибка
                    messages.value = PositionState(R.string.select_category)
                    return
                }
                messages.value = ShowLoadingAction
                CoroutineLauncher.launch(viewModelScope, null, RefreshCoroutine(this, null) as suspend CoroutineScope.() -> Unit, 3)
                CoroutineLauncher.launch(
                    viewModelScope,
                    Dispatchers.IO,
                    { ReceiptSaveAction(this@ReceiptViewModel, items).save() },
                    2
                )
            } else -> {
                // Предупреждение, по идее не должно быть
            }
        }
    }

    fun renameSubCategory(categoryId: Int, name: String, parentId: Int) {
        databaseRepository.findOrCreateSubCategory(categoryId, name, parentId)
        // Reloads only the subcategories of the parent that was changed.
        categoryHelper.loadSubcategoriesOf(parentId.toLong())
    }

    fun setAccount(account: Account) {
        this.account = account
    }

    fun setAuthorized(authorized: Boolean) {
        holder.setAddNameExpenseToNote(authorized)
    }

    /**
     * Runs UpdateTotalCoroutine on IO with the given ids, where null stands for no category, as
     * selectItem uses for an uncategorized item. The returned Job lets the caller wait or cancel.
     */
    fun loadCategoryRefs(categoryId: Long?, subCategoryId: Long?): Job {
        return CoroutineLauncher.launch(
            viewModelScope,
            Dispatchers.IO,
            UpdateTotalCoroutine(this, categoryId, subCategoryId, null) as suspend CoroutineScope.() -> Unit,
            2
        )
    }

    /**
     * switchMode calls this with true for the category name and false for the subcategory name,
     * and selectItem calls it with true for a category-only item.
     */
    fun saveCategoryName(categoryName: String, loadCurrencyList: Boolean): Job =
        CoroutineLauncher.launch(viewModelScope, null, SyncCoroutine2(this, categoryName, loadCurrencyList, null) as suspend CoroutineScope.() -> Unit, 3)

    fun setCategory(category: String?) {
        this.category = category
    }

    fun loadReceipt(receipt: Receipt, note: String?, qrApi: QRAPI) {
        // Matches names that start with digits, optional asterisks and a colon followed by a
        // non-colon character. For example, "12:Bread" becomes "Bread" after the text after the
        // last colon is trimmed. Names without the prefix stay unchanged.
        val pattern = Pattern.compile("^\\d+\\**:[^:].+$")
        // Убираем числовой префикс вида 000002:123:
        for (item in receipt.items) {
            val name = item.name
            val matcher = pattern.matcher(name)
            if (matcher.matches()) {
                // The name is changed in place on the caller's Receipt object.
                item.name = name.substringAfterLast(":", name).trim()
            }
        }
        this.receipt = receipt
        this.note = note
        this.qrApi = qrApi
        // The loaded state is published before the item list is built.
        liveState.value = ReceiptLoaded(receipt)
        buildItems(receipt)
        // Ставим нужную категорию сразу или подкатегорию, если есть
        val user = receipt.user
        // The user field is looked up in the same match store as item names.
        matchModel = databaseRepository.findQrMatch(user)
        matchModel?.apply {
            val category = databaseRepository.getCategory(subCategoryId)
            // Loads the top-level list before the refs are loaded for the preselection.
            categoryHelper.loadCategoriesByType(0)
            category?.apply {
                // For a top category only its id is passed; for a subcategory its parent and its
                // own id are passed.
                if (category.parent == 0) {
                    loadCategoryRefs(category.id.toLong(), null)
                } else {
                    loadCategoryRefs(category.parent.toLong(), category.id.toLong())
                }
            }
        }
    }

    fun setSubCategory(subCategory: String?) {
        this.subCategory = subCategory
    }

    /**
     * Обработать смену режима разбивки
     */
    fun switchMode(mode: SelectionMode) {
        modeState.value = mode
        val match = matchModel
        // In Single mode with a match, the names are preset from the match and pushed to
        // saveCategoryName. Otherwise both names are cleared, and the top-level categories are
        // reloaded in either case.
        if (modeState.value == SelectionMode.Single && match != null) {
            val matchCategory = categoryHelper.findCategory(match.subCategoryId)
            if (matchCategory != null && matchCategory.parent == 0) {
                val mCategory = categoryHelper.findCategory(matchCategory.id.toLong())
                category = mCategory?.category
            } else {
                // If the match id finds nothing, this looks up -1 and both names end up null, so
                // empty strings are passed on.
                val mCategory = categoryHelper.findCategory(matchCategory?.parent?.toLong() ?: -1)
                category = mCategory?.category
                subCategory = matchCategory?.category
            }
            saveCategoryName(category ?: "", true)
            saveCategoryName(subCategory ?: "", false)
        } else {
            category = null
            subCategory = null
        }
        categoryHelper.loadCategoriesByType(0)
    }

    /**
     * There are three cases. With no names, refs load with nulls; with only a category, that name
     * is saved; otherwise both ids load. Each case ends by posting the show-dialog action.
     */
    fun selectItem(receiptItemUI: ReceiptItemUI) {
        selectedItem = receiptItemUI
        categoryHelper.loadCategoriesByType(0)
        if (receiptItemUI.category.isEmpty() && receiptItemUI.subCategory.isEmpty()) {
            loadCategoryRefs(null, null)
            messages.postValue(ShowCategoryDialogAction())
            return
        }
        if (receiptItemUI.category.isNotEmpty() && receiptItemUI.subCategory.isEmpty()) {
            saveCategoryName(receiptItemUI.category, true)
            messages.postValue(ShowCategoryDialogAction())
            return
        }
        loadCategoryRefs(receiptItemUI.categoryId.toLong(), receiptItemUI.subCategoryId.toLong())
        messages.postValue(ShowCategoryDialogAction())
    }

    fun applySelectedItem() {
        // Сохраняем категорию
        selectedItem?.apply {
            val catModel = categoryHelper.getSelectedCategory()
            // Expects a category selected in categoryHelper, and stores it as the match for this
            // item's name, so every item with the same name picks it up when the list is rebuilt.
            databaseRepository.saveQrMatch(catModel!!, name)
            selectedItem = null
            // Перестраиваем
            receipt?.run {
                buildItems(this)
            } ?: return
        } ?: return
        messages.postValue(CloseCategoryDialogAction.INSTANCE)
    }
}

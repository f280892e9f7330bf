/*
 * Backs the screen that shows a scanned receipt and saves its items as expenses. setContent cleans
 * the item names, builds one display row per item from stored QR matches, and preselects a
 * category from the match stored for receipt.user. In Single mode, saveReceipt files the whole
 * receipt under one category. In Multi mode, every item with a positive sum needs its own
 * category, chosen through showDialogCategory and submitReceiptItemCategory. Dialog events go out
 * through dialogsState. setContent and setAccount must run before saving, because the save paths
 * dereference qrCode, qrApi and account with !!.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import org.joda.time.DateTime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.midabex.melvevel.CurrencyContract as CurrencyListTable
import com.midabex.melvevel.CurrencyListContract as CurrencyTickerTable
import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.match.QRMatchModel
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI
import com.midabex.newhomebuh.domain.models.qr.qrui.Receipt
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.CategoryHelper
import com.midabex.newhomebuh.presentation.common.mvi.ReceiptContract
import com.midabex.newhomebuh.presentation.common.mvi.ReceiptState

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.backup.DatabaseRepository

import java.util.regex.Pattern

class ReceiptViewModel
@Inject
constructor(
    private val databaseRepository: DatabaseRepository,
    private val holder: NameExpenseToNoteHolder,
    private val categoryHelper: CategoryHelper
) : BaseViewModel<ReceiptState>(), ReceiptContract {
    // Stays 0 within this class and is passed to each updateCategoryList call here; saveCategory
    // has its own parameter of the same name.
    private var categoryType = 0
    // Picks the save path in saveReceipt and decides whether setCategoriesFromQRMatch fills the
    // category texts.
    var typeInput = MutableLiveData(EntryType.Multi)
    // Display rows rebuilt by getListReceipt; a categoryId of -1 marks a row with no category yet.
    var product = MutableLiveData<List<ReceiptItemUI>?>()
    private var receipt: Receipt? = null
    var categoryText: String? = null
    var subcategoryText: String? = null
    // Carries one-shot dialog events; closeWarningDialog resets it to null after sending its
    // event.
    var dialogsState: MutableLiveData<ReceiptState?> = MutableLiveData<ReceiptState?>()
    // Set by showDialogCategory and cleared by submitReceiptItemCategory once the chosen category
    // is stored.
    private var editingItem: ReceiptItemUI? = null
    private var qrApi: QRAPI? = null
    private var account: Account? = null
    private var qrCode: String? = null
    // Match found for receipt.user in setContent; setCategoriesFromQRMatch reads it when the mode
    // is Single.
    private var qrMatch: QRMatchModel? = null

    // Looks up a stored match by each item's name. An item without a match gets empty names and -1
    // ids. With a match, a matched row whose parent is not 0 is treated as a subcategory and its
    // parent row becomes the category. For example, match id 12 with parent 3 gives category 3 and
    // subcategory 12, while a row 12 with parent 0 gives category 12 and an empty subcategory.
    private fun getListReceipt(receipt: Receipt) {
        val mQRMatch: MutableList<ReceiptItemUI> = ArrayList<ReceiptItemUI>()

        receipt.items.forEach { item ->
            val m = databaseRepository.getQRMatch(item.name)
            if (m == null) {
                mQRMatch.add(
                    ReceiptItemUI(
                        item.sum, item.id, item.name, item.price,
                        item.quantity, "", "", -1, -1
                    )
                )
            } else {
                var category = categoryHelper.getCategoryById(m.subCategoryId.toLong())
                var subCategory: CategoryModel? = null
                if (category != null) {
                    if (category.parent != 0) {
                        subCategory = category
                        category = categoryHelper.getCategoryById(category.parent.toLong())
                    }
                }
                mQRMatch.add(
                    ReceiptItemUI(
                        item.sum, item.id, item.name, item.price,
                        item.quantity, category?.category ?: "",
                        subCategory?.category ?: "", category?.id ?: -1,
                        subCategory?.id ?: -1
                    )
                )
            }
        }
        // Replaces the whole list so observers redraw every row.
        product.value = mQRMatch
    }

    val categoryList: LiveData<List<CategoryModel>>
        get() = categoryHelper.categoryList

    fun setCategory(categoryName: String, isCategory: Boolean) = viewModelScope.launch {
        categoryHelper.setCategory(categoryName, isCategory)
    }

    private fun getSelectedCategoryModel(): CategoryModel? {
        return categoryHelper.getSelectedCategory()
    }

    // Fire-and-forget; relies on qrCode and qrApi having been set by setContent.
    private fun saveQR() {
        viewModelScope.launch {
            databaseRepository.saveQRCode(qrCode!!, qrApi!!)
        }

    }

    // Saving stops at the first item that has a positive sum and no category, and a warning is
    // shown instead; items with a sum of 0 or less may stay uncategorized.
    private fun saveReceiptMulti() {
        val list = product.getValue() ?: return
        for (receiptItem in list) {
            if (receiptItem.categoryId == -1 && receiptItem.sum > 0) {
                dialogsState.setValue(ReceiptState.ShowWarningDialog(R.string.qr_item_not_selected))
                return
            }
        }
        dialogsState.setValue(ReceiptState.ShowLoading)
        saveQR()
        // Uses the receipt's date, or epoch 0 in millis when no receipt is held; the add-to-notes
        // flag is read at the moment of saving.
        viewModelScope.launch(Dispatchers.IO) {
            databaseRepository.saveReceiptItems(
                list,
                account!!,
                if (receipt != null) receipt!!.dateTime else DateTime(0).millis,
                qrCode!!,
                startAddToNotes
            )
            withContext(Dispatchers.Main) {
                dialogsState.postValue(ReceiptState.HideLoading)
            }
        }
    }

    // A null category shows a warning and saves nothing; otherwise the receipt is filed under that
    // one category.
    private fun saveReceiptSingle(category: CategoryModel?) {
        if (category == null) {
            dialogsState.postValue(ReceiptState.ShowWarningDialog(R.string.qr_item_not_selected))
        } else {
            dialogsState.setValue(ReceiptState.ShowLoading)
            saveQR()
            viewModelScope.launch(Dispatchers.IO) {
                // Local copy so the null check smart-casts and the property cannot change under
                // the coroutine.
                val receipt = receipt
                if (receipt != null) {
                    // Records the category against receipt.user, the same key setContent later
                    // passes to getQRMatch.
                    databaseRepository.updateReceiptItemCategory(category, receipt.user)
                    databaseRepository.saveReceiptWithCategory(receipt, qrCode!!, account!!, category)
                }
                // Posted even when no receipt was held, so the loading indicator is always
                // dismissed.
                dialogsState.postValue(ReceiptState.HideLoading)
            }
        }
    }

    // Runs on IO and returns the Job. When the helper's result has a non-null second value, the
    // subcategory list is reloaded for the helper's current category.
    fun setCategories(categoryId: Long? = null, subcategoryId: Long? = null): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val res = categoryHelper.setCategories(
                categoryId,
                subcategoryId
            )

            if (res?.second != null) {
                val id = categoryHelper.currentCategoryId
                if (id != null) {
                    categoryHelper.updateSubCategoryList(id.toLong())
                }
            }
        }
    }

    val startAddToNotes: Boolean
        get() = holder.addNameExpenseToNote

    // The value is set first because setCategoriesFromQRMatch reads typeInput to decide what to
    // fill.
    fun setType(state: EntryType) {
        typeInput.setValue(state)
        setCategoriesFromQRMatch()
        categoryHelper.updateCategoryList(categoryType)
    }

    fun setAccount(account: Account) {
        this.account = account
    }

    fun setCategory(category: CategoryModel?) {
    }

    fun setAddToNotes(state: Boolean) {
        holder.addNameExpenseToNote = state
    }

    // A matched row with parent 0 is a top-level category, so only categoryText is set and
    // subcategoryText keeps its earlier value. Otherwise the parent supplies the category name and
    // the row supplies the subcategory name; a missing row looks up id -1. Both names, or "" when
    // absent, are then pushed to the helper.
    private fun setCategoriesFromQRMatch() {
        if (typeInput.getValue() == EntryType.Single && qrMatch != null) {
            val subCategory = getCategoryById(qrMatch!!.subCategoryId.toLong())
            if (subCategory != null && subCategory.parent == 0) {
                val category = getCategoryById(subCategory.id.toLong())
                categoryText = category?.category
            } else {
                val category = getCategoryById(if (subCategory != null) subCategory.parent.toLong() else -1)
                categoryText = category?.category
                subcategoryText = subCategory?.category
            }
            setCategory(categoryText ?: "", true)
            setCategory(subcategoryText ?: "", false)
        } else {
            categoryText = null
            subcategoryText = null
        }
    }

    // Requires a selected category in the helper (!!). After storing it under the item's name, the
    // rows are rebuilt so they pick up the new match. The dialog is closed only when both
    // editingItem and receipt were present.
    fun submitReceiptItemCategory() {
        if (editingItem != null) {
            databaseRepository.updateReceiptItemCategory(
                getSelectedCategoryModel()!!,
                editingItem!!.name
            )
            editingItem = null
            if (receipt != null) {
                getListReceipt(receipt!!)
            } else return
        } else return
        dialogsState.postValue(ReceiptState.CloseCategoryDialog)
    }

    // Three cases: both names empty clears the selection; only a category selects it by name;
    // anything else selects by ids. A row with a subcategory but no category also lands in the id
    // branch.
    fun showDialogCategory(receiptItemUI: ReceiptItemUI) {
        editingItem = receiptItemUI
        categoryHelper.updateCategoryList(categoryType)
        if (receiptItemUI.category.isEmpty() && receiptItemUI.subCategory.isEmpty()) {
            setCategories(null, null)
            dialogsState.postValue(ReceiptState.ShowCategoryDialog(null, null))
        } else if (receiptItemUI.category.isNotEmpty() && receiptItemUI.subCategory.isEmpty()) {
            setCategory(receiptItemUI.category, true)
            dialogsState.postValue(ReceiptState.ShowCategoryDialog
                    (receiptItemUI.category, null)
            )
        } else {
            setCategories(
                receiptItemUI.categoryId.toLong(),
                receiptItemUI.subCategoryId.toLong()
            )
            dialogsState.postValue(ReceiptState.ShowCategoryDialog
                    (receiptItemUI.category, receiptItemUI.subCategory)
            )
        }
    }

    // In Multi mode, passes the rows that still block saving (no category and a positive sum). It
    // needs product to be loaded, because of the !!. The closing null keeps a new observer from
    // receiving the event again.
    fun closeWarningDialog() {
        if (typeInput.value == EntryType.Multi) {
            val mList: MutableList<ReceiptItemUI> = ArrayList()
            for (receiptItem in product.getValue()!!) {
                if (receiptItem.categoryId == -1 && receiptItem.sum > 0) {
                    mList.add(receiptItem)
                }
            }
            dialogsState.setValue(ReceiptState.CloseWarningDialog(mList))
        } else {
            dialogsState.setValue(ReceiptState.CloseWarningDialog(null))
        }
        dialogsState.setValue(null)
    }

    fun closeDialogCategory() {
        dialogsState.setValue(ReceiptState.CloseCategoryDialog)
    }

    // The existing rule needs a character other than a colon right after the first colon, so "12*:
    // Milk" becomes "Milk" but "3::x" stays as it is. Names are changed in place on the receipt's
    // own items.
    fun setContent(
        receipt: Receipt,
        qrCode: String?,
        qrApi: QRAPI
    ) {
        // Strip a leading item number such as "12*:" from the item name
        for (receiptItem in receipt.items) {
            if (Pattern.matches("^\\d+\\**:[^:].+\$", receiptItem.name)) {
                receiptItem.name = receiptItem.name
                    .substringAfter(":")
                    .trim()
            }
        }
        this.receipt = receipt
        this.qrCode = qrCode
        this.qrApi = qrApi
        // The receipt is shown before the rows are built, so the header can appear before the item
        // list is filled.
        viewState.setValue(ReceiptState.ShowReceipt(receipt))
        getListReceipt(receipt)
        // The match found for receipt.user preselects the category. A row with parent 0 is
        // selected alone; otherwise its parent is selected with the row as subcategory. The
        // category list is refreshed before selecting.
        qrMatch = databaseRepository.getQRMatch(receipt.user)
        if (qrMatch != null) {
            val category = databaseRepository.getCategoryById(
                qrMatch!!.subCategoryId
                    .toLong()
            )
            categoryHelper.updateCategoryList(categoryType)
            if (category != null) {
                if (category.parent == 0) {
                    setCategories(category.id.toLong(), null)
                } else {
                    setCategories(category.parent.toLong(), category.id.toLong())
                }
            }
        }
    }

    // The account check comes first, so a missing account always shows a warning whatever the
    // mode; a null mode does nothing.
    fun saveReceipt(category: CategoryModel?) {
        if (account == null) {
            dialogsState.postValue(ReceiptState.ShowWarningDialog(R.string.account_not_exist))
        } else {
            when (typeInput.value) {
                EntryType.Single -> saveReceiptSingle(category)
                EntryType.Multi -> saveReceiptMulti()
                else -> {}
            }
        }
    }

    // Linear search of the current subcategory snapshot by exact name; returns the first hit, or
    // null when the list is not loaded or has no such name.
    fun getSubCategoryModelByName(category: String): CategoryModel? {
        var subCategoryModel: CategoryModel? = null
        if (subCategoryList.value != null) {
            for (model in subCategoryList.value!!) {
                if (model.category.equals(category)) {
                    subCategoryModel = model
                    break
                }
            }
        }
        return subCategoryModel
    }

    val subCategoryList: LiveData<List<CategoryModel>>
        get() = categoryHelper.subCategoryList

    // Same search as getSubCategoryModelByName, run over the top-level category list.
    fun getCategoryModelByName(category: String): CategoryModel? {
        var categoryModel: CategoryModel? = null
        if (categoryList.value != null) {
            for (model in categoryList.value!!) {
                if (model.category.equals(category)) {
                    categoryModel = model
                    break
                }
            }
        }
        return categoryModel
    }

    fun getCategories(categoryType: Int): ArrayList<CategoryModel> {
        return databaseRepository.getCategories(categoryType)
    }

    fun getSubcategories(categoryId: Int): ArrayList<CategoryModel> {
        return databaseRepository.getSubcategories(categoryId)
    }

    fun getCategoryById(id: Long): CategoryModel? {
        return categoryHelper.getCategoryById(id)
    }

    val currentCategoryId: Long?
        get() = categoryHelper.currentCategoryId()

    // Runs blocking queries on the calling thread. For each non-deleted currency row, it looks up
    // the ticker whose _id equals that row's value and returns true on "RUB" or "RUR". Both
    // cursors are closed before the early return, and each ticker cursor is closed on every pass.
    val isRublesCurrencyAdded: Boolean
        get() {
            val context = databaseRepository.context
            val cursor = context.contentResolver.query(
                CurrencyListTable.CONTENT_URI,
                arrayOf("CurrencyList"),
                "Deleted <> 1",
                null,
                null
            )
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val className = cursor.getString(0)
                    val cursorTicker = context.contentResolver.query(
                        CurrencyTickerTable.CONTENT_URI,
                        arrayOf("NameTicker"),
                        "_id = ? AND Deleted <> 1",
                        arrayOf(className),
                        null
                    )
                    if (cursorTicker != null && cursorTicker.count > 0) {
                        cursorTicker.moveToFirst()
                        val codeName: String = cursorTicker.getString(0)
                        if (codeName == "RUB" || codeName == "RUR") {
                            cursorTicker.close()
                            cursor.close()
                            return true
                        }
                    }
                    cursorTicker?.close()
                }
            }
            cursor?.close()
            return false
        }

    // The write happens before the refresh, so observers see the new entry.
    fun saveCategory(categoryType: Int, name: String) {
        databaseRepository.updateCategory(categoryType, name)
        categoryHelper.updateCategoryList(categoryType)
    }

    // The subcategory list reloads for the parent id passed in as categoryType.
    fun saveSubcategory(subcategoryType: Int, name: String, categoryType: Int) {
        databaseRepository.updateSubCategory(subcategoryType, name, categoryType)
        categoryHelper.updateSubCategoryList(categoryType.toLong())
    }
}

/*
 * Holds the budget list screen. items is backed by the SavedStateHandle entry "budgetItems", and
 * getItemsByDate fills it from BudgetListWorkGroup on the IO dispatcher. Deletion takes two steps:
 * showAlertForDeleteSelectedItems posts a confirmation state, then deleteSelectedItems passes the
 * current selection to the work group and posts DeleteSelectedItemsFinish. The nested factory
 * builds the view model with a SavedStateRegistryOwner supplied at runtime through assisted
 * injection.
 */
package com.midabex.newhomebuh.presentation.budget.list

import android.annotation.SuppressLint
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.mvi.BudgetListState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.common.AppLocaleUtils

class BudgetListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    currencyRepository: CurrencyRepository,
    private val budgetListWorkGroup: BudgetListWorkGroup
) : BaseViewModel<BudgetListState>(savedStateHandle, currencyRepository) {

    /**
     * LLLL gives the stand-alone full month name, followed by the four-digit year. This formatter
     * uses the default locale.
     */
    @SuppressLint("SimpleDateFormat")
    val sdfMonthYear = SimpleDateFormat("LLLL yyyy")
    val calendarMonthAndYear: Calendar = Calendar.getInstance(AppLocaleUtils.currentLocale())

    /**
     * The month header's format, made once per thread.
     */
    val dateFormat = ThreadLocal<SimpleDateFormat>()

    private val _items = savedStateHandle.getLiveData<List<BudgetListModel>>("budgetItems")
    val items: LiveData<List<BudgetListModel>> get() = _items

    fun getItemsByDate(uri: Uri, year: String, month: String, currencyId: String) {
        // The result is produced on an IO thread, so postValue is needed to hand it to LiveData,
        // which then updates on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            _items.postValue(budgetListWorkGroup.getItemsByDate(uri, year, month, currencyId))
        }
    }

    fun showAlertForDeleteSelectedItems() {
        viewState.postValue(BudgetListState.DeleteSelectedItems)
    }

    fun deleteSelectedItems(uri: Uri?, activity: AppCompatActivity) {
        if (uri == null) return
        viewModelScope.launch {
            // selectedItems comes from BaseViewModel. The !! throws if no selection value has been
            // set.
            val selectedItems = selectedItems.value!!
            budgetListWorkGroup.deleteSelectedItems(uri, activity, selectedItems)
            viewState.postValue(BudgetListState.DeleteSelectedItemsFinish)
        }
    }

    class BudgetListViewModelFactory @AssistedInject constructor(
        @Assisted private val owner: SavedStateRegistryOwner,
        private val currencyRepository: CurrencyRepository,
        private val budgetListWorkGroup: BudgetListWorkGroup
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // require throws IllegalArgumentException for any other class, so this factory builds
            // only BudgetListViewModel.
            require(modelClass == BudgetListViewModel::class.java)
            return BudgetListViewModel(handle, currencyRepository, budgetListWorkGroup) as T
        }

        @AssistedFactory
        interface Factory {
            fun create(@Assisted owner: SavedStateRegistryOwner): BudgetListViewModelFactory
        }
    }

    /**
     * Исключение записей подкатегорий из списка, если в нём присутствует запись для категории родителя
     */
    fun excludeSubcategoriesIfCategoryPresent(list: List<BudgetListModel>): List<BudgetListModel> {

        var smsFilterList: MutableList<BudgetListModel> = mutableListOf();

        // Цикл перебора списка только для проверки категорий
        var categoryList: MutableList<String> = mutableListOf();
        // Collects the names of top-level rows, meaning rows whose parent is null or empty and
        // whose category is not empty.
        for (smsFilter in list.filter {(it.categoryParent == null || it.categoryParent?.length == 0)
                && it.category.isNotEmpty()}) {
            categoryList.add(smsFilter.category)
        }

        // With no top-level categories, the input is returned unchanged. Otherwise a row is kept
        // if it is top-level or its parent has no row of its own. For example, with rows Food,
        // Bakery under Food, and Fuel under Car, the result keeps Food and Fuel and drops Bakery.
        if(categoryList.isNotEmpty()) {

            // Цикл перебора списка
            for (smsFilter in list) {
                // Добавление записей без родительской категории и записей, чья родительская категория отсутствует в списке
                if((smsFilter.categoryParent == null || smsFilter.categoryParent?.length == 0)
                    && smsFilter.category.isNotEmpty()
                    || !categoryList.contains(smsFilter.categoryParent)
                )  smsFilterList.add(smsFilter)
            }
            // The kept rows stay in their input order.
            return smsFilterList.toList();
        } else return list
    }
}

/*
 * Loads dated groups of operations for a chosen period, loads their child operations, and filters
 * those children by a saved filter, publishing everything through LiveData. initPeriod reads
 * selectedPeriod.filterPeriodDate, sets viewState, and then either takes the previous or next
 * group list from OperationListCacheManager or runs one of the getGroupListBy methods. Each of
 * those fetches every group on the IO dispatcher and keeps the ones whose seconds-based date falls
 * in the period. getAllChild fills childList and then loads the filter stored under savedKey.
 * updateChildTempListByGroupList narrows the children to the date span of the current groups, and
 * filterChildList then applies the filter to that narrowed list. Through the CacheDelegate
 * overrides, the cache manager asks for neighbouring periods and gets the lists back through
 * callbacks instead of LiveData.
 */
package com.midabex.newhomebuh.presentation.operation_list

import compat.AppUtils
import util.AccountFormatter
import app.backup.DatabaseRepository

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import com.midabex.melvevel.HBApp
import com.midabex.melvevel.ui.activity.BaseActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedAccount
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.SavedCreditor
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.SavedCategory
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.mvi.ListOperationState
import com.midabex.newhomebuh.presentation.operation_list.enums.FilterPeriodDate
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import com.midabex.newhomebuh.presentation.operation_list.model.PeriodModel
import com.midabex.newhomebuh.presentation.operation_list.utils.cache.CacheDelegate
import com.midabex.newhomebuh.presentation.operation_list.utils.cache.OperationListCacheManager

import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The nested factory builds this ViewModel with its assisted categoryType, and the init block also
 * injects it through the app component. Every SimpleDateFormat here is built from a pattern alone,
 * so it uses the default locale.
 */
@SuppressLint("SimpleDateFormat")
class OperationListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val operationListWorkGroup: OperationListWorkGroup,
    currencyRepository: CurrencyRepository,
    private val databaseRepository: Lazy<DatabaseRepository>,
    private val categoryType: Int,

    ) : BaseViewModel<ListOperationState>(
    savedStateHandle,
    currencyRepository
), CacheDelegate {
    /**
     * SimpleDateFormat is not thread-safe, so each pattern keeps one instance per thread;
     * setThreadLocal fills these lazily.
     */
    private val sdfMonthYearThreadLocal = ThreadLocal<SimpleDateFormat>()
    private val sdfYearThreadLocal = ThreadLocal<SimpleDateFormat>()
    private val sdfDayThreadLocal = ThreadLocal<SimpleDateFormat>()

    /**
     * These calendars are all in UTC. getDateByFilterPeriodDate reads dayCalendar, monthCalendar
     * and yearCalendar, and initPeriod passes monthCalendar or yearCalendar to the cache as the
     * anchor of the current period.
     */
    var monthCalendar: Calendar = Calendar.getInstance(AppUtils.utcTimeZone)
    var dayCalendar: Calendar = Calendar.getInstance(AppUtils.utcTimeZone)
    var todayCalendar: Calendar = Calendar.getInstance(AppUtils.utcTimeZone)
    var weekCalendar: Calendar = Calendar.getInstance(AppUtils.utcTimeZone)
    var yearCalendar: Calendar = Calendar.getInstance(AppUtils.utcTimeZone)

    /**
     * Group headers for the current period. getGroupListBy methods post to it from IO, and
     * getCachedData sets it directly on the main thread.
     */
    private val _groupList = MutableLiveData<List<ListGroupModel>>()
    val groupList: LiveData<List<ListGroupModel>>
        get() = _groupList

    private val _childList = MutableLiveData<List<ListChildModel>>()
    val childList: LiveData<List<ListChildModel>> = _childList

    /**
     * Holds (sum of refund, sum of rest). Because it comes from SavedStateHandle under "totalSum",
     * it is restored together with the saved state.
     */
    private val _totalSum =
        savedStateHandle.getLiveData<Pair<Double, Double>>("totalSum")
    val totalSum: LiveData<Pair<Double, Double>>
        get() = _totalSum

    /**
     * When this is null or empty, filterChildList returns tempChildList unchanged. It is stored
     * under "savedFilter" in the saved state.
     */
    private val _savedFilterData =
        savedStateHandle.getLiveData<SavedFilterData>("savedFilter")
    val savedFilterData: LiveData<SavedFilterData>
        get() = _savedFilterData

    /**
     * Read once from the saved state and handed to completePlanExpenses. Assigning to it later
     * does not write back to the handle.
     */
    var changes =
        savedStateHandle.get<Bundle>("changes")

    /**
     * Read once at construction from the "premium" entry of the saved state.
     */
    var premium =
        savedStateHandle.get<Bundle>("premium")

    /**
     * Item count posted by getCountPlanEventItems and by getCountItems when isCheck is false.
     */
    private val _countItems =
        savedStateHandle.getLiveData<Int>("count")
    val countItems: LiveData<Int>
        get() = _countItems

    /**
     * Key under which the filter is loaded and saved. It must be set before getAllChild,
     * removeFilterItem or checkChangesFilterData run, or they use the empty key.
     */
    var savedKey: String = ""

    /**
     * Children whose dates fall between the earliest and latest group date. This is the input of
     * filterChildList and getChildByDate.
     */
    var tempChildList: List<ListChildModel> = emptyList()

    /**
     * Gets this ViewModel as its CacheDelegate, so it calls back into getListByDay, getListByWeek,
     * getListByMonth and getListByYear to fill its previous and next caches.
     */
    private var cacheManager = OperationListCacheManager(this)

    init {
        HBApp.appComponent.inject(this)
    }

    /**
     * For Day, Month and Year, filterPeriodDateText must match the strings the loaders compare:
     * "dd.MM.yyyy", "<Month> <yyyy>" and "yyyy".
     */
    var selectedPeriod = PeriodModel("", FilterPeriodDate.AllTime)

    /**
     * Returns true when navigation reused a cached list and false when the caller must load fresh
     * data. If next is null (no navigation) or the cache is empty, it only records the period and
     * calendar for the cache manager and returns false. If next is true it takes the next list,
     * and if false the previous one. It then clears the cache and records the new anchor so
     * neighbours are built around it.
     */
    private fun getCachedData(
        next: Boolean?,
        calendar: Calendar
    ): Boolean {
        return if (next != null && !cacheManager.cacheIsEmpty()) {
            when (next) {
                true -> if (!cacheManager.nextCacheIsEmpty()) {
                    _groupList.value = cacheManager.cashedGroupListNext
                }

                false -> if (!cacheManager.prevCacheIsEmpty()) {
                    _groupList.value = cacheManager.cashedGroupListPrev
                }
            }
            cacheManager.clearCache()
            cacheManager.setCashedData(selectedPeriod.filterPeriodDate, calendar)
            true
        } else {
            cacheManager.setCashedData(selectedPeriod.filterPeriodDate, calendar)
            false
        }
    }

    /**
     * AllTime path: every group, posted without a date filter.
     */
    private fun getGroupListByAllPeriod() {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val list = operationListWorkGroup.getGroupList()
            _groupList.postValue(list)
        }
    }

    /**
     * AnotherPeriod path with both bounds inclusive, in milliseconds. Equal dates go to the day
     * loader through the "dd.MM.yyyy" string. If end is before start, an empty list is set. For
     * example, an operation date of 1700000000 seconds becomes 1700000000000 ms and is kept when
     * it lies between start.time and end.time.
     */
    private fun getGroupListByAnotherPeriod(dateFrom: Date, dateTo: Date) {
        val listLocal = mutableListOf<ListGroupModel>()
        // Copies taken so that later changes to the caller's Date objects cannot shift the bounds
        // the IO coroutine reads.
        val start = Date(dateFrom.time)
        val end = Date(dateTo.time)
        if (start == end) {
            val dateStr = getSdfDay()().format(start)
            getGroupListByDay(dateStr)
        } else {
            // Проверяем, что дата end позже даты start
            if (end > start) {
                viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                    val list = operationListWorkGroup.getGroupList().filter { operation ->
                        val operationDate = Date(operation.date.toLong() * 1000)
                        operationDate >= start && operationDate <= end
                    }
                    // listLocal is empty here, so inserting at index 0 keeps the fetched order.
                    prependAllStart(listLocal, list)
                    _groupList.postValue(listLocal)
                }
            } else {
                // This runs on the main dispatcher, so the value is set directly instead of
                // posted.
                viewModelScope.launch { _groupList.value = emptyList() }
            }
        }
    }

    /**
     * Keeps groups whose UTC date, formatted as "dd.MM.yyyy", equals dateStr exactly. With a
     * block, the result goes to the block on the IO thread instead of to groupList; the cache
     * delegate uses this form.
     */
    private fun getGroupListByDay(dateStr: String, block: ((List<ListGroupModel>) -> Unit)? = null) {
        // A fresh formatter per call, so the coroutine's filter does not share an instance with
        // other threads.
        val sdfDay = SimpleDateFormat("dd.MM.yyyy")
        sdfDay.timeZone = AppUtils.utcTimeZone

        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val list = operationListWorkGroup.getGroupList().filter { operation ->
                sdfDay.format(
                    operation.date.toLong() * 1000
                ) == dateStr
            }
            if (block == null)
                _groupList.postValue(list)
            else block(list)
        }
    }

    private fun getGroupListByMonth(
        dateStr: String,
        block: ((List<ListGroupModel>) -> Unit)? = null
    ) {
        // dateStr is split on a space into a month name and a year. If it has no space, parts[1]
        // throws inside the coroutine as soon as a month matches.
        val parts = dateStr.split(" ")
        val sdfYear = SimpleDateFormat("yyyy")
        sdfYear.timeZone = AppUtils.utcTimeZone

        // "LLLL" gives the standalone month name in the default locale. Its first letter is
        // capitalised before comparing: if it formats as "march", then "March" is compared with
        // parts[0] of "March 2024", and "2024" with parts[1].
        val sdfMonth = SimpleDateFormat("LLLL")
        sdfMonth.timeZone = AppUtils.utcTimeZone

        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val list = operationListWorkGroup.getGroupList().filter { operation ->
                val month = sdfMonth.format(operation.date.toLong() * 1000)
                month.substring(0, 1).uppercase() + month.substring(1) == parts[0] &&
                        sdfYear.format(operation.date.toLong() * 1000) == parts[1]
            }
            if (block == null)
                _groupList.postValue(list)
            else block(list)
        }
    }

    /**
     * Seven-day window that ends at dateTo. The start is dateTo minus six days at the same time of
     * day, both bounds are inclusive, and the day shift uses the default time zone. For example,
     * dateTo 14th at 12:00 gives a start of the 8th at 12:00.
     */
    private fun getGroupListByWeek(
        dateTo: Date,
        block: ((List<ListGroupModel>) -> Unit)? = null
    ) {
        val listLocal = mutableListOf<ListGroupModel>()
        val end = Date(dateTo.time)
        val calendarToday = Calendar.getInstance()
        calendarToday.time = end
        calendarToday.add(Calendar.DAY_OF_YEAR, -6)
        val start = Date(calendarToday.time.time)
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val list = operationListWorkGroup.getGroupList().filter { operation ->
                val operationDate = Date(operation.date.toLong() * 1000)
                operationDate >= start && operationDate <= end
            }
            // Adds the filtered groups to the end of the empty listLocal, so their order is
            // unchanged.
            prependAllEnd(listLocal, list)
            if (block == null)
                _groupList.postValue(listLocal)
            else block(listLocal)
        }
    }

    /**
     * Keeps groups whose UTC year, formatted as "yyyy", equals dateStr.
     */
    private fun getGroupListByYear(dateStr: String, block: ((List<ListGroupModel>) -> Unit)? = null) {
        val sdfYear = SimpleDateFormat("yyyy")
        sdfYear.timeZone = AppUtils.utcTimeZone
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val list = operationListWorkGroup.getGroupList().filter { operation ->
                sdfYear.format(operation.date.toLong() * 1000) == dateStr
            }
            if (block == null)
                _groupList.postValue(list)
            else block(list)
        }
    }

    /**
     * Builds the same period string the loader compares against, using the thread-local formatter
     * and capitalising it, then routes the result to the cache manager's callback. getSdfDay()
     * returns a lambda, which is why it is called twice.
     */
    override fun getListByDay(date: Calendar, callback: (List<ListGroupModel>) -> Unit) {
        val dateStr: String = BaseActivity.capitalize(getSdfDay()().format(date.time))
        getGroupListByDay(dateStr) { callback(it) }
    }

    override fun getListByMonth(date: Calendar, callback: (List<ListGroupModel>) -> Unit) {
        val dateStr: String = BaseActivity.capitalize(getSdfMonthYear()().format(date.time))
        getGroupListByMonth(dateStr) { callback(it) }
    }

    /**
     * The week loader takes the end date itself, so no string is formatted.
     */
    override fun getListByWeek(date: Calendar, callback: (List<ListGroupModel>) -> Unit) {
        getGroupListByWeek(date.time) { callback(it) }
    }

    override fun getListByYear(date: Calendar, callback: (List<ListGroupModel>) -> Unit) {
        val dateStr: String = BaseActivity.capitalize(getSdfYear()().format(date.time))
        getGroupListByYear(dateStr) { callback(it) }
    }

    /**
     * viewState is set before loading starts, so the UI switches mode before data arrives.
     * AnotherPeriod loads nothing unless both dates are given. Week needs a non-null dateTo
     * whenever the cache is not used, or the !! throws. next selects the cached neighbour, and
     * null forces a fresh load. Day never uses the cache, and any other enum value does nothing.
     */
    fun initPeriod(dateFrom: Date? = null, dateTo: Date? = null, next: Boolean? = null) {
        when (selectedPeriod.filterPeriodDate) {
            FilterPeriodDate.AllTime -> {
                viewState.value = ListOperationState.AllTime
                getGroupListByAllPeriod()
            }

            FilterPeriodDate.AnotherPeriod -> {
                viewState.value = ListOperationState.AnotherPeriod
                if (dateFrom != null && dateTo != null) {
                    getGroupListByAnotherPeriod(dateFrom, dateTo)
                }
            }

            FilterPeriodDate.Year -> {
                viewState.value = ListOperationState.Year
                if (!getCachedData(next, yearCalendar)) {
                    getGroupListByYear(
                        selectedPeriod.filterPeriodDateText
                    )
                }
            }

            FilterPeriodDate.Month -> {
                viewState.value = ListOperationState.Month
                if (!getCachedData(next, monthCalendar)) {
                    getGroupListByMonth(selectedPeriod.filterPeriodDateText)
                }
            }

            FilterPeriodDate.Week -> {
                viewState.value = ListOperationState.Week
                // Cache anchor for Week, in the default time zone, taken from dateTo or from the
                // current time.
                val c = Calendar.getInstance()
                c.time = dateTo ?: Date()
                if (!getCachedData(next, c)) {
                    getGroupListByWeek(dateTo!!)
                }
            }

            FilterPeriodDate.Day -> {
                viewState.value = ListOperationState.Day
                getGroupListByDay(selectedPeriod.filterPeriodDateText)
            }

            else -> {}
        }
    }

    /**
     * The filter's ids and names are turned into sets once, so each item check is a set lookup. An
     * empty set means that criterion passes for every item. Only children of the model class
     * matching the operation type are kept; other types return tempChildList as it is.
     */
    fun filterChildList(operationType: OperationType): List<ListChildModel> {
        val filterData = _savedFilterData.value ?: return tempChildList
        if (filterData.isEmpty()) return tempChildList

        // Получаем множества для быстрой проверки
        val accountNames = filterData.accounts.map { it.name }.toSet()
        val creditorNames = filterData.creditors.map { it.name }.toSet()

        val accountIds = filterData.accounts.map { it.id }.toSet()
        val categoryIds = filterData.categories.map { it.id }.toSet()
        val subcategoryIds = filterData.subcategories.map { it.id }.toSet()
        val statusIds = filterData.statuses.map { it.status }.toSet()

        // Флаги для проверки пустоты фильтров
        val emptyAccountFilter = accountIds.isEmpty()
        val emptyCategoryFilter = categoryIds.isEmpty()
        val emptySubcategoryFilter = subcategoryIds.isEmpty()
        val emptyCreditorFilter = creditorNames.isEmpty()
        val emptyStatusFilter = statusIds.isEmpty()

        return when (operationType) {
            // categoryMatch uses the parent id when there is one, so a subcategory item also
            // matches a filter on its parent. When both category and subcategory filters are set,
            // either match is enough. For example, with categories {5} and subcategories {12}, an
            // item with id 12 and parent 7 is kept, and so is an item with id 9 and parent 5.
            OperationType.Expenses, OperationType.PlanExpenses,
            OperationType.Incomes, OperationType.PlanIncomes -> {
                tempChildList.filterIsInstance<ExpensesListChildModel>()
                    .asSequence() // Ленивая оценка
                    .filter { item ->
                        val accountMatch = emptyAccountFilter ||
                                accountIds.contains(item.accountId)

                        val categoryMatch = emptyCategoryFilter ||
                                categoryIds.contains(item.categoryParentId ?: item.categoryId)
                        val subCategoryMatch = emptySubcategoryFilter ||
                                subcategoryIds.contains(item.categoryId)

                        accountMatch &&
                                if (!emptyCategoryFilter && !emptySubcategoryFilter)
                                    categoryMatch || subCategoryMatch
                                else categoryMatch && subCategoryMatch
                    }
                    .toList()
            }

            // Credits match account and creditor by name and status by id, and all three must
            // pass.
            OperationType.Credits, OperationType.Debtors -> {
                tempChildList.filterIsInstance<CreditListChildModel>()
                    .asSequence()
                    .filter { item ->
                        val accountMatch = emptyAccountFilter ||
                                accountNames.contains(item.account)

                        val creditorMatch = emptyCreditorFilter ||
                                creditorNames.contains(item.nameCreditor)

                        val statusMatch = emptyStatusFilter ||
                                statusIds.contains(item.creditStatusId)

                        accountMatch && creditorMatch && statusMatch

                    }
                    .toList()
            }

            // Unlike the Expenses branch, plan events must satisfy the account, category and
            // subcategory checks all together.
            OperationType.PlanExpensesEvent, OperationType.PlanIncomesEvent -> {
                tempChildList.filterIsInstance<PlanExpensesEventListChildModel>()
                    .asSequence()
                    .filter { item ->
                        val accountMatch = emptyAccountFilter ||
                                accountIds.contains(item.accountId)

                        val categoryMatch = emptyCategoryFilter ||
                                categoryIds.contains(item.categoryParentId ?: item.categoryId)
                        val subCategoryMatch = emptySubcategoryFilter ||
                                subcategoryIds.contains(item.categoryId)
                        accountMatch && categoryMatch && subCategoryMatch
                    }
                    .toList()
            }

            else -> tempChildList
        }
    }

    /**
     * The children are posted first and the filter is loaded afterwards. loadSavedFilterData
     * starts its own main-dispatcher coroutine, so it may set LiveData directly even though it is
     * called from IO.
     */
    fun getAllChild(uri: Uri, currencyId: String) {

        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            _childList.postValue(operationListWorkGroup.getChildByDate(uri, currencyId))
            loadSavedFilterData()
        }
    }

    /**
     * Filters first, then keeps children whose date equals the given value exactly.
     */
    fun getChildByDate(date: Long, operationType: OperationType): List<ListChildModel> {
        return filterChildList(operationType).filter { it.date == date }
    }

    /**
     * Runs the database queries on the calling thread. For Expenses it returns the receipt code
     * and itemNum only when the code exists and countByCode is above zero; otherwise it returns an
     * empty Bundle. itemNum is the first child's id, or the text of null.toString() when childList
     * has no items.
     */
    fun getInfoOfReceipt(id: Long): Bundle {
        return if (OperationListActivity.operationType == OperationType.Expenses) {
            val code = databaseRepository.get().getReceiptCode(id)
            val itemNum = childList.value?.let {
                if (it.isNotEmpty())
                    it.first().id.toString()
                else null
            } ?: null.toString()
            return if (code != null && databaseRepository.get().countByCode(code) > 0) {
                bundleOf("code" to code,
                    "itemNum" to itemNum)
            } else Bundle()
        } else Bundle()
    }

    /**
     * Runs on the main dispatcher. A null result from the work group means the plan was completed;
     * a non-null result is passed on in RateNotExists.
     */
    fun completePlanExpenses(isExpenses: Boolean, childList: List<ListChildModel>, defaultCurrency: String?) {
        viewModelScope.launch {
            val result = operationListWorkGroup.completePlanExpenses(isExpenses, childList, defaultCurrency, changes)
            if (result == null)
                viewState.value = ListOperationState.CompletedPlanExpenses
            else viewState.value = ListOperationState.RateNotExists(result)
        }
    }

    /**
     * BooleanRef carries the result out of the runBlocking lambda, which blocks the calling thread
     * until the IO check finishes. The check runs only when limitCode is 2, or when it is 5 and
     * isLimitEnabled(false, activity) is false. When it is skipped, isError stays false and
     * SuccessCheckLimit is set.
     */
    fun checkLimitInsertExpenses(uri: Uri, activity: Activity) {
        val isError = Ref.BooleanRef()

        if (AccountFormatter.limitCode(activity) == 2 || (AccountFormatter.limitCode(activity) == 5 && !AccountFormatter.isLimitEnabled(false, activity))) {
            runBlocking {
                val result: Result<Boolean> = withContext(kotlinx.coroutines.Dispatchers.IO) {
                    runCatching { operationListWorkGroup.checkLimitInsertExpenses(uri) }
                }
                result.fold(
                    onSuccess = { isError.element = it },
                    onFailure = { error ->
                        viewState.value = ListOperationState.Nothing
                    }
                )
            }
        }

        if (isError.element) {
            viewState.value = ListOperationState.ShowExpensesEndLimitError
        } else {
            viewState.value = ListOperationState.SuccessCheckLimit
        }
    }

    /**
     * Gives epoch milliseconds of the period's calendar.
     */
    fun getDateByFilterPeriodDate(filter: FilterPeriodDate = selectedPeriod.filterPeriodDate): Long? {
        val date: Long? = when (filter) {
            // Week, AnotherPeriod and AllTime have no single anchor date, so they give null.
            FilterPeriodDate.Day -> dayCalendar.time.time
            FilterPeriodDate.Month -> monthCalendar.time.time
            FilterPeriodDate.Year -> yearCalendar.time.time
            else -> null
        }
        return date
    }

    /**
     * Adds the elements at the end of list.
     */
    private fun <T> prependAllEnd(list: MutableList<T>, elements: List<T>) {
        list.addAll(elements)
    }

    /**
     * Inserts all elements at index 0, ahead of the existing ones.
     */
    private fun <T> prependAllStart(list: MutableList<T>, elements: List<T>) {
        list.addAll(0, elements)
    }

    /**
     * Returns a new list. Expenses, Incomes, Credits and Debtors are newest first; every other
     * type is oldest first.
     */
    fun sort(list: List<ListGroupModel>, operationType: OperationType): List<ListGroupModel> {
        return when (operationType) {
            OperationType.Expenses,
            OperationType.Incomes,
            OperationType.Credits,
            OperationType.Debtors -> list.sortedByDescending { it.date }

            else -> list.sortedBy { it.date }

        }
    }

    /**
     * The first call on a thread creates a formatter and stores it; later calls on that thread
     * reuse it. The pattern only matters the first time.
     */
    private fun setThreadLocal(
        threadLocal: ThreadLocal<SimpleDateFormat>,
        pattern: String
    ): SimpleDateFormat {
        return threadLocal.get() ?: SimpleDateFormat(pattern).also { threadLocal.set(it) }
    }

    /**
     * Returns a lambda, so the formatter is fetched for the thread that invokes it.
     */
    fun getSdfDay() = {
        setThreadLocal(sdfDayThreadLocal, "dd.MM.yyyy")
    }

    fun getSdfMonthYear() = {
        setThreadLocal(sdfMonthYearThreadLocal, "LLLL yyyy")
    }

    fun getSdfYear() = {
        setThreadLocal(sdfYearThreadLocal, "yyyy")
    }

    /**
     * Posts the work group's (refund, rest) pair from IO into the saved-state-backed totalSum.
     */
    fun getRefundAndRestTotalSum(uri: Uri, dateList: List<Long>) {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            _totalSum.postValue(operationListWorkGroup.getRefundAndRestTotalSum(uri, dateList))
        }
    }

    /**
     * Sets the value directly, so this must run on the main thread. An empty list gives (0.0,
     * 0.0); refunds 100 and 50.5 with rests 20 and 0 give (150.5, 20.0).
     */
    fun setTotalSumCreditors(list: List<CreditListChildModel>) {
        _totalSum.value =
            Pair(
                list.fold(0.0) { acc, creditListChildModel ->
                    acc + creditListChildModel.refund
                },
                list.fold(0.0) { acc, creditListChildModel ->
                    acc + creditListChildModel.rest
                })
    }

    /**
     * A null uri does nothing. selectedItems comes from BaseViewModel and must be non-null. The
     * finish state is set only after the deletion call returns.
     */
    fun deleteSelectedItems(uri: Uri?, activity: AppCompatActivity) {
        uri?.let {
            viewModelScope.launch {
                operationListWorkGroup.deleteSelectedItems(
                    receivedUri = it,
                    context = activity,
                    selectedItemsIdList = selectedItems.value!!
                )
                viewState.value = ListOperationState.DeleteSelectedItemsFinish
            }

        }
    }

    /**
     * Only switches the state; the UI reacts by asking the user to confirm.
     */
    fun showAlertForDeleteSelectedItems() {
        viewState.value = ListOperationState.DeleteSelectedItems
    }

    /**
     * Runs on the main dispatcher, so the value is set directly. The data is read under savedKey.
     */
    private fun loadSavedFilterData() {
        viewModelScope.launch {
            val data = operationListWorkGroup.getSavedFilterData(savedKey)
            _savedFilterData.value = data
        }
    }


    /**
     * Compares each saved account, category, subcategory and creditor by id with the current data.
     * Entries whose name changed are collected with the current name, and entries no longer found
     * set isAnyFilterNotFound. The resulting SavedFilterData holds only the changed entries and,
     * when there is any change or missing entry, replaces the live value and is saved under
     * savedKey.
     */
    fun checkChangesFilterData() {
        val changedAccounts = mutableListOf<SavedAccount>()
        val changedCategories = mutableListOf<SavedCategory>()
        val changedSubcategories = mutableListOf<SavedCategory>()
        val changedCreditors = mutableListOf<SavedCreditor>()

        var isAnyFilterNotFound = false
        viewModelScope.launch {
            // With no filter loaded there is nothing to compare.
            val currentData = _savedFilterData.value ?: return@launch

            // Проверка счетов
            val accounts = operationListWorkGroup.getAccounts()
            currentData.accounts.forEach { saved ->
                val actual = accounts.find { it.id == saved.id }
                if (actual != null) {
                    if (saved.name != actual.name) {
                        changedAccounts.add(SavedAccount(actual.id, actual.name))
                    }
                } else {
                    isAnyFilterNotFound = true
                }
            }

            // Проверка категорий
            currentData.categories.forEach { saved ->
                val actualName = operationListWorkGroup.getCategoryNameById(saved.id)
                if (actualName != null) {
                    if (saved.name != actualName) {
                        changedCategories.add(SavedCategory(saved.id, actualName))
                    }
                } else {
                    isAnyFilterNotFound = true
                }
            }

            // Проверка подкатегорий
            currentData.subcategories.forEach { saved ->
                val actualName = operationListWorkGroup.getCategoryNameById(saved.id)
                if (actualName != null) {
                    if (saved.name != actualName) {
                        changedSubcategories.add(SavedCategory(saved.id, actualName))
                    }
                } else {
                    isAnyFilterNotFound = true
                }
            }

            // Проверка кредиторов
            val creditors = operationListWorkGroup.getCreditors(categoryType)
            currentData.creditors.forEach { saved ->
                val actual = creditors.find { it.id == saved.id }
                if (actual != null) {
                    if (saved.name != actual.name) {
                        changedCreditors.add(SavedCreditor(saved.id, actual.name))
                    }
                } else {
                    isAnyFilterNotFound = true
                }
            }
        }

        val newData = SavedFilterData(
            accounts = changedAccounts,
            categories = changedCategories,
            subcategories = changedSubcategories,
            creditors = changedCreditors
        )

        // Обновляем только если есть изменения
        if (!newData.isEmpty() || isAnyFilterNotFound) {
            _savedFilterData.value = newData
            viewModelScope.launch {
                operationListWorkGroup.saveFilterData(newData, savedKey)
            }
        }
    }

    /**
     * Removes the entry by name, then publishes and saves the result under savedKey. It requires a
     * loaded filter, or the !! throws inside the coroutine.
     */
    fun removeFilterItem(name: String) {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val updatedData = _savedFilterData.value!!.removeItemByName(name)
            updateFilterData(updatedData)
            operationListWorkGroup.saveFilterData(updatedData, savedKey)
        }
    }

    /**
     * Returning the Job lets the caller wait for the post. postValue is used because the coroutine
     * runs on IO.
     */
    fun updateFilterData(data: SavedFilterData): Job {
        return viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            _savedFilterData.postValue(data)
        }
    }

    /**
     * Keeps children whose date lies between the earliest and latest group date, inclusive, with
     * both converted from seconds to milliseconds. For example, group dates 1000 and 5000 keep a
     * child dated 3000 and drop one dated 6000. Missing or empty lists give an empty result, and
     * any exception is logged and also leaves the list empty.
     */
    fun updateChildTempListByGroupList() {
        try {
            val groupList = groupList.value
            val childList = childList.value

            tempChildList = if (groupList.isNullOrEmpty() || childList == null) {
                emptyList()
            } else {
                childList.filter { it?.date != null }.filter {
                    val start = groupList.minOf { it.date * 1000 }
                    val end = groupList.maxOf { it.date * 1000 }
                    val itemStart = Date(start)
                    val itemEnd = Date(end)
                    val itemChild = Date(it.date!! * 1000)
                    itemChild >= itemStart && itemChild <= itemEnd
                }
            }
        } catch (err: Exception) {
            Log.e("UpdateChildTempList", "Error updating temp child list", err)
            tempChildList = emptyList()
        }
    }

    /**
     * Blocks the calling thread until the IO lookup returns.
     */
    fun getOneElement(uri: Uri, groupId: Long): List<ListChildModel> {
        var result: List<ListChildModel> = emptyList()
        runBlocking {
            result = withContext(kotlinx.coroutines.Dispatchers.IO) {
                operationListWorkGroup.getChildById(uri, groupId)
            }
        }
        return result
    }

    fun getCountPlanEventItems(uri: Uri) {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            operationListWorkGroup.getCountPlanEventItems(uri).let {
                _countItems.postValue(it)
            }
        }
    }

    /**
     * With isCheck false, the count is posted to countItems asynchronously and 0 is returned
     * immediately.
     */
    fun getCountItems(uri: Uri, isCheck: Boolean = false): Int {
        return if (!isCheck){
           viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                operationListWorkGroup.getCountItems(uri).let {
                    _countItems.postValue(it)
                }
            }
            0
        }else{
            var result = 0
            viewModelScope.launch {
                result = operationListWorkGroup.getCountItems(uri)
            }
            result
        }
    }

    /**
     * categoryType and owner are supplied when the factory is created; the other dependencies are
     * injected. The base factory creates the SavedStateHandle bound to owner, with no default
     * arguments.
     */
    class OperationListViewModelFactory @AssistedInject constructor(
        @Assisted private val categoryType: Int,
        @Assisted private val owner: SavedStateRegistryOwner,
        private val operationListWorkGroup: OperationListWorkGroup,
        private val currencyRepository: CurrencyRepository,
        private val databaseRepository: Lazy<DatabaseRepository>

    ) : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Any other class throws IllegalArgumentException, which makes the unchecked cast
            // below match the requested type.
            require(modelClass == OperationListViewModel::class.java)

            return OperationListViewModel(
                savedStateHandle = handle,
                operationListWorkGroup = operationListWorkGroup,
                currencyRepository = currencyRepository,
                databaseRepository = databaseRepository,
                categoryType = categoryType
            ) as T
        }

        /**
         * Dagger generates this factory. Assisted parameters are matched by type and name, so
         * their order may differ from the constructor's.
         */
        @AssistedFactory
        interface Factory {
            fun create(
                @Assisted owner: SavedStateRegistryOwner,
                @Assisted categoryType: Int
            ): OperationListViewModelFactory
        }
    }
}

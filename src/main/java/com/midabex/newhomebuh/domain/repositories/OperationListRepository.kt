/*
 * Reads, counts, filters and inserts operations for an account Uri, and also supplies grouped
 * items for list display.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

interface OperationListRepository {

    fun getOperationItems(): ArrayList<ListGroupModel>

    /**
     * Returns two Doubles for the given account and list of operation ids.
     */
    fun getOperations(accountId: Uri, operationId: ArrayList<Long>): Pair<Double, Double>

    /**
     * Takes an AppCompatActivity as the handler, which ties the call to an Android activity.
     */
    fun loadOperations(accountId: Uri, handler: AppCompatActivity, queryParams: List<ListChildModel>)

    fun getOperationCount(accountId: Uri): Int

    fun hasOperations(accountUri: Uri): Boolean

    /**
     * whereClause is a raw string, so callers build the filter text themselves.
     */
    fun getOperationsByFilter(accountUri: Uri, whereClause: String): ArrayList<ListChildModel>

    fun getOperationId(accountUri: Uri): Int

    /**
     * values may be null and operationUri is a String rather than a Uri. The Long result is
     * nullable.
     */
    fun insertOperation(values: Bundle?, operationUri: String?, opsId: List<PlanExpensesEventListChildModel>, isIncome: Boolean): Long?

    fun getOperationsByPeriod(accountUri: Uri, period: Long): ArrayList<ListChildModel>
}

package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.r_2
import app.kotlin.unit.c_2

interface OperationListRepository {

    fun getOperationItems(): ArrayList<String>

    fun getOperations(accountId: Uri, operationId: ArrayList<Int>): c_2<ArrayList<Int>, ArrayList<Int>>

    /**
     * Returns Unit, and the handler parameter accepts null.
     */
    fun loadOperations(accountId: Uri, handler: r_2?, queryParams: List<String>)

    /**
     * The count is nullable, so treat null separately from zero.
     */
    fun getOperationCount(accountId: Uri): Int?

    fun hasOperations(accountUri: Uri): Boolean?

    fun getOperationsByFilter(accountUri: Uri, whereClause: String): ArrayList<*>

    /**
     * May return null instead of an id.
     */
    fun getOperationId(accountUri: Uri): Int?

    fun insertOperation(values: Bundle, operationUri: String, opsId: List<Int>, isIncome: Boolean): Long?

    fun getOperationsByPeriod(accountUri: Uri, period: Long): ArrayList<*>
}

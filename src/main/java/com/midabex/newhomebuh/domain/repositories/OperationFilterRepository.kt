/*
 * Provides operation-list filters: a list of account filters, and creditor filters for a given Int
 * index.
 */
package com.midabex.newhomebuh.domain.repositories

import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.CreditorFilterModel

interface OperationFilterRepository {

    fun getOperationFilters(): ArrayList<AccountFilterModel>

    fun getOperationFilter(index: Int): List<CreditorFilterModel>

}

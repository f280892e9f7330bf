package com.midabex.newhomebuh.domain.repositories

import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel

interface OperationFilterRepository {

    fun getOperationFilters(): ArrayList<AccountFilterModel>

    /**
     * Index-based lookup that returns an untyped nullable value.
     */
    fun getOperationFilter(index: Int): Any?

}

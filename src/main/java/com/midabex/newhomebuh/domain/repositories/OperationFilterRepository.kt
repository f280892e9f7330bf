package com.midabex.newhomebuh.domain.repositories

interface OperationFilterRepository {

    fun getOperationFilters(): ArrayList<String>

    /**
     * Index-based lookup that returns an untyped nullable value.
     */
    fun getOperationFilter(index: Int): Any?

}

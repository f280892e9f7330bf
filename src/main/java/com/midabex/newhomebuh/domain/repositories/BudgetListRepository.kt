package com.midabex.newhomebuh.domain.repositories

import android.net.Uri

interface BudgetListRepository {

    /**
     * The result is untyped and nullable; callers must cast it and handle null.
     */
    fun queryBudgetList(
        budgetUri: Uri,
        columnNames: String,
        queryString: String,
        sortby: String
    ): Any?
}

/*
 * Links a currency to a list entry and marks whether it is the default or deleted.
 */
package com.midabex.newhomebuh.domain.models.currency

data class Currency(
    val id: Int,
    val currencyListId: Int,
    val isDefault: Boolean,
    val deleted: Boolean,
)

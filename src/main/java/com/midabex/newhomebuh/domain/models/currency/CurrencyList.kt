/*
 * Pairs an integer id with a nameTicket string, and both fields can be reassigned.
 */
package com.midabex.newhomebuh.domain.models.currency

data class CurrencyList(
    var id: Int,
    var nameTicket: String
)

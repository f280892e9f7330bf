/*
 * Pairs an id with a mutable name; both have defaults, so NameCreditor() is valid.
 */
package com.midabex.newhomebuh.domain.models.credit

data class NameCreditor(val id: Int = 0, var name: String = "")

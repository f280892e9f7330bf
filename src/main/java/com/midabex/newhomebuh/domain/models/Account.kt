/*
 * Immutable serializable account; data-class equality compares all six fields, including deleted
 * and hidden.
 */
package com.midabex.newhomebuh.domain.models

import java.io.Serializable

data class Account(
    val id: Int,
    val accountName: String,
    val deleted: Boolean,
    val hidden: Boolean,
    val image: Int,
    val number: Int
) : Serializable

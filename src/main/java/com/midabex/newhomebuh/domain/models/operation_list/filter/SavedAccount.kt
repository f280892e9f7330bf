/*
 * Serializable id and name pair kept in SavedFilterData's account list.
 */
package com.midabex.newhomebuh.domain.models.operation_list.filter

import java.io.Serializable

data class SavedAccount(val id: Long, val name: String) : Serializable

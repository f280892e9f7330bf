/*
 * Contract for selectable filter entries: a fixed id and name plus a mutable checked flag.
 */
package com.midabex.newhomebuh.domain.models.operation_list.filter

interface BaseFilterModel {
    val name: String
    var isChecked: Boolean
    val id: Long
}

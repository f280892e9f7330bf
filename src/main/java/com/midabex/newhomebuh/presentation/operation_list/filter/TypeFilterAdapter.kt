/*
 * Four constants; an adapter such as OperationFilterAccountAdapter takes one of them as its
 * typeFilter.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

enum class TypeFilterAdapter {
    CATEGORIES,
    ACCOUNTS,
    ACCOUNTS_TO,
    CREDITORS,
}
